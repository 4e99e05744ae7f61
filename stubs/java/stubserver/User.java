// Stub API server: a user account of the in-memory store (shared by every area; add the fields your area needs).
package stubserver;

public class User {
    public int id;
    public String username = "", nickname = "", avatar = "", mobile = "", password = "", openid = "", unionid = "";
}
