package com.app.lxx.friendtoo.shop;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.AppTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import stubserver.Goods;
import stubserver.Qun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the shop tests: products made on the server, lists, pickers, dialogs. */
abstract class ShopBase extends AppTest {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** The row views of a list, laid out. */
    static View row(View list, int i) {
        RecyclerView rv = (RecyclerView) list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, Math.max(rv.getMeasuredHeight(), 1));
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        assertNotNull("no row " + i, h);
        return h.itemView;
    }

    static void clickRow(View list, int i) {
        row(list, i).performClick();
        idle();
    }

    /** Taps row i with a touch (for lists that take taps through an item touch listener). */
    static void tapRow(View list, int i) {
        View r = row(list, i);
        float x = r.getLeft() + r.getWidth() / 2f, y = r.getTop() + r.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The screen the given one started for a result, built and shown. */
    static <T extends Activity> T forResult(Activity from, Class<T> cls) {
        ShadowActivity.IntentForResult i = shadowOf(from).peekNextStartedActivityForResult();
        assertNotNull("no screen was started", i);
        assertEquals(cls.getName(), i.intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i.intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void deliver(Activity from, Activity child) {
        ShadowActivity.IntentForResult i = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(i.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Answers the picker the screen started (request 188) with a picture file. */
    static void pickPicture(Activity from) throws Exception {
        ShadowActivity.IntentForResult i = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no picker was started", i);
        assertEquals(Intent.ACTION_GET_CONTENT, i.intent.getAction());
        File f = File.createTempFile("pic", ".png");
        FileOutputStream out = new FileOutputStream(f);
        out.write(java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4//8/AAX+Av4N70a4AAAAAElFTkSuQmCC"));
        out.close();
        shadowOf(from).receiveResult(i.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(f)));
        idle();
    }

    /** Taps the picture on pager page i of a goods screen; answers the picture the preview was started with. */
    static String preview(Activity a, int page) {
        drain(a);
        ((androidx.viewpager.widget.ViewPager) a.findViewById(com.app.lxx.friendtoo.R.id.myViewPager)).setCurrentItem(page);
        ((androidx.fragment.app.Fragment) ((java.util.List<?>) field(a, "fragmentList")).get(page)).getView()
                .findViewById(com.app.lxx.friendtoo.R.id.image).performClick();
        idle();
        return shadowOf(a).getNextStartedActivity().getDataString();
    }

    /** A product of the community with specs given as name, price pairs. */
    static Goods product(Qun q, String name, Object... specs) {
        synchronized (server.store) {
            Goods g = new Goods();
            g.id = server.store.newId();
            g.qunId = q.id;
            g.userId = q.ownerId;
            g.name = name;
            g.images = "http://www.app-server.example/uploads/avatar.png";
            g.content = "<p>" + name + "</p>";
            g.createtime = System.currentTimeMillis() / 1000;
            for (int i = 0; i < specs.length; i += 2) {
                Goods.Spec s = new Goods.Spec();
                s.id = server.store.newId();
                s.name = (String) specs[i];
                s.price = ((Number) specs[i + 1]).doubleValue();
                s.image = g.images + "?spec=" + s.id;
                g.specs.add(s);
            }
            server.store.goods.add(g);
            return g;
        }
    }

    /** A group-buy team on the product's spec i, ending tomorrow. */
    static Goods.Team team(Goods g, int i, int people, double minPrice) {
        synchronized (server.store) {
            Goods.Team t = new Goods.Team();
            t.id = server.store.newId();
            t.specId = g.specs.get(i).id;
            t.people = people;
            t.minPrice = minPrice;
            t.validStart = t.validEnd = Goods.date(1).replaceAll("-0", "-") + " 18:00";
            t.createtime = System.currentTimeMillis() / 1000;
            g.teams.add(t);
            return t;
        }
    }
}
