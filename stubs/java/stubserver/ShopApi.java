// Stub API server, group-buy shop area: goods, specs, bookings, group purchases, discovery (parentgoods/*, goods/*, activity/*).
package stubserver;

public class ShopApi {
    ShopApi(StubServer s) {
    }
}
