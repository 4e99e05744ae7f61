package com.app.lxx.friendtoo.account;

import android.view.View;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.activity.MainActivity;
import com.app.lxx.friendtoo.ui.activity.MineSettingActivity;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;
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
        allStarted(home);
        MineSettingActivity settings = open(MineSettingActivity.class, details(u));
        tap(settings, R.id.setting_out);
        assertTrue(settings.isFinishing());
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
        loggedIn("1", "expired-token", "13900000001");
        // HomeActivity's own requests (user/detail, message/newcount: the profile area's) answered as the
        // server answers every request that needs a login when the token is unknown
        StubServer own = StubServer.start(0);
        AtomicInteger asked = new AtomicInteger();
        own.api("user/detail", c -> {
            asked.incrementAndGet();
            c.me();
        });
        own.api("message/newcount", c -> {
            asked.incrementAndGet();
            c.me();
        });
        OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
        System.setProperty("http.proxyPort", String.valueOf(own.port()));
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            waitFor(() -> asked.get() == 2);
            settle(500);
            assertEquals("", prefs().getUserToken());
            List<String> screens = allStarted(home);
            assertEquals(screens.toString(), 1, Collections.frequency(screens, MainActivity.class.getName()));
            assertEquals("", prefs().getUserId());
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle(1000);
            assertEquals(View.VISIBLE, main.findViewById(R.id.login_ly).getVisibility());
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
            own.stop();
        }
    }
}
