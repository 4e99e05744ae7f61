// Stub API server, communities area: communities, members, news, settings, complaints (qun/*, qunzixun/*, chat/add, user/complaint, profile/income*).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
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
        st.addPart("user/detail", (d, viewer, u) -> d.putAll(userFields(st, u)));
        s.api("qun/cates_tree", this::catesTree);
        s.api("qun/quan", this::quan);
        s.api("qun/add", this::add);
        s.api("qun/detail", this::detail);
        s.api("qun/my_quns", this::myQuns);
        s.api("qun/join", this::join);
        s.api("qun/agree_join", this::agreeJoin);
        s.api("qun/set", this::set);
        s.api("qun/edit", this::edit);
        s.api("qun/qunmember_edit", this::memberEdit);
        s.api("qun/qunout", this::quit);
        s.api("qun/dissolve", this::dissolve);
        s.api("qun/invite", this::invite);
        s.api("qun/out_member", this::outMember);
        s.api("qunzixun/lists", this::newsList);
        s.api("qunzixun/add_zixun", this::newsAdd);
        s.api("qunzixun/detail", this::newsDetail);
        s.api("qunzixun/edit_zixun", this::newsEdit);
        s.api("qunzixun/delete_zixun", this::newsDelete);
        s.api("chat/add", this::chatAdd);
        s.api("user/complaint", this::complaint);
        s.api("profile/income", this::income);
        s.api("profile/income_detail", this::incomeDetail);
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
        return obj("id", u.id, "username", u.username, "nickname", u.nickname, "avatar", u.avatar, "gender", u.gender,
                "birthday", u.birthday, "age", String.valueOf(ProfileApi.age(u.birthday)), "constellation", ProfileApi.constellation(u.birthday),
                "age_switch", u.ageSwitch);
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

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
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
        if (empty(name)) {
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
        int products = 0;
        for (Goods g : st.goods) if (g.qunId == q.id && g.deletetime == 0) products++;
        c.ok("", obj("id", q.id, "name", q.name, "image", q.image, "info", q.info, "labels", q.labels, "tel", q.tel,
                "address", q.address, "city", q.city, "region_id", q.regionId, "lat", q.lat, "lng", q.lng,
                "distance", distance(c, q), "hpd", q.hpd, "membercount", String.valueOf(q.members.size()),
                "qun_num", q.qunNum, "type", q.type, "store", q.store,
                "qun_member_id", mine == null ? "" : String.valueOf(mine.id), "zxmdr", mine == null ? "0" : mine.zxmdr,
                "invite_switch", q.inviteSwitch, "audit_switch", q.auditSwitch, "qz_state", role(q, me),
                "activity_num", st.seed.getAsJsonArray("onlines").size(), "product_num", products, "chat", null,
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
                zixun = obj("id", n.id, "title", n.title, "image", n.image, "number", n.readers.size(), "jg_time", ago(n.createtime));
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
                for (long t : n.readers.values()) if (today(t)) today++;
                out.add(obj("id", n.id, "title", n.title, "image", n.image, "number", n.readers.size(),
                        "createtime", String.valueOf(n.createtime)));
            }
        }
        c.reply(q == null ? 0 : 1, q == null ? "社群不存在" : "", out, "number", today);
    }

    /** The community of the parameter if the caller owns it; otherwise answers and returns null. */
    private Qun owned(Call c, User me, String name) throws IOException {
        Qun q = qunParam(c, name);
        if (q != null && q.ownerId != me.id) {
            c.fail("只有群主可以操作");
            return null;
        }
        return q;
    }

    /** message_id (a join request or invitation), qun_id, status 1 accept / 2 ignore; the owner answers requests, the invitee invitations. */
    private void agreeJoin(Call c) throws IOException {
        User me = c.me();
        Qun q = qunParam(c, "qun_id");
        if (q == null) return;
        Qun.Apply a = null;
        for (Qun.Apply x : q.applies) if (x.id == c.intParam("message_id", 0)) a = x;
        if (a == null || a.status != 1) {
            c.fail(a == null ? "通知不存在" : "该通知已处理");
        } else if ("qun_apply".equals(a.type) ? q.ownerId != me.id : a.userId != me.id) {
            c.fail("无权处理该通知");
        } else if ("1".equals(c.param("status"))) {
            addMember(q, a.userId);
            c.ok("已加入社群", null);
        } else {
            a.status = 3;
            c.ok("已忽略", null);
        }
    }

    /** id, audit_switch, invite_switch (owner). */
    private void set(Call c) throws IOException {
        Qun q = owned(c, c.me(), "id");
        if (q == null) return;
        if (c.param("audit_switch") != null) q.auditSwitch = c.intParam("audit_switch", q.auditSwitch) == 0 ? 0 : 1;
        if (c.param("invite_switch") != null) q.inviteSwitch = "1".equals(c.param("invite_switch")) ? "1" : "0";
        c.ok("设置成功", null);
    }

    /** id + any of image, info, name, tel, category_id, lat, lng, address, city, region_id, quan_id, labels (owner). */
    private void edit(Call c) throws IOException {
        Qun q = owned(c, c.me(), "id");
        if (q == null) return;
        if (c.param("name") != null && c.param("name").trim().isEmpty()) {
            c.fail("社群名称不能为空");
        } else if (c.param("labels") != null && c.param("labels").split(",").length > 10) {
            c.fail("您最多可以添加10个群标签");
        } else {
            edit(q, c);
            c.ok("保存成功", null);
        }
    }

    /** qun_member_id + qun_nick and/or zxmdr: the caller's own membership. */
    private void memberEdit(Call c) throws IOException {
        User me = c.me();
        Qun.Member m = null;
        for (Qun q : st.quns) for (Qun.Member x : q.members) if (x.id == c.intParam("qun_member_id", 0)) m = x;
        if (m == null || m.userId != me.id) {
            c.fail("您不是该社群成员");
            return;
        }
        if (c.param("qun_nick") != null) m.nick = c.param("qun_nick");
        if (c.param("zxmdr") != null) m.zxmdr = c.param("zxmdr");
        c.ok("修改成功", null);
    }

    /** qun_id: the caller leaves (not the owner). */
    private void quit(Call c) throws IOException {
        User me = c.me();
        Qun q = qunParam(c, "qun_id");
        if (q == null) return;
        if (q.ownerId == me.id) c.fail("群主不能退出社群");
        else if (q.member(me.id) == null) c.fail("您不是该社群成员");
        else {
            q.members.remove(q.member(me.id));
            c.ok("已退出社群", null);
        }
    }

    /** qun_id: the owner deletes the community with its members and news. */
    private void dissolve(Call c) throws IOException {
        Qun q = owned(c, c.me(), "qun_id");
        if (q == null) return;
        st.quns.remove(q);
        st.qunNews.removeIf(n -> n.qunId == q.id);
        c.ok("社群已解散", null);
    }

    /** user_ids (CSV), qun_id: invitations from a member (members may invite unless the owner turned it off). */
    private void invite(Call c) throws IOException {
        User me = c.me();
        Qun q = qunParam(c, "qun_id");
        if (q == null) return;
        if (q.member(me.id) == null) {
            c.fail("您不是该社群成员");
            return;
        }
        if (q.ownerId != me.id && "1".equals(q.inviteSwitch)) {
            c.fail("群主已关闭成员邀请");
            return;
        }
        int n = 0;
        for (String id : (c.param("user_ids") == null ? "" : c.param("user_ids")).split(",")) {
            User u = st.user(toInt(id));
            if (u == null || q.member(u.id) != null) continue;
            boolean open = false;
            for (Qun.Apply a : q.applies) open |= a.userId == u.id && a.status == 1 && "qun_invite".equals(a.type);
            if (!open) {
                Qun.Apply a = new Qun.Apply();
                a.id = st.newId();
                a.type = "qun_invite";
                a.userId = u.id;
                a.inviterId = me.id;
                a.createtime = now();
                q.applies.add(a);
            }
            n++;
        }
        if (n == 0) c.fail("没有可邀请的好友");
        else c.ok("邀请已发送", null);
    }

    /** member_id: user ids (CSV) to remove from the caller's own community; never the owner. */
    private void outMember(Call c) throws IOException {
        User me = c.me();
        Qun q = st.ownQun(me);
        if (q == null) {
            c.fail("只有群主可以操作");
            return;
        }
        List<Qun.Member> out = new ArrayList<>();
        for (String id : (c.param("member_id") == null ? "" : c.param("member_id")).split(",")) {
            int uid = toInt(id);
            if (uid == q.ownerId) {
                c.fail("不能清退群主");
                return;
            }
            if (q.member(uid) != null) out.add(q.member(uid));
        }
        if (out.isEmpty()) {
            c.fail("未找到该成员");
            return;
        }
        q.members.removeAll(out);
        c.ok("清退成功", null);
    }

    /** title, content, image: a news item of the caller's own community. */
    private void newsAdd(Call c) throws IOException {
        Qun q = st.ownQun(c.me());
        if (q == null) {
            c.fail("您还没有社群");
        } else if (empty(c.param("title")) || empty(c.param("content"))) {
            c.fail("标题和内容不能为空");
        } else {
            Qun.News n = new Qun.News();
            n.id = st.newId();
            n.qunId = q.id;
            n.title = c.param("title");
            n.content = c.param("content");
            n.image = c.param("image") == null ? "" : c.param("image");
            n.createtime = now();
            st.qunNews.add(n);
            c.ok("发布成功", null);
        }
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private Qun.News newsParam(Call c) {
        for (Qun.News n : st.qunNews) if (n.id == c.intParam("id", 0)) return n;
        return null;
    }

    /** id → the news item (its reader is counted); a missing one answers code 0 with empty fields. */
    private void newsDetail(Call c) throws IOException {
        User me = c.me();
        Qun.News n = newsParam(c);
        if (n == null) {
            c.reply(0, "资讯不存在", obj("id", 0, "title", "", "image", "", "content", "", "createtime", "", "number", 0));
            return;
        }
        n.readers.put(me.id, now());
        c.ok("", obj("id", n.id, "qun_id", n.qunId, "title", n.title, "image", n.image, "content", n.content,
                "createtime", time(n.createtime, "yyyy-MM-dd HH:mm"),
                "number", n.readers.size()));
    }

    /** The news item of parameter id if the caller owns its community; otherwise answers and returns null. */
    private Qun.News ownNews(Call c) throws IOException {
        User me = c.me();
        Qun.News n = newsParam(c);
        Qun q = n == null ? null : st.qun(n.qunId);
        if (n == null) c.fail("资讯不存在");
        else if (q == null || q.ownerId != me.id) c.fail("只有群主可以操作");
        else return n;
        return null;
    }

    /** id, title, content, image (owner). */
    private void newsEdit(Call c) throws IOException {
        Qun.News n = ownNews(c);
        if (n == null) return;
        if (empty(c.param("title")) || empty(c.param("content"))) {
            c.fail("标题和内容不能为空");
            return;
        }
        n.title = c.param("title");
        n.content = c.param("content");
        if (c.param("image") != null) n.image = c.param("image");
        c.ok("修改成功", null);
    }

    /** id (owner). */
    private void newsDelete(Call c) throws IOException {
        Qun.News n = ownNews(c);
        if (n == null) return;
        st.qunNews.remove(n);
        c.ok("删除成功", null);
    }

    /** qun_id, title, lat, lng: a chat room of a community the caller belongs to. */
    private void chatAdd(Call c) throws IOException {
        User me = c.me();
        Qun q = qunParam(c, "qun_id");
        if (q == null) return;
        if (q.member(me.id) == null) {
            c.fail("您不是该社群成员");
        } else if (empty(c.param("title"))) {
            c.fail("内容不能为空");
        } else {
            st.chats.add(obj("id", st.newId(), "qun_id", q.id, "user_id", me.id, "title", c.param("title"),
                    "lat", c.param("lat"), "lng", c.param("lng"), "createtime", now()));
            c.ok("发送成功", null);
        }
    }

    /** qun_id ("0" for a user), type qun|friend, images (CSV of URLs), comtent (the reason). */
    private void complaint(Call c) throws IOException {
        User me = c.me();
        String type = c.param("type");
        if (!"qun".equals(type) && !"friend".equals(type)) {
            c.fail("投诉类型错误");
        } else if ("qun".equals(type) && st.qun(c.intParam("qun_id", 0)) == null) {
            c.fail("社群不存在");
        } else if (empty(c.param("images")) || empty(c.param("comtent"))) {
            c.fail("请选择投诉原因并上传图片");
        } else {
            st.complaints.add(obj("id", st.newId(), "user_id", me.id, "qun_id", c.intParam("qun_id", 0), "type", type,
                    "images", c.param("images"), "comtent", c.param("comtent"), "createtime", now()));
            c.ok("投诉已提交，平台会尽快审核", null);
        }
    }

    static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** What the community earned from an order: what the user paid plus the red packet. */
    static String earned(Order o) {
        return money(o.payPrice).add(money(o.packetMoney)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Paid orders that still count as income (not cancelled or refunded). */
    List<Order> incomeOrders(Qun q) {
        List<Order> out = new ArrayList<>();
        for (Order o : paidOrders(q)) if (!"20".equals(o.orderStatus) && !"6".equals(o.orderStatus)) out.add(o);
        return out;
    }

    static String time(long t, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(t * 1000));
    }

    /** id (community, owner) → sum and the income by day, newest first, from the community's paid orders. */
    private void income(Call c) throws IOException {
        Qun q = owned(c, c.me(), "id");
        if (q == null) return;
        BigDecimal sum = BigDecimal.ZERO;
        List<Object> days = new ArrayList<>();
        Map<String, Object> day = null;
        BigDecimal dayMoney = BigDecimal.ZERO;
        List<Object> detail = null;
        for (Order o : incomeOrders(q)) {
            String date = time(o.payTime, "yyyy-MM-dd");
            if (day == null || !date.equals(day.get("date"))) {
                detail = new ArrayList<>();
                dayMoney = BigDecimal.ZERO;
                day = obj("date", date, "money", "0.00", "detail", detail);
                days.add(day);
            }
            String earn = earned(o);
            dayMoney = dayMoney.add(money(earn));
            day.put("money", dayMoney.setScale(2, RoundingMode.HALF_UP).toPlainString());
            sum = sum.add(money(earn));
            detail.add(obj("id", o.id, "order_id", o.id, "memo", o.orderNo.isEmpty() ? String.valueOf(o.id) : o.orderNo,
                    "parent_name", o.parentGoodsName, "goods_name", o.goodsName, "pay_status", "已支付",
                    "money", earn, "createtime", time(o.payTime, "yyyy-MM-dd HH:mm:ss")));
        }
        c.reply(1, "", days, "sum", sum.setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    /** id (record), order_id (order) → one income record of a community the caller owns. */
    private void incomeDetail(Call c) throws IOException {
        User me = c.me();
        Order o = st.order(c.intParam("order_id", 0));
        Qun q = o == null ? null : st.qun(o.qunId);
        if (o == null || o.payTime == 0 || q == null) {
            c.fail("收入记录不存在");
        } else if (q.ownerId != me.id) {
            c.fail("只有群主可以查看");
        } else {
            User buyer = st.user(o.userId);
            c.ok("", obj("money", earned(o), "memo", o.orderNo.isEmpty() ? String.valueOf(o.id) : o.orderNo,
                    "parent_name", o.parentGoodsName, "goods_name", o.goodsName,
                    "createtime", time(o.payTime, "yyyy-MM-dd HH:mm:ss"),
                    "order", obj("pay_price", o.payPrice, "packet_money", o.packetMoney),
                    "user", buyer == null ? null : obj("username", buyer.nickname.isEmpty() ? buyer.username : buyer.nickname,
                            "avatar", buyer.avatar)));
        }
    }
}
