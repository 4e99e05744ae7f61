package com.app.lxx.friendtoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lxx.friendtoo.base.utils.Shareference;
import com.app.lxx.friendtoo.widget.TvRightCustomer;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Call;
import stubserver.Qun;
import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the stub API server on loopback, reached through the JVM's proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @Before
    public void startServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Runs the main looper until the condition holds (replies arrive on worker threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Lets pending replies and delayed posts run for a while. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Starts a screen the way UtilsManage.startIntentAc does. */
    protected static <T extends Activity> T open(Class<T> cls, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (bundle != null) {
            intent.putExtra("intentName", bundle);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the screen that the given one started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + " instead of " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a view inside root (a dialog, a row ...). */
    protected static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen has started another one. */
    protected static void waitStarted(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
    }

    /** A bundle of strings, given as key, value pairs. */
    protected static Bundle bundle(String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            b.putString(kv[i], kv[i + 1]);
        }
        return b;
    }

    /** Forgets the screens started so far (Robolectric keeps one queue for the whole app). */
    protected static void drain(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) {
            // drop it
        }
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The right-hand text of one of the app's TvRightCustomer rows. */
    protected static String right(Activity a, int id) {
        return ((TvRightCustomer) a.findViewById(id)).tvRightTv.getText().toString();
    }

    /** Every visible text of a view tree, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            } else if (((TextView) v).getHint() != null) {
                out.add("[" + ((TextView) v).getHint() + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The texts of the latest toast, whether plain or with the app's own view. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        return t.getView() != null ? String.join(" ", texts(t.getView())) : ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Stores a login as MainActivity does after user/login. */
    protected static void loggedIn(String userId, String token, String mobile) {
        new Shareference(RuntimeEnvironment.getApplication()).saveUserLoginInfo(userId, token, "", mobile, mobile, mobile);
    }

    /** A registered account (password abc12345) made on the server directly. */
    protected static User account(String nickname) {
        synchronized (server.store) {
            User u = new User();
            u.id = server.store.newId();
            u.mobile = String.valueOf(13900000000L + u.id);
            u.username = u.mobile;
            u.nickname = nickname;
            u.password = "abc12345";
            server.store.users.add(u);
            return u;
        }
    }

    /** Signs this account in on the phone (a fresh token). */
    protected static void use(User u) {
        String token;
        synchronized (server.store) {
            token = server.store.newToken(u);
        }
        loggedIn(String.valueOf(u.id), token, u.mobile);
    }

    /** A new account, logged in on this phone; returns it. */
    protected static User signIn(String nickname) {
        User u = account(nickname);
        use(u);
        return u;
    }

    /** A red packet of the user, usable for a week. */
    protected static User.Packet packet(User u, double price) {
        synchronized (server.store) {
            User.Packet p = new User.Packet();
            p.id = server.store.newId();
            p.price = price;
            p.expires = System.currentTimeMillis() + 7 * 86400000L;
            u.packets.add(p);
            return p;
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content of the latest dialog. */
    protected static View latest() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d.getWindow().getDecorView();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under v showing exactly this text, or null. */
    protected static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = byText(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    protected static int count(View list) {
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    /** A field of an object (any superclass), by name. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** A community of the owner, made on the server directly. */
    protected static Qun community(User owner, String name) {
        synchronized (server.store) {
            Qun q = new Qun();
            q.id = server.store.newId();
            q.ownerId = owner.id;
            q.qunNum = String.valueOf(100000 + q.id);
            q.name = name;
            q.tel = "0532-88886666";
            q.image = "http://www.app-server.example/uploads/avatar.png";
            q.address = "长江中路178号";
            q.lat = 35.955;
            q.lng = 120.19;
            q.createtime = System.currentTimeMillis() / 1000;
            Qun.Member m = new Qun.Member();
            m.id = server.store.newId();
            m.userId = owner.id;
            q.members.add(m);
            server.store.quns.add(q);
            return q;
        }
    }

    /** Makes the user a member of the community, on the server directly. */
    protected static Qun.Member join(Qun q, User u) {
        synchronized (server.store) {
            Qun.Member m = new Qun.Member();
            m.id = server.store.newId();
            m.userId = u.id;
            q.members.add(m);
            return m;
        }
    }

    /** Records every request to an API path, keeping its handler (if any); undo with the returned runnable. */
    protected static Runnable record(String path, List<Call> calls) throws Exception {
        return answer(path, calls, null);
    }

    /** Records the requests to an API path (or a "host/path" key) and answers them with the given handler (null: the path's own one). */
    @SuppressWarnings("unchecked")
    protected static Runnable answer(String path, List<Call> calls, StubServer.Handler with) throws Exception {
        final Map<String, StubServer.Handler> routes = field(server, "routes");
        final String key = path.contains("/") && path.contains(".") ? path : StubServer.API_HOST + "/api/" + path;
        final StubServer.Handler old = routes.get(key);
        routes.put(key, c -> {
            calls.add(c);
            if (with != null) with.handle(c);
            else if (old != null) old.handle(c);
            else c.ok("", new java.util.ArrayList<>());
        });
        return () -> {
            if (old != null) routes.put(key, old);
            else routes.remove(key);
        };
    }
}
