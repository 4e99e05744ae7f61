package com.app.lxx.friendtoo.order;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.mine.ProfileBase;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.Goods;
import stubserver.Order;
import stubserver.Qun;
import stubserver.User;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the order tests: communities, products and orders made on the server, lists, tabs and dialogs. */
abstract class OrderBase extends ProfileBase {

    /** The home screen asks nothing then (an open request would answer the call permission's at once). */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /** Row i of a list, laid out in a screen-sized box. */
    static View row(View list, int i) {
        RecyclerView rv = (RecyclerView) list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        assertNotNull("no row " + i, h);
        return h.itemView;
    }

    /** Scrolls a list, laid out shorter than its rows, to its end (its load-more listener runs). */
    static void scrollToEnd(View list) {
        RecyclerView rv = (RecyclerView) list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 600);
        rv.scrollBy(0, 100000);
    }

    /** Taps the yes button of the latest MyDialogMsg. */
    static void yes() {
        click(latest(), R.id.msg_yes);
    }

    /** The list of the in-progress tab of the home screen, once it shows n rows. */
    static View ongoing(HomeActivity home, int n) {
        Fragment f = field(home, "onGoingFragment");
        waitFor(() -> f.getView() != null && count(f.getView().findViewById(R.id.myRecyclerView)) == n);
        return f.getView().findViewById(R.id.myRecyclerView);
    }

    /** Shows tab i of a tabbed order screen; returns its list once it shows n rows. */
    static View tab(Activity a, int i, int n) {
        ((ViewPager) a.findViewById(R.id.myViewPager)).setCurrentItem(i);
        idle();
        List<Fragment> tabs = field(a, "fragmentList");
        Fragment f = tabs.get(i);
        waitFor(() -> f.getView() != null && count(f.getView().findViewById(R.id.myRecyclerView)) == n);
        return f.getView().findViewById(R.id.myRecyclerView);
    }

    static List<String> rowTexts(View list, int i) {
        return texts(row(list, i));
    }

    /** A product with one spec; bookable today and tomorrow (all day, refundable) at the given slots. */
    static Goods product(Qun q, String name, String spec, double price, String... slots) {
        synchronized (server.store) {
            Goods g = new Goods();
            g.id = server.store.newId();
            g.qunId = q.id;
            g.userId = q.ownerId;
            g.name = name;
            g.images = "http://www.app-server.example/uploads/avatar.png";
            Goods.Spec s = new Goods.Spec();
            s.id = server.store.newId();
            s.name = spec;
            s.price = price;
            g.specs.add(s);
            for (int d = 0; d < 2; d++) {
                Goods.Day day = new Goods.Day();
                for (String t : slots) {
                    Goods.Slot sl = new Goods.Slot();
                    sl.time = t;
                    day.slots.add(sl);
                }
                g.days.put(Goods.date(d), day);
            }
            server.store.goods.add(g);
            return g;
        }
    }

    /** A group-buy team on the product's spec starting and ending at "yyyy-M-d H:mm". */
    static Goods.Team team(Goods g, int people, double minPrice, String start, User... pinks) {
        synchronized (server.store) {
            Goods.Team t = new Goods.Team();
            t.id = server.store.newId();
            t.specId = g.specs.get(0).id;
            t.people = people;
            t.minPrice = minPrice;
            t.validStart = t.validEnd = start;
            for (User u : pinks) t.pinks.add(u.id);
            g.teams.add(t);
            return t;
        }
    }

    /** A 团购 order of the user for the product's spec (status "0" = unpaid), booked at reserve ("" = none). */
    static Order order(User u, Goods g, String status, int num, String reserve) {
        synchronized (server.store) {
            Order o = new Order();
            o.id = server.store.newId();
            o.userId = u.id;
            o.qunId = g.qunId;
            o.parentGoodsId = g.id;
            o.goodsId = g.specs.get(0).id;
            o.parentGoodsName = g.name;
            o.goodsName = g.specs.get(0).name;
            o.totalNum = num;
            o.goodsPrice = String.format("%.2f", g.specs.get(0).price);
            o.totalPrice = o.payPrice = String.format("%.2f", g.specs.get(0).price * num);
            o.orderNo = "2024" + o.id;
            o.orderStatus = status;
            o.reserveTime = reserve;
            o.createtime = System.currentTimeMillis() / 1000;
            if (!"0".equals(status)) {
                o.payTime = o.createtime;
                o.payType = "balance";
            }
            server.store.orders.add(o);
            return o;
        }
    }

    /** A paid 拼购 order of the user in the team (the user joins its buyers). */
    static Order groupOrder(User u, Goods g, Goods.Team t, double paid) {
        Order o = order(u, g, "10", 1, t.validStart);
        synchronized (server.store) {
            o.orderType = 2;
            o.combinationId = t.id;
            o.goodsPrice = o.totalPrice = o.payPrice = String.format("%.2f", paid);
            if (!t.pinks.contains(u.id)) t.pinks.add(u.id);
        }
        return o;
    }

    static List<String> all(View list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(list); i++) out.addAll(rowTexts(list, i));
        return out;
    }
}
