// Stub API server, orders area: buying, paying, order lists, bookings, consumption (order/*).
package stubserver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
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
    }

    /** The team of a combination id and its product, or null. */
    private Goods.Team team(int id, Goods[] owner) {
        for (Goods g : st.goods) {
            if (g.deletetime != 0) continue;
            for (Goods.Team t : g.teams) {
                if (t.id == id) {
                    owner[0] = g;
                    return t;
                }
            }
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
        Goods[] g = new Goods[1];
        Goods.Team t = team(c.intParam("combination_id", 0), g);
        if (t == null || g[0].spec(t.specId) == null) {
            c.fail("拼团不存在");
            return;
        }
        String why = refuse(t, me.id);
        if (why != null) {
            c.fail(why);
            return;
        }
        t.locks.put(me.id, GroupApi.now());
        c.ok("锁定成功", obj("pg_price", ShopApi.money(t.price(g[0].spec(t.specId).price, t.pinks.size() + 1))));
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
        if (c.param("order_id") != null) {
            o = st.order(c.intParam("order_id", 0));
            if (o == null || o.userId != me.id || o.payTime != 0 || !"0".equals(o.orderStatus)) {
                c.fail("订单不存在或已支付");
                return;
            }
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
            if (!st.orders.contains(o)) st.orders.add(o);
            paid(o, me);
            c.ok("支付成功", null);
            return;
        }
        o.balancePrice = ShopApi.money(Math.min(Math.max(0, GroupApi.num(c.param("balance"))), me.balance));
        boolean existing = st.orders.contains(o);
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
            Goods[] owner = new Goods[1];
            Goods.Team t = team(c.intParam("combination_id", 0), owner);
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
                boolean open = false;
                if (p.length == 2) for (Goods.Slot sl : g.day(p[0]).slots) open |= sl.time.equals(p[1]) && "0".equals(sl.isSelect);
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
        o.goodsPrice = ShopApi.money(unit);
        o.totalPrice = ShopApi.money(total);
        o.packetMoney = ShopApi.money(packet);
        o.payPrice = ShopApi.money(total - packet);
        o.orderStatus = "0";
        o.createtime = GroupApi.now();
        return o;
    }

    /** The caller's usable red packet of this id, or null. */
    static User.Packet packet(User me, int id) {
        for (User.Packet p : me.packets) {
            if (p.id == id && p.status == 1 && p.expires > System.currentTimeMillis()) return p;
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
        Goods g = null;
        for (Goods x : st.goods) if (x.id == o.parentGoodsId) g = x;
        if (g == null) return;
        if (g.spec(o.goodsId) != null) g.spec(o.goodsId).sales += o.totalNum;
        for (Goods.Team t : g.teams) {
            if (t.id == o.combinationId) {
                t.pinks.add(me.id);
                t.locks.remove(me.id);
            }
        }
    }
}
