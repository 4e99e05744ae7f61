// Stub API server, orders area: buying, paying, order lists, bookings, consumption (order/*).
package stubserver;

public class OrderApi {
    OrderApi(StubServer s) {
    }
}
