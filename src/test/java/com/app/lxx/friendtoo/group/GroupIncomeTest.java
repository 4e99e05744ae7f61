/*
 * Tests a community's chat room and the owner's income screens. order writes an order straight
 * into the stub store with its payment age in seconds, so a test controls which day it falls on
 * and whether it is paid. The income test reaches the income list through the home's extend menu,
 * checks the total and the grouping by day, and opens one record's details. It then signs in as
 * the buyer and finds the owner's total not shown.
 */
package com.app.lxx.friendtoo.group;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.GroupActivity;
import com.app.lxx.friendtoo.ui.activity.GroupQltActivity;
import com.app.lxx.friendtoo.ui.activity.GroupQsrActivity;
import com.app.lxx.friendtoo.ui.activity.GroupQsrMxActivity;

import org.junit.Test;

import java.util.Map;

import stubserver.Order;
import stubserver.Qun;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GroupIncomeTest extends GroupBase {

    /** An order of the community as the orders area stores it; paidAgo < 0 = unpaid. */
    static Order order(Qun q, User buyer, String pay, String packet, long paidAgo, String status) {
        synchronized (server.store) {
            Order o = new Order();
            o.id = server.store.newId();
            o.qunId = q.id;
            o.userId = buyer.id;
            o.orderNo = "NO" + o.id;
            o.parentGoodsName = "烤鱼套餐";
            o.goodsName = "清江鱼";
            o.payPrice = pay;
            o.packetMoney = packet;
            o.orderStatus = status;
            o.createtime = System.currentTimeMillis() / 1000 - Math.max(paidAgo, 0);
            o.payTime = paidAgo < 0 ? 0 : o.createtime;
            server.store.orders.add(o);
            return o;
        }
    }

    /** Job: the chat room — the home's chat button opens it, a message goes to chat/add. */
    @Test
    public void chatRoom() {
        User owner = account("何老板");
        Qun q = community(owner, "何记");
        User me = signIn("小何");
        join(q, me);
        GroupActivity g = open(GroupActivity.class, GroupHomeTest.home(q, "0"));
        waitFor(() -> text(g, R.id.group_title).equals("何记"));
        click(g, R.id.grop_chat);
        GroupQltActivity c = next(g, GroupQltActivity.class);
        type(c, R.id.chat_tv, "今晚有位吗");
        assertTrue(c.findViewById(R.id.btn_submit).isEnabled());
        // Notes the chat count first, so the new entry can be found at that index once the list
        // grows.
        int before = server.store.chats.size();
        click(c, R.id.btn_submit);
        waitFor(() -> server.store.chats.size() > before);
        Map<String, Object> m = server.store.chats.get(before);
        assertEquals(q.id, m.get("qun_id"));
        assertEquals(me.id, m.get("user_id"));
        assertEquals("今晚有位吗", m.get("title"));
        // Clearing the text disables the send button again.
        type(c, R.id.chat_tv, "");
        assertFalse(c.findViewById(R.id.btn_submit).isEnabled());
    }

    /** Job: income (menu 群收入) by day from the community's paid orders (unpaid and refunded left out), and one record. */
    @Test
    public void income() {
        User me = signIn("吕老板");
        Qun q = community(me, "吕记");
        User buyer = account("顾客甲");
        buyer.avatar = "http://www.app-server.example/uploads/avatar.png";
        // Four orders: 58.00 plus a 2.00 packet paid a minute ago with status "10", 30.00 paid two
        // days ago with status "30", 99.00 unpaid, and 40.00 paid two minutes ago with status "6".
        Order today = order(q, buyer, "58.00", "2.00", 60, "10");
        order(q, buyer, "30.00", "0", 2 * 86400, "30");
        order(q, buyer, "99.00", "0", -1, "10");
        order(q, buyer, "40.00", "0", 120, "6");
        Bundle b = GroupHomeTest.home(q, "1");
        // qz_state is static; resetting it to 0 lets the wait below notice when the home has set
        // the role.
        GroupActivity.qz_state = 0;
        GroupActivity g = open(GroupActivity.class, b);
        waitFor(() -> GroupActivity.qz_state != 0);
        click(g, R.id.group_extend);
        dialog().findViewById(R.id.function_qsr).performClick();
        GroupQsrActivity a = next(g, GroupQsrActivity.class);
        // 90.00 is today's 58.00 + 2.00 packet plus the 30.00 from two days ago; the unpaid 99.00
        // and the status "6" 40.00 are left out.
        waitFor(() -> "90.00".equals(text(a, R.id.money)));
        ExpandableListView list = a.findViewById(R.id.expend_list);
        // Two days with income, so two groups; today's group holds one order.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        list.expandGroup(0);
        // Flat position 1 is the first child under the expanded header of group 0.
        list.performItemClick(null, 1, 0);
        GroupQsrMxActivity d = next(a, GroupQsrMxActivity.class);
        waitFor(() -> "￥60.00".equals(text(d, R.id.qsr_mx_money)));
        assertEquals("烤鱼套餐", text(d, R.id.qsr_mx_name));
        assertEquals("清江鱼", text(d, R.id.qsr_mx_spec));
        // The record's ￥60.00 is the paid 58.00 plus the 2.00 red packet.
        assertEquals("用户支付￥58.00 + 蓄力红包￥2.00", text(d, R.id.qsr_mx_fuwufei));
        assertEquals(today.orderNo, text(d, R.id.qsr_mx_order));
        assertEquals("顾客甲", text(d, R.id.qsr_mx_user));

        // only the owner sees the income
        use(buyer);
        GroupQsrActivity other = open(GroupQsrActivity.class, b);
        settle(500);
        assertFalse("90.00".equals(text(other, R.id.money)));
    }
}
