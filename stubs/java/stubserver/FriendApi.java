// Stub API server, friends area: friend groups, friends, blacklist, requests, messages (friend/*, message/*).
package stubserver;

public class FriendApi {
    FriendApi(StubServer s) {
    }
}
