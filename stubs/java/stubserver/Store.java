// Stub API server: the shared in-memory data of all areas, plus the seed data read from stubserver/seed.json.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    /** Seed data no screen can create: "config" (common/config texts by name), and later seed data by key. */
    public final JsonObject seed;
    public final List<User> users = new ArrayList<>();
    /** token → user; every token issued stays valid. */
    public final Map<String, User> tokens = new HashMap<>();
    /** "mobile|event" → SMS code. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** mobile → last SMS code sent to it. */
    public final Map<String, String> lastSms = new HashMap<>();
    /** Uploaded files by name (served under http://www.app-server.example/uploads/). */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** Rich texts (index/addwfb) by id. */
    public final Map<Integer, String> richTexts = new HashMap<>();
    /** The friends area (friendships, blacklists, requests); other areas ask it through relation(viewer, user). */
    public FriendApi friends;
    private int lastId;

    Store() {
        try {
            seed = JsonParser.parseString(new String(StubServer.resource("seed.json"), "UTF-8")).getAsJsonObject();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** A new id, unique over everything in the store. */
    public int newId() {
        return ++lastId;
    }

    public User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public User userByMobile(String mobile) {
        for (User u : users) if (!u.mobile.isEmpty() && u.mobile.equals(mobile)) return u;
        return null;
    }

    public User userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Issues a new token for the user. */
    public String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return t;
    }
}
