// Stub API server: one request (host, path, GET/POST form/multipart parameters, token user) and its reply helpers.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Call {
    /** Thrown by {@link #me()}; the core answers {"code":401,"msg":"请先登录","data":null}. */
    static class NotLoggedIn extends RuntimeException {
    }

    /** An uploaded file part. */
    public static class Upload {
        public final String filename;
        public final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    public final String host, path, method;
    /** Query and form (urlencoded or multipart text) parameters together. */
    public final Map<String, String> params = new HashMap<>();
    /** Multipart file parts by part name. */
    public final Map<String, Upload> files = new HashMap<>();
    final StubServer server;
    final HttpExchange ex;
    boolean sent;

    Call(StubServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.ex = ex;
        URI uri = ex.getRequestURI();
        String h = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
        path = uri.getRawPath() == null ? "/" : uri.getPath();
        method = ex.getRequestMethod();
        parseForm(uri.getRawQuery());
        byte[] body = StubServer.read(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, "UTF-8"));
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    /** The parameter trimmed, "" when absent. */
    public String text(String name) {
        return param(name) == null ? "" : param(name).trim();
    }

    /** The parameter as int, or def when absent or not a number. */
    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The token sent as header "token", else as parameter "token". */
    public String token() {
        String t = ex.getRequestHeaders().getFirst("token");
        return t == null || t.isEmpty() ? param("token") : t;
    }

    /** The logged-in user, or null. */
    public User user() {
        return server.store.userByToken(token());
    }

    /** The logged-in user; without one the request is answered with code 401. */
    public User me() {
        User u = user();
        if (u == null) throw new NotLoggedIn();
        return u;
    }

    /** {"code":1,"msg":msg,"data":data} */
    public void ok(String msg, Object data) throws IOException {
        reply(1, msg, data);
    }

    /** {"code":0,"msg":msg,"data":null} */
    public void fail(String msg) throws IOException {
        reply(0, msg, null);
    }

    /** {"code":code,"msg":msg, extra key, value pairs...,"data":data} */
    public void reply(int code, String msg, Object data, Object... extra) throws IOException {
        Map<String, Object> m = StubServer.obj("code", code, "msg", msg);
        m.putAll(StubServer.obj(extra));
        m.put("data", data);
        send(200, "application/json; charset=utf-8", StubServer.GSON.toJson(m).getBytes("UTF-8"));
    }

    public void send(int status, String contentType, byte[] body) throws IOException {
        sent = true;
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*"); // the H5 editor page calls the API
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private void parseForm(String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            if (!k.isEmpty()) params.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    private void parseMultipart(byte[] body, String boundary) throws IOException {
        byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // skip the CRLF after the delimiter
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, "UTF-8");
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher n = NAME.matcher(head), f = FILENAME.matcher(head);
            if (n.find()) {
                if (f.find()) files.put(n.group(1), new Upload(f.group(1), content));
                else params.put(n.group(1), new String(content, "UTF-8"));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
