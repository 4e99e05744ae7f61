// Stub API server, profile area: user details, profile edits, settings, wallet, feedback (user/*, profile/*).
package stubserver;

public class ProfileApi {
    ProfileApi(StubServer s) {
    }
}
