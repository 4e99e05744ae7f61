/*
 * Robolectric tests of resetting a password with an SMS code. Each test drives real activities
 * through the AccountCase helpers against the stub server: it fills views by id, taps them and
 * waits for the next started screen. The main path goes from the login form's forget link to the
 * number screen with its code, then to the password screen. It then checks the user stored on the
 * server, the saved prefs and a fresh login with the new password. The other tests cover entry
 * from the settings, an unknown number, mismatched or malformed passwords and a code the server
 * rejects; store fields are always read under the store's lock.
 */
package com.app.lxx.friendtoo.account;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.activity.MainActivity;
import com.app.lxx.friendtoo.ui.activity.MineSettingActivity;
import com.app.lxx.friendtoo.ui.activity.UserNumberActivity;
import com.app.lxx.friendtoo.ui.activity.UserPasswordActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Call;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 4: reset the password with an SMS code, from the login form and from the settings. */
public class ResetPasswordTest extends AccountCase {

    @Test
    public void resetPasswordFromLoginThenLoggedIn() throws Exception {
        User u = account("忘密码");
        MainActivity main = loginForm();
        tap(main, R.id.main_forget);
        UserNumberActivity number = next(main, UserNumberActivity.class);
        // The "1/2" in the title marks the number screen as the first of the two reset steps.
        assertTrue(texts(number.getWindow().getDecorView()).contains("修改密码 1/2"));
        fill(number, R.id.regist_phone, u.mobile);
        tap(number, R.id.tv_proving_code);
        // The tap on tv_proving_code just above asks for the code, and smsTo then reads what the
        // server sent to this mobile, so the two must stay in this order.
        fill(number, R.id.regist_code, smsTo(u.mobile));
        tap(number, R.id.regist_submit);
        // Blocks until the number screen starts another activity, so that next() below has a
        // screen to pick up.
        waitStarted(number);

        UserPasswordActivity password = next(number, UserPasswordActivity.class);
        assertEquals("重置", text(password, R.id.password_submit));
        // On this screen password_phone and password_code hold the new password and its repeat,
        // whatever their ids say.
        fill(password, R.id.password_phone, "new12345");
        fill(password, R.id.password_code, "new12345");
        List<Call> sent = new ArrayList<>();
        // Every call to user/resetpwd is collected into sent until undo runs, which happens right
        // after the submit is handled.
        Runnable undo = record("user/resetpwd", sent);
        tap(password, R.id.password_submit);
        waitStarted(password);
        undo.run();
        assertEquals("POST", sent.get(0).method); // the new password goes in the form, not in the address
        assertEquals(HomeActivity.class.getName(), started(password));
        assertTrue(password.isFinishing());
        // Under the store's lock: the stored password is replaced, and the token saved in prefs
        // resolves to this same user object.
        synchronized (server.store) {
            assertEquals("new12345", u.password);
            assertSame(u, server.store.userByToken(prefs().getUserToken()));
        }
        assertEquals(String.valueOf(u.id), prefs().getUserId());

        // Logs out and signs in through the login form with the new password, proving the change
        // holds for a normal login.
        prefs().logoutUser();
        MainActivity again = loginForm();
        fill(again, R.id.main_number, u.mobile);
        fill(again, R.id.main_password, "new12345");
        tap(again, R.id.main_login);
        waitStarted(again);
        assertEquals(HomeActivity.class.getName(), started(again));
    }

    @Test
    public void settingsChangePasswordOpensTheSameFlow() {
        User u = signIn("设置改密");
        MineSettingActivity settings = open(MineSettingActivity.class, details(u));
        tap(settings, R.id.setting_password);
        UserNumberActivity number = next(settings, UserNumberActivity.class);
        // The settings entry reuses the forget flow, passing the same "mainForget" title in the
        // intentName bundle that unregisteredNumberGetsNoCode opens with.
        assertEquals("mainForget", number.getIntent().getBundleExtra("intentName").getString("title"));
        fill(number, R.id.regist_phone, u.mobile);
        tap(number, R.id.tv_proving_code);
        fill(number, R.id.regist_code, smsTo(u.mobile));
        tap(number, R.id.regist_submit);
        waitStarted(number);
        assertEquals(UserPasswordActivity.class.getName(), started(number));
    }

    @Test
    public void unregisteredNumberGetsNoCode() {
        // Opens the number screen directly with the forget-flow title, skipping the login form.
        UserNumberActivity number = open(UserNumberActivity.class, bundle("title", "mainForget"));
        String mobile = newMobile();
        fill(number, R.id.regist_phone, mobile);
        tap(number, R.id.tv_proving_code);
        // waitDialog gives the dialog's texts as title, message and button. The request is refused
        // before any SMS goes out, so lastSms stays null.
        assertEquals(Arrays.asList("手机号输入错误", "系统无法检测到你的手机号\n请输入正确的手机号", "确定"), waitDialog());
        assertNull(server.lastSms(mobile));
    }

    @Test
    public void bothPasswordsMustMatchAndBeValid() {
        User u = account("两次");
        UserPasswordActivity password = passwordScreen("mainForget", u.mobile);
        fill(password, R.id.password_phone, "new12345");
        fill(password, R.id.password_code, "new12346");
        tap(password, R.id.password_submit);
        // A mismatch is caught with a toast before anything else is checked.
        assertEquals("两次密码不一致", toast());
        // The two entries match, but "12345678" is 8 digits with no letter, so it breaks the
        // digits-and-letters rule the dialog states.
        fill(password, R.id.password_phone, "12345678");
        fill(password, R.id.password_code, "12345678");
        tap(password, R.id.password_submit);
        assertEquals(Arrays.asList("密码无效", "密码格式不正确\n请输入8-16位包含数字字母的密码", "确定"), shownDialog());
        // Lets 300 ms pass to show that no screen starts and that the stored password stays at the
        // "abc12345" the account is expected to start with.
        settle(300);
        assertNull(started(password));
        synchronized (server.store) {
            assertEquals("abc12345", u.password);
        }
    }

    @Test
    public void wrongCodeDoesNotChangeThePassword() {
        User u = account("错码");
        UserPasswordActivity password = passwordScreen("mainForget", u.mobile);
        fill(password, R.id.password_phone, "new12345");
        fill(password, R.id.password_code, "new12345");
        tap(password, R.id.password_submit);
        // The test expects the server to refuse the code this screen carries: only the wrong-code
        // toast appears, no screen starts and the password is unchanged.
        waitFor(() -> "验证码不正确".equals(toast()));
        assertNull(started(password));
        synchronized (server.store) {
            assertEquals("abc12345", u.password);
        }
    }
}
