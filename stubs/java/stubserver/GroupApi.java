// Stub API server, communities area: communities, members, news, settings, complaints (qun/*, qunzixun/*).
package stubserver;

public class GroupApi {
    GroupApi(StubServer s) {
    }
}
