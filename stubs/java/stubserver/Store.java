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
    /** Communities (GroupApi). */
    public final List<Qun> quns = new ArrayList<>();
    /** Community news items (qunzixun/*). */
    public final List<Qun.News> qunNews = new ArrayList<>();
    /** Orders (filled by the orders area); GroupApi reads a community's paid ones for its latest order and income. */
    public final List<Order> orders = new ArrayList<>();
    /** Complaints (user/complaint) and chat rooms (chat/add), as stored. */
    public final List<Map<String, Object>> complaints = new ArrayList<>(), chats = new ArrayList<>();
    /** Feedback sent through user/feedback. */
    public final List<ProfileApi.Feedback> feedback = new ArrayList<>();
    /** Fields other areas add to a reply built by another area, by endpoint ("user/detail", "message/newcount"). */
    public final Map<String, List<Part>> parts = new HashMap<>();
    /** The friends area (friendships, blacklists, requests); other areas ask it through relation(viewer, user). */
    public FriendApi friends;
    /** Products of the communities' shops (ShopApi), deleted ones included (deletetime set). */
    public final List<Goods> goods = new ArrayList<>();
    private int lastId;

    /** Adds an area's fields to a reply; viewer = the caller (null if none), u = the user the reply is about. */
    public interface Part {
        void add(Map<String, Object> data, User viewer, User u);
    }

    public void addPart(String endpoint, Part part) {
        if (!parts.containsKey(endpoint)) parts.put(endpoint, new ArrayList<Part>());
        parts.get(endpoint).add(part);
    }

    void applyParts(String endpoint, Map<String, Object> data, User viewer, User u) {
        if (parts.containsKey(endpoint)) for (Part p : parts.get(endpoint)) p.add(data, viewer, u);
    }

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

    public Qun qun(int id) {
        for (Qun q : quns) if (q.id == id) return q;
        return null;
    }

    /** The community the user owns, or null (a user owns at most one). */
    public Qun ownQun(User u) {
        for (Qun q : quns) if (q.ownerId == u.id) return q;
        return null;
    }

    /** The product, or null when there is none or it was deleted. */
    public Goods goods(int id) {
        for (Goods g : goods) if (g.id == id && g.deletetime == 0) return g;
        return null;
    }

    /** The product a spec (child goods id) belongs to, or null. */
    public Goods goodsOfSpec(int specId) {
        for (Goods g : goods) if (g.deletetime == 0 && g.spec(specId) != null) return g;
        return null;
    }

    public Order order(int id) {
        for (Order o : orders) if (o.id == id) return o;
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
