package com.app.lxx.friendtoo.mine;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.AppTest;
import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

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
        waitFor(() -> home.userDetailsEntity != null);
        settle(100);
        return home;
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
