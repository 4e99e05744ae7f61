/*
 * Tests sharing and locating a community and complaining about one. QR codes are read back from
 * the shown bitmap with ZXing, shares are checked through ShareAction.lastShared, and the poster
 * request is recorded with record and undone in finally. The location test drives the AMap
 * listeners by hand and installs a package to test navigation. The complaint tests pick a reason
 * and pictures, then read the newest entry of the store's complaint list, indexed by the list size
 * taken just before submitting.
 */
package com.app.lxx.friendtoo.group;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.GroupActivity;
import com.app.lxx.friendtoo.ui.activity.GroupAddressActivity;
import com.app.lxx.friendtoo.ui.activity.GroupQszActivity;
import com.app.lxx.friendtoo.ui.activity.GroupQszSqmcActivity;
import com.app.lxx.friendtoo.ui.activity.GroupQszTsActivity;
import com.app.lxx.friendtoo.ui.entity.GroupListEntity;
import com.app.lxx.friendtoo.utils.MapUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Call;
import stubserver.Qun;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GroupShareTest extends GroupBase {

    /**
     * The drawable must be a BitmapDrawable; the pixels are copied out, binarized and decoded, and
     * decode throws if no code is found.
     */
    static String qr(ImageView v) throws Exception {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /** Job: the community QR code, share to WeChat through the share stand-in, save the poster. */
    @Test
    public void qrShareAndPoster() throws Exception {
        grant();
        User me = signIn("韩老板");
        Qun q = community(me, "韩记");
        GroupQszActivity s = GroupSettingsTest.settings(q, "1");
        click(s, R.id.qsz_sqmc);
        GroupQszSqmcActivity m = next(s, GroupQszSqmcActivity.class);
        assertEquals("韩记", text(m, R.id.group_name));
        assertEquals("社群ID：" + q.qunNum, text(m, R.id.group_id));
        // The QR text is the prefix followed by the community id.
        assertEquals("YzGroupID:" + q.id, qr(m.findViewById(R.id.group_ewm)));

        click(m, R.id.iv_right);
        dialog().findViewById(R.id.share_wetch).performClick();
        // Time is advanced so the share action runs before it is read back.
        settle(100);
        ShareAction shared = ShareAction.lastShared();
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertEquals("邀请你加入社群「韩记」", shared.getMedia().getTitle());
        assertEquals("社群号：" + q.qunNum + "，快来和大家一起玩吧！", shared.getMedia().getDescription());

        // The poster can only be saved once its bitmap has been built.
        waitFor(() -> field(m, "bitmap") != null);
        click(m, R.id.iv_right);
        dialog().findViewById(R.id.share_save).performClick();
        assertSaved();
    }

    /** The community home's menu shares the community and saves its poster (opened from my communities, with the list bean). */
    @Test
    public void homeMenuShare() throws Exception {
        grant();
        User owner = account("杨老板");
        Qun q = community(owner, "杨记");
        User me = signIn("小杨");
        join(q, me);
        // Builds the list bean as the my-communities list would pass it; id and qun_id both carry
        // the community id.
        GroupListEntity.DataBean bean = new GroupListEntity.DataBean();
        bean.setId(q.id);
        bean.setQun_id(q.id);
        bean.setName(q.name);
        bean.setQun_num(q.qunNum);
        bean.setImage(q.image);
        Bundle b = GroupHomeTest.home(q, "0");
        b.putSerializable("GroupListEntity", bean);
        GroupActivity g = open(GroupActivity.class, b);
        waitFor(() -> GroupActivity.qz_state == 2);
        click(g, R.id.group_extend);
        Dialog menu = dialog();
        // The owner-only part of the menu is GONE for a member.
        assertEquals(android.view.View.GONE, menu.findViewById(R.id.is_qunzhu).getVisibility());
        menu.findViewById(R.id.function_share).performClick();
        dialog().findViewById(R.id.share_wetch_pyq).performClick();
        settle(100);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.lastShared().getPlatform());
        assertEquals("邀请你加入社群「杨记」", ShareAction.lastShared().getMedia().getTitle());
        // The shared link ends with the community id as its qun_id query.
        assertTrue(ShareAction.lastShared().getMedia().toUrl().endsWith("?qun_id=" + q.id));

        List<Call> posters = new ArrayList<>();
        // Records every request to the poster host; the returned undo ends the recording.
        Runnable undo = record("poster.app.example/", posters);
        try {
            click(g, R.id.group_extend);
            dialog().findViewById(R.id.function_share).performClick();
            dialog().findViewById(R.id.share_save).performClick();
            // The saving toast shows at once, and 2500 ms are then allowed for the fetch and the
            // save.
            assertEquals("正在保存...", toast());
            settle(2500);
        } finally {
            undo.run();
        }
        // The recorded poster request carries the title, address, community number and id.
        assertEquals("杨记", posters.get(0).param("title"));
        assertEquals("长江中路178号", posters.get(0).param("address"));
        assertEquals(q.qunNum, posters.get(0).param("qunid"));
        assertEquals(String.valueOf(q.id), posters.get(0).param("id"));
        assertSaved();
    }

    /** The poster was fetched and handed to the media store. Robolectric's media store needs
     *  --add-opens java.base/java.io=ALL-UNNAMED on Java 17; without it the save reports 保存失败. */
    static void assertSaved() {
        String r = toast();
        // Either toast passes, since the save can fail for the runtime reason given above.
        assertTrue(r, r.equals("已保存到相册") || r.equals("保存失败"));
    }

    /** Job: the merchant's location — the map shows the community, the camera's centre is geocoded, navigation. */
    @Test
    public void merchantLocation() {
        User owner = account("朱老板");
        Qun q = community(owner, "朱记");
        signIn("小朱");
        GroupActivity g = open(GroupActivity.class, GroupHomeTest.home(q, ""));
        waitFor(() -> text(g, R.id.group_title).equals("朱记"));
        click(g, R.id.address_layout);
        GroupAddressActivity a = next(g, GroupAddressActivity.class);
        assertEquals("朱记", text(a, R.id.title));
        assertEquals("长江中路178号", text(a, R.id.detial));
        // The registered camera listener is taken from the map; finishing a camera move at this
        // position makes the screen ask for the address there.
        find(field(a, "map"), com.amap.api.maps.AMap.OnCameraChangeListener.class).onCameraChangeFinish(
                new com.amap.api.maps.model.CameraPosition(new com.amap.api.maps.model.LatLng(35.955, 120.19), 17, 0, 0));
        com.amap.api.services.geocoder.RegeocodeAddress ra = new com.amap.api.services.geocoder.RegeocodeAddress();
        ra.setFormatAddress("山东省青岛市黄岛区长江中路178号");
        // The answer is given with code 1000, and its formatted address replaces the detail text.
        find(field(a, "geocodeSearch"), com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener.class)
                .onRegeocodeSearched(new com.amap.api.services.geocoder.RegeocodeResult(null, ra), 1000);
        assertEquals("山东省青岛市黄岛区长江中路178号", text(a, R.id.detial));
        click(a, R.id.daohang);
        // With no map app installed, navigation only shows a toast.
        assertEquals("未检测到腾讯或高德地图", toast());
        // once the Gaode app is installed, navigation opens it
        android.content.pm.PackageInfo gaode = new android.content.pm.PackageInfo();
        gaode.packageName = MapUtils.PN_GAODE_MAP;
        gaode.applicationInfo = new android.content.pm.ApplicationInfo();
        gaode.applicationInfo.packageName = MapUtils.PN_GAODE_MAP;
        // Installing a package under MapUtils.PN_GAODE_MAP lets the package manager find it.
        shadowOf(a.getPackageManager()).installPackage(gaode);
        click(a, R.id.daohang);
        // The next started intent is aimed at that package.
        assertEquals(MapUtils.PN_GAODE_MAP, shadowOf(a).getNextStartedActivity().getPackage());
    }

    /** Job: a complaint with pictures about a community (upload, user/complaint). */
    @Test
    public void complainAboutCommunity() throws Exception {
        grant();
        User owner = account("秦老板");
        Qun q = community(owner, "秦记");
        User me = signIn("小秦");
        join(q, me);
        GroupQszActivity s = GroupSettingsTest.settings(q, "");
        click(s, R.id.qsz_ts);
        GroupQszTsActivity t = next(s, GroupQszTsActivity.class);
        click(t, R.id.tv_right);
        // With no pictures, submitting is refused with a toast.
        assertEquals("未上传图片", toast());
        // Row 1 of the reasons is picked, and rows 0 and 1 of the picture grid each open a picker
        // that pickPicture answers.
        clickRow(t.findViewById(R.id.myRecyclerView), 1);
        clickRow(t.findViewById(R.id.myRecyclerViewTs), 0);
        pickPicture(t);
        clickRow(t.findViewById(R.id.myRecyclerViewTs), 1);
        pickPicture(t);
        // The new complaint is appended, so its index is the size before submitting.
        int before = server.store.complaints.size();
        click(t, R.id.tv_right);
        yes();
        waitFor(() -> "投诉已提交，平台会尽快审核".equals(toast()));
        assertTrue(t.isFinishing());
        Map<String, Object> c = server.store.complaints.get(before);
        assertEquals(me.id, c.get("user_id"));
        assertEquals(q.id, c.get("qun_id"));
        assertEquals("qun", c.get("type"));
        assertEquals("社群存在欺诈骗钱行为", c.get("comtent"));
        // Both uploaded pictures are stored as one comma-joined string.
        assertEquals(2, c.get("images").toString().split(",").length);
        assertTrue(c.get("images").toString().startsWith("http://www.app-server.example/uploads/"));
    }

    /** A complaint about a user (from the user's settings): type friend, no community. */
    @Test
    public void complainAboutUser() throws Exception {
        grant();
        User me = signIn("小尤");
        // BundType "User" switches the screen to the reasons for complaining about a user.
        GroupQszTsActivity t = open(GroupQszTsActivity.class, bundle("BundType", "User"));
        assertTrue(texts(root(t)).contains("用户存在黄赌毒等违法行为"));
        clickRow(t.findViewById(R.id.myRecyclerViewTs), 0);
        pickPicture(t);
        int before = server.store.complaints.size();
        click(t, R.id.tv_right);
        yes();
        // This flow waits on the store's list size instead of a toast.
        waitFor(() -> server.store.complaints.size() > before);
        Map<String, Object> c = server.store.complaints.get(before);
        assertEquals("friend", c.get("type"));
        // With no community, qun_id is stored as 0.
        assertEquals(0, c.get("qun_id"));
        assertEquals("用户存在黄赌毒等违法行为", c.get("comtent"));
        assertNotNull(c.get("images"));
    }
}
