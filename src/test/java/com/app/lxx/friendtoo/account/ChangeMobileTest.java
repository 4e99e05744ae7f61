/*
 * Drives the change of a signed-in user's bound mobile end to end against the stub server, then
 * checks the server's store directly. The first test goes from settings to the account screen to
 * the number screen, asks for an SMS code, types the code the server recorded and submits it. The
 * second test runs three refusals in order on number screens opened in SettingPhone mode.
 */
package com.app.lxx.friendtoo.account;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.activity.MineSettingActivity;
import com.app.lxx.friendtoo.ui.activity.MineSettingNumActivity;
import com.app.lxx.friendtoo.ui.activity.UserNumberActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 6: change the bound mobile from the account settings. */
public class ChangeMobileTest extends AccountCase {

    /**
     * Opens the number screen in change-mobile mode directly, skipping the settings screens.
     */
    private static UserNumberActivity settingPhone() {
        return open(UserNumberActivity.class, bundle("title", "SettingPhone"));
    }

    @Test
    public void changeTheBoundMobileFromAccountSettings() {
        User u = signIn("换号");
        String old = u.mobile;
        MineSettingActivity settings = open(MineSettingActivity.class, details(u));
        tap(settings, R.id.setting_number);
        MineSettingNumActivity account = next(settings, MineSettingNumActivity.class);
        List<String> shown = texts(account.getWindow().getDecorView());
        // The account screen must show the mobile currently bound.
        assertTrue(shown.toString(), shown.contains(old));
        account.findViewById(R.id.setting_news).performClick();
        UserNumberActivity number = next(account, UserNumberActivity.class);
        assertTrue(texts(number.getWindow().getDecorView()).contains("更换绑定手机号"));
        assertEquals("绑定", text(number, R.id.regist_submit));

        String mobile = newMobile();
        fill(number, R.id.regist_phone, mobile);
        tap(number, R.id.tv_proving_code);
        fill(number, R.id.regist_code, smsTo(mobile));
        tap(number, R.id.regist_submit);
        waitStarted(number);
        assertEquals(HomeActivity.class.getName(), started(number));
        // Binding starts Home but leaves the number screen open.
        assertFalse(number.isFinishing());
        assertEquals("绑定成功", toast());
        // The store is read under its own monitor, the same lock newMobile takes, because the stub
        // server changes it.
        synchronized (server.store) {
            assertEquals(mobile, u.mobile);
            assertSame(u, server.store.userByMobile(mobile));
            assertNull(server.store.userByMobile(old));
        }
    }

    @Test
    public void takenNumberWrongCodeAndNoLoginAreRefused() {
        User u = signIn("换号失败");
        User other = account("别人");
        UserNumberActivity number = settingPhone();
        fill(number, R.id.regist_phone, other.mobile);
        tap(number, R.id.tv_proving_code);
        assertEquals(Arrays.asList("手机号已被占用", "系统检测到你的手机号已被占用\n请使用新号", "确定"), waitDialog());
        dialog().dismiss();

        number = settingPhone();
        String mobile = newMobile();
        fill(number, R.id.regist_phone, mobile);
        tap(number, R.id.tv_proving_code);
        String code = smsTo(mobile);
        // Types a code sure to differ from the sent one: 2222 if the SMS says 1111, otherwise
        // 1111.
        fill(number, R.id.regist_code, code.equals("1111") ? "2222" : "1111");
        tap(number, R.id.regist_submit);
        waitFor(() -> "验证码不正确".equals(toast()));
        assertNull(started(number));

        // Clearing the stored login while typing the right code leaves only the not-logged-in
        // refusal to test.
        prefs().logoutUser();
        fill(number, R.id.regist_code, code);
        tap(number, R.id.regist_submit);
        waitFor(() -> "请先登录".equals(toast()));
        assertNull(started(number));
        synchronized (server.store) {
            // The mobile the user started with, 13900000000 plus its id (13900000007 for id 7), is
            // still bound after all three refusals.
            assertEquals(String.valueOf(13900000000L + u.id), u.mobile);
        }
    }
}
