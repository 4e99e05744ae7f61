// Stub API server, orders area: buying, paying, order lists, bookings, consumption (order/*, user/xxz, packet/update).
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.obj;

public class OrderApi {
    /** A seat lock (order/pg_lock) holds for 15 minutes. */
    static final long LOCK_SECONDS = 900;
    private final Store st;

    OrderApi(StubServer s) {
        st = s.store;
        s.api("order/pg_lock", this::pgLock);
        s.api("order/directpay", this::directpay);
        s.api("order/my", this::my);
        s.api("user/xxz", this::xxz);
        s.api("order/detail", this::detail);
        s.api("order/edit", this::edit);
        s.api("order/order_refund", this::refund);
        s.api("order/veri", this::veri);
        s.api("packet/update", this::packetUpdate);
        st.addPart("user/detail", (d, viewer, u) -> {
            if (viewer != u) return;
            List<Order> orders = ongoing(u);
            Order p = null;
            for (Order o : orders) if (p == null && o.redPacket != null && !u.packets.contains(o.redPacket)) p = o;
            d.put("activity", orders.size());
            if (p != null) d.put("red_packet", obj("id", p.redPacket.id, "order_id", p.id, "status", "0"));
        });
    }

    /** The team of a combination id (of a product not deleted), or null. */
    private Goods.Team team(int id) {
        for (Goods g : st.goods) {
            if (g.deletetime != 0) continue;
            for (Goods.Team t : g.teams) if (t.id == id) return t;
        }
        return null;
    }

    /** Seats held by other users' live locks. */
    static int lockedByOthers(Goods.Team t, int userId) {
        int n = 0;
        for (Map.Entry<Integer, Long> e : t.locks.entrySet()) {
            if (e.getKey() != userId && GroupApi.now() - e.getValue() < LOCK_SECONDS) n++;
        }
        return n;
    }

    /** Why the user cannot join the team, or null. */
    static String refuse(Goods.Team t, int userId) {
        if (t.ended()) return "该拼团已结束";
        if (t.full()) return "该拼团已拼满";
        if (t.pinks.contains(userId)) return "您已参加该拼团";
        if (t.pinks.size() + lockedByOthers(t, userId) >= t.people) return "该拼团名额已被锁定，请稍后再试";
        return null;
    }

    /** combination_id → holds a seat in the team for the caller; data.pg_price = what the caller's seat costs. */
    private void pgLock(Call c) throws IOException {
        User me = c.me();
        Goods.Team t = team(c.intParam("combination_id", 0));
        Goods g = t == null ? null : st.goodsOfSpec(t.specId);
        if (g == null) {
            c.fail("拼团不存在");
            return;
        }
        String why = refuse(t, me.id);
        if (why != null) {
            c.fail(why);
            return;
        }
        t.locks.put(me.id, GroupApi.now());
        c.ok("锁定成功", obj("pg_price", ProfileApi.money(t.price(g.spec(t.specId).price, t.pinks.size() + 1))));
    }

    /**
     * Without order_id: a new order (order_type, combination_id, goods_id, total_num, reserve_time, packet_user_id) paid by
     * pay_type. With order_id: pays the caller's unpaid order. balance pays from the wallet at once; alipay and wxpay leave
     * the order unpaid and answer the payment parameters (an object for a new order, the Alipay string for an existing one).
     */
    private void directpay(Call c) throws IOException {
        User me = c.me();
        String payType = c.param("pay_type");
        if (!"balance".equals(payType) && !"alipay".equals(payType) && !"wxpay".equals(payType)) {
            c.fail("请选择支付方式");
            return;
        }
        Order o;
        boolean existing = c.param("order_id") != null;
        if (existing) {
            expire();
            o = st.order(c.intParam("order_id", 0));
            if (o == null || o.userId != me.id || o.payTime != 0 || !"0".equals(o.orderStatus)) {
                c.fail("订单不存在或已支付");
                return;
            }
            usePacket(c, o, me);
        } else {
            o = newOrder(c, me);
            if (o == null) return;
        }
        o.payType = payType;
        if ("balance".equals(payType)) {
            double pay = GroupApi.num(o.payPrice);
            if (me.balance < pay) {
                c.fail("余额不足");
                return;
            }
            if (!existing) st.orders.add(o);
            paid(o, me);
            c.ok("支付成功", null);
            return;
        }
        o.balancePrice = ProfileApi.money(Math.min(Math.max(0, GroupApi.num(c.param("balance"))), me.balance));
        if (!existing) st.orders.add(o);
        if ("alipay".equals(payType)) {
            String info = "out_trade_no=" + o.orderNo + "&total_amount=" + o.payPrice + "&subject=" + o.parentGoodsName;
            c.ok("", existing ? info : obj("ali_sdk", info));
        } else {
            c.ok("", obj("partnerid", "1900000109", "prepayid", "wx" + o.orderNo, "package", "Sign=WXPay",
                    "noncestr", Integer.toHexString(o.orderNo.hashCode()), "timestamp", String.valueOf(GroupApi.now()),
                    "sign", Integer.toHexString(("pay" + o.orderNo).hashCode()).toUpperCase()));
        }
    }

    /** Builds (does not store) the new order of the request, or answers why not and returns null. */
    private Order newOrder(Call c, User me) throws IOException {
        int specId = c.intParam("goods_id", 0);
        Goods g = st.goodsOfSpec(specId);
        if (g == null) {
            c.fail("商品不存在");
            return null;
        }
        Goods.Spec s = g.spec(specId);
        Order o = new Order();
        o.userId = me.id;
        o.qunId = g.qunId;
        o.parentGoodsId = g.id;
        o.goodsId = s.id;
        o.parentGoodsName = g.name;
        o.goodsName = s.name;
        o.orderType = c.intParam("order_type", 1) == 2 ? 2 : 1;
        double unit;
        if (o.orderType == 2) {
            Goods.Team t = team(c.intParam("combination_id", 0));
            if (t == null || t.specId != s.id) {
                c.fail("拼团不存在");
                return null;
            }
            String why = refuse(t, me.id);
            if (why != null) {
                c.fail(why);
                return null;
            }
            o.combinationId = t.id;
            o.reserveTime = t.validStart;
            unit = t.price(s.price, t.pinks.size() + 1);
        } else {
            o.totalNum = Math.max(1, Math.min(99, c.intParam("total_num", 1)));
            String rt = c.param("reserve_time");
            if (rt != null && !rt.trim().isEmpty()) {
                String[] p = rt.trim().split("\\s+");
                boolean open = p.length == 2 && g.day(p[0]).bookable(p[1]);
                if (!open) {
                    c.fail("该时间段不可预订");
                    return null;
                }
                o.reserveTime = p[0] + " " + p[1];
            }
            unit = s.price;
        }
        double total = unit * o.totalNum, packet = 0;
        if (c.param("packet_user_id") != null && !c.param("packet_user_id").isEmpty()) {
            User.Packet pk = packet(me, c.intParam("packet_user_id", 0));
            if (pk == null) {
                c.fail("红包不可用");
                return null;
            }
            o.packetId = pk.id;
            packet = Math.min(pk.price, total);
        }
        Goods.Day day = g.day(o.reserveTime.isEmpty() ? Goods.date(0) : o.reserveTime.split(" ")[0].replaceAll("\\b(\\d)\\b", "0$1"));
        o.isRefund = Integer.parseInt(day.isRefund);
        o.validTime = day.validTime;
        o.id = st.newId();
        o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
        o.goodsPrice = ProfileApi.money(unit);
        o.totalPrice = ProfileApi.money(total);
        o.packetMoney = ProfileApi.money(packet);
        o.payPrice = ProfileApi.money(total - packet);
        o.orderStatus = "0";
        o.createtime = GroupApi.now();
        return o;
    }

    /** The caller's usable red packet of this id, or null. */
    static User.Packet packet(User me, int id) {
        for (User.Packet p : me.packets) {
            if (p.id == id && p.usable()) return p;
        }
        return null;
    }

    /** Marks the order paid from the wallet: money log, red packet used, sales and the team's buyers. */
    void paid(Order o, User me) {
        o.payTime = GroupApi.now();
        o.orderStatus = "10";
        o.balancePrice = o.payPrice;
        me.addMoney(-GroupApi.num(o.payPrice), o.parentGoodsName, o.goodsName, "购买商品");
        for (User.Packet p : me.packets) if (p.id == o.packetId) p.status = 2;
        givePacket(o);
        Goods g = goodsOf(o);
        if (g == null) return;
        if (g.spec(o.goodsId) != null) g.spec(o.goodsId).sales += o.totalNum;
        Goods.Team t = teamOf(o);
        if (t != null) {
            t.pinks.add(me.id);
            t.locks.remove(me.id);
        }
    }

    // ---- my orders, in progress, detail, booking time, cancel / refund, redemption, charge-up red packet ----

    /** order/my tabs 1..4: unpaid, to use, used (rated too), refund asked or refunded. */
    private static final String[][] TABS = {{"0"}, {"10"}, {"30", "40"}, {"5", "6"}};

    static String showStatus(String s) {
        switch (s) {
            case "0": return "待付款";
            case "10": return "待核销";
            case "20": return "已取消";
            case "30": return "已核销";
            case "40": return "已评价";
            case "5": return "退款中";
            default: return "已退款";
        }
    }

    /** Cancels the unpaid orders past their payment deadline. */
    private void expire() {
        for (Order o : st.orders) if ("0".equals(o.orderStatus) && GroupApi.now() >= o.createtime + LOCK_SECONDS) cancel(o);
    }

    /** Cancels an unpaid order and gives up its team seat. */
    private void cancel(Order o) {
        o.orderStatus = "20";
        Goods.Team t = teamOf(o);
        if (t != null) t.locks.remove(o.userId);
    }

    /** The user's orders with one of these statuses, newest first. */
    private List<Order> mine(User u, String... statuses) {
        List<Order> out = new ArrayList<>();
        for (int i = st.orders.size() - 1; i >= 0; i--) {
            Order o = st.orders.get(i);
            if (o.userId == u.id && Arrays.asList(statuses).contains(o.orderStatus)) out.add(o);
        }
        return out;
    }

    /** The user's orders in progress: to use, refund asked, and redeemed in the last 24 hours. */
    private List<Order> ongoing(User u) {
        List<Order> out = new ArrayList<>();
        for (Order o : mine(u, "10", "5", "30")) if (!"30".equals(o.orderStatus) || GroupApi.now() - o.veriTime < 86400) out.add(o);
        return out;
    }

    /** The caller's order of parameter order_id, or null after answering "订单不存在". */
    private Order own(Call c, User me) throws IOException {
        expire();
        Order o = st.order(c.intParam("order_id", 0));
        if (o != null && o.userId == me.id) return o;
        c.fail("订单不存在");
        return null;
    }

    /** The order's product, deleted ones too. */
    private Goods goodsOf(Order o) {
        for (Goods g : st.goods) if (g.id == o.parentGoodsId) return g;
        return null;
    }

    private Goods.Team teamOf(Order o) {
        Goods g = goodsOf(o);
        if (g != null) for (Goods.Team t : g.teams) if (t.id == o.combinationId) return t;
        return null;
    }

    /** "yyyy-M-d H:mm" (or already padded) in the given pattern; "" stays "". */
    static String padded(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern).format(new SimpleDateFormat("yyyy-M-d H:mm").parse(time.trim()));
        } catch (ParseException e) {
            return time;
        }
    }

    /** The booking window as "HH:mm-HH:mm" ("1" = all day). */
    static String window(String validTime) {
        return validTime.isEmpty() || "1".equals(validTime) ? "00:00-23:59" : validTime.replace(" ", "");
    }

    /** The booked time, else the usable hours of the day ("全天可用" all day). */
    static String booked(Order o) {
        String reserve = padded(o.reserveTime, "yyyy-MM-dd HH:mm");
        return !reserve.isEmpty() ? reserve : "1".equals(o.validTime) ? "全天可用" : o.validTime;
    }

    /** 预计返现 of a 拼购 order: what its buyer paid above the team's lowest price. */
    private String fanx(Order o) {
        Goods.Team t = teamOf(o);
        return ProfileApi.money(t == null ? 0 : Math.max(0, GroupApi.num(o.goodsPrice) - t.minPrice) * o.totalNum);
    }

    /** The order as the lists show it (order/my rows, user/xxz info). */
    private Map<String, Object> row(Order o) {
        Goods g = goodsOf(o);
        Goods.Spec s = g == null ? null : g.spec(o.goodsId);
        String image = s != null && !s.image.isEmpty() ? s.image : g == null ? "" : g.images.split(",")[0];
        Qun q = st.qun(o.qunId);
        String reserve = padded(o.reserveTime, "yyyy-MM-dd HH:mm");
        String date = reserve.isEmpty() ? Goods.date(0) : reserve.split(" ")[0];
        Object slots = o.orderType == 1 && !reserve.isEmpty() && g != null ? ShopApi.slots(g.day(date)) : null;
        Goods.Team t = teamOf(o);
        Object combination = null;
        List<Object> pinks = new ArrayList<>();
        if (t != null) {
            combination = obj("id", t.id, "people", t.people, "pink_peaple", t.pinks.size(), "validtime_str", ShopApi.validStr(t),
                    "validtime_start_text", padded(t.validStart, "yyyy-MM-dd HH:mm:ss"), "validtime_end_text", padded(t.validEnd, "yyyy-MM-dd HH:mm:ss"));
            for (int id : t.pinks) {
                User u = st.user(id);
                if (u == null) continue;
                long joined = 0;
                for (Order x : st.orders) if (x.userId == id && x.combinationId == t.id && x.payTime > 0) joined = x.payTime;
                Map<String, Object> user = FriendApi.brief(u);
                user.put("age_switch", u.ageSwitch);
                pinks.add(obj("time_str", GroupApi.time(joined, "MM-dd HH:mm") + " 参团", "user", user));
            }
        }
        return obj("id", o.id, "order_no", o.orderNo, "order_type", o.orderType, "order_status", o.orderStatus,
                "show_status", showStatus(o.orderStatus), "parent_goods_name", o.parentGoodsName, "goods_name", o.goodsName,
                "pay_price", o.payPrice, "total_price", o.totalPrice, "pre_fanx", fanx(o), "total_num", o.totalNum,
                "is_refund", o.isRefund, "pg_endtime", o.createtime + LOCK_SECONDS, "reserve_time", reserve, "valid_time", booked(o),
                "qun", q == null ? obj("name", "", "tel", "", "image", "", "deletetime", "1")
                        : obj("name", q.name, "tel", q.tel, "image", q.image, "deletetime", ""),
                "litestoregoods", obj("goods_id", o.goodsId, "images", image), "combination", combination, "pinks", pinks,
                "today_set", obj("date", date, "valid_time", window(o.validTime), "reserve_time", slots));
    }

    /** order_status 1..4 (tab), page (none: every row) → the caller's orders of that tab, newest first. */
    private void my(Call c) throws IOException {
        User me = c.me();
        expire();
        int tab = c.intParam("order_status", 0);
        List<Order> orders = tab >= 1 && tab <= 4 ? mine(me, TABS[tab - 1]) : new ArrayList<Order>();
        List<Object> out = new ArrayList<>();
        for (Order o : c.param("page") == null ? orders : ShopApi.page(c, orders)) out.add(row(o));
        c.ok("", out);
    }

    /** page, size → the caller's orders in progress. */
    private void xxz(Call c) throws IOException {
        List<Order> orders = ongoing(c.me());
        int size = Math.max(1, c.intParam("size", 10)), from = (Math.max(1, c.intParam("page", 1)) - 1) * size;
        List<Object> out = new ArrayList<>();
        for (Order o : orders.subList(Math.min(from, orders.size()), Math.min(from + size, orders.size()))) {
            out.add(obj("type", "Litestoreorder", "source_id", o.id, "info", row(o)));
        }
        c.ok("", out);
    }

    /** order_id → one of the caller's orders. */
    private void detail(Call c) throws IOException {
        User me = c.me();
        Order o = own(c, me);
        if (o == null) return;
        Goods g = goodsOf(o);
        Qun q = st.qun(o.qunId);
        c.ok("", obj("id", String.valueOf(o.id), "order_no", o.orderNo, "order_type", o.orderType, "order_status", o.orderStatus,
                "parent_goods_name", o.parentGoodsName, "goods_name", o.goodsName, "parent_good_id", o.parentGoodsId,
                "parent_goods", obj("deletetime", g == null || g.deletetime == 0 ? "" : GroupApi.time(g.deletetime, "yyyy-MM-dd HH:mm")),
                "total_num", o.totalNum, "total_price", o.totalPrice, "pay_price", o.payPrice, "pay_type", o.payType,
                "pre_fanx", fanx(o), "is_refund", o.isRefund, "createtime", o.createtime, "pay_time", o.payTime,
                "vilid_time", booked(o), "user", obj("mobile", me.mobile),
                "qun", q == null ? obj("name", "", "address", "", "image", "", "lat", "", "lng", "")
                        : obj("name", q.name, "address", q.address, "image", q.image, "lat", String.valueOf(q.lat), "lng", String.valueOf(q.lng))));
    }

    /** order_id, reserve_time "yyyy-MM-dd  HH:mm" → books another open slot for a paid 团购 order. */
    private void edit(Call c) throws IOException {
        User me = c.me();
        Order o = own(c, me);
        if (o == null) return;
        Goods g = st.goods(o.parentGoodsId);
        String[] p = c.param("reserve_time") == null ? new String[0] : c.param("reserve_time").trim().split("\\s+");
        if (o.orderType != 1) {
            c.fail("拼团订单不能修改预约时间");
        } else if (!"10".equals(o.orderStatus)) {
            c.fail("该订单不能修改预约时间");
        } else if (g == null) {
            c.fail("商品不存在");
        } else if (p.length != 2) {
            c.fail("请选择预约时间");
        } else {
            String time = padded(p[0] + " " + p[1], "yyyy-MM-dd HH:mm");
            String date = time.split(" ")[0];
            boolean open = g.day(date).bookable(p[1]);
            if (!open) {
                c.fail("该时间段不可预订");
            } else if (time.compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())) < 0) {
                c.fail("预约时间已过");
            } else {
                o.reserveTime = time;
                o.validTime = g.day(date).validTime;
                c.ok("修改成功", null);
            }
        }
    }

    /** order_id, reason → an unpaid order is cancelled; a paid refundable 团购 order asks for a refund ("5"). */
    private void refund(Call c) throws IOException {
        User me = c.me();
        Order o = own(c, me);
        if (o == null) return;
        if ("0".equals(o.orderStatus)) {
            cancel(o);
            c.ok("订单已取消", null);
        } else if (!"10".equals(o.orderStatus)) {
            c.fail("该订单不能取消");
        } else if (o.orderType != 1 || o.isRefund != 1) {
            c.fail("该订单不支持退款");
        } else {
            o.orderStatus = "5";
            o.refundReason = c.param("reason") == null ? "" : c.param("reason");
            c.ok("退款申请已提交，请等待商家审核", null);
        }
    }

    /** order_id (scanned by the owner of the order's community) → the order is used ("30"). */
    private void veri(Call c) throws IOException {
        User me = c.me();
        Order o = st.order(c.intParam("order_id", 0));
        Qun q = o == null ? null : st.qun(o.qunId);
        if (o == null || "0".equals(o.orderStatus) || "20".equals(o.orderStatus)) {
            c.fail("订单不存在");
        } else if (q == null || q.ownerId != me.id) {
            c.fail("该订单不属于您的社群");
        } else if ("30".equals(o.orderStatus) || "40".equals(o.orderStatus)) {
            c.fail("该订单已核销");
        } else if (!"10".equals(o.orderStatus)) {
            c.fail("该订单退款中，不能核销");
        } else {
            o.orderStatus = "30";
            o.veriTime = GroupApi.now();
            c.ok("核销成功", null);
        }
    }

    /** A paid order gives its buyer a charge-up red packet (seed "order_packet"), held until it is shared. */
    private void givePacket(Order o) {
        JsonObject seed = st.seed.getAsJsonObject("order_packet");
        User.Packet p = new User.Packet();
        p.id = st.newId();
        p.price = seed.get("price").getAsDouble();
        p.expires = System.currentTimeMillis() + seed.get("days").getAsLong() * 86400000L;
        o.redPacket = p;
    }

    /** id (the charge-up red packet), status 1 → shared: it joins the caller's red packets. */
    private void packetUpdate(Call c) throws IOException {
        User me = c.me();
        for (Order o : st.orders) {
            if (o.userId == me.id && o.redPacket != null && o.redPacket.id == c.intParam("id", 0) && c.intParam("status", 0) == 1) {
                if (!me.packets.contains(o.redPacket)) me.packets.add(o.redPacket);
                c.ok("红包已激活", null);
                return;
            }
        }
        c.fail("红包不存在");
    }

    /** Pays an unpaid order that has no red packet yet with the caller's usable red packet packet_user_id. */
    private void usePacket(Call c, Order o, User me) {
        User.Packet pk = packet(me, c.intParam("packet_user_id", 0));
        if (o.packetId != 0 || pk == null) return;
        double total = GroupApi.num(o.totalPrice), money = Math.min(pk.price, total);
        o.packetId = pk.id;
        o.packetMoney = ProfileApi.money(money);
        o.payPrice = ProfileApi.money(total - money);
    }
}
