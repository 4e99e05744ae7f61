// Stub API server, group-buy shop area: goods, specs, bookings, group purchases, discovery (parentgoods/*, goods/*, activity/*, qun/list, qun/areatree, qun/recom_cates).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.ProfileApi.money;
import static stubserver.StubServer.obj;

/**
 * Answers the shop and discovery requests of this stub server from the in-memory Store. A product
 * (Goods) belongs to the caller's own community and holds specs, per-date booking settings and
 * group-buy teams. Handlers that change a product first go through ownGoods, which answers with
 * the failure itself and returns null when the product is missing or belongs to someone else. The
 * listing handlers filter by the request's parameters, sort by metres from lat/lng, and return one
 * page of PAGE rows through page. Categories, areas, business areas and banners are read from the
 * seed JSON.
 */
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
        s.api("parentgoods/allguige", this::allguige);
        s.api("parentgoods/index", this::index);
        s.api("goods/parent_del", this::parentDel);
        s.api("goods/child_del", this::childDel);
        s.api("goods/edit", this::edit);
        s.api("goods/getreserve_time", this::reserveTime);
        s.api("goods/spec", this::spec);
        s.api("goods/setpg", this::setpg);
        s.api("activity/onlines", this::onlines);
        s.api("qun/list", this::qunList);
        s.api("qun/recom_cates", c -> c.ok("", st.seed.getAsJsonArray("recom_cates")));
        s.api("qun/areatree", this::areatree);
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
        if (GroupApi.empty(name)) {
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

    /** parent_good_id → every spec for the edit form. */
    private void allguige(Call c) throws IOException {
        c.me();
        Goods g = goodsParam(c, "parent_good_id");
        if (g == null) return;
        List<Object> children = new ArrayList<>();
        for (Goods.Spec s : g.specs) {
            children.add(obj("goods_id", s.id, "goods_name", s.name, "content", s.content, "images", s.image, "price", money(s.price)));
        }
        c.ok("", obj("childgoods", children));
    }

    /** The caller's own product of parameter name, or null after answering why not. */
    private Goods ownGoods(Call c, String name) throws IOException {
        User me = c.me();
        Goods g = goodsParam(c, name);
        if (g != null && g.userId != me.id) {
            c.fail("无权操作该商品");
            return null;
        }
        return g;
    }

    /** id → the caller's product is deleted (kept for its orders, with deletetime set). */
    private void parentDel(Call c) throws IOException {
        Goods g = ownGoods(c, "id");
        if (g == null) return;
        g.deletetime = GroupApi.now();
        c.ok("删除成功", null);
    }

    /** id → one spec of the caller's product is deleted; "0" is a spec not saved yet (nothing to delete). */
    private void childDel(Call c) throws IOException {
        User me = c.me();
        if ("0".equals(c.param("id"))) {
            c.ok("删除成功", null);
            return;
        }
        Goods g = st.goodsOfSpec(c.intParam("id", -1));
        if (g == null) {
            c.fail("规格不存在");
        } else if (g.userId != me.id) {
            c.fail("无权操作该商品");
        } else if (g.specs.size() == 1) {
            c.fail("最少保留一个规格");
        } else {
            g.specs.remove(g.spec(c.intParam("id", -1)));
            c.ok("删除成功", null);
        }
    }

    /** parent_goods_id + time_json → the booking settings; otherwise goods_name, images, content, spec_many → the product. */
    private void edit(Call c) throws IOException {
        Goods g = ownGoods(c, "parent_goods_id");
        if (g == null) return;
        if (c.param("time_json") != null) {
            JsonArray days;
            try {
                days = JsonParser.parseString(c.param("time_json")).getAsJsonArray();
            } catch (RuntimeException e) {
                c.fail("预订设置格式错误");
                return;
            }
            for (JsonElement e : days) {
                JsonObject o = e.getAsJsonObject();
                Goods.Day d = new Goods.Day();
                d.validTime = str(o, "valid_time").isEmpty() ? "1" : str(o, "valid_time");
                d.isRefund = "2".equals(str(o, "is_refund")) ? "2" : "1";
                if (o.has("reserve_time") && o.get("reserve_time").isJsonArray()) {
                    for (JsonElement t : o.getAsJsonArray("reserve_time")) {
                        Goods.Slot sl = new Goods.Slot();
                        sl.time = str(t.getAsJsonObject(), "time");
                        sl.isSelect = "1".equals(str(t.getAsJsonObject(), "is_select")) ? "1" : "0";
                        d.slots.add(sl);
                    }
                }
                g.days.put(str(o, "date"), d);
            }
            c.ok("设置成功", null);
            return;
        }
        String name = c.param("goods_name"), images = c.param("images");
        if (GroupApi.empty(name) || images == null || images.isEmpty()) {
            c.fail("商品名称和图片不能为空");
            return;
        }
        String err = specs(g, c.param("spec_many") == null ? "[]" : c.param("spec_many"), true);
        if (err != null) {
            c.fail(err);
            return;
        }
        g.name = name.trim();
        List<String> pics = new ArrayList<>();
        g.video = "";
        for (String u : images.split(",")) {
            if (u.matches("(?i).*\\.(mp4|3gp|mov|avi)$")) g.video = u;
            else if (!u.isEmpty()) pics.add(u);
        }
        g.images = String.join(",", pics);
        if (c.param("content") != null) g.content = c.param("content");
        c.ok("保存成功", null);
    }

    /** parent_goods_id → the next 7 days' booking settings. */
    private void reserveTime(Call c) throws IOException {
        Goods g = ownGoods(c, "parent_goods_id");
        if (g != null) c.ok("", week(g));
    }

    /** goods_id (a spec) → {goods_name, images, price}; data is there even when the spec is not. */
    private void spec(Call c) throws IOException {
        c.me();
        Goods g = st.goodsOfSpec(c.intParam("goods_id", -1));
        Goods.Spec s = g == null ? null : g.spec(c.intParam("goods_id", -1));
        if (s == null) c.reply(0, "规格不存在", obj("goods_name", "", "images", "", "price", "0"));
        else c.ok("", obj("goods_name", s.name, "images", s.image, "price", money(s.price)));
    }

    /** goods_id, people, min_price, week_tb, validtime_start, validtime_end → a group-buy team on the caller's spec. */
    private void setpg(Call c) throws IOException {
        User me = c.me();
        int specId = c.intParam("goods_id", -1), people = c.intParam("people", 0);
        Goods g = st.goodsOfSpec(specId);
        double min = GroupApi.num(c.param("min_price"));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d H:mm");
        f.setLenient(false);
        Date start, end;
        try {
            start = f.parse(c.param("validtime_start"));
            end = f.parse(c.param("validtime_end"));
        } catch (Exception e) {
            c.fail("拼购时间格式错误");
            return;
        }
        if (g == null) {
            c.fail("规格不存在");
        } else if (g.userId != me.id) {
            c.fail("无权操作该商品");
        } else if (g.audit == 0) {
            c.fail("该商品正在审核中，不能发起拼购");
        } else if (people < 2) {
            c.fail("拼购人数不能少于2人");
        } else if (min <= 0 || g.spec(specId).price - min < 1) {
            c.fail("拼购每人优惠不能小于1元");
        } else if (start.after(end)) {
            c.fail("开始时间不可大于结束时间");
        } else {
            Goods.Team t = new Goods.Team();
            t.id = st.newId();
            t.specId = specId;
            t.people = people;
            t.minPrice = min;
            t.weekTb = "1".equals(c.param("week_tb")) ? "1" : "0";
            t.validStart = c.param("validtime_start");
            t.validEnd = c.param("validtime_end");
            t.createtime = GroupApi.now();
            g.teams.add(t);
            c.ok("发布成功", null);
        }
    }

    /** Whether the community passes the category_id, region_id and quan_id filters sent. */
    boolean inArea(Call c, Qun q) {
        int cat = c.intParam("category_id", 0), region = c.intParam("region_id", 0), quan = c.intParam("quan_id", 0);
        if (region != 0 && q.regionId != region || quan != 0 && q.quanId != quan) return false;
        if (cat == 0 || q.categoryId == cat) return true;
        for (JsonElement p : st.seed.getAsJsonArray("qun_cates")) {
            if (p.getAsJsonObject().get("id").getAsInt() != cat) continue;
            for (JsonElement ch : p.getAsJsonObject().getAsJsonArray("childlist")) {
                if (ch.getAsJsonObject().get("id").getAsInt() == q.categoryId) return true;
            }
        }
        return false;
    }

    /** Metres from the request's lat/lng (0 without one). */
    static double metres(Call c, Qun q) {
        double lat = GroupApi.num(c.param("lat")), lng = GroupApi.num(c.param("lng"));
        return lat == 0 && lng == 0 ? 0 : Math.hypot(q.lat - lat, (q.lng - lng) * Math.cos(Math.toRadians(lat)));
    }

    /** Whether an open team of the product is usable at time ("yyyy-M-d H:mm"); a point-in-time team for its hour. */
    static boolean at(Goods g, String time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d H:mm");
        try {
            long t = f.parse(time).getTime();
            for (Goods.Team team : g.openTeams()) {
                long s = f.parse(team.validStart).getTime(), e = f.parse(team.validEnd).getTime();
                if (t >= s && t <= Math.max(e, s + 3600000L)) return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /** Approved products near lat/lng, paged: filters is_recomend, keyword, is_pg, time, category_id, region_id, quan_id, qun_id. */
    private void index(Call c) throws IOException {
        c.me();
        String kw = c.text("keyword"), time = c.param("time");
        List<Goods> found = new ArrayList<>();
        for (Goods g : st.goods) {
            Qun q = st.qun(g.qunId);
            if (g.deletetime != 0 || g.audit != 1 || q == null || !inArea(c, q)) continue;
            if (c.param("qun_id") != null && c.intParam("qun_id", 0) != q.id) continue;
            if ("1".equals(c.param("is_recomend")) && !g.recommend) continue;
            if (!kw.isEmpty() && !g.name.contains(kw) && !q.name.contains(kw)) continue;
            if ("1".equals(c.param("is_pg")) && g.openTeams().isEmpty()) continue;
            if (time != null && !time.isEmpty() && !at(g, time)) continue;
            found.add(g);
        }
        found.sort((a, b) -> Double.compare(metres(c, st.qun(a.qunId)), metres(c, st.qun(b.qunId))));
        List<Object> out = new ArrayList<>();
        for (Goods g : page(c, found)) {
            double pg = g.minTeamPrice();
            out.add(obj("id", g.id, "goods_name", g.name, "images", g.images, "is_pg", pg < 0 ? 0 : 1,
                    "min_price", money(g.minPrice()), "min_tgprice", money(g.minPrice()), "min_pgprice", pg < 0 ? "" : money(pg),
                    "today_set", todaySet(g, false), "qun", qunObj(c, st.qun(g.qunId))));
        }
        c.ok("", out);
    }

    /** page → the online activity banners (seed "onlines"). */
    private void onlines(Call c) throws IOException {
        c.me();
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : st.seed.getAsJsonArray("onlines")) all.add(e);
        c.ok("", page(c, all));
    }

    /** Approved communities near lat/lng, paged: filters keyword, category_id, region_id, quan_id. */
    private void qunList(Call c) throws IOException {
        User me = c.me();
        String kw = c.text("keyword");
        List<Qun> found = new ArrayList<>();
        for (Qun q : st.quns) if (q.state == 2 && inArea(c, q) && (kw.isEmpty() || q.name.contains(kw))) found.add(q);
        found.sort((a, b) -> Double.compare(metres(c, a), metres(c, b)));
        String month = new SimpleDateFormat("yyyyMM").format(new Date());
        List<Object> out = new ArrayList<>();
        for (Qun q : page(c, found)) {
            int sales = 0;
            for (Order o : st.orders) {
                if (o.qunId == q.id && o.payTime > 0 && GroupApi.time(o.payTime, "yyyyMM").equals(month)) sales += o.totalNum;
            }
            out.add(obj("id", q.id, "is_qz", q.ownerId == me.id ? 1 : 0, "image", q.image, "name", q.name,
                    "membercount", q.members.size(), "hpd", GroupApi.num(q.hpd), "labels", q.labels, "distance", GroupApi.distance(c, q),
                    "createtime", GroupApi.time(q.createtime, "yyyy-MM-dd"), "monthsales", sales));
        }
        c.ok("", out);
    }

    /** adcode (a city code) → its districts (seed "qun_areas") with their business areas, "全部" (the whole district) first. */
    private void areatree(Call c) throws IOException {
        c.me();
        List<Object> out = new ArrayList<>();
        JsonElement areas = c.param("adcode") == null ? null : st.seed.getAsJsonObject("qun_areas").get(c.param("adcode"));
        if (areas != null) {
            for (JsonElement e : areas.getAsJsonArray()) {
                JsonObject d = e.getAsJsonObject();
                String adcode = d.get("adcode").getAsString();
                List<Object> quans = new ArrayList<>();
                quans.add(obj("id", 0, "name", "全部", "adcode", adcode));
                JsonElement list = st.seed.getAsJsonObject("qun_quans").get(adcode);
                if (list != null) {
                    for (JsonElement qe : list.getAsJsonArray()) {
                        int id = qe.getAsJsonObject().get("id").getAsInt();
                        if (id != 0) quans.add(obj("id", id, "name", qe.getAsJsonObject().get("name").getAsString(), "adcode", adcode));
                    }
                }
                out.add(obj("name", d.get("name").getAsString(), "center", d.get("center").getAsString(), "districts", quans));
            }
        }
        c.ok("", out);
    }
}
