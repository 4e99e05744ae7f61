/*
 * Walks registration through its two screens against the stub server. UserNumberActivity checks
 * the mobile, requests the SMS code and verifies it, then UserPasswordActivity in register mode
 * sets the password and logs the new user in. After the main test, the store holds the user with
 * that password and the preferences hold its token, id and phone. The other tests open either
 * screen directly to check refusals: a taken or malformed number, a wrong code, weak passwords, a
 * code the server never sent, and the agreement links.
 */
package com.app.lxx.friendtoo.account;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.activity.MainActivity;
import com.app.lxx.friendtoo.ui.activity.TextViewActivity;
import com.app.lxx.friendtoo.ui.activity.UserNumberActivity;
import com.app.lxx.friendtoo.ui.activity.UserPasswordActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Call;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: register with an SMS code and a password, and the checks on the way. */
public class RegisterTest extends AccountCase {

    /**
     * Opens the number screen in register mode without going through the login form.
     */
    private static UserNumberActivity registerScreen() {
        return open(UserNumberActivity.class, bundle("title", "mainRegist"));
    }

    @Test
    public void registerWithSmsCodeAndPasswordLogsIn() throws Exception {
        MainActivity main = loginForm();
        tap(main, R.id.main_regist);
        UserNumberActivity number = next(main, UserNumberActivity.class);
        assertTrue(texts(number.getWindow().getDecorView()).contains("注册账号"));
        String mobile = newMobile();
        fill(number, R.id.regist_phone, mobile);
        tap(number, R.id.tv_proving_code);
        String code = smsTo(mobile);
        settle(1000);
        // A second after the request, the code button shows a countdown instead of its label.
        assertTrue(text(number, R.id.tv_proving_code).endsWith("s后重新获取"));
        fill(number, R.id.regist_code, code);
        tap(number, R.id.regist_submit);
        waitStarted(number);

        UserPasswordActivity password = next(number, UserPasswordActivity.class);
        assertEquals("注册", text(password, R.id.password_submit));
        // Register mode hides the code field on the password screen.
        assertEquals(View.GONE, password.findViewById(R.id.password_code).getVisibility());
        // The password is typed into the view with id password_phone.
        fill(password, R.id.password_phone, "pass1234");
        List<Call> sent = new ArrayList<>();
        Runnable undo = record("user/register", sent);
        tap(password, R.id.password_submit);
        waitStarted(password);
        undo.run();
        assertEquals("POST", sent.get(0).method); // the password goes in the form, not in the address
        assertEquals(HomeActivity.class.getName(), started(password));
        assertTrue(password.isFinishing());
        assertEquals("注册成功", toast());

        synchronized (server.store) {
            User u = server.store.userByMobile(mobile);
            assertNotNull(u);
            assertEquals("pass1234", u.password);
            assertSame(u, server.store.userByToken(prefs().getUserToken()));
            assertEquals(String.valueOf(u.id), prefs().getUserId());
        }
        assertEquals(mobile, prefs().getUserLoginPhone());
    }

    @Test
    public void registeredNumberAndBadNumberAreRefused() {
        User taken = account("老用户");
        UserNumberActivity number = registerScreen();
        fill(number, R.id.regist_phone, taken.mobile);
        tap(number, R.id.tv_proving_code);
        assertEquals(Arrays.asList("手机号输入错误", "系统检测到你的手机号已被注册\n请输入直接登录", "确定"), waitDialog());
        dialog().dismiss();
        // Even a refused request starts the countdown, so the button stays unclickable until it
        // ends.
        assertFalse(number.findViewById(R.id.tv_proving_code).isClickable());
        // Advancing the main looper's clock by 61 seconds runs the countdown out; the button then
        // offers a retry and is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取验证码", text(number, R.id.tv_proving_code));
        assertTrue(number.findViewById(R.id.tv_proving_code).isClickable());

        UserNumberActivity other = registerScreen();
        // The app rejects this number locally: a toast, no SMS recorded by the server, and the
        // button keeps its first label.
        fill(other, R.id.regist_phone, "12012345678");
        tap(other, R.id.tv_proving_code);
        assertEquals("请确认您的电话是有效的！", toast());
        settle(300);
        assertNull(server.lastSms("12012345678"));
        assertEquals("获取验证码", text(other, R.id.tv_proving_code));
    }

    @Test
    public void wrongCodeIsRefusedAndSubmitNeedsBothFields() {
        UserNumberActivity number = registerScreen();
        String mobile = newMobile();
        assertFalse(number.findViewById(R.id.regist_submit).isEnabled());
        fill(number, R.id.regist_phone, mobile);
        assertFalse(number.findViewById(R.id.regist_submit).isEnabled());
        tap(number, R.id.tv_proving_code);
        String code = smsTo(mobile);
        // Enters a code sure to be wrong: 2222 if the SMS says 1111, otherwise 1111.
        fill(number, R.id.regist_code, code.equals("1111") ? "2222" : "1111");
        tap(number, R.id.regist_submit);
        assertEquals(Arrays.asList("验证码输入错误", "验证码输入错误\n或验证码输入超时", "确定"), waitDialog());
        assertNull(started(number));
        synchronized (server.store) {
            assertNull(server.store.userByMobile(mobile));
        }
    }

    @Test
    public void passwordMustHaveLettersAndDigits() {
        String mobile = newMobile();
        UserPasswordActivity password = passwordScreen("mainRegist", mobile);
        assertFalse(password.findViewById(R.id.password_submit).isEnabled());
        // Each breaks the 8-to-16 letters-and-digits rule: digits only, letters only, 4
        // characters, and 18 characters.
        for (String weak : new String[]{"12345678", "abcdefgh", "ab12", "abc123456789012345"}) {
            fill(password, R.id.password_phone, weak);
            tap(password, R.id.password_submit);
            // shownDialog is used without waiting, so the dialog must already be showing when the
            // tap returns.
            assertEquals(Arrays.asList("密码无效", "密码格式不正确\n请输入8-16位包含数字字母的密码", "确定"), shownDialog());
            dialog().dismiss();
        }
        // The pause gives any stray request time to arrive before checking that no screen started
        // and no user was created.
        settle(300);
        assertNull(started(password));
        synchronized (server.store) {
            assertNull(server.store.userByMobile(mobile));
        }
    }

    @Test
    public void registerWithAStaleCodeIsRefusedByTheServer() {
        String mobile = newMobile();
        // The screen carries captcha 0000 although no code was sent to this new number, so the
        // server refuses the registration.
        UserPasswordActivity password = passwordScreen("mainRegist", mobile);
        fill(password, R.id.password_phone, "pass1234");
        tap(password, R.id.password_submit);
        waitFor(() -> "验证码不正确".equals(toast()));
        assertNull(started(password));
        assertEquals("", prefs().getUserToken());
    }

    @Test
    public void agreementLinksOpenTheTexts() {
        UserNumberActivity number = registerScreen();
        TextView msg = number.findViewById(R.id.regist_msg);
        tapLink(msg, "用户协议");
        assertEquals("用户协议", next(number, TextViewActivity.class).getIntent().getBundleExtra("intentName").getString("type"));
        tapLink(msg, "《隐私政策》");
        assertEquals("隐私政策", next(number, TextViewActivity.class).getIntent().getBundleExtra("intentName").getString("type"));
    }
}
