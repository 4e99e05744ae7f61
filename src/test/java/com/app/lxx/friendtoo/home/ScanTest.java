/*
 * Tests the QR path between HomeActivity and CaptureActivity. The top-right button starts the
 * scanner for a result, and the text returned decides what home does next: a profile for YzUserID,
 * the group screen for YzGroupID, a confirm dialog for YzOrderID and a toast for other text. One
 * test runs the full loop: it builds CaptureActivity from the intent home started, lets it decode
 * a PNG written with ZXing, and feeds its result intent back. The others hand home a result
 * directly through scanned(). The drawer's own-code screen is checked by decoding its bitmap with
 * QRCodeReader.
 */
package com.app.lxx.friendtoo.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.mine.ProfileBase;
import com.app.lxx.friendtoo.ui.activity.*;
import com.app.lxx.friendtoo.utils.scan.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.User;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** QR codes: my own code, and scanning user, community and order codes from the home screen. */
public class ScanTest extends ProfileBase {

    @Test
    public void scanningAUserCodeOpensThatProfile() throws Exception {
        User other = account("阿强");
        signIn("扫码人");
        HomeActivity home = home();
        shadowOf(home).clearNextStartedActivities();
        click(home, R.id.top_ivright);
        assertEquals("正在打开相机...", toast());
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner is built from the exact intent home started, so it sees the same extras.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        click(capture, R.id.capture_pick);
        // The picked file holds YzUserID followed by the other user's id. The scanner finishes
        // with RESULT_OK and the decoded text in its result intent.
        pick(capture, qrFile("YzUserID:" + other.id));
        assertTrue(capture.isFinishing());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

        // Delivers the scanner's own result intent to home's onActivityResult.
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, result);
        MailListUserContActivity cont = next(home, MailListUserContActivity.class);
        assertEquals("FriendAdd", cont.getIntent().getBundleExtra("intentName").getString("FROMAC"));
        assertEquals(String.valueOf(other.id), cont.getIntent().getBundleExtra("intentName").getString("FriendID"));
        // The profile screen loads the user asynchronously, so the test waits for the name to
        // appear.
        waitFor(() -> texts(cont.getWindow().getDecorView()).contains("阿强"));
    }

    @Test
    public void myCodeCarriesMyUserId() throws Exception {
        User me = signIn("二维码");
        HomeActivity home = home();
        CaptureActivity mine = opens(home, R.id.drawer_ewm, CaptureActivity.class);
        assertEquals("二维码", text(mine, R.id.capture_name));
        assertTrue(texts(mine.getWindow().getDecorView()).contains("我的二维码"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.capture_qr)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        // Copies the pixels row by row, using the width as stride, into the int array layout that
        // RGBLuminanceSource reads.
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        assertEquals("YzUserID:" + me.id, text);
        // results of this screen are not taken as scans
        assertFalse(HomeActivity.isScan);
    }

    @Test
    public void communityCodeOpensTheCommunityAsOwnerOnlyForMine() {
        User me = signIn("群主");
        // Community 9 belongs to this user. Scanning 8 gives GroupQz "0", and scanning 9 gives
        // "1".
        detail(me, "group_id", 9);
        HomeActivity home = home();
        Intent group = scanned(home, "YzGroupID:8");
        assertEquals(GroupActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("8", group.getBundleExtra("intentName").getString("GroupId"));
        assertEquals("0", group.getBundleExtra("intentName").getString("GroupQz"));
        group = scanned(home, "YzGroupID:9");
        assertEquals("1", group.getBundleExtra("intentName").getString("GroupQz"));
    }

    @Test
    public void orderCodeIsRedeemedAfterConfirming() {
        signIn("商家");
        HomeActivity home = home();
        // An order code starts no screen, only a confirm dialog. Pressing msg_no closes it without
        // opening another, so the latest dialog is still the same one.
        assertNull(scanned(home, "YzOrderID:42"));
        Dialog ask = dialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("是否核销该订单"));
        ask.findViewById(R.id.msg_no).performClick();
        settle(300);
        assertFalse(ask.isShowing());
        assertSame(ask, dialog());

        scanned(home, "YzOrderID:42");
        Dialog yes = dialog();
        yes.findViewById(R.id.msg_yes).performClick();
        // order/veri answers (there is no order 42) and its message is shown
        waitFor(() -> dialog() != yes && dialog().isShowing());
        assertEquals("温馨提示", text(latest(), R.id.title));
        assertFalse(text(latest(), R.id.message).isEmpty());
    }

    @Test
    public void otherCodesAndCancelledScansAreIgnoredOrRefused() throws Exception {
        signIn("路人");
        HomeActivity home = home();
        assertNull(scanned(home, "http://example.com/x"));
        assertEquals("无效的二维码", toast());
        // A cancelled scan, sent as RESULT_CANCELED with no data, starts nothing.
        assertNull(scanned(home, null));
        // a picked image without a code: the scanner says so and stays open
        CaptureActivity capture = open(CaptureActivity.class, null);
        click(capture, R.id.capture_pick);
        pick(capture, picture());
        assertEquals("未识别到二维码", toast());
        assertFalse(capture.isFinishing());
    }

    /** Hands the home screen a scan result the way the scanner returns it (null: cancelled); returns the screen then started. */
    private static Intent scanned(HomeActivity home, String text) {
        // Each call presses the scan button again and takes the scanner intent home started for a
        // result.
        click(home, R.id.top_ivright);
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        // Clearing the queue ensures the returned intent can only come from handling this result.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).receiveResult(scan, text == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                text == null ? null : new Intent().putExtra(CaptureActivity.SCAN_RESULT, text));
        settle(50);
        return shadowOf(home).getNextStartedActivity();
    }

    /** A PNG picture of a QR code holding the text. */
    private static File qrFile(String text) throws Exception {
        // Encodes the text as a 300×300 matrix. Each set module becomes a black pixel and each
        // unset one white, and the image is written to a temporary PNG.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        File f = File.createTempFile("qrcode", ".png");
        ImageIO.write(img, "png", f);
        return f;
    }
}
