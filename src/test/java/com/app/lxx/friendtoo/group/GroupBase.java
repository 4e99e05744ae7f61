/*
 * Shared helpers for the community tests on top of AppTest. find walks an object graph by
 * reflection to reach a listener an activity registered with an SDK, so a test can call it
 * directly. forResult and deliver work as a pair. forResult takes a screen's next matching
 * start-for-result, builds that child and remembers the request in STARTED. Once the child has set
 * its result, deliver removes that entry and hands the result back to the parent, so each child
 * must pass through forResult before deliver, and only once. The other helpers grant permissions,
 * lay out RecyclerView rows and tap views, most of them idling the main looper afterwards so that
 * posted work runs.
 */
package com.app.lxx.friendtoo.group;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.AppTest;
import com.app.lxx.friendtoo.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.IdentityHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the community tests. */
abstract class GroupBase extends AppTest {

    /** The first object of the type reachable from root through fields (to play an SDK's listener). */
    static <T> T find(Object root, Class<T> type) {
        // Searches at most 6 levels deep. An identity map marks visited objects so cycles end, and
        // the test fails with the type's simple name when nothing is found.
        T t = find(root, type, 6, new IdentityHashMap<Object, Boolean>());
        assertNotNull("no " + type.getSimpleName() + " found", t);
        return t;
    }

    private static <T> T find(Object o, Class<T> type, int depth, Map<Object, Boolean> seen) {
        // seen.put returns the earlier mark for an object already visited, which ends that branch,
        // as does a depth below zero.
        if (o == null || depth < 0 || seen.put(o, true) != null) return null;
        if (type.isInstance(o)) return type.cast(o);
        // Containers are searched through their elements, and for a Map through its values only,
        // not its keys or fields.
        if (o instanceof Iterable || o instanceof Map || o instanceof Object[]) {
            Iterable<?> items = o instanceof Map ? ((Map<?, ?>) o).values()
                    : o instanceof Object[] ? java.util.Arrays.asList((Object[]) o) : (Iterable<?>) o;
            for (Object item : items) {
                T t = find(item, type, depth - 1, seen);
                if (t != null) return t;
            }
            return null;
        }
        Class<?> c0 = o.getClass();
        // Objects whose class is in java.* or android.* are not opened, which keeps the walk to
        // app and SDK objects.
        if (c0.isPrimitive() || c0.getName().startsWith("java.") || c0.getName().startsWith("android.")) return null;
        // Scans the declared fields of each class up to Object, skipping static and primitive
        // fields; a field that cannot be read is passed over.
        for (Class<?> c = c0; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
                try {
                    f.setAccessible(true);
                    T t = find(f.get(o), type, depth - 1, seen);
                    if (t != null) return t;
                } catch (Exception e) {
                    // not reachable
                }
            }
        }
        return null;
    }

    /**
     * Grants location, storage and camera permissions to the application, so screens that check
     * them go on without asking.
     */
    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Taps row i of a list. */
    static void clickRow(View list, int i) {
        View v = row(list, i);
        assertNotNull("no row " + i, v);
        v.performClick();
        idle();
    }

    /** The row views of a list, laid out. */
    static View row(View list, int i) {
        RecyclerView rv = (RecyclerView) list;
        // Measures the list and lays it out in a 1000 x 3000 box so that view holders get bound; a
        // row with no bound holder gives null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    /** Taps the first view showing this text. */
    static void clickText(View root, String text) {
        View v = byText(root, text);
        assertNotNull("no view with text " + text, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Holds the request behind each child built by forResult, keyed by identity; each entry stays
     * until deliver removes it.
     */
    private static final Map<Activity, ShadowActivity.IntentForResult> STARTED = new IdentityHashMap<>();

    /** The next screen started for a result whose intent matches (earlier entries are dropped). */
    static ShadowActivity.IntentForResult started(Activity from, java.util.function.Predicate<Intent> match) {
        // Pops entries off the shadow's queue until one matches. Skipped entries are lost for
        // later calls, and only a requestCode of 0 or more counts as a start for a result.
        for (ShadowActivity.IntentForResult i; (i = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            if (i.requestCode >= 0 && match.test(i.intent)) return i;
        }
        throw new AssertionError("no matching screen was started for a result");
    }

    /** The screen the given one started for a result, built and shown. */
    static <T extends Activity> T forResult(Activity from, Class<T> cls) {
        // Matches on the component's class name, so implicit intents without a component never
        // match.
        ShadowActivity.IntentForResult i = started(from,
                in -> in.getComponent() != null && cls.getName().equals(in.getComponent().getClassName()));
        // Builds the child with the parent's exact intent through setup, then records the request
        // so deliver can answer it.
        T child = Robolectric.buildActivity(cls, i.intent).setup().get();
        STARTED.put(child, i);
        return child;
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void deliver(Activity from, Activity child) {
        ShadowActivity.IntentForResult i = STARTED.remove(child);
        // Sends the child's own result code and result intent to the parent for the original
        // request, then idles the main looper.
        shadowOf(from).receiveResult(i.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the picker the screen started with a picture file. */
    static void pickPicture(Activity from) throws Exception {
        // Takes the latest GET_CONTENT start, writes the fixed Base64 bytes to a new temp .png
        // file and answers with RESULT_OK and that file's URI.
        ShadowActivity.IntentForResult i = started(from, in -> Intent.ACTION_GET_CONTENT.equals(in.getAction()));
        File f = File.createTempFile("pic", ".png");
        FileOutputStream out = new FileOutputStream(f);
        out.write(java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4//8/AAX+Av4N70a4AAAAAElFTkSuQmCC"));
        out.close();
        shadowOf(from).receiveResult(i.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(f)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the yes button of the latest MyDialogMsg. */
    static void yes() {
        dialog().findViewById(R.id.msg_yes).performClick();
    }
}
