/*
 * Tests exercise the WeChat switch on the account screen, MineSettingNumActivity, reached by
 * account(), which clears earlier started activities so later checks see only launches caused by
 * the switch. The WeChat identity the app sends is read from the UMShareAPI.PREFS preferences that
 * identity() returns, so a test can preload them or compare them with what was stored. The user's
 * openid and unionid in server.store are checked under the store's lock. Switching on binds and
 * returns home, switching off unbinds, a WeChat login blocks both and an identity held by another
 * account is refused.
 */
package com.app.lxx.friendtoo.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Switch;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.utils.Shareference;
import com.app.lxx.friendtoo.ui.activity.*;
import com.app.lxx.friendtoo.widget.TvTwoRightCustomer;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.User;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Binding and unbinding WeChat in 账号设置 (user/profile openid/unionid through the sign-in stand-in). */
public class WechatBindTest extends ProfileBase {

    @Test
    public void bindAndUnbindWechat() {
        User u = signIn("绑定");
        MineSettingNumActivity number = account();
        // The account rows show the stored username and mobile.
        assertEquals(u.username, right(number, R.id.setting_number));
        assertEquals(u.mobile, right(number, R.id.setting_news));
        assertFalse(wechat(number).isChecked());
        wechat(number).setChecked(true);
        // Binding is asynchronous; the test polls for its success toast.
        waitFor(() -> "保存成功".equals(toast()));
        assertEquals(HomeActivity.class.getName(), shadowOf(number).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences identity = identity();
        synchronized (server.store) {
            // The stored ids match the preference values, so binding sends exactly what those
            // preferences hold.
            assertEquals(identity.getString("openid", null), u.openid);
            assertEquals(identity.getString("unionid", null), u.unionid);
        }
        // shown bound from user/detail; switching off unbinds
        number = account();
        // The new screen reads the binding back from the server and shows it on.
        assertTrue(wechat(number).isChecked());
        wechat(number).setChecked(false);
        // An effectively final copy, because the lambda cannot capture number, which is
        // reassigned.
        MineSettingNumActivity n = number;
        // Unbinding ends by starting an activity, which is taken as the sign the request finished;
        // both ids are then stored as empty strings.
        waitFor(() -> shadowOf(n).getNextStartedActivity() != null);
        synchronized (server.store) {
            assertEquals("", u.openid);
            assertEquals("", u.unionid);
        }
    }

    @Test
    public void aWechatLoginCannotChangeTheBinding() {
        User u = signIn("微信号");
        synchronized (server.store) {
            u.openid = "o-own";
            u.unionid = "u-own";
        }
        // Marks the session as a WeChat login, which locks the switch.
        new Shareference(RuntimeEnvironment.getApplication()).saveWechatLogin(true);
        MineSettingNumActivity number = account();
        wechat(number).setChecked(false);
        // The switch springs straight back on and a dialog explains why.
        assertTrue(wechat(number).isChecked());
        assertTrue(texts(latest()).contains("微信登录不可进行此操作"));
        // After a pause the stored openid is unchanged, so no request was sent.
        settle(300);
        synchronized (server.store) {
            assertEquals("o-own", u.openid);
        }
    }

    @Test
    public void aWechatBoundElsewhereIsRefused() {
        User other = account("别人");
        User u = signIn("我");
        // The preferences hold the same ids that other already has, so binding this account must
        // clash.
        identity().edit().putString("uid", "u-taken").putString("unionid", "u-taken").putString("openid", "o-taken")
                .putString("name", "微信用户").putString("iconurl", "").apply();
        synchronized (server.store) {
            other.openid = "o-taken";
            other.unionid = "u-taken";
        }
        MineSettingNumActivity number = account();
        wechat(number).setChecked(true);
        // toasts() is searched because the refusal and the later unbind each raise a toast.
        waitFor(() -> toasts().contains("该微信已绑定其他账号"));
        // the switch goes off again, which the screen sends as an unbind of this account
        waitFor(() -> !wechat(number).isChecked() && toasts().contains("保存成功"));
        synchronized (server.store) {
            // The unbind clears only this account's ids; the other account keeps its binding.
            assertEquals("", u.openid);
            assertEquals("o-taken", other.openid);
        }
    }

    @Test
    public void mobileRowOpensMobileChange() {
        signIn("换号");
        MineSettingNumActivity number = account();
        click(number, R.id.setting_news);
        // The mobile row reuses UserNumberActivity with title SettingPhone.
        assertEquals("SettingPhone", next(number, UserNumberActivity.class).getIntent().getBundleExtra("intentName").getString("title"));
    }

    /** 账号和安全 as reached from the drawer's 设置. */
    private static MineSettingNumActivity account() {
        MineSettingActivity setting = fromDrawer(home(), "设置", MineSettingActivity.class);
        click(setting, R.id.setting_number);
        MineSettingNumActivity number = next(setting, MineSettingNumActivity.class);
        // Clears the launches made on the way here, so a test's next-started check sees only its
        // own.
        shadowOf(number).clearNextStartedActivities();
        return number;
    }

    private static Switch wechat(MineSettingNumActivity number) {
        return ((TvTwoRightCustomer) number.findViewById(R.id.setting_yisi)).selectSwitch;
    }

    private static SharedPreferences identity() {
        // The shared preferences file named UMShareAPI.PREFS, opened in private mode.
        return RuntimeEnvironment.getApplication().getSharedPreferences(UMShareAPI.PREFS, Context.MODE_PRIVATE);
    }
}
