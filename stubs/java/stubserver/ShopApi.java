// Stub API server, group-buy shop area: goods, specs, bookings, group purchases, discovery (parentgoods/*, goods/*, activity/*, qun/list, qun/areatree, qun/recom_cates).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.obj;

public class ShopApi {
    static final int PAGE = 10;
    static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private final Store st;

    ShopApi(StubServer s) {
        st = s.store;
        s.api("goods/add", this::add);
        s.api("parentgoods/selfgoods", this::selfgoods);
        s.api("parentgoods/detail", this::detail);
        s.api("parentgoods/guige", this::guige);
    }

    static String money(double m) {
        return ProfileApi.money(m);
    }

    /** The rows of page "page" (1-based, PAGE a page). */
    static <T> List<T> page(Call c, List<T> all) {
        int from = (Math.max(1, c.intParam("page", 1)) - 1) * PAGE;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    /** The product of parameter name (not deleted), or null after answering "商品不存在". */
    private Goods goodsParam(Call c, String name) throws IOException {
        Goods g = st.goods(c.intParam(name, 0));
        if (g == null) c.fail("商品不存在");
        return g;
    }

    /** today_set: today's booking settings of the product. */
    static Map<String, Object> todaySet(Goods g, boolean slots) {
        Goods.Day d = g.day(Goods.date(0));
        Map<String, Object> m = obj("valid_time", d.validTime, "is_refund", Integer.parseInt(d.isRefund), "date", Goods.date(0));
        if (slots) m.put("reserve_time", slots(d));
        return m;
    }

    static List<Object> slots(Goods.Day d) {
        List<Object> out = new ArrayList<>();
        for (Goods.Slot s : d.slots) out.add(obj("time", s.time, "is_select", s.isSelect));
        return out;
    }

    /** Reads spec_many [{goods_id, name, money, imageurl, content}] into specs (goods_id "0"/absent = new). */
    private String specs(Goods g, String json, boolean edit) {
        JsonArray arr;
        try {
            arr = JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            return "规格格式错误";
        }
        if (arr.size() == 0 && !edit) return "请添加商品规格";
        for (JsonElement e : arr) {
            JsonObject o = e.getAsJsonObject();
            String name = str(o, "name"), money = str(o, "money");
            if (name.trim().isEmpty() || GroupApi.num(money) <= 0) return "请填写规格名称和价格";
            Goods.Spec s = edit ? g.spec((int) GroupApi.num(str(o, "goods_id"))) : null;
            if (s == null) {
                s = new Goods.Spec();
                s.id = st.newId();
                g.specs.add(s);
            }
            s.name = name;
            s.price = GroupApi.num(money);
            s.image = str(o, "imageurl");
            if (o.has("content")) s.content = str(o, "content");
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** goods_name, images, content, spec_many → a product of the caller's own community. */
    private void add(Call c) throws IOException {
        User me = c.me();
        Qun q = st.ownQun(me);
        if (q == null) {
            c.fail("请先创建社群");
            return;
        }
        String name = c.param("goods_name"), images = c.param("images");
        if (name == null || name.trim().isEmpty()) {
            c.fail("商品名称不能为空");
            return;
        }
        if (images == null || images.isEmpty()) {
            c.fail("请上传商品图片");
            return;
        }
        Goods g = new Goods();
        g.id = st.newId();
        g.qunId = q.id;
        g.userId = me.id;
        g.createtime = GroupApi.now();
        g.name = name.trim();
        g.images = images;
        g.content = c.param("content") == null ? "" : c.param("content");
        String err = specs(g, c.param("spec_many") == null ? "[]" : c.param("spec_many"), false);
        if (err != null) {
            c.fail(err);
            return;
        }
        st.goods.add(g);
        c.ok("发布成功", null);
    }

    /** page → the caller's own products, newest first. */
    private void selfgoods(Call c) throws IOException {
        User me = c.me();
        List<Goods> mine = new ArrayList<>();
        for (Goods g : st.goods) if (g.userId == me.id && g.deletetime == 0) mine.add(0, g);
        List<Object> out = new ArrayList<>();
        for (Goods g : page(c, mine)) {
            double pg = g.minTeamPrice();
            out.add(obj("id", g.id, "create_time", g.createtime, "saledays", g.saleDays(), "sales", g.sales(),
                    "images", g.images, "goods_name", g.name, "is_pg", pg < 0 ? 0 : 1, "audit", g.audit,
                    "min_price", money(g.minPrice()), "min_pgprice", pg < 0 ? "" : money(pg), "today_set", todaySet(g, false)));
        }
        c.ok("", out);
    }

    /** The community block of a product (detail, discovery rows). */
    Map<String, Object> qunObj(Call c, Qun q) {
        int sales = 0;
        for (Goods g : st.goods) if (g.qunId == q.id) sales += g.sales();
        return obj("id", q.id, "name", q.name, "image", q.image, "address", q.address, "tel", q.tel,
                "distance", GroupApi.distance(c, q), "label", q.type == 1 ? "商" : "活", "membercount", q.members.size(),
                "salenum", sales, "hpd", q.hpd, "lat", String.valueOf(q.lat), "lng", String.valueOf(q.lng));
    }

    /** parent_good_id → the product for buyers and for the edit form. */
    private void detail(Call c) throws IOException {
        c.me();
        Goods g = goodsParam(c, "parent_good_id");
        if (g == null) return;
        Qun q = st.qun(g.qunId);
        double pg = g.minTeamPrice();
        c.ok("", obj("id", g.id, "qun_id", g.qunId, "goods_name", g.name, "images", g.images, "video", g.video,
                "content", g.content, "is_pg", pg < 0 ? 0 : 1, "min_price", money(pg < 0 ? g.minPrice() : pg),
                "min_tgprice", money(g.minPrice()), "comment_count", 0, "audit", g.audit,
                "qun", q == null ? null : qunObj(c, q), "today_set", todaySet(g, false)));
    }

    /** The open group-buy teams of a product. */
    List<Object> teams(Goods g) {
        List<Object> out = new ArrayList<>();
        for (Goods.Team t : g.openTeams()) {
            Goods.Spec s = g.spec(t.specId);
            if (s == null) continue;
            List<Object> pinks = new ArrayList<>();
            for (int uid : t.pinks) {
                User u = st.user(uid);
                if (u != null) pinks.add(obj("user", GroupApi.userObj(u)));
            }
            out.add(obj("id", t.id, "goods_id", s.id, "people", t.people, "pink_peaple", t.pinks.size(), "pinks", pinks,
                    "litestoregoods", obj("goods_name", s.name, "images", s.image), "validtime_str", validStr(t),
                    "min_price", money(t.minPrice), "goods_price", money(t.price(s.price, t.pinks.size() + 1))));
        }
        return out;
    }

    /** "2024-3-5 08:00" or "2024-3-5 08:00 - 09:00". */
    static String validStr(Goods.Team t) {
        if (t.validStart.equals(t.validEnd)) return t.validStart;
        String end = t.validEnd.contains(" ") ? t.validEnd.substring(t.validEnd.indexOf(' ') + 1) : t.validEnd;
        return t.validStart + " - " + end;
    }

    /** The next 7 days' booking settings, today first. */
    static List<Object> week(Goods g) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, i);
            Goods.Day d = g.day(Goods.date(i));
            int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
            out.add(obj("is_today", i == 0 ? 1 : 0, "date", Goods.date(i), "day", String.valueOf(cal.get(Calendar.DAY_OF_MONTH)),
                    "week", WEEK[w], "week_num", String.valueOf(w), "valid_time", d.validTime, "is_refund", d.isRefund,
                    "reserve_time", slots(d)));
        }
        return out;
    }

    /** parent_good_id → specs, open teams, today's settings and the week's booking slots. */
    private void guige(Call c) throws IOException {
        c.me();
        Goods g = goodsParam(c, "parent_good_id");
        if (g == null) return;
        List<Object> children = new ArrayList<>();
        for (Goods.Spec s : g.specs) {
            children.add(obj("goods_id", s.id, "goods_name", s.name, "images", s.image, "price", money(s.price),
                    "content", s.content, "sales_actual", s.sales, "validate_switch", 0));
        }
        c.ok("", obj("images", g.images, "childgoods", children, "combinations", teams(g),
                "today_set", todaySet(g, true), "time_json", week(g)));
    }
}
