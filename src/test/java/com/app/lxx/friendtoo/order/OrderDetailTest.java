/*
 * Checks the order detail screen, cancelling with a refund reason, and the consume-and-redeem flow
 * with the order's QR code. Detail screens open with an "OrderId" bundle and count as loaded once
 * their list holds 12 rows. The customer and the merchant are separate accounts; each test calls
 * use with the other account before acting as it on a fresh home screen. decode reads the QR image
 * back with ZXing, and redeem feeds that text to the merchant's scan as the scan result. The
 * stored Order objects are asserted directly to prove what the server changed.
 */
package com.app.lxx.friendtoo.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.GroupPtscShopXqActivity;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.activity.MineOrderActivity;
import com.app.lxx.friendtoo.ui.activity.OnGoingOrderActivity;
import com.app.lxx.friendtoo.ui.activity.OnGoingOrderQrxfActivity;
import com.app.lxx.friendtoo.ui.activity.OnGoingOrderQrxfxzActivity;
import com.app.lxx.friendtoo.ui.activity.OnGoingOrderQxActivity;
import com.app.lxx.friendtoo.ui.activity.TextViewActivity;
import com.app.lxx.friendtoo.utils.scan.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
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

/** Order detail (order/detail), cancel with a refund reason (order/order_refund), confirm consumption and redemption (order/veri). */
public class OrderDetailTest extends OrderBase {

    /**
     * Opens the detail of an order by id and waits for its 12 rows; fewer rows, such as for an
     * order the user may not see, end in a timeout.
     */
    static OnGoingOrderActivity detail(Order o) {
        OnGoingOrderActivity d = open(OnGoingOrderActivity.class, bundle("OrderId", String.valueOf(o.id)));
        waitFor(() -> count(d.findViewById(R.id.myRecyclerView)) == 12);
        return d;
    }

    /** Job: the order detail, then cancelling it with a refund reason (OnGoingOrderQxActivity); it waits for the refund. */
    @Test
    public void orderDetailThenRefundWithAReason() {
        User me = signIn("小何");
        Qun q = community(account("何老板"), "何记养生");
        Order o = order(me, product(q, "SPA", "全身", 198), "10", 1, "");
        MineOrderActivity a = open(MineOrderActivity.class, null);
        // Tab 1 of my orders must hold exactly this one order; tapping its row opens the detail.
        row(tab(a, 1, 1), 0).performClick();
        OnGoingOrderActivity d = next(a, OnGoingOrderActivity.class);
        waitFor(() -> count(d.findViewById(R.id.myRecyclerView)) == 12);
        List<String> rows = all(d.findViewById(R.id.myRecyclerView));
        // The payment time is formatted from payTime × 1000, because the store keeps seconds while
        // Date takes milliseconds.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("产品名称", "SPA", "产品规格", "全身", "预订时间", "全天可用",
                "购买单价", "￥198.00", "订单单号", o.orderNo, "付款账号", me.mobile, "付款方式", "余额", "购买数量", "1", "实际金额", "198.00",
                "付款时间", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(o.payTime * 1000)))));
        assertEquals("团购", text(d, R.id.order_type));
        assertEquals("长江中路178号", text(d, R.id.order_address));
        // Cancel first asks for confirmation, and yes opens the refund screen for this order.
        click(d, R.id.ongoing_order_qxdd);
        assertEquals("确定取消订单\n支付费用将返还到储户金中", text(latest(), R.id.msg_message));
        yes();
        OnGoingOrderQxActivity qx = next(d, OnGoingOrderQxActivity.class);
        assertEquals("何记养生", text(qx, R.id.order_qx_name));
        assertEquals("全天可用", text(qx, R.id.order_qx_time));
        assertEquals("x1", text(qx, R.id.order_qx_number));
        assertEquals("198.00", text(qx, R.id.order_qx_money));
        assertEquals(View.VISIBLE, qx.findViewById(R.id.order_qx_statekt).getVisibility());
        // no reason chosen yet: nothing happens
        Dialog before = ShadowDialog.getLatestDialog();
        click(qx, R.id.order_qx_qrtk);
        assertSame(before, ShadowDialog.getLatestDialog());
        click(qx, R.id.order_qx_tjyy);
        assertEquals("退款原因", text(latest(), R.id.qxtkyy_tv));
        // Confirming the reason picker without moving it keeps its default reason, the one
        // asserted as refundReason.
        click(latest(), R.id.qxtkyy_qd);
        click(qx, R.id.order_qx_qrtk);
        assertEquals("一旦取消，订单无法恢复\n是否继续？", text(latest(), R.id.msg_message));
        yes();
        // Status "5" is the refund-pending state the server sets on order/order_refund.
        waitFor(() -> "5".equals(o.orderStatus));
        assertEquals("产品与介绍不符", o.refundReason);
        waitFor(() -> "退款申请已提交，请等待商家审核".equals(toast()));
        // After the refund request, the refund screen sends the user back to HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(qx).getNextStartedActivity().getComponent().getClassName());

        OnGoingOrderActivity again = detail(o);
        // The cancel button stays on screen but shows the refunding text and is disabled.
        assertEquals("退款中", text(again, R.id.ongoing_order_qxdd));
        assertFalse(again.findViewById(R.id.ongoing_order_qxdd).isEnabled());
        // Tab 3 of my orders lists the same order as refunding.
        assertTrue(rowTexts(tab(open(MineOrderActivity.class, null), 3, 1), 0).contains("退款中"));
    }

    /** The cancel button only for refundable 团购 orders; the product link unless the product was deleted; only my own orders. */
    @Test
    public void detailRules() {
        User me = signIn("小罗");
        Goods g = product(community(account("罗老板"), "罗记"), "刮痧", "半小时", 68);
        Order fixed = order(me, g, "10", 1, "");
        // isRefund 2 makes the order non-refundable, so its detail shows no cancel button.
        fixed.isRefund = 2;
        Goods.Team t = team(g, 2, 50, Goods.date(1).replaceAll("-0", "-") + " 18:00");
        Order group = groupOrder(me, g, t, 59);

        OnGoingOrderActivity d = detail(fixed);
        assertEquals(View.GONE, d.findViewById(R.id.ongoing_order_qxdd).getVisibility());
        // The order-type area links to the product. It passes the product's id as GoodsId and the
        // detail type in the "intentName" bundle.
        click(d, R.id.order_type);
        Intent goods = shadowOf(d).getNextStartedActivity();
        assertEquals(GroupPtscShopXqActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(String.valueOf(g.id), goods.getBundleExtra("intentName").getString("GoodsId"));
        assertEquals("详情", goods.getBundleExtra("intentName").getString("type"));

        OnGoingOrderActivity dg = detail(group);
        assertEquals("拼购", text(dg, R.id.order_type));
        assertEquals(View.GONE, dg.findViewById(R.id.ongoing_order_qxdd).getVisibility());
        // "￥9.00" matches the 59 paid minus the team minimum of 50, as in the cashback shown on
        // the in-progress tab.
        assertTrue(all(dg.findViewById(R.id.myRecyclerView)).contains("￥9.00"));
        synchronized (server.store) {
            // deletetime marks the product deleted; from then on the same link shows a toast and
            // starts no activity.
            g.deletetime = System.currentTimeMillis() / 1000;
        }
        OnGoingOrderActivity gone = detail(fixed);
        click(gone, R.id.order_type);
        assertEquals("该商品不存在", toast());
        assertNull(shadowOf(gone).getNextStartedActivity());

        // An order of another account: its detail must stay empty, so the test waits a fixed time
        // instead of waiting for 12 rows.
        Order others = order(account("别人"), g, "10", 1, "");
        OnGoingOrderActivity none = open(OnGoingOrderActivity.class, bundle("OrderId", String.valueOf(others.id)));
        settle(500);
        assertEquals(0, count(none.findViewById(R.id.myRecyclerView)));
    }

    /**
     * Decodes the QR code that an ImageView shows. The view's BitmapDrawable pixels are read as
     * ARGB ints and passed through RGBLuminanceSource, HybridBinarizer and QRCodeReader. A
     * drawable that is not a BitmapDrawable fails the cast. An image that holds no readable code
     * makes QRCodeReader throw.
     */
    static String decode(ImageView v) throws Exception {
        Bitmap qr = ((BitmapDrawable) v.getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
    }

    /** The merchant scans a code on the home screen and confirms; returns the message shown. */
    static String redeem(HomeActivity shop, String code) {
        // The scan button starts the scanner for a result. The test answers with RESULT_OK and the
        // code in SCAN_RESULT instead of running a camera.
        click(shop, R.id.top_ivright);
        Intent scan = shadowOf(shop).getNextStartedActivityForResult().intent;
        shadowOf(shop).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.SCAN_RESULT, code));
        assertEquals("是否核销该订单", text(latest(), R.id.msg_message));
        // The confirm dialog is remembered: the server's reply counts as arrived once a different
        // dialog is the latest, and that dialog's message is returned.
        Dialog ask = ShadowDialog.getLatestDialog();
        yes();
        waitFor(() -> ShadowDialog.getLatestDialog() != ask);
        return text(latest(), R.id.message);
    }

    /** Job: confirm consumption shows the order's code (OnGoingOrderQrxfActivity); the merchant redeems it (order/veri); it is used. */
    @Test
    public void confirmConsumptionThenTheMerchantRedeems() throws Exception {
        User me = signIn("小林");
        User boss = account("林老板");
        // Booked today at the product's only slot, 09:00, so the order falls inside the time in
        // which it can be used.
        Order o = order(me, product(community(boss, "林记洗车"), "洗车", "精洗", 50, "09:00"), "10", 1, Goods.date(0) + " 09:00");
        HomeActivity home = home();
        View list = ongoing(home, 1);
        drain(home);
        click(row(list, 0), R.id.ongoing_qrxf);
        OnGoingOrderQrxfActivity qr = next(home, OnGoingOrderQrxfActivity.class);
        assertEquals("林记洗车", text(qr, R.id.qrxf_name));
        assertEquals("洗车", text(qr, R.id.qrxf_itle));
        assertEquals("精洗", text(qr, R.id.qrxf_content));
        // The marker that the merchant has redeemed the order stays hidden until it is used.
        assertEquals(View.INVISIBLE, qr.findViewById(R.id.qrxf_sjhxmb).getVisibility());
        String code = decode(qr.findViewById(R.id.qrxf_sjhxm));
        // The code is "YzOrderID:" followed by the order id; redeem sends the same text.
        assertEquals("YzOrderID:" + o.id, code);
        click(qr, R.id.qrxf_xfxz);
        Intent notice = shadowOf(qr).getNextStartedActivity();
        assertEquals(TextViewActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("消费须知", notice.getBundleExtra("intentName").getString("type"));

        use(boss);
        assertEquals("核销成功", redeem(home(), code));
        // Redemption moves the order to status "30".
        assertEquals("30", o.orderStatus);

        use(me);
        // Tab 2 of my orders lists the redeemed order.
        assertTrue(rowTexts(tab(open(MineOrderActivity.class, null), 2, 1), 0).contains("已核销"));
        HomeActivity after = home();
        View used = ongoing(after, 1);
        assertTrue(rowTexts(used, 0).contains("已核销"));
        drain(after);
        click(row(used, 0), R.id.ongoing_qrxf);
        OnGoingOrderQrxfActivity done = next(after, OnGoingOrderQrxfActivity.class);
        assertEquals(View.VISIBLE, done.findViewById(R.id.qrxf_sjhxmb).getVisibility());
        assertEquals("商家已核销", text(done, R.id.qrxf_sjhxmb));
    }

    /** The code opens only within the order's time; refunds stop it; only the community's owner redeems, once. */
    @Test
    public void consumptionWindowAndRedemptionRules() {
        User me = signIn("小梁");
        User boss = account("梁老板");
        Qun q = community(boss, "梁记");
        Goods later = product(q, "晚一点的课", "一节", 80, "10:00");
        Goods soon = product(q, "拼团课", "一节", 80);
        Goods far = product(q, "晚上的课", "一节", 80);
        Goods back = product(q, "退款的课", "一节", 80);
        long now = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d H:mm"), hm = new SimpleDateFormat("HH:mm");
        // usable from 2 to 3 hours from now, every day
        order(me, later, "10", 1, Goods.date(0) + " 10:00").validTime = hm.format(new Date(now + 2 * 3600000)) + " - " + hm.format(new Date(now + 3 * 3600000));
        // The team starts five minutes ahead, which is accepted; the next team starts three hours
        // ahead, which is refused.
        Order s = groupOrder(me, soon, team(soon, 2, 60, f.format(new Date(now + 5 * 60000))), 70);
        groupOrder(me, far, team(far, 2, 60, f.format(new Date(now + 3 * 3600000))), 70);
        // Status "5" is refund pending, which gets its own toast instead of the time-window one.
        order(me, back, "5", 1, "");
        HomeActivity home = home();
        View list = ongoing(home, 4);
        drain(home);
        // Rows are found by product name, because the test does not fix the order of the four
        // rows.
        click(row(list, index(list, "晚一点的课")), R.id.ongoing_qrxf);
        assertEquals("您的订单不在可使用时间范围", toast());
        click(row(list, index(list, "晚上的课")), R.id.ongoing_qrxf);
        assertEquals("您的订单不在可使用时间范围", toast());
        click(row(list, index(list, "退款的课")), R.id.ongoing_qrxf);
        assertEquals("退款审核中", toast());
        // None of the three refused taps started an activity.
        assertNull(shadowOf(home).getNextStartedActivity());
        click(row(list, index(list, "拼团课")), R.id.ongoing_qrxf);
        assertEquals("拼团课", text(next(home, OnGoingOrderQrxfActivity.class), R.id.qrxf_itle));

        use(account("路人"));
        HomeActivity stranger = home();
        // A user who does not own the community is refused before the order is checked.
        assertEquals("该订单不属于您的社群", redeem(stranger, "YzOrderID:" + s.id));
        use(boss);
        HomeActivity shop = home();
        // A fresh unpaid ("0") order is refused with the not-found message.
        assertEquals("订单不存在", redeem(shop, "YzOrderID:" + order(me, soon, "0", 1, "").id));
        assertEquals("核销成功", redeem(shop, "YzOrderID:" + s.id));
        // The same code redeemed a second time is refused as already redeemed.
        assertEquals("该订单已核销", redeem(shop, "YzOrderID:" + s.id));
    }

    /** The consumption notice screen stays and opens with its own text. */
    @Test
    public void consumptionNoticeOpens() {
        signIn("小马");
        OnGoingOrderQrxfxzActivity n = open(OnGoingOrderQrxfxzActivity.class, null);
        assertTrue(text(n, R.id.qrxf_xz).contains("每个人都有属于自己的战斗"));
    }

    /**
     * Returns the first row whose texts contain the given text. It throws AssertionError when no
     * row does, so a missing order fails the test at once.
     */
    static int index(View list, String text) {
        for (int i = 0; i < count(list); i++) if (rowTexts(list, i).contains(text)) return i;
        throw new AssertionError("no row " + text);
    }
}
