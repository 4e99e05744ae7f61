// Stub API server, common area: file upload and serving, config texts, rich texts (index/addwfb, getwfb), and the outside hosts (poster images, H5 editor page).
package stubserver;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.net.URLConnection;
import java.util.Base64;

import static stubserver.StubServer.obj;

public class CommonApi {
    static final String[] POSTER_HOSTS = {"poster.app.example", "poster.example"};
    static final String EDITOR_HOST = "ms.app.example";
    /** A 1x1 white PNG. */
    static final byte[] BLANK_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4//8/AAX+Av4N70a4AAAAAElFTkSuQmCC");
    private final Store st;

    CommonApi(StubServer s) {
        st = s.store;
        st.uploads.put("avatar.png", BLANK_PNG); // AccountApi.DEFAULT_AVATAR
        s.api("common/upload", this::upload);
        s.route(StubServer.API_HOST, "/uploads/", this::uploaded);
        s.api("common/config", this::config);
        s.api("index/addwfb", this::addwfb);
        s.api("index/getwfb", this::getwfb);
        for (String host : POSTER_HOSTS) {
            s.route(host, "/", c -> c.send(200, "image/png", BLANK_PNG));
        }
        s.route(EDITOR_HOST, "/h5/fwb/index.html",
                c -> c.send(200, "text/html; charset=utf-8", StubServer.resource("editor.html")));
    }

    /** multipart part "file" → {url}; the file is then served at that URL. */
    private void upload(Call c) throws IOException {
        Call.Upload f = c.files.get("file");
        if (f == null) {
            c.fail("没有上传文件");
            return;
        }
        String name = st.newId() + "_" + (f.filename.isEmpty() ? "file" : f.filename.replaceAll("[^A-Za-z0-9._-]", "_"));
        st.uploads.put(name, f.bytes);
        c.ok("上传成功", obj("url", "http://" + StubServer.API_HOST + "/uploads/" + name));
    }

    private void uploaded(Call c) throws IOException {
        String name = c.path.substring("/uploads/".length());
        byte[] b = st.uploads.get(name);
        if (b == null) {
            c.send(404, "text/plain; charset=utf-8", "Not Found".getBytes("UTF-8"));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        c.send(200, type == null ? "application/octet-stream" : type, b);
    }

    /** name (yhxieyi, rszc, rule, rzxieyi, xfx) → {value:"<html>"}. */
    private void config(Call c) throws IOException {
        String name = c.param("name");
        JsonElement value = name == null ? null : st.seed.getAsJsonObject("config").get(name);
        if (value == null) c.fail("配置不存在");
        else c.ok("", obj("value", value.getAsString()));
    }

    /** content → data = the new id. */
    private void addwfb(Call c) throws IOException {
        int id = st.newId();
        st.richTexts.put(id, c.param("content") == null ? "" : c.param("content"));
        c.ok("保存成功", id);
    }

    /** id → {id, content}. */
    private void getwfb(Call c) throws IOException {
        int id = c.intParam("id", 0);
        String content = st.richTexts.get(id);
        if (content == null) c.fail("内容不存在");
        else c.ok("", obj("id", id, "content", content));
    }
}
