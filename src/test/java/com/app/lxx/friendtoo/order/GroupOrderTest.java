/*
 * Tests cover the community owner's order screen, AcGroupOrder, reached from the community page's
 * expanded menu. community(q, qz) opens GroupActivity with GroupId and GroupQz, waits for the
 * static qz_state to leave 0 and only then expands the menu, so the menu is built after the role
 * is known. As used here qz is "1" for the owner and "0" for a member. The owner test seeds an
 * unpaid and a booked order, changes the booking's time through a row dialog and pays the unpaid
 * order from the wallet.
 */
package com.app.lxx.friendtoo.order;

import android.view.View;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.GroupActivity;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.groupManage.AcGroupOrder;

import org.junit.Test;

import java.util.Arrays;

import stubserver.Goods;
import stubserver.Order;
import stubserver.Qun;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Community orders (AcGroupOrder + FrGroupOrder) from the owner's community menu: order/my, paying, booking time. */
public class GroupOrderTest extends OrderBase {

    static GroupActivity community(Qun q, String qz) {
        // qz_state is static and outlives the last screen, so it is reset first; otherwise the
        // wait below could pass at once on an old value.
        GroupActivity.qz_state = 0;
        GroupActivity g = open(GroupActivity.class, bundle("GroupId", String.valueOf(q.id), "GroupQz", qz));
        waitFor(() -> GroupActivity.qz_state != 0);
        click(g, R.id.group_extend);
        return g;
    }

    /** Job: the owner opens 群订单 (AcGroupOrder): pays an unpaid order from the wallet, changes a booking's time. */
    @Test
    public void communityOrdersFromTheMenu() {
        User boss = signIn("钟老板");
        // The balance equals the price of 88, so the wallet alone covers the payment.
        boss.balance = 88;
        Qun q = community(boss, "钟记茶庄");
        Goods g = product(q, "茶叶", "一斤", 88, "14:00", "16:00");
        Order unpaid = order(boss, g, "0", 1, "");
        // The booking is made for tomorrow at 14:00, the first of the two times.
        String tomorrow = Goods.date(1);
        Order booked = order(boss, g, "10", 1, tomorrow + " 14:00");

        GroupActivity ga = community(q, "1");
        drain(ga);
        click(latest(), R.id.function_qdd);
        AcGroupOrder ac = next(ga, AcGroupOrder.class);
        assertTrue(texts(ac.getWindow().getDecorView()).containsAll(Arrays.asList("我的订单", "待核销", "已核销", "已退款")));

        // Tab 1 is 待核销, where one row is expected: the booked order.
        View toUse = tab(ac, 1, 1);
        assertTrue(rowTexts(toUse, 0).containsAll(Arrays.asList("待核销", "茶叶", tomorrow + " 14:00", "88.00")));
        click(row(toUse, 0), R.id.store_content_ly);
        View d = latest();
        // The second time in the dialog's list, 16:00, is chosen, and confirming saves it to the
        // order.
        row(d.findViewById(R.id.myRecyclerView), 1).performClick();
        click(d, R.id.modify_qd);
        waitFor(() -> "修改成功".equals(toast()));
        assertEquals(tomorrow + " 16:00", booked.reserveTime);

        View first = tab(ac, 0, 1);
        assertTrue(rowTexts(first, 0).containsAll(Arrays.asList("待付款", "茶叶", "去支付")));
        // A new unpaid order shows the minutes left to pay; 14 or 15 allows for time passing
        // during setup.
        assertTrue(text(row(first, 0), R.id.ongong_time).matches("剩余 1[45]:\\d\\d"));
        click(row(first, 0), R.id.ongong_payorder);
        View pay = latest();
        waitFor(() -> text(pay, R.id.paytype_chj).equals("储户金支付（余额￥88.00）"));
        // The pay type is opened, the wallet chosen, then the payment confirmed, in that order.
        click(pay, R.id.pay_type);
        click(pay, R.id.paytype_chj);
        click(pay, R.id.paytype_qd);
        // Status "10" is the paid, to-use state the order should reach.
        waitFor(() -> "10".equals(unpaid.orderStatus));
        settle(100);
        assertEquals(HomeActivity.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
        // a balance exactly equal to the price pays by wallet alone
        assertEquals(0, boss.balance, 1e-9);
    }

    /** Members' menu has no community orders. */
    @Test
    public void onlyTheOwnerHasTheEntry() {
        // The owner is created without signing in, so the member signed in next holds the session.
        User boss = account("谢老板");
        Qun q = community(boss, "谢记");
        User member = signIn("小谢");
        join(q, member);
        community(q, "0");
        // The owner-only menu part stays hidden for a member, which removes the orders entry.
        assertEquals(View.GONE, latest().findViewById(R.id.is_qunzhu).getVisibility());
    }
}
