// Stub API server, communities area: communities, members, news, settings, complaints (qun/*, qunzixun/*, chat/add, user/complaint, profile/income*).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.obj;

public class GroupApi {
    private final Store st;

    GroupApi(StubServer s) {
        st = s.store;
        s.api("qun/cates_tree", this::catesTree);
        s.api("qun/quan", this::quan);
        s.api("qun/add", this::add);
        s.api("qun/detail", this::detail);
        s.api("qun/my_quns", this::myQuns);
        s.api("qun/join", this::join);
        s.api("qunzixun/lists", this::newsList);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The user's community fields of user/detail: qun_id and group_id (the owned one, else 0), qun_state (0 none, 1 under review, 2 approved). */
    public static Map<String, Object> userFields(Store st, User u) {
        Qun q = st.ownQun(u);
        return obj("qun_id", q == null ? 0 : q.id, "group_id", q == null ? 0 : q.id, "qun_state", q == null ? 0 : q.state);
    }

    /** The user as a community shows them (owner card, member grid). */
    static Map<String, Object> userObj(User u) {
        return obj("id", u.id, "username", u.username, "nickname", u.nickname, "avatar", u.avatar);
    }

    /** The caller's role: 1 owner, 2 member, 3 join request open, 0 none. */
    static int role(Qun q, User u) {
        if (q.ownerId == u.id) return 1;
        if (q.member(u.id) != null) return 2;
        return q.openApply(u.id) != null ? 3 : 0;
    }

    /** Distance from the request's lat/lng to the community ("830m", "1.2km"), "" without a position. */
    static String distance(Call c, Qun q) {
        try {
            double lat = Double.parseDouble(c.param("lat")), lng = Double.parseDouble(c.param("lng"));
            double dLat = Math.toRadians(q.lat - lat), dLng = Math.toRadians(q.lng - lng);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(q.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            long m = Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
            return m < 1000 ? m + "m" : String.format("%.1fkm", m / 1000.0);
        } catch (RuntimeException e) {
            return "";
        }
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The community of parameter name, or null after answering "社群不存在". */
    private Qun qunParam(Call c, String name) throws IOException {
        Qun q = st.qun(c.intParam(name, 0));
        if (q == null) c.fail("社群不存在");
        return q;
    }

    private String categoryName(int id) {
        for (JsonElement p : st.seed.getAsJsonArray("qun_cates")) {
            if (p.getAsJsonObject().get("id").getAsInt() == id) return p.getAsJsonObject().get("name").getAsString();
            for (JsonElement ch : p.getAsJsonObject().getAsJsonArray("childlist")) {
                if (ch.getAsJsonObject().get("id").getAsInt() == id) return ch.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    /** The community's paid orders, newest first (the orders area fills store.orders). */
    List<Order> paidOrders(Qun q) {
        List<Order> out = new ArrayList<>();
        for (Order o : st.orders) if (o.qunId == q.id && o.payTime > 0) out.add(o);
        out.sort((a, b) -> Long.compare(b.payTime, a.payTime));
        return out;
    }

    /** The community's news, newest first. */
    List<Qun.News> news(Qun q) {
        List<Qun.News> out = new ArrayList<>();
        for (Qun.News n : st.qunNews) if (n.qunId == q.id) out.add(0, n);
        return out;
    }

    /** "刚刚", "5分钟前", "3小时前", "2天前". */
    static String ago(long time) {
        long s = now() - time;
        if (s < 60) return "刚刚";
        if (s < 3600) return s / 60 + "分钟前";
        if (s < 86400) return s / 3600 + "小时前";
        return s / 86400 + "天前";
    }

    static boolean today(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        return f.format(new Date(time * 1000)).equals(f.format(new Date()));
    }

    private void catesTree(Call c) throws IOException {
        c.ok("", st.seed.getAsJsonArray("qun_cates"));
    }

    /** adcode → the district's business areas, "全部" first; only "全部" for a district without any. */
    private void quan(Call c) throws IOException {
        JsonElement list = c.param("adcode") == null ? null : st.seed.getAsJsonObject("qun_quans").get(c.param("adcode"));
        if (list == null) {
            list = new JsonArray();
            list.getAsJsonArray().add(StubServer.GSON.toJsonTree(obj("id", 0, "name", "全部")));
        }
        c.ok("", list);
    }

    /** name, type, store, lat, lng, address, city, region_id, tel, category_id, quan_id, image[, info] → a community owned by the caller. */
    private void add(Call c) throws IOException {
        User me = c.me();
        if (st.ownQun(me) != null) {
            c.fail("您已创建过社群");
            return;
        }
        String name = c.param("name");
        if (name == null || name.trim().isEmpty()) {
            c.fail("社群名称不能为空");
            return;
        }
        Qun q = new Qun();
        q.id = st.newId();
        q.ownerId = me.id;
        q.qunNum = String.valueOf(100000 + q.id);
        q.createtime = now();
        q.name = name.trim();
        edit(q, c);
        Qun.Member m = new Qun.Member();
        m.id = st.newId();
        m.userId = me.id;
        m.jointime = q.createtime;
        q.members.add(m);
        st.quns.add(q);
        c.ok("社群创建成功", null);
    }

    /** Copies the community fields present in the request. */
    static void edit(Qun q, Call c) {
        if (c.param("name") != null) q.name = c.param("name");
        if (c.param("type") != null) q.type = c.intParam("type", q.type);
        if (c.param("store") != null) q.store = c.param("store");
        if (c.param("image") != null) q.image = c.param("image");
        if (c.param("info") != null) q.info = c.param("info");
        if (c.param("tel") != null) q.tel = c.param("tel");
        if (c.param("address") != null) q.address = c.param("address");
        if (c.param("city") != null) q.city = c.param("city");
        if (c.param("labels") != null) q.labels = c.param("labels");
        if (c.param("region_id") != null) q.regionId = c.intParam("region_id", q.regionId);
        if (c.param("category_id") != null) q.categoryId = c.intParam("category_id", q.categoryId);
        if (c.param("quan_id") != null) q.quanId = c.intParam("quan_id", q.quanId);
        if (c.param("lat") != null) q.lat = num(c.param("lat"));
        if (c.param("lng") != null) q.lng = num(c.param("lng"));
    }

    /** qun_id, lat, lng → the community as the caller sees it. */
    private void detail(Call c) throws IOException {
        User me = c.me();
        Qun q = qunParam(c, "qun_id");
        if (q == null) return;
        List<Object> members = new ArrayList<>();
        for (Qun.Member m : q.members) {
            User u = st.user(m.userId);
            if (u != null) members.add(obj("id", m.id, "user_id", m.userId, "qun_nick", m.nick, "user", userObj(u)));
        }
        Qun.Member mine = q.member(me.id);
        User owner = st.user(q.ownerId);
        c.ok("", obj("id", q.id, "name", q.name, "image", q.image, "info", q.info, "labels", q.labels, "tel", q.tel,
                "address", q.address, "city", q.city, "region_id", q.regionId, "lat", q.lat, "lng", q.lng,
                "distance", distance(c, q), "hpd", q.hpd, "membercount", String.valueOf(q.members.size()),
                "qun_num", q.qunNum, "type", q.type, "store", q.store,
                "qun_member_id", mine == null ? "" : String.valueOf(mine.id), "zxmdr", mine == null ? "0" : mine.zxmdr,
                "invite_switch", q.inviteSwitch, "audit_switch", q.auditSwitch, "qz_state", role(q, me),
                "activity_num", 0, "product_num", 0, "chat", null,
                "category", obj("id", q.categoryId, "name", categoryName(q.categoryId)),
                "user", owner == null ? null : userObj(owner), "members", members));
    }

    /** lat, lng → the communities the caller owns or belongs to, with the latest order and news item. */
    private void myQuns(Call c) throws IOException {
        User me = c.me();
        List<Object> out = new ArrayList<>();
        for (Qun q : st.quns) {
            if (q.member(me.id) == null) continue;
            List<Order> orders = paidOrders(q);
            int todayCount = 0;
            for (Order o : orders) if (today(o.payTime)) todayCount++;
            Object order = null;
            if (!orders.isEmpty()) {
                Order o = orders.get(0);
                User buyer = st.user(o.userId);
                order = obj("order_type", o.orderType, "order_status", o.orderStatus, "goods_name", o.goodsName,
                        "parent_goods_name", o.parentGoodsName, "reserve_time", o.reserveTime, "total_num", o.totalNum,
                        "total_price", o.totalPrice, "user", buyer == null ? obj("nickname", "", "avatar", "") : userObj(buyer));
            }
            List<Qun.News> news = news(q);
            Object zixun = null;
            if (!news.isEmpty()) {
                Qun.News n = news.get(0);
                zixun = obj("id", n.id, "title", n.title, "image", n.image, "number", n.reads.size(), "jg_time", ago(n.createtime));
            }
            Map<String, Object> row = obj("id", q.id, "qun_id", q.id, "name", q.name, "image", q.image, "labels", q.labels,
                    "qun_num", q.qunNum, "distance", distance(c, q), "createtime", String.valueOf(q.createtime),
                    "hpd", num(q.hpd), "is_qz", q.ownerId == me.id ? 1 : 0, "membercount", q.members.size(),
                    "today_count", todayCount, "chat", new ArrayList<>(), "order", order, "zixun", zixun);
            if (q.ownerId == me.id) out.add(0, row);
            else out.add(row);
        }
        c.ok("", out);
    }

    /** qun_id → joins at once ("加群成功"), or files a join request when the owner reviews joins. */
    private void join(Call c) throws IOException {
        User me = c.me();
        Qun q = qunParam(c, "qun_id");
        if (q == null) return;
        if (q.member(me.id) != null) {
            c.fail("您已是群成员");
        } else if (q.auditSwitch == 0) {
            addMember(q, me.id);
            c.ok("加群成功", null);
        } else {
            if (q.openApply(me.id) == null) {
                Qun.Apply a = new Qun.Apply();
                a.id = st.newId();
                a.userId = me.id;
                a.createtime = now();
                q.applies.add(a);
            }
            c.ok("申请已提交，请等待群主审核", null);
        }
    }

    /** Adds the user as a member (if not one yet) and closes their open requests and invitations as added. */
    Qun.Member addMember(Qun q, int userId) {
        Qun.Member m = q.member(userId);
        if (m == null) {
            m = new Qun.Member();
            m.id = st.newId();
            m.userId = userId;
            m.jointime = now();
            q.members.add(m);
        }
        for (Qun.Apply a : q.applies) if (a.userId == userId && a.status == 1) a.status = 2;
        return m;
    }

    /** qun_id → the community's news, newest first, with today's reads as top-level number. */
    private void newsList(Call c) throws IOException {
        c.me();
        Qun q = st.qun(c.intParam("qun_id", 0));
        List<Object> out = new ArrayList<>();
        int today = 0;
        if (q != null) {
            for (Qun.News n : news(q)) {
                for (long t : n.reads) if (today(t)) today++;
                out.add(obj("id", n.id, "title", n.title, "image", n.image, "number", n.reads.size(),
                        "createtime", String.valueOf(n.createtime)));
            }
        }
        c.send(200, "application/json; charset=utf-8", StubServer.GSON.toJson(
                obj("code", q == null ? 0 : 1, "msg", q == null ? "社群不存在" : "", "number", today, "data", out)).getBytes("UTF-8"));
    }
}
