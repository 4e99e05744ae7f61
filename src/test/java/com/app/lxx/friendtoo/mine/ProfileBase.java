package com.app.lxx.friendtoo.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.AppTest;
import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;

import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.fail;

/** Helpers of the profile-area tests: the home screen, and fields other areas add to user/detail and message/newcount. */
public abstract class ProfileBase extends AppTest {
    /** Per user id: fields laid over user/detail and message/newcount (standing in for the areas that own them). */
    private static final Map<Integer, Map<String, Object>> DETAIL = new HashMap<>(), COUNTS = new HashMap<>();
    private static boolean hooked;
    /** The last home screen opened by home(). */
    protected static ActivityController<HomeActivity> homeScreen;

    @Before
    public void hookParts() {
        synchronized (server.store) {
            if (!hooked) {
                hooked = true;
                server.store.addPart("user/detail", (d, viewer, u) -> {
                    if (DETAIL.containsKey(u.id)) d.putAll(DETAIL.get(u.id));
                });
                server.store.addPart("message/newcount", (d, viewer, u) -> {
                    if (COUNTS.containsKey(u.id)) d.putAll(COUNTS.get(u.id));
                });
            }
        }
    }

    protected static void detail(User u, Object... keyValues) {
        synchronized (server.store) {
            if (!DETAIL.containsKey(u.id)) DETAIL.put(u.id, new HashMap<String, Object>());
            DETAIL.get(u.id).putAll(StubServer.obj(keyValues));
        }
    }

    protected static void counts(User u, int msgCount, int newFriendApply) {
        synchronized (server.store) {
            COUNTS.put(u.id, StubServer.obj("msg_count", msgCount, "new_friend_apply", newFriendApply));
        }
    }

    protected static void version(int an, int status) {
        synchronized (server.store) {
            server.store.seed.getAsJsonObject("app_version").addProperty("an", an);
            server.store.seed.getAsJsonObject("app_version").addProperty("an_status", status);
        }
    }

    /** Opens the home screen and waits for the user's details to arrive. */
    protected static HomeActivity home() {
        homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        waitTicking(() -> home.userDetailsEntity != null);
        settle(100);
        return home;
    }

    /** Like waitFor, but lets time pass on the main looper too (delayed posts and, when paused, frames run). */
    protected static void waitTicking(java.util.concurrent.Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                if (Boolean.TRUE.equals(condition.call())) return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Opens the screen a drawer entry (view id) of the home screen starts. */
    protected static <T extends android.app.Activity> T fromDrawer(HomeActivity home, int id, Class<T> cls) {
        org.robolectric.Shadows.shadowOf(home).clearNextStartedActivities();
        click(home, id);
        return next(home, cls);
    }

    /** Opens the screen a drawer menu row of the home screen starts. */
    protected static <T extends android.app.Activity> T fromDrawer(HomeActivity home, String row, Class<T> cls) {
        org.robolectric.Shadows.shadowOf(home).clearNextStartedActivities();
        row(home, row);
        return next(home, cls);
    }

    /** Turns a wheel to the item, as the user's swipe ends on it. */
    protected static void turn(LoopView wheel, int index) throws Exception {
        Field f = LoopView.class.getDeclaredField("listener");
        f.setAccessible(true);
        ((OnItemSelectedListener) f.get(wheel)).onItemSelected(index);
    }

    /** The wheels of the latest dialog, left to right. */
    protected static List<LoopView> wheels() {
        List<LoopView> out = new ArrayList<>();
        collectWheels(dialog().getWindow().getDecorView(), out);
        return out;
    }

    private static void collectWheels(View v, List<LoopView> out) {
        if (v instanceof LoopView) out.add((LoopView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectWheels(((ViewGroup) v).getChildAt(i), out);
    }

    /** Taps the view of the latest dialog showing this text. */
    protected static void tapText(String text) {
        View v = withText(dialog().getWindow().getDecorView(), text);
        if (v == null) fail("no " + text + " in the dialog");
        v.performClick();
        settle(50);
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the top bar's right text (保存, 提交, 规则). */
    protected static void topRight(android.app.Activity a) {
        click(a, R.id.tv_right);
    }

    /** A small PNG file, as the picture picker hands it over. */
    protected static File picture() throws Exception {
        File f = File.createTempFile("picture", ".png");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** Answers the picker the screen opened last with this picture. */
    protected static void pick(android.app.Activity a, File picture) {
        ShadowActivity.IntentForResult asked = org.robolectric.Shadows.shadowOf(a).getNextStartedActivityForResult();
        if (asked == null || !Intent.ACTION_GET_CONTENT.equals(asked.intent.getAction())) fail("no picker was opened");
        org.robolectric.Shadows.shadowOf(a).receiveResult(asked.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    protected static int uploads() {
        synchronized (server.store) {
            return server.store.uploads.size();
        }
    }

    /** Taps the drawer menu row with this title. */
    protected static void row(HomeActivity home, String title) {
        RecyclerView list = home.findViewById(R.id.drawer_ly).findViewById(R.id.myRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(title)) {
                row.performClick();
                settle(50);
                return;
            }
        }
        fail("no row " + title);
    }
}
