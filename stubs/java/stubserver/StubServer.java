// Stub API server (core): a small in-memory replacement of the app's backend and of the outside hosts it names.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app reaches this server through the JVM proxy settings (http.proxyHost / http.proxyPort), so requests
 * come with absolute URIs and are routed by host + path.
 *
 * How an area adds its endpoints: write a class such as {@code FriendApi} with a constructor taking the
 * server, which registers its routes with {@link #api(String, Handler)} (path under
 * http://www.app-server.example/api/, e.g. {@code s.api("friend/list", this::list)}) or
 * {@link #route(String, String, Handler)} (another host; a path ending in "/" matches every path below it),
 * and add {@code new FriendApi(this);} to {@link #areas()}. A handler reads its request and answers through
 * {@link Call}: {@code c.param(..)}, {@code c.me()} (the logged-in user; a missing/unknown token answers 401
 * by itself), {@code c.ok(msg, data)}, {@code c.fail(msg)}. Shared data lives in {@link #store} (add your
 * collections and user fields to Store / User); seed data that no screen can create goes into
 * stubserver/seed.json and is read through {@code store.seed}. Handlers run one at a time (synchronized on
 * the store). Build reply objects with {@link #obj(Object...)}.
 */
public class StubServer {
    public static final String API_HOST = "www.app-server.example";
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One endpoint. */
    public interface Handler {
        void handle(Call c) throws IOException;
    }

    public final Store store = new Store();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        areas();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::dispatch);
        http.start();
    }

    /** The areas of the API; each registers its routes in its constructor. */
    private void areas() {
        new AccountApi(this);
        new CommonApi(this);
        new ProfileApi(this);
        new FriendApi(this);
        new GroupApi(this);
        new ShopApi(this);
        new OrderApi(this);
    }

    /** Starts the server on the loopback address (port 0 = a free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub API server on 127.0.0.1:" + s.port()
                + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to this mobile (the stand-in SMS gateway), or null. */
    public String lastSms(String mobile) {
        synchronized (store) {
            return store.lastSms.get(mobile);
        }
    }

    /** Registers an endpoint http://www.app-server.example/api/{path}. */
    public void api(String path, Handler h) {
        route(API_HOST, "/api/" + path, h);
    }

    /** Registers a path of a host; a path ending in "/" matches every path below it. */
    public void route(String host, String path, Handler h) {
        routes.put(host + path, h);
    }

    private Handler find(String host, String path) {
        Handler h = routes.get(host + path);
        if (h != null) return h;
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            if (e.getKey().endsWith("/") && (host + path).startsWith(e.getKey())) return e.getValue();
        }
        return null;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Call c = null;
        try {
            c = new Call(this, ex);
            Handler h = find(c.host, c.path);
            if (h == null) {
                c.send(404, "text/plain; charset=utf-8", "Not Found".getBytes("UTF-8"));
                return;
            }
            synchronized (store) {
                try {
                    h.handle(c);
                } catch (Call.NotLoggedIn e) {
                    c.reply(401, "请先登录", null);
                }
            }
            if (!c.sent) c.send(500, "text/plain; charset=utf-8", "No reply".getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            if (c == null || !c.sent) ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** A JSON object from key, value pairs (keeps the order). */
    public static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** A file of the class path folder stubserver/. */
    static byte[] resource(String name) {
        try {
            return read(StubServer.class.getResourceAsStream("/stubserver/" + name));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
