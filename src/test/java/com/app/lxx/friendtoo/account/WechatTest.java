/*
 * Tests WeChat sign-in from the login form. Tapping the button shows a loading toast, disables the
 * button and leads either to the bind-mobile screen, while the account has no mobile, or straight
 * home once one is bound. The test finds the account in the stub store through the unionid the
 * sign-in saved in UMShareAPI's shared preferences. The first test binds a fresh number, checks
 * the store, prefs and WeChat flag, then signs in again; the second checks that a taken number and
 * a wrong code are refused.
 */
package com.app.lxx.friendtoo.account;

import android.content.Context;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.activity.MainActivity;
import com.app.lxx.friendtoo.ui.activity.UserNumberActivity;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: WeChat sign-in through the sign-in stand-in, binding a mobile when the account has none. */
public class WechatTest extends AccountCase {

    /** Taps the WeChat button of the login form and waits for the screen it leads to. */
    private static MainActivity wechatSignIn() {
        MainActivity main = loginForm();
        tap(main, R.id.btn_wechat);
        // The toast and the disabled button show that sign-in is under way before waitStarted
        // blocks for the next screen.
        assertEquals("Loading...", toast());
        assertFalse(main.findViewById(R.id.btn_wechat).isEnabled());
        waitStarted(main);
        return main;
    }

    private static User wechatUser() {
        // Reads the unionid saved under UMShareAPI.PREFS and scans the store under its lock for
        // the user holding it; null when none matches.
        String unionid = RuntimeEnvironment.getApplication()
                .getSharedPreferences(UMShareAPI.PREFS, Context.MODE_PRIVATE).getString("unionid", "");
        synchronized (server.store) {
            for (User u : server.store.users) {
                if (u.unionid.equals(unionid)) {
                    return u;
                }
            }
        }
        return null;
    }

    @Test
    public void wechatSignInBindsAMobileThenOpensHome() {
        MainActivity main = wechatSignIn();
        // While the account still lacks a mobile, the login form stays open and no token is saved.
        assertFalse(main.isFinishing());
        assertEquals("", prefs().getUserToken());
        UserNumberActivity bind = next(main, UserNumberActivity.class);
        assertTrue(texts(bind.getWindow().getDecorView()).contains("绑定手机号"));
        assertEquals("绑定", text(bind, R.id.regist_submit));
        User u = wechatUser();
        assertNotNull(u);
        assertEquals("微信用户", u.nickname);

        // A fresh number, so the bind cannot collide with an existing account.
        String mobile = newMobile();
        fill(bind, R.id.regist_phone, mobile);
        tap(bind, R.id.tv_proving_code);
        fill(bind, R.id.regist_code, smsTo(mobile));
        tap(bind, R.id.regist_submit);
        waitStarted(bind);
        assertEquals(HomeActivity.class.getName(), started(bind));
        assertTrue(bind.isFinishing());
        assertEquals("绑定成功", toast());
        // The bind put the mobile on this same user object and issued a token that resolves to it.
        synchronized (server.store) {
            assertEquals(mobile, u.mobile);
            assertSame(u, server.store.userByToken(prefs().getUserToken()));
        }
        assertEquals(mobile, prefs().getUserLoginPhone());
        assertEquals(String.valueOf(u.id), prefs().getUserId());
        assertTrue(prefs().getWechatLogin());

        // the next WeChat sign-in goes straight home
        prefs().logoutUser();
        // Clears the activities recorded so far, so the checks after the second sign-in see only
        // what it starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MainActivity again = wechatSignIn();
        assertEquals(HomeActivity.class.getName(), started(again));
        assertTrue(again.isFinishing());
        assertEquals(mobile, prefs().getUserLoginPhone());
        synchronized (server.store) {
            assertSame(u, server.store.userByToken(prefs().getUserToken()));
        }
    }

    @Test
    public void takenNumberAndWrongCodeAreRefused() {
        User other = account("占用者");
        UserNumberActivity bind = next(wechatSignIn(), UserNumberActivity.class);
        fill(bind, R.id.regist_phone, other.mobile);
        tap(bind, R.id.tv_proving_code);
        assertEquals(Arrays.asList("手机号已被占用", "系统检测到你的手机号已被占用\n请使用新号", "确定"), waitDialog());
        dialog().dismiss();

        // After the refusal the code button is no longer clickable, which is why a second sign-in
        // supplies a fresh bind screen.
        assertFalse(bind.findViewById(R.id.tv_proving_code).isClickable());

        bind = next(wechatSignIn(), UserNumberActivity.class);
        String mobile = newMobile();
        fill(bind, R.id.regist_phone, mobile);
        tap(bind, R.id.tv_proving_code);
        String code = smsTo(mobile);
        // Picks a code that surely differs from the one sent: "2222" when the real code is "1111",
        // otherwise "1111".
        fill(bind, R.id.regist_code, code.equals("1111") ? "2222" : "1111");
        tap(bind, R.id.regist_submit);
        waitFor(() -> "验证码不正确".equals(toast()));
        assertNull(started(bind));
        // The rejected code leaves no token saved and the WeChat user's mobile still empty.
        assertEquals("", prefs().getUserToken());
        assertEquals("", wechatUser().mobile);
    }
}
