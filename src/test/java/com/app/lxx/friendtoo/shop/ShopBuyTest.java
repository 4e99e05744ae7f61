/*
 * Drives the goods detail screen through whole purchases against the stub server. Each test seeds
 * an owner, a community, a product and, where needed, teams, booking days or red packets. It then
 * signs a buyer in, opens the screen with detail() and steps through the spec, booking-time and
 * pay dialogs, taking each one as the latest shown. Results are checked on the server's store,
 * which lastOrder() reads under the same lock that product() and team() take, and on the intents
 * the screens start. payUnpaidOrder also calls the order API directly through call(), using the
 * signed-in user's stored token.
 */
package com.app.lxx.friendtoo.shop;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.utils.Shareference;
import com.app.lxx.friendtoo.ui.activity.GroupActivity;
import com.app.lxx.friendtoo.ui.activity.GroupPtscShopXqActivity;
import com.app.lxx.friendtoo.ui.activity.MineOrderActivity;
import com.app.lxx.friendtoo.ui.activity.MineWalletRedActivity;
import com.app.lxx.friendtoo.ui.fragment.ImageLookFragment;
import com.app.lxx.friendtoo.ui.fragment.VideoPlayFragment;
import com.app.lxx.friendtoo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.List;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Goods;
import stubserver.Order;
import stubserver.Qun;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopBuyTest extends ShopBase {

    /**
     * Opens the screen in its 详情 mode for the goods id. It returns only once goodsEntitiy,
     * goodsDetailSpecData and balance are all non-null, so the tests' first reads and clicks see
     * those fields filled.
     */
    static GroupPtscShopXqActivity detail(Goods g) {
        GroupPtscShopXqActivity a = open(GroupPtscShopXqActivity.class, bundle("type", "详情", "GoodsId", String.valueOf(g.id)));
        waitFor(() -> field(a, "goodsEntitiy") != null && field(a, "goodsDetailSpecData") != null && field(a, "balance") != null);
        return a;
    }

    /**
     * Returns the most recently added order, or null while the store has none. The read holds the
     * store's lock, as the seeding helpers do; waitFor lambdas call it again and again until the
     * expected order shows up.
     */
    static Order lastOrder() {
        synchronized (server.store) {
            return server.store.orders.isEmpty() ? null : server.store.orders.get(server.store.orders.size() - 1);
        }
    }

    /** Job: join a group-buy team (order/pg_lock) and pay from the wallet with a red packet of my choice (order/directpay). */
    @Test
    public void joinTeamPayFromWallet() {
        // The team is on spec 0, with 3 seats and a price falling from 60 to 45. The buyer has 100
        // in the wallet and two red packets, one of 5 and one of 3.
        User boss = account("李店主");
        Qun q = community(boss, "李记烧烤");
        Goods g = product(q, "烧烤套餐", "单人餐", 60);
        Goods.Team t = team(g, 0, 3, 45);
        User me = signIn("小张");
        me.balance = 100;
        User.Packet big = packet(me, 5), p = packet(me, 3);

        GroupPtscShopXqActivity a = detail(g);
        assertEquals("烧烤套餐", text(a, R.id.fbsp_yl_title));
        assertEquals("60.00", text(a, R.id.fbsp_yl_money));
        assertEquals("45.00", text(a, R.id.fbsp_yl_zdmoney));
        assertEquals(g.images, preview(a, 0));
        click(a, R.id.btn_purchase);
        View spec = latest();
        View teams = spec.findViewById(R.id.myRecyclerView);
        assertTrue(texts(row(teams, 0)).contains("3人拼满  已拼0人"));
        clickRow(teams, 0);
        click(spec, R.id.ckxq_gg_qd);
        waitFor(() -> latest().findViewById(R.id.paytype_qd) != null);
        View pay = latest();
        // 55 for the first buyer of a 3-people team from 60 down to 45, less the biggest red packet (5)
        assertEquals("50.0", text(pay, R.id.pay_money));
        assertEquals("优惠5.00", text(pay, R.id.pay_red));
        // another packet, picked on my red packets
        click(pay, R.id.pay_red);
        // The red-packet list is started for a result by the detail screen, not by the dialog, so
        // it is built from a's started intent and its answer is delivered back to a. Row 1 is the
        // 3 packet, which turns the price into 55 - 3 = 52.
        MineWalletRedActivity red = forResult(a, MineWalletRedActivity.class);
        waitFor(() -> count(red.findViewById(R.id.myRecyclerView)) == 2);
        clickRow(red.findViewById(R.id.myRecyclerView), 1);
        deliver(a, red);
        assertEquals("52.0", text(pay, R.id.pay_money));
        assertEquals("优惠3.00", text(pay, R.id.pay_red));
        click(pay, R.id.pay_type);
        click(pay, R.id.paytype_chj);
        assertEquals("储户金", text(pay, R.id.pay_type));
        // With 储户金 chosen, the confirm pays from the wallet at once. The test waits for payTime to
        // be set, then for the screen to move on to HomeActivity.
        click(pay, R.id.paytype_qd);
        waitFor(() -> lastOrder() != null && lastOrder().payTime > 0);
        settle(200);
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The stored order shows total 55.00, packet 3.00 and paid 52.00. The balance is 100 - 52
        // = 48, with a -52 money-log entry. Only the chosen packet reaches status 2; the unused 5
        // packet stays at 1.
        Order o = lastOrder();
        assertEquals(me.id, o.userId);
        assertEquals(q.id, o.qunId);
        assertEquals(2, o.orderType);
        assertEquals(t.id, o.combinationId);
        assertEquals(g.specs.get(0).id, o.goodsId);
        assertEquals("55.00", o.totalPrice);
        assertEquals("3.00", o.packetMoney);
        assertEquals("52.00", o.payPrice);
        assertEquals("balance", o.payType);
        assertEquals("10", o.orderStatus);
        assertEquals(48, me.balance, 1e-9);
        assertEquals(-52, me.moneyLog.get(me.moneyLog.size() - 1).money, 1e-9);
        assertEquals(2, p.status);
        assertEquals(1, big.status);
        assertTrue(t.pinks.contains(me.id));
        assertEquals(1, g.specs.get(0).sales);
    }

    /** Picks spec row i on the 团购 tab with qty and confirms; returns the dialog that follows. */
    static View buySpec(GroupPtscShopXqActivity a, int i, int qty) {
        // Switches the spec dialog to its 团购 tab, picks row i and presses that row's plus button
        // qty - 1 times, so a qty of 2 presses it once. Returns whatever dialog the confirm shows
        // next: here the booking-time dialog for goods with a booking day, and the pay dialog
        // otherwise.
        click(a, R.id.btn_purchase);
        View spec = latest();
        click(spec, R.id.ckxq_gg_tg);
        View rows = spec.findViewById(R.id.myRecyclerView);
        clickRow(rows, i);
        for (int n = 1; n < qty; n++) click(row(rows, i), R.id.ggtg_plus);
        click(spec, R.id.ckxq_gg_qd);
        return latest();
    }

    /**
     * Appends a booking slot to day d. In buySpecWithSlotAlipay a slot with isSelect "1" is
     * refused and one with "0" can be picked.
     */
    static Goods.Slot slot(Goods.Day d, String time, String select) {
        Goods.Slot s = new Goods.Slot();
        s.time = time;
        s.isSelect = select;
        d.slots.add(s);
        return s;
    }

    /** Job: goods detail — video and picture pages, prices, booking time, the merchant's phone and community. */
    @Test
    public void goodsDetail() {
        User boss = account("李店主");
        Qun q = community(boss, "李记烧烤");
        // The video and the two comma-joined images make three pager pages, the video first.
        // preview of page 1 returns the first image's address, without the ?2 suffix.
        Goods g = product(q, "烧烤套餐", "单人餐", 60, "双人餐", 110);
        g.video = "http://www.app-server.example/uploads/v.mp4";
        g.images = g.images + "," + g.images + "?2";
        Goods.Day d = new Goods.Day();
        d.validTime = "17:00 - 23:00";
        d.isRefund = "2";
        g.days.put(Goods.date(0), d);
        signIn("小张");
        GroupPtscShopXqActivity a = detail(g);
        List<?> pages = field(a, "fragmentList");
        assertEquals(3, pages.size());
        assertTrue(pages.get(0) instanceof VideoPlayFragment);
        assertTrue(pages.get(1) instanceof ImageLookFragment);
        assertEquals("1/3", text(a, R.id.pageNum));
        assertEquals("http://www.app-server.example/uploads/avatar.png", preview(a, 1));
        ((ViewPager) a.findViewById(R.id.myViewPager)).setCurrentItem(2);
        idle();
        assertEquals("3/3", text(a, R.id.pageNum));
        assertEquals("预订可用 17:00 - 23:00", text(a, R.id.fbsp_yl_time));
        assertEquals("评价(0)", text(a, R.id.comment_yl));
        assertEquals(View.VISIBLE, a.findViewById(R.id.fbsp_yl_starts).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.fbsp_yl_zdpgjg).getVisibility());
        // call the merchant once the phone permission is granted
        click(a, R.id.call_phone);
        // The call button first asks for the phone permission. The test grants it and hands the
        // grant to onRequestPermissionsResult with request code 0, after which the confirm dialog
        // with the community's name and phone appears.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        View call = latest();
        assertEquals("李记烧烤", text(call, R.id.msg_title));
        assertEquals("0532-88886666", text(call, R.id.msg_message));
        drain(a);
        click(call, R.id.msg_yes);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0532-88886666", dial.getDataString());
        click(a, R.id.get_into);
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(GroupActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(String.valueOf(q.id), home.getBundleExtra("intentName").getString("GroupId"));
    }

    /** Buy a spec: quantity, a booking slot (closed slots refused), a pay method is required; Alipay's stand-in leaves the order unpaid. */
    @Test
    public void buySpecWithSlotAlipay() {
        // Today's booking day has 18:00 closed ("1") and 18:30 open ("0"). The wallet's 10 is less
        // than either order.
        Qun q = community(account("李店主"), "李记烧烤");
        Goods g = product(q, "烧烤套餐", "单人餐", 60);
        Goods.Day d = new Goods.Day();
        slot(d, "18:00", "1");
        slot(d, "18:30", "0");
        g.days.put(Goods.date(0), d);
        User me = signIn("小张");
        me.balance = 10;
        GroupPtscShopXqActivity a = detail(g);
        // Two of spec 0 at 60 each show as 120.0 in the pay dialog. Confirming without a pay
        // method only gives a toast.
        View time = buySpec(a, 0, 2);
        View slots = time.findViewById(R.id.myRecyclerView);
        clickRow(slots, 0);
        assertEquals("该时间段不可选择", toast());
        click(time, R.id.ydsj_qd);
        assertEquals("未选择预定时间", toast());
        clickRow(slots, 1);
        click(time, R.id.ydsj_qd);
        View pay = latest();
        assertEquals("120.0", text(pay, R.id.pay_money));
        click(pay, R.id.paytype_qd);
        waitFor(() -> "请选择支付方式".equals(toast()));

        // For the second purchase, of one item, buySpec returns the booking dialog again. Row 1
        // picks 18:30, which the order keeps as its reserveTime.
        pay = buySpec(a, 0, 1);
        clickRow(pay.findViewById(R.id.myRecyclerView), 1);
        click(pay, R.id.ydsj_qd);
        pay = latest();
        click(pay, R.id.pay_type);
        click(pay, R.id.paytype_chj); // 10 is not enough: kept as the wallet part
        click(pay, R.id.paytype_zfb);
        assertEquals("支付宝", text(pay, R.id.pay_type));
        drain(a);
        click(pay, R.id.paytype_qd);
        waitFor(() -> lastOrder() != null && lastOrder().userId == me.id);
        settle(300);
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // The order is unpaid: payPrice is 60.00 and the wallet's 10 is recorded as balancePrice
        // 10.00, while the wallet itself stays at 10. payTime stays 0, the status is "0" and no
        // screen is started.
        Order o = lastOrder();
        assertEquals(1, o.orderType);
        assertEquals(1, o.totalNum);
        assertEquals(Goods.date(0) + " 18:30", o.reserveTime);
        assertEquals("alipay", o.payType);
        assertEquals("60.00", o.payPrice);
        assertEquals("10.00", o.balancePrice);
        assertEquals(0, o.payTime);
        assertEquals("0", o.orderStatus);
        assertEquals(10, me.balance, 1e-9);
    }

    /** WeChat Pay: the order stays unpaid; WeChat's answer (not paid) shows on WXPayEntryActivity, which leads to my orders. */
    @Test
    public void wechatPayUnpaid() throws Exception {
        Goods g = product(community(account("李店主"), "李记烧烤"), "烧烤套餐", "单人餐", 60);
        User me = signIn("小张");
        GroupPtscShopXqActivity a = detail(g);
        View pay = buySpec(a, 0, 1);
        click(pay, R.id.pay_type);
        click(pay, R.id.paytype_wx);
        click(pay, R.id.paytype_qd);
        waitFor(() -> lastOrder() != null && lastOrder().userId == me.id);
        assertEquals("wxpay", lastOrder().payType);
        assertEquals(0, lastOrder().payTime);
        // WeChat answers the pay request with "cancelled" (not paid)
        PayResp r = new PayResp();
        r.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        r.prepayId = "wx" + lastOrder().orderNo;
        // The SDK's own toBundle serializes the response, which is wrapped with token, version,
        // package, content and checksum extras. The checksum is computed by the SDK from the same
        // content, version and package values the intent carries.
        Bundle b = new Bundle();
        r.toBundle(b);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_sdkVersion", 638067200)
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 638067200, "com.tencent.mm"));
        WXPayEntryActivity w = Robolectric.buildActivity(WXPayEntryActivity.class, i).setup().get();
        assertEquals("支付失败", text(w, R.id.order_status));
        assertEquals("微信支付", text(w, R.id.order_payfor_type));
        drain(w);
        click(w, R.id.orderPayForOver);
        assertEquals(MineOrderActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
    }

    /** Joining a team: a spec must be picked; a seat held by someone else's lock is refused. */
    @Test
    public void teamSeatLocked() {
        // A two-seat team has one member already in. Another user took a lock on it at the current
        // time, so its only free seat is held.
        Goods g = product(community(account("李店主"), "李记烧烤"), "烧烤套餐", "单人餐", 60);
        Goods.Team t = team(g, 0, 2, 50);
        User other = account("小李");
        other.avatar = "http://www.app-server.example/uploads/avatar.png";
        t.pinks.add(other.id);
        t.locks.put(account("小王").id, System.currentTimeMillis() / 1000);
        signIn("小张");
        GroupPtscShopXqActivity a = detail(g);
        // Confirming before any spec row is picked is refused, yet the row already reports one of
        // two seats taken.
        click(a, R.id.btn_purchase);
        View spec = latest();
        click(spec, R.id.ckxq_gg_qd);
        assertEquals("请选择规格", toast());
        assertTrue(texts(row(spec.findViewById(R.id.myRecyclerView), 0)).contains("2人拼满  已拼1人"));
        clickRow(spec.findViewById(R.id.myRecyclerView), 0);
        click(spec, R.id.ckxq_gg_qd);
        waitFor(() -> "该拼团名额已被锁定，请稍后再试".equals(toast()));
    }

    /** order/directpay with order_id pays the caller's unpaid order from the wallet (the orders screens' path). */
    @Test
    public void payUnpaidOrder() throws Exception {
        Goods g = product(community(account("李店主"), "李记烧烤"), "烧烤套餐", "单人餐", 60);
        User me = signIn("小张");
        me.balance = 100;
        GroupPtscShopXqActivity a = detail(g);
        View pay = buySpec(a, 0, 1);
        click(pay, R.id.pay_type);
        click(pay, R.id.paytype_zfb);
        click(pay, R.id.paytype_qd);
        waitFor(() -> lastOrder() != null && lastOrder().userId == me.id);
        Order o = lastOrder();
        String token = new Shareference(a).getUserToken();
        // The alipay request answers with pay data built from the order number. The balance
        // request then pays the order, leaving 100 - 60 = 40 with status 10. A repeat of the
        // balance request is refused, since the order is no longer unpaid.
        assertTrue(call("order/directpay?pay_type=alipay&order_id=" + o.id, token).contains("\"data\":\"out_trade_no=" + o.orderNo));
        assertTrue(call("order/directpay?pay_type=balance&order_id=" + o.id, token).contains("支付成功"));
        assertEquals("10", o.orderStatus);
        assertEquals(40, me.balance, 1e-9);
        assertTrue(call("order/directpay?pay_type=balance&order_id=" + o.id, token).contains("订单不存在或已支付"));
    }


    /**
     * Sends a GET through an HTTP proxy at the local port that server reports, so the request
     * keeps the app's host name but reaches the test server. The token header identifies the user,
     * and the \A delimiter makes Scanner return the whole body as one token.
     */
    static String call(String path, String token) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://www.app-server.example/api/" + path)
                .openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP, new java.net.InetSocketAddress("127.0.0.1", server.port())));
        c.setRequestProperty("token", token);
        return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
