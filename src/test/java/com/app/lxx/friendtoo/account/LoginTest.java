/*
 * Exercises the login form of a returning launch against the stub server. A login by mobile or by
 * username must open Home, finish the form and store the user's token, id, nick, phone and name.
 * Recorded calls show the request is a POST. A wrong password and an unknown account each get
 * their own dialog, the button is enabled only while both fields hold text, and an unreachable
 * server must hand the button back.
 */
package com.app.lxx.friendtoo.account;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.activity.MainActivity;
import com.lzy.okgo.OkGo;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Call;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 2: log in with account and password, and the checks around it. */
public class LoginTest extends AccountCase {

    @Test
    public void logInWithMobileAndPasswordOpensHome() throws Exception {
        User u = account("登录者");
        MainActivity main = loginForm();
        fill(main, R.id.main_number, u.mobile);
        fill(main, R.id.main_password, "abc12345");
        List<Call> sent = new ArrayList<>();
        // Recording starts just before the tap and undo runs only after Home has started, so the
        // login call is in the list.
        Runnable undo = record("user/login", sent);
        tap(main, R.id.main_login);
        waitStarted(main);
        undo.run();
        assertEquals("POST", sent.get(0).method); // the password goes in the form, not in the address
        assertEquals(HomeActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
        synchronized (server.store) {
            assertSame(u, server.store.userByToken(prefs().getUserToken()));
        }
        // The saved id, nick and phone match the server's user, and a password login is not marked
        // as a WeChat one.
        assertEquals(String.valueOf(u.id), prefs().getUserId());
        assertEquals("登录者", prefs().getUserNick());
        assertEquals(u.mobile, prefs().getUserLoginPhone());
        assertFalse(prefs().getWechatLogin());
    }

    @Test
    public void usernameIsAnAccountToo() {
        User u = account("用户名");
        synchronized (server.store) {
            // The username is set on the store's user under its lock, so the server can match it
            // at login.
            u.username = "name" + u.id;
        }
        MainActivity main = loginForm();
        fill(main, R.id.main_number, u.username);
        fill(main, R.id.main_password, "abc12345");
        tap(main, R.id.main_login);
        waitStarted(main);
        assertEquals(HomeActivity.class.getName(), started(main));
        assertEquals(u.username, prefs().getUserName());
    }

    @Test
    public void wrongPasswordAndUnknownAccountGiveTheirDialogs() {
        User u = account("错密码");
        MainActivity main = loginForm();
        fill(main, R.id.main_number, u.mobile);
        fill(main, R.id.main_password, "abc99999");
        tap(main, R.id.main_login);
        assertEquals(Arrays.asList("登录失败", "密码无效\n请输入正确的密码", "确定"), waitDialog());
        // The button stays disabled while the failure dialog shows and is enabled again only after
        // OK.
        assertFalse(main.findViewById(R.id.main_login).isEnabled());
        dialog().findViewById(R.id.ok).performClick();
        settle(100);
        assertTrue(main.findViewById(R.id.main_login).isEnabled());
        assertNull(started(main));
        assertEquals("", prefs().getUserToken());

        // The password from the last attempt is still filled in; only the account changes.
        fill(main, R.id.main_number, "13711112222");
        tap(main, R.id.main_login);
        assertEquals(Arrays.asList("登录失败", "账号无效\n请输入正确的帐号", "确定"), waitDialog());
        assertNull(started(main));
    }

    @Test
    public void loginNeedsBothFields() {
        MainActivity main = loginForm();
        assertFalse(main.findViewById(R.id.main_login).isEnabled());
        fill(main, R.id.main_number, "13711112222");
        assertFalse(main.findViewById(R.id.main_login).isEnabled());
        fill(main, R.id.main_password, "abc12345");
        assertTrue(main.findViewById(R.id.main_login).isEnabled());
        fill(main, R.id.main_number, "");
        assertFalse(main.findViewById(R.id.main_login).isEnabled());
    }

    @Test
    public void unreachableServerLeavesTheButtonUsable() throws Exception {
        User u = account("断网");
        MainActivity main = loginForm();
        fill(main, R.id.main_number, u.mobile);
        fill(main, R.id.main_password, "abc12345");
        int closed;
        // Opening and closing a socket on port 0 yields a port the system had free, with nothing
        // listening on it afterwards.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // Pooled connections are dropped so the request must open a new one through the proxy port
        // set next, which fails.
        OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            main.findViewById(R.id.main_login).performClick();
            assertFalse(main.findViewById(R.id.main_login).isEnabled());
            waitFor(() -> main.findViewById(R.id.main_login).isEnabled());
        } finally {
            // The proxy port points back at the stub server even if an assertion fails, so later
            // tests still reach it.
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        assertNull(started(main));
        assertEquals("", prefs().getUserToken());
    }
}
