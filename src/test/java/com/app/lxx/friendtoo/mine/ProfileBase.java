package com.app.lxx.friendtoo.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.AppTest;
import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the profile-area tests: the home screen, lists, pickers, and fields laid over user/detail and message/newcount. */
public abstract class ProfileBase extends AppTest {
    /** Per user id: fields laid over user/detail and message/newcount (standing in for the areas that own them). */
    private static final Map<Integer, Map<String, Object>> DETAIL = new HashMap<>(), COUNTS = new HashMap<>();
    private static boolean hooked;
    /** The last home screen opened by home(). */
    protected static ActivityController<HomeActivity> homeScreen;

    @Before
    public void hookParts() {
        synchronized (server.store) {
            if (hooked) return;
            hooked = true;
            server.store.addPart("user/detail", (d, viewer, u) -> {
                if (DETAIL.containsKey(u.id)) d.putAll(DETAIL.get(u.id));
            });
            server.store.addPart("message/newcount", (d, viewer, u) -> {
                if (COUNTS.containsKey(u.id)) d.putAll(COUNTS.get(u.id));
            });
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

    /** Opens the home screen and waits for the user's details to arrive. */
    protected static HomeActivity home() {
        homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        waitTicking(() -> home.userDetailsEntity != null);
        settle(100);
        return home;
    }

    /** Like waitFor, but lets time pass on the main looper too (delayed posts and, when paused, frames run). */
    protected static void waitTicking(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (Boolean.TRUE.equals(condition.call())) return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Taps the view and opens the screen it starts. */
    protected static <T extends Activity> T opens(Activity from, int id, Class<T> cls) {
        shadowOf(from).clearNextStartedActivities();
        click(from, id);
        return next(from, cls);
    }

    /** Opens the screen a drawer menu row of the home screen starts. */
    protected static <T extends Activity> T fromDrawer(HomeActivity home, String row, Class<T> cls) {
        shadowOf(home).clearNextStartedActivities();
        row(home, row);
        return next(home, cls);
    }

    /** Taps the drawer menu row with this title. */
    protected static void row(HomeActivity home, String title) {
        for (View row : rows(home.findViewById(R.id.drawer_ly).findViewById(R.id.myRecyclerView))) {
            if (texts(row).contains(title)) {
                row.performClick();
                settle(50);
                return;
            }
        }
        fail("no row " + title);
    }

    /** The rows of a list, laid out on a phone-wide strip. */
    protected static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    /** Turns a wheel to the item, as the user's swipe ends on it. */
    protected static void turn(LoopView wheel, int index) throws Exception {
        ((OnItemSelectedListener) field(wheel, "listener")).onItemSelected(index);
    }

    /** The wheels of the latest dialog, left to right. */
    protected static List<LoopView> wheels() {
        List<View> found = new ArrayList<>();
        find(dialog().getWindow().getDecorView(), found);
        List<LoopView> out = new ArrayList<>();
        for (View v : found) out.add((LoopView) v);
        return out;
    }

    /** Taps the view of the latest dialog showing this text. */
    protected static void tapText(String text) {
        View v = byText(dialog().getWindow().getDecorView(), text);
        if (v == null) fail("no " + text + " in the dialog");
        v.performClick();
        settle(50);
    }

    /** Collects the wheels. */
    private static void find(View v, List<View> out) {
        if (v instanceof LoopView) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), out);
    }

    /** The texts of every toast with the app's own view shown in this test, in order. */
    protected static List<String> toasts() {
        List<String> out = new ArrayList<>();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null) out.add(String.join(" ", texts(t.getView())));
        }
        return out;
    }

    /** Taps the top bar's right text (保存, 提交, 规则). */
    protected static void topRight(Activity a) {
        click(a, R.id.tv_right);
    }

    /** A small PNG file, as the picture picker hands it over. */
    protected static File picture() throws Exception {
        File f = File.createTempFile("picture", ".png");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** Answers the picker the screen opened last with this picture. */
    protected static void pick(Activity a, File picture) {
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        if (asked == null || !Intent.ACTION_GET_CONTENT.equals(asked.intent.getAction())) fail("no picker was opened");
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }
}
