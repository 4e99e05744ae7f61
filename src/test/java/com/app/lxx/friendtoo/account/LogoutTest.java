/*
 * Covers two ways a session ends: tapping log out in settings, and a token the server rejects.
 * Both must clear the stored token and user id and bring back MainActivity's login form.
 */
package com.app.lxx.friendtoo.account;

import android.view.View;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.activity.MainActivity;
import com.app.lxx.friendtoo.ui.activity.MineSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 8: log out from the settings, and an expired token sending the user back to the login. */
public class LogoutTest extends AccountCase {

    @Test
    public void logOutFromSettingsBackToLogin() {
        prefs().saveFristOpenInfo("frist");
        User u = signIn("退出");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        drain(home);
        MineSettingActivity settings = open(MineSettingActivity.class, details(u));
        tap(settings, R.id.setting_out);
        assertTrue(settings.isFinishing());
        // Logging out finishes the Home screen behind settings as well as settings itself.
        assertTrue(home.isFinishing());
        assertEquals("", prefs().getUserToken());
        assertEquals("", prefs().getUserId());
        MainActivity main = next(settings, MainActivity.class);
        settle(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_ly).getVisibility());
        assertNull(started(main));
    }

    @Test
    public void expiredTokenSendsTheUserBackToLoginOnce() {
        prefs().saveFristOpenInfo("frist");
        User u = account("过期");
        // The stored login uses a token the server does not accept, the literal expired-token.
        loggedIn(String.valueOf(u.id), "expired-token", u.mobile);
        // message/newcount and the push registration (user/profile) both answer 401: one return to the login
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> prefs().getUserToken().isEmpty());
        settle(1000);
        assertEquals("", prefs().getUserId());
        List<String> screens = allStarted(home);
        // Two rejected calls must start the login screen exactly once, not once per reply.
        assertEquals(screens.toString(), 1, Collections.frequency(screens, MainActivity.class.getName()));

        // A later launch must land on the login form, since the token is gone.
        loginForm();
    }
}
