package com.app.lxx.friendtoo.order;

import android.view.View;


import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.activity.MineOrderActivity;
import com.app.lxx.friendtoo.ui.activity.OnGoingOrderActivity;

import org.junit.Test;

import java.util.List;

import stubserver.Goods;
import stubserver.Order;
import stubserver.Qun;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders (MineOrderActivity / MineOrderFragment): tabs, paging, countdown; paying and cancelling an unpaid order. */
public class MyOrdersTest extends OrderBase {

    static MineOrderActivity myOrders() {
        HomeActivity home = home();
        drain(home);
        row(home, "我的订单");
        return next(home, MineOrderActivity.class);
    }

    static void empty(MineOrderActivity a, int i) {
        tab(a, i, 0);
        List<androidx.fragment.app.Fragment> tabs = field(a, "fragmentList");
        View picture = tabs.get(i).getView().findViewById(R.id.picture);
        waitFor(() -> picture.getVisibility() == View.VISIBLE);
    }

    /** Job: my orders by tab (unpaid with the payment countdown, to use with paging, used, refunded). */
    @Test
    public void myOrdersByTabWithPagingAndCountdown() {
        User me = signIn("小王");
        User boss = account("王老板");
        Qun q = community(boss, "王记茶馆");
        Goods g = product(q, "下午茶", "双人套餐", 30, "14:00");
        order(me, g, "0", 2, "");
        for (int i = 0; i < 12; i++) order(me, g, "10", 1, "");
        order(me, g, "30", 1, "");
        order(me, g, "5", 1, "");
        order(me, g, "20", 1, "");
        order(boss, g, "10", 1, "");

        MineOrderActivity a = myOrders();
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("我的订单", "待付款", "待核销", "已核销", "已退款")));
        View unpaid = tab(a, 0, 1);
        List<String> r = rowTexts(unpaid, 0);
        assertTrue(r.toString(), r.containsAll(java.util.Arrays.asList("王记茶馆", "待付款", "下午茶", "双人套餐", "60.00", "x2", "可退", "取消订单", "去支付")));
        assertTrue(text(row(unpaid, 0), R.id.ongong_time), text(row(unpaid, 0), R.id.ongong_time).matches("剩余 1[45]:\\d\\d"));
        // unpaid rows open nothing
        row(unpaid, 0).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        View toUse = tab(a, 1, 10);
        assertTrue(rowTexts(toUse, 0).contains("待核销"));
        assertEquals(View.GONE, row(toUse, 0).findViewById(R.id.ongoing_dd_ly).getVisibility());
        row(toUse, 0).performClick();
        assertEquals(OnGoingOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // scrolling to the end asks for page 2
        scrollToEnd(toUse);
        waitFor(() -> count(toUse) == 12);
        assertTrue(rowTexts(tab(a, 2, 1), 0).contains("已核销"));
        assertTrue(rowTexts(tab(a, 3, 1), 0).contains("退款中"));
    }

    /** Job: pay an unpaid order from the wallet (user/balance, order/directpay with order_id); it moves to 待核销. */
    @Test
    public void payUnpaidOrderFromWallet() {
        User me = signIn("小李");
        me.balance = 100;
        User boss = account("李老板");
        Goods g = product(community(boss, "李记火锅"), "火锅套餐", "四人餐", 30);
        Order o = order(me, g, "0", 1, "");
        User.Packet p = packet(me, 5);

        MineOrderActivity a = myOrders();
        View list = tab(a, 0, 1);
        click(row(list, 0), R.id.ongong_payorder);
        View pay = latest();
        waitFor(() -> text(pay, R.id.paytype_chj).equals("储户金支付（余额￥100.00）"));
        assertEquals("30.00", text(pay, R.id.pay_money));
        assertEquals("1", text(pay, R.id.pay_num));
        click(pay, R.id.pay_type);
        click(pay, R.id.paytype_chj);
        assertEquals("储户金", text(pay, R.id.pay_type));
        click(pay, R.id.paytype_qd);
        waitFor(() -> "10".equals(o.orderStatus));
        settle(100);
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // the biggest red packet (sent once the balance reply told of it) lowers what the wallet pays
        assertEquals(p.id, o.packetId);
        assertEquals(2, p.status);
        assertEquals("25.00", o.payPrice);
        assertEquals(75, me.balance, 1e-9);
        assertEquals(-25, me.moneyLog.get(me.moneyLog.size() - 1).money, 1e-9);
        // paying gave a charge-up red packet, held until it is shared
        assertNotNull(o.redPacket);
        assertFalse(me.packets.contains(o.redPacket));

        MineOrderActivity again = myOrders();
        empty(again, 0);
        assertTrue(rowTexts(tab(again, 1, 1), 0).contains("待核销"));
    }

    /** Job: cancel an unpaid order (order/order_refund with an empty reason); it leaves the unpaid tab. */
    @Test
    public void cancelUnpaidOrder() {
        User me = signIn("小赵");
        Goods g = product(community(account("赵老板"), "赵家小馆"), "家常菜", "两菜一汤", 48);
        Order o = order(me, g, "0", 1, "");
        MineOrderActivity a = myOrders();
        View list = tab(a, 0, 1);
        click(row(list, 0), R.id.ongong_cancel);
        assertEquals("一旦取消，订单无法恢复\n是否继续？", text(latest(), R.id.msg_message));
        yes();
        waitFor(() -> "20".equals(o.orderStatus));
        waitFor(() -> "订单已取消".equals(toast()));
        empty(a, 0);
    }

    /** The payment deadline: an order past it is cancelled and no longer listed; one that runs out on screen can't be paid. */
    @Test
    public void unpaidOrdersExpire() {
        User me = signIn("小钱");
        me.balance = 100;
        Goods g = product(community(account("钱老板"), "钱记"), "烤鱼", "一条", 20);
        Order old = order(me, g, "0", 1, "");
        Order o = order(me, g, "0", 1, "");
        synchronized (server.store) {
            old.createtime -= 16 * 60;
        }
        MineOrderActivity a = myOrders();
        View list = tab(a, 0, 1);
        assertEquals("20", old.orderStatus);
        synchronized (server.store) {
            o.createtime -= 16 * 60;
        }
        click(row(list, 0), R.id.ongong_payorder);
        View pay = latest();
        waitFor(() -> text(pay, R.id.paytype_chj).contains("100.00"));
        click(pay, R.id.paytype_chj);
        click(pay, R.id.paytype_qd);
        waitFor(() -> "订单不存在或已支付".equals(toast()));
        assertEquals("20", o.orderStatus);
        assertEquals(100, me.balance, 1e-9);
    }

    /** A wallet that doesn't cover the amount is not taken; Alipay leaves the order unpaid (its stand-in answers unpaid). */
    @Test
    public void walletShortOfMoneyAndAlipay() {
        User me = signIn("小孙");
        me.balance = 10;
        Goods g = product(community(account("孙老板"), "孙记"), "蛋糕", "六寸", 30);
        Order o = order(me, g, "0", 1, "");
        MineOrderActivity a = myOrders();
        click(row(tab(a, 0, 1), 0), R.id.ongong_payorder);
        View pay = latest();
        waitFor(() -> text(pay, R.id.paytype_chj).contains("10.00"));
        // confirming before a method is chosen asks for one and sends nothing
        click(pay, R.id.paytype_qd);
        assertEquals("请选择支付方式", toast());
        settle(300);
        assertEquals("0", o.orderStatus);
        click(pay, R.id.pay_type);
        click(pay, R.id.paytype_chj);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.paytype_layout).getVisibility());
        click(pay, R.id.paytype_zfb);
        assertEquals("支付宝", text(pay, R.id.pay_type));
        click(pay, R.id.paytype_qd);
        waitFor(() -> "alipay".equals(o.payType));
        settle(300);
        assertEquals("0", o.orderStatus);
        assertEquals(10, me.balance, 1e-9);
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
