/*
 * Robolectric tests drive the settings screens against the records held in server.store. Each test
 * signs a user in, reaches a screen through the home drawer or by opening it directly, acts on its
 * rows, then checks row texts, toasts, started intents and stored data. Cache clearing is proven
 * with a real file written into the app's cache directory, so both the shown size and the file on
 * disk must go. Feedback is read back from the end of server.store.feedback under the store's
 * lock. startedBundle takes the next started intent from the shadow's queue, so successive calls
 * see launches in the order they happened.
 */
package com.app.lxx.friendtoo.mine;

import android.app.Activity;
import android.content.Intent;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.utils.ClearDateUtil;
import com.app.lxx.friendtoo.base.utils.Shareference;
import com.app.lxx.friendtoo.ui.activity.*;
import com.app.lxx.friendtoo.ui.entity.UserDetailsEntity;
import com.app.lxx.friendtoo.ui.mineManage.LicenseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ProfileApi;
import stubserver.User;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings hub: clear cache, the rows it opens, about, feedback, log out. */
public class SettingTest extends ProfileBase {

    @Test
    public void settingsClearTheCacheAndOpenTheirRows() throws Exception {
        signIn("设置");
        // The 5 KB file makes the shown cache size non-zero before clearing, so the later "0K" is
        // a real change. Its absence afterwards proves the delete reached the disk and not only
        // the label.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        FileOutputStream out = new FileOutputStream(junk);
        out.write(new byte[5 * 1024]);
        out.close();
        MineSettingActivity setting = fromDrawer(home(), "设置", MineSettingActivity.class);
        String size = right(setting, R.id.setting_huancun);
        // The row must match ClearDateUtil's own figure for the same context, so the size format
        // is set by that utility and not by this test.
        assertEquals(ClearDateUtil.getTotalCacheSize(setting), size);
        assertNotEquals("0K", size);
        click(setting, R.id.setting_huancun);
        assertTrue(texts(latest()).contains("是否清除缓存"));
        // Only the dialog's yes button clears; the toast and the refreshed row are checked right
        // after, with no wait.
        dialog().findViewById(R.id.msg_yes).performClick();
        assertEquals("清除成功", toast());
        assertEquals("0K", right(setting, R.id.setting_huancun));
        assertFalse(junk.exists());

        // The account row hands the user's details on as a serialized UserDetailsEntity inside the
        // intentName bundle; its nickname is the name given to signIn.
        MineSettingNumActivity number = opens(setting, R.id.setting_number, MineSettingNumActivity.class);
        assertEquals("设置", ((UserDetailsEntity) number.getIntent().getBundleExtra("intentName")
                .getSerializable("UserDetailsEntity")).getData().getNickname());
        opens(setting, R.id.setting_news, MineSettingNewActivity.class);
        opens(setting, R.id.setting_yisi, MineSettingYinActivity.class);
        UserNumberActivity password = opens(setting, R.id.setting_password, UserNumberActivity.class);
        // The password row reuses UserNumberActivity with title mainForget, while the mobile row
        // in WechatBindTest passes SettingPhone to the same screen.
        assertEquals("mainForget", password.getIntent().getBundleExtra("intentName").getString("title"));
        opens(setting, R.id.setting_service, MineSettingGyyzActivity.class);
    }

    @Test
    public void aboutShowsTheVersionAndOpensLicenseAgreementsAndFeedback() {
        signIn("关于");
        MineSettingGyyzActivity about = open(MineSettingGyyzActivity.class, null);
        // The expected version text keeps its two trailing spaces, so trimming the label would
        // fail this check.
        assertEquals("V 1.0  ", right(about, R.id.setting_banben));
        assertTrue(texts(opens(about, R.id.setting_yingye, LicenseActivity.class).getWindow().getDecorView()).contains("营业执照"));
        // Both text rows open TextViewActivity, and only the type string chooses the text; each
        // startedBundle call takes one launch, so the order of the clicks matters.
        click(about, R.id.setting_xieyi);
        assertEquals("用户协议", startedBundle(about, TextViewActivity.class).getString("type"));
        click(about, R.id.setting_yisi);
        assertEquals("隐私政策", startedBundle(about, TextViewActivity.class).getString("type"));
        opens(about, R.id.setting_service, MineSettingKefuActivity.class);
    }

    @Test
    public void feedbackWithAPictureIsUploadedAndStored() throws Exception {
        User u = signIn("反馈");
        // Feedback is reached the way a user gets there, through the about screen's service row.
        MineSettingKefuActivity kefu = opens(open(MineSettingGyyzActivity.class, null), R.id.setting_service, MineSettingKefuActivity.class);
        type(kefu, R.id.service_content, "希望增加夜间模式");
        click(kefu, R.id.service_image);
        // The picture must be picked before submitting, or the stored images field would be empty
        // as in the next test.
        pick(kefu, picture());
        topRight(kefu);
        // Submission runs asynchronously, so the test polls until the screen finishes before
        // reading the toast and the store.
        waitFor(kefu::isFinishing);
        assertEquals("提交成功，感谢您的反馈", toast());
        synchronized (server.store) {
            ProfileApi.Feedback f = server.store.feedback.get(server.store.feedback.size() - 1);
            assertEquals(u.id, f.userId);
            assertEquals("希望增加夜间模式", f.content);
            // The stored images value is a path whose last segment must be a key of
            // server.store.uploads, proving the picture was uploaded and then referenced by the
            // feedback.
            assertTrue(server.store.uploads.containsKey(f.images.substring(f.images.lastIndexOf('/') + 1)));
        }
    }

    @Test
    public void feedbackNeedsTextAndGoesWithoutAPicture() {
        User u = signIn("空白");
        MineSettingKefuActivity kefu = open(MineSettingKefuActivity.class, null);
        // The count is taken first so the empty submit can be shown to add nothing.
        int before = server.store.feedback.size();
        topRight(kefu);
        assertEquals("内容不能为空", toast());
        // The pause gives a stray request time to land; an unchanged count afterwards means the
        // empty text was stopped on the phone.
        settle(200);
        assertEquals(before, server.store.feedback.size());
        type(kefu, R.id.service_content, "没有图片");
        topRight(kefu);
        waitFor(kefu::isFinishing);
        synchronized (server.store) {
            ProfileApi.Feedback f = server.store.feedback.get(server.store.feedback.size() - 1);
            assertEquals(u.id, f.userId);
            // Without a picture the feedback is still sent, with images stored as an empty string.
            assertEquals("", f.images);
        }
    }

    @Test
    public void logOutClearsTheLoginAndOpensLogin() {
        signIn("退出");
        MineSettingActivity setting = fromDrawer(home(), "设置", MineSettingActivity.class);
        click(setting, R.id.setting_out);
        // Logging out leaves the saved token as an empty string rather than the signed-in one.
        assertEquals("", new Shareference(setting).getUserToken());
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
    }

    /**
     * Takes the next started intent, checks it targets cls and returns its intentName bundle; it
     * fails if nothing was started.
     */
    private static android.os.Bundle startedBundle(Activity from, Class<?> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i.getBundleExtra("intentName");
    }
}
