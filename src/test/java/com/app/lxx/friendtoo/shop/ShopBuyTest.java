package com.app.lxx.friendtoo.shop;

import android.os.Bundle;
import android.view.View;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.GroupPtscShopXqActivity;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;

import org.junit.Test;

import stubserver.Goods;
import stubserver.Order;
import stubserver.Qun;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopBuyTest extends ShopBase {

    static GroupPtscShopXqActivity detail(Goods g) {
        Bundle b = new Bundle();
        b.putString("type", "详情");
        b.putString("GoodsId", String.valueOf(g.id));
        GroupPtscShopXqActivity a = open(GroupPtscShopXqActivity.class, b);
        waitFor(() -> field(a, "goodsEntitiy") != null && field(a, "goodsDetailSpecData") != null && field(a, "balance") != null);
        return a;
    }

    static Order lastOrder() {
        synchronized (server.store) {
            return server.store.orders.isEmpty() ? null : server.store.orders.get(server.store.orders.size() - 1);
        }
    }

    /** Job: join a group-buy team (order/pg_lock) and pay from the wallet with the biggest red packet (order/directpay). */
    @Test
    public void joinTeamPayFromWallet() {
        User boss = account("李店主");
        Qun q = community(boss, "李记烧烤");
        Goods g = product(q, "烧烤套餐", "单人餐", 60);
        Goods.Team t = team(g, 0, 3, 45);
        User me = signIn("小张");
        me.balance = 100;
        User.Packet p = packet(me, 5);

        GroupPtscShopXqActivity a = detail(g);
        assertEquals("烧烤套餐", text(a, R.id.fbsp_yl_title));
        assertEquals("60.00", text(a, R.id.fbsp_yl_money));
        assertEquals("45.00", text(a, R.id.fbsp_yl_zdmoney));
        click(a, R.id.btn_purchase);
        View spec = latest();
        View teams = spec.findViewById(R.id.myRecyclerView);
        assertTrue(texts(row(teams, 0)).contains("3人拼满  已拼0人"));
        clickRow(teams, 0);
        click(spec, R.id.ckxq_gg_qd);
        waitFor(() -> latest().findViewById(R.id.paytype_qd) != null);
        View pay = latest();
        // 55 for the first buyer of a 3-people team from 60 down to 45, less the 5 of the red packet
        assertEquals("50.0", text(pay, R.id.pay_money));
        assertEquals("优惠5.00", text(pay, R.id.pay_red));
        click(pay, R.id.pay_type);
        click(pay, R.id.paytype_chj);
        assertEquals("储户金", text(pay, R.id.pay_type));
        click(pay, R.id.paytype_qd);
        waitFor(() -> lastOrder() != null && lastOrder().payTime > 0);
        settle(200);
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        Order o = lastOrder();
        assertEquals(me.id, o.userId);
        assertEquals(q.id, o.qunId);
        assertEquals(2, o.orderType);
        assertEquals(t.id, o.combinationId);
        assertEquals(g.specs.get(0).id, o.goodsId);
        assertEquals("55.00", o.totalPrice);
        assertEquals("5.00", o.packetMoney);
        assertEquals("50.00", o.payPrice);
        assertEquals("balance", o.payType);
        assertEquals("10", o.orderStatus);
        assertEquals(50, me.balance, 1e-9);
        assertEquals(-50, me.moneyLog.get(me.moneyLog.size() - 1).money, 1e-9);
        assertEquals(2, p.status);
        assertTrue(t.pinks.contains(me.id));
        assertEquals(1, g.specs.get(0).sales);
    }
}
