/*
 * Drives the home screen's in-progress tab end to end against the in-process server store. Each
 * test seeds users, communities, products and orders through the OrderBase helpers, opens a
 * screen, and taps rows, dialogs and buttons. It then waits until the screen or the stored Order
 * or User objects change. Writes to the store happen inside synchronized (server.store), the same
 * lock the helpers take. The answer helper completes a pending runtime-permission request by hand,
 * so the call-the-merchant flow can be run first denied and then granted on one activity.
 */
package com.app.lxx.friendtoo.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.activity.MineOrderActivity;
import com.app.lxx.friendtoo.ui.activity.MineWalletRedActivity;
import com.app.lxx.friendtoo.ui.ongoingManage.PeoplePgNumListAc;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import stubserver.Goods;
import stubserver.Order;
import stubserver.Qun;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-progress tab (OnGoingFragment, user/xxz): booking time, calling the merchant, participants, the charge-up red packet. */
public class OnGoingTest extends OrderBase {

    /** Job: see my orders in progress and change a booking's time (TimeModifyDialog, order/edit). */
    @Test
    public void inProgressOrdersAndBookingTimeChange() {
        User me = signIn("小周");
        // The product has three slots, bookable today and tomorrow, so the time dialog later lists
        // exactly three rows.
        Goods g = product(community(account("周老板"), "周记咖啡"), "咖啡套餐", "拿铁", 25, "14:00", "16:00", "18:00");
        String tomorrow = Goods.date(1);
        // A paid ("10") order of two at 25 each; the row shows 25 × 2 = "50.00" and "x2".
        Order o = order(me, g, "10", 2, tomorrow + " 14:00");
        // An unpaid order ("0") that the tab must leave out: ongoing waits for exactly one row.
        order(me, g, "0", 1, "");

        HomeActivity home = home();
        assertEquals("进行中", text(home, R.id.top_title));
        // ongoing blocks until the list holds exactly the given row count, so a wrong count shows
        // up as a timeout rather than a failed assert.
        View list = ongoing(home, 1);
        List<String> r = rowTexts(list, 0);
        assertTrue(r.toString(), r.containsAll(Arrays.asList("周记咖啡", "待核销", "咖啡套餐", "拿铁", tomorrow + " 14:00", "50.00", "x2", "可退", "修改预约时间")));
        click(row(list, 0), R.id.store_content_ly);
        View d = latest();
        assertEquals(tomorrow, text(d, R.id.modify_tv));
        assertEquals("14:00", text(d, R.id.modify_time));
        View slots = d.findViewById(R.id.myRecyclerView);
        assertEquals(3, count(slots));
        // Row 1 of the slot list is the second slot, 16:00, which replaces 14:00 in the dialog
        // before anything is sent.
        row(slots, 1).performClick();
        idle();
        assertEquals("16:00", text(d, R.id.modify_time));
        click(d, R.id.modify_qd);
        waitFor(() -> "修改成功".equals(toast()));
        // The server edits the same Order object the test holds, so reading reserveTime directly
        // checks what order/edit stored.
        assertEquals(tomorrow + " 16:00", o.reserveTime);
        // The list is fetched again through ongoing, because the row only changes after the tab
        // reloads.
        waitFor(() -> rowTexts(ongoing(home, 1), 0).contains(tomorrow + " 16:00"));
    }

    /** More than a page (10) of orders in progress: scrolling to the end loads page 2. */
    @Test
    public void scrollingLoadsTheNextPage() {
        User me = signIn("小韩");
        Goods g = product(community(account("韩老板"), "韩记"), "拉面", "一碗", 15);
        // Twelve paid orders, two more than one page of 10.
        for (int i = 0; i < 12; i++) order(me, g, "10", 1, "");
        // First page only: waiting for 10 rows proves paging, since all 12 would fail this wait.
        View list = ongoing(home(), 10);
        // The list is laid out 600 px high, shorter than its rows, so the scroll reaches the end
        // and fires load-more; 10 + 2 = 12 rows.
        scrollToEnd(list);
        waitFor(() -> count(list) == 12);
    }

    /** order/edit refuses a slot the merchant closed meanwhile; 拼购 rows offer no time change. */
    @Test
    public void bookingTimeRefusedForAClosedSlot() {
        User me = signIn("小陈");
        Goods g = product(community(account("陈老板"), "陈记"), "按摩", "一小时", 99, "10:00", "12:00");
        String tomorrow = Goods.date(1);
        Order o = order(me, g, "10", 1, tomorrow + " 10:00");
        // replaceAll("-0", "-") strips the zero padding from month and day to match the unpadded
        // "yyyy-M-d H:mm" form that team expects.
        Goods.Team t = team(g, 2, 80, tomorrow.replaceAll("-0", "-") + " 18:00");
        groupOrder(me, g, t, 90);
        HomeActivity home = home();
        // Two rows: the group order sorts first (row 0) and the fixed order second (row 1), as the
        // asserts that follow rely on.
        View list = ongoing(home, 2);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.store_content_lyj).getVisibility());
        // "1/2" is buyers so far over the team's size of 2; only this user joined.
        assertTrue(rowTexts(list, 0).contains("1/2"));
        click(row(list, 1), R.id.store_content_ly);
        // The slot is closed on the server after the tap that opens the dialog, so the refusal has
        // to come from order/edit on confirm.
        synchronized (server.store) {
            // Slot 1 is 12:00 tomorrow; isSelect "1" marks it as taken.
            g.days.get(tomorrow).slots.get(1).isSelect = "1";
        }
        View d = latest();
        row(d.findViewById(R.id.myRecyclerView), 1).performClick();
        click(d, R.id.modify_qd);
        waitFor(() -> "该时间段不可预订".equals(toast()));
        // A refused edit leaves the stored booking untouched.
        assertEquals(tomorrow + " 10:00", o.reserveTime);
    }

    /** Job: call the merchant (the dialer after the call permission); a dissolved community can't be called. */
    @Test
    public void callTheMerchant() throws Exception {
        User me = signIn("小吴");
        Qun q = community(account("吴老板"), "吴记面馆");
        order(me, product(q, "牛肉面", "大碗", 18), "10", 1, "");
        HomeActivity home = home();
        View list = ongoing(home, 1);
        // The first tap asks for the call permission; the @Before in OrderBase already granted the
        // others, so this is the only open request.
        click(row(list, 0), R.id.ongoing_lxsj);
        // answer returns the permissions that were asked, which must be only CALL_PHONE.
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), answer(home, PackageManager.PERMISSION_DENIED));
        assertEquals("未授予电话权限，请去权限设置中授予", toast());
        // A second tap on the same activity works only because answer cleared the open-request
        // flag.
        click(row(list, 0), R.id.ongoing_lxsj);
        answer(home, PackageManager.PERMISSION_GRANTED);
        // Once granted, a message dialog shows the community's name and phone before any call.
        assertEquals("吴记面馆", text(latest(), R.id.msg_title));
        assertEquals("0532-88886666", text(latest(), R.id.msg_message));
        drain(home);
        yes();
        // Confirming starts an ACTION_CALL intent whose data is a tel: URI built from the same
        // phone text.
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0532-88886666", call.getDataString());

        synchronized (server.store) {
            // Removing the community from the store makes the next load treat it as gone.
            server.store.quns.remove(q);
        }
        HomeActivity again = home();
        // The latest dialog is captured before the tap, so assertSame proves that no new confirm
        // dialog opened.
        Object shown = ShadowDialog.getLatestDialog();
        click(row(ongoing(again, 1), 0), R.id.ongoing_lxsj);
        assertEquals("该社群不存在在", toast());
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    /** Answers the screen's open permission request; returns the permissions asked. */
    static List<String> answer(Activity a, int result) throws Exception {
        ShadowActivity.PermissionsRequest ask = shadowOf(a).getLastRequestedPermission();
        Field open = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
        open.setAccessible(true);
        open.setBoolean(a, false);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        }
        int[] results = new int[ask.requestedPermissions.length];
        Arrays.fill(results, result);
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, results);
        // Lets the work the callback posted run before the caller asserts.
        idle();
        return Arrays.asList(ask.requestedPermissions);
    }

    /** Job: a group-buy's participants (PeoplePgNumListAc) from the in-progress tab and from my orders; open one's profile. */
    @Test
    public void participantsAndTheirProfiles() {
        User me = signIn("小郑");
        User flower = account("阿花");
        synchronized (server.store) {
            // Gender and birthday feed the member row; the star-sign text asserted below comes
            // from this birthday.
            flower.gender = 0;
            flower.birthday = "1998-03-01";
        }
        Goods g = product(community(account("郑老板"), "郑记"), "烤肉", "双人", 120);
        // A team of 3 with a minimum price of 90. The other user pays 110 and this user pays 100.
        Goods.Team t = team(g, 3, 90, Goods.date(1).replaceAll("-0", "-") + " 18:00");
        groupOrder(flower, g, t, 110);
        groupOrder(me, g, t, 100);

        HomeActivity home = home();
        View list = ongoing(home, 1);
        // "2/3" counts the two buyers. The cashback of 10.00 matches this user's 100 paid minus
        // the team minimum of 90.
        assertTrue(rowTexts(list, 0).containsAll(Arrays.asList("2/3", "预计返现 ￥10.00")));
        drain(home);
        click(row(list, 0), R.id.people_ly);
        PeoplePgNumListAc people = next(home, PeoplePgNumListAc.class);
        assertEquals("参团成员 2", text(people, R.id.ongoing_cy_ctcy));
        View members = people.findViewById(R.id.myRecyclerView);
        List<String> first = rowTexts(members, 0);
        // Row 0 is the first buyer added to the team's pinks.
        assertTrue(first.toString(), first.containsAll(Arrays.asList("阿花", "双鱼座")));
        assertTrue(rowTexts(members, 1).contains("小郑"));
        row(members, 0).performClick();
        // The profile screen gets its arguments in the "intentName" bundle: the source tag and the
        // member's id as a string.
        Bundle b = shadowOf(people).getNextStartedActivity().getBundleExtra("intentName");
        assertEquals("FriendCont", b.getString("FROMAC"));
        assertEquals(String.valueOf(flower.id), b.getString("FriendID"));
        // the switch only flips on the screen
        Switch mine = ((com.app.lxx.friendtoo.widget.TvTwoRightCustomer) people.findViewById(R.id.ongoing_cy_mykj)).selectSwitch;
        assertTrue(mine.isChecked());
        // The switch is clicked through the decor view because click looks the id up under a View.
        click(people.getWindow().getDecorView(), R.id.ongoing_cy_mykj);
        assertFalse(mine.isChecked());

        MineOrderActivity orders = open(MineOrderActivity.class, null);
        // Tab 1 of my orders lists the same group order, and its people area opens the same member
        // screen.
        click(row(tab(orders, 1, 1), 0), R.id.people_ly);
        PeoplePgNumListAc again = next(orders, PeoplePgNumListAc.class);
        assertEquals("参团成员 2", text(again, R.id.ongoing_cy_ctcy));
        assertTrue(rowTexts(again.findViewById(R.id.myRecyclerView), 1).contains("小郑"));
    }

    /** Job: share the charge-up red packet (ShareDialog through the share stand-in, packet/update); it then is among my red packets. */
    @Test
    public void shareTheRedPacketToActivateIt() {
        User me = signIn("小冯");
        Order o = order(me, product(community(account("冯老板"), "冯记"), "奶茶", "大杯", 16), "10", 1, "");
        User.Packet p = new User.Packet();
        synchronized (server.store) {
            // The packet gets a store id because the share URL and the wallet both refer to it by
            // id.
            p.id = server.store.newId();
            p.price = 5;
            // Expires 30 days ahead (86400000 ms per day), which the wallet shows as 30 days left.
            p.expires = System.currentTimeMillis() + 30 * 86400000L;
            o.redPacket = p;
        }
        HomeActivity home = home();
        ongoing(home, 1);
        // The tab fragment is read from HomeActivity's onGoingFragment field by reflection; the
        // red-packet entry is in its view.
        Fragment f = field(home, "onGoingFragment");
        click(f.getView(), R.id.xlhb);
        click(latest(), R.id.red_share);
        click(latest(), R.id.share_wetch);
        // The packet is active once packet/update has added it to the user's packets; waiting on
        // that shows the share reached the server.
        waitFor(() -> me.packets.contains(p));
        assertEquals("分享成功", toast());
        ShareAction shared = ShareAction.lastShared();
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        // The shared link carries both ids as order_id and redpacket_id query parameters.
        assertTrue(shared.getMedia().toUrl(), shared.getMedia().toUrl().contains("order_id=" + o.id + "&redpacket_id=" + p.id));

        MineWalletRedActivity red = open(MineWalletRedActivity.class, null);
        View packets = red.findViewById(R.id.myRecyclerView);
        // The wallet list loads asynchronously, so the test waits for its one row.
        waitFor(() -> count(packets) == 1);
        assertTrue(rowTexts(packets, 0).containsAll(Arrays.asList("￥5.00", "可使用红包", "有效期还剩30天")));
        // nothing left to share: the button does nothing
        HomeActivity again = home();
        ongoing(again, 1);
        // After the share the order has no packet left: the tap opens no dialog and the loaded
        // user data has no red packet.
        Object shown = ShadowDialog.getLatestDialog();
        click(((Fragment) field(again, "onGoingFragment")).getView(), R.id.xlhb);
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertNull(again.userDetailsEntity.getData().getRed_packet());
    }
}
