/*
 * Tests the discovery list of group buys, its filter screen, search and a community's goods tab
 * against the stub server. shops() runs before each test: it empties the store's goods and
 * communities under the store's lock and seeds two communities with differing category, region,
 * business-area and coordinate values. Each test then adds products and teams to them. Lists are
 * driven through ShopBase's row helpers and scrollEnd(), which fires a list's scroll listeners to
 * load its next page. Filter choices come back from ScreenActivity as a result intent delivered to
 * the screen that started it.
 */
package com.app.lxx.friendtoo.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.DiscoverTjptActivity;
import com.app.lxx.friendtoo.ui.activity.GroupActivity;
import com.app.lxx.friendtoo.ui.activity.GroupPtscShopXqActivity;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.activity.ScreenActivity;
import com.app.lxx.friendtoo.ui.activity.SearchActivity;
import com.app.lxx.friendtoo.widget.TvTwoRightCustomer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.List;

import stubserver.Goods;
import stubserver.Qun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopDiscoverTest extends ShopBase {
    /**
     * The two communities seeded by shops(); tests add goods to them and compare results against
     * their ids.
     */
    Qun near, far;

    /** Only this test's communities and goods: 黄岛 (火锅, 长江中路) near, 市南 (KTV) farther. */
    @Before
    public void shops() {
        // Cleared under the store's lock so that only the goods and communities built here get
        // listed. near gets business area 101 and far gets coordinates; the district, area and
        // distance checks depend on these values.
        synchronized (server.store) {
            server.store.goods.clear();
            server.store.quns.clear();
        }
        near = community(account("王老板"), "老王火锅");
        near.categoryId = 11;
        near.regionId = 370211;
        near.quanId = 101;
        far = community(account("李老板"), "欢唱KTV");
        far.categoryId = 21;
        far.regionId = 370202;
        far.lat = 36.06;
        far.lng = 120.38;
    }

    /** Runs the end-of-list scroll of a list (its load-more listener). */
    @SuppressWarnings("unchecked")
    static void scrollEnd(View list) throws Exception {
        // Lays the list out first through row(rv, 0), which fails if there is no row 0. It then
        // reads RecyclerView's private listener list by reflection and calls each listener's
        // onScrolled with dy 50, as after a downward scroll, without any real scrolling.
        RecyclerView rv = (RecyclerView) list;
        row(rv, 0);
        List<RecyclerView.OnScrollListener> listeners = field(rv, "mScrollListeners");
        for (RecyclerView.OnScrollListener l : listeners) l.onScrolled(rv, 0, 50);
        idle();
    }

    /** Job: discover → 友至拼团: recommended goods paged, all goods, filters (拼购 at a time, district), a row opens the goods. */
    @Test
    public void browseGroupBuys() throws Exception {
        // Eleven recommended goods fill a first page of 10 and leave 1 for page two. The two KTV
        // goods are not recommended, so they show only on the 全部 tab.
        for (int i = 1; i <= 11; i++) product(near, "火锅套餐" + i, "标准", 50 + i);
        Goods ktv = product(far, "欢唱三小时", "小包", 99);
        ktv.recommend = false;
        Goods.Team t = team(ktv, 0, 3, 69);
        Calendar c = Calendar.getInstance();
        // The ktv team's time is set to today's month and day a year ahead at 20:00, with no zero
        // padding, so 3 and 7 give -3-7. The afternoon team keeps team()'s tomorrow at 18:00 and
        // so fails the time filter.
        t.validStart = t.validEnd = (c.get(Calendar.YEAR) + 1) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + " 20:00";
        Goods afternoon = product(far, "欢唱下午场", "小包", 88);
        afternoon.recommend = false;
        team(afternoon, 0, 3, 60); // another time: filtered out
        signIn("小张");
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(h, R.id.radioDiscover);
        click(h, R.id.discover_yzpt);
        DiscoverTjptActivity d = next(h, DiscoverTjptActivity.class);
        View list = d.findViewById(R.id.myRecyclerView);
        waitFor(() -> count(list) == 10);
        View first = row(list, 0);
        assertEquals("老王火锅", text(first, R.id.group_title));
        assertEquals("火锅套餐1", text(first, R.id.goods_name));
        assertTrue(first.findViewById(R.id.min_pgprice_tg).isShown());
        scrollEnd(list);
        waitFor(() -> count(list) == 11);

        // top_title2 switches to the 全部 tab, whose first page holds 10 of the 13 goods.
        click(d, R.id.top_title2);
        waitFor(() -> count(list) == 10);
        click(d, R.id.discover_shai);
        ScreenActivity s = forResult(d, ScreenActivity.class);
        waitFor(() -> count(s.findViewById(R.id.myRecyclerView)) == 4 && !((List<?>) field(s, "qunTypeList")).isEmpty());
        ((TvTwoRightCustomer) s.findViewById(R.id.screen_jpgsp)).selectSwitch.setChecked(true);
        click(s, R.id.screen_pgsjsx);
        View tm = latest();
        click(tm, R.id.ptsc_qd);
        assertEquals("未选择日期", toast());
        click(tm, R.id.sysj_data); // the 31st of January, then April: the 30th
        ShopMallTest.wheel(tm, R.id.sysj_loopview1, 0);
        ShopMallTest.wheel(tm, R.id.sysj_loopview2, 30);
        ShopMallTest.wheel(tm, R.id.sysj_loopview1, 3);
        click(tm, R.id.sysj_dian);
        click(tm, R.id.ptsc_qd);
        assertEquals(c.get(Calendar.YEAR) + "-4-30 00:00", right(s, R.id.screen_pgsjsx));
        // In the second pass the year wheel goes to index 1 and the hour wheel to 20. The result
        // check below requires the chosen time to equal the ktv team's validStart.
        click(s, R.id.screen_pgsjsx);
        tm = latest();
        click(tm, R.id.sysj_data);
        ShopMallTest.wheel(tm, R.id.sysj_loopview0, 1);
        click(tm, R.id.sysj_dian);
        ShopMallTest.wheel(tm, R.id.sysj_loopsjd, 20);
        click(tm, R.id.sysj_data); // a look at the date and back: the hour stays
        click(tm, R.id.sysj_dian);
        click(tm, R.id.ptsc_qd);
        // Picking row 1 of the districts and row 0 of its areas sends region 370202, far's region,
        // in the result.
        click(s, R.id.screen_address);
        View area = latest();
        clickRow(area.findViewById(R.id.myRecyclerView), 1);
        clickRow(area.findViewById(R.id.myRecyclerViews), 0);
        click(s, R.id.tv_right);
        assertEquals("1", shadowOf(s).getResultIntent().getStringExtra("isPg"));
        assertEquals("370202", shadowOf(s).getResultIntent().getStringExtra("region_id"));
        assertEquals(t.validStart, shadowOf(s).getResultIntent().getStringExtra("useTime"));
        deliver(d, s);
        // Only the ktv goods passes isPg, region and time together. Its row shows the team's 69.00
        // group price.
        waitFor(() -> count(list) == 1);
        View pg = row(list, 0);
        assertEquals("欢唱三小时", text(pg, R.id.goods_name));
        assertEquals(View.VISIBLE, pg.findViewById(R.id.is_pg).getVisibility());
        assertEquals("69.00", text(pg, R.id.min_pgprice));
        assertTrue(pg.findViewById(R.id.min_tgprice).isShown());
        drain(d);
        clickRow(list, 0);
        Intent open = shadowOf(d).getNextStartedActivity();
        assertEquals(GroupPtscShopXqActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(ktv.id), open.getBundleExtra("intentName").getString("GoodsId"));
    }

    /** 全部 of one district, then a business area of another: the goods of that area alone. */
    @Test
    public void areaAfterAnotherDistrictsWhole() {
        // One goods per community. The first pick takes 全部 of district row 1; the second takes
        // area row 1 under district row 0. The later pick replaces the earlier one, giving an
        // empty region_id and quan_id 101, near's area, so only 麻辣火锅 remains.
        product(near, "麻辣火锅", "标准", 66);
        product(far, "欢唱夜场", "大包", 199);
        signIn("小张");
        DiscoverTjptActivity d = open(DiscoverTjptActivity.class, null);
        View list = d.findViewById(R.id.myRecyclerView);
        waitFor(() -> count(list) == 2);
        click(d, R.id.discover_shai);
        ScreenActivity s = forResult(d, ScreenActivity.class);
        waitFor(() -> !((List<?>) field(s, "qunTypeList")).isEmpty());
        click(s, R.id.screen_address);
        clickRow(latest().findViewById(R.id.myRecyclerView), 1);
        clickRow(latest().findViewById(R.id.myRecyclerViews), 0);
        click(s, R.id.screen_address);
        clickRow(latest().findViewById(R.id.myRecyclerView), 0);
        clickRow(latest().findViewById(R.id.myRecyclerViews), 1);
        click(s, R.id.tv_right);
        assertEquals("", shadowOf(s).getResultIntent().getStringExtra("region_id"));
        assertEquals("101", shadowOf(s).getResultIntent().getStringExtra("quan_id"));
        deliver(d, s);
        waitFor(() -> count(list) == 1);
        assertEquals("麻辣火锅", text(row(list, 0), R.id.goods_name));
    }

    /** 全部 pages past its first 10 rows after 推荐 has paged to its end (no page 2). */
    @Test
    public void allTabPagesAfterTheRecommendedTabEnded() throws Exception {
        // Ten recommended goods fill 推荐's first page exactly, so its load-more finds nothing more,
        // and isLoad is awaited false before the tab switch. 全部 then has 11 goods and must still
        // load its second page.
        for (int i = 1; i <= 10; i++) product(near, "火锅套餐" + i, "标准", 50 + i);
        product(far, "欢唱三小时", "小包", 99).recommend = false;
        signIn("小张");
        DiscoverTjptActivity d = open(DiscoverTjptActivity.class, null);
        View list = d.findViewById(R.id.myRecyclerView);
        waitFor(() -> count(list) == 10);
        scrollEnd(list);
        waitFor(() -> !(Boolean) field(d, "isLoad"));
        click(d, R.id.top_title2);
        waitFor(() -> count(list) == 10);
        scrollEnd(list);
        waitFor(() -> count(list) == 11);
    }

    /**
     * Opens the search screen with a type and, when fromAc is non-null, the name of the screen it
     * came from; a null fromAc leaves that key out.
     */
    static SearchActivity search(String type, String fromAc) {
        Bundle b = new Bundle();
        b.putString("type", type);
        if (fromAc != null) b.putString("fromAc", fromAc);
        return open(SearchActivity.class, b);
    }

    /**
     * Sets the keyword and fires the keyboard's search action on the field, as pressing search on
     * the keyboard would, then idles so the request's answer is applied.
     */
    static void enter(SearchActivity a, String keyword) {
        TextView e = a.findViewById(R.id.search_edtv);
        e.setText(keyword);
        e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** Job: search — nearby communities nearest first, by name, by category filter; goods by keyword; a row opens the community. */
    @Test
    public void searchCommunitiesAndGoods() {
        // shops() sets coordinates only on far. The near search still lists 老王火锅 first, and each
        // row's time ends with today's date in yyyy-MM-dd form.
        signIn("小张");
        product(near, "麻辣火锅", "标准", 66);
        product(far, "欢唱夜场", "大包", 199);
        SearchActivity a = search("near", null);
        View list = a.findViewById(R.id.myRecyclerView);
        waitFor(() -> count(list) == 2);
        assertEquals("老王火锅", text(row(list, 0), R.id.group_title));
        assertEquals("欢唱KTV", text(row(list, 1), R.id.group_title));
        assertTrue(text(row(list, 0), R.id.group_time).endsWith(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));

        SearchActivity b = search("search", null);
        View found = b.findViewById(R.id.myRecyclerView);
        enter(b, "KTV");
        waitFor(() -> count(found) == 1);
        drain(b);
        clickRow(found, 0);
        Intent g = shadowOf(b).getNextStartedActivity();
        assertEquals(GroupActivity.class.getName(), g.getComponent().getClassName());
        assertEquals(String.valueOf(far.id), g.getBundleExtra("intentName").getString("GroupId"));
        // the filter screen: a category of the tree
        click(b, R.id.search_sxtv);
        ScreenActivity s = forResult(b, ScreenActivity.class);
        waitFor(() -> !((List<?>) field(s, "catesTreeBean")).isEmpty());
        // Picking the tree's first category and its first child narrows the result to 老王火锅 alone.
        click(s, R.id.screen_clsaaify);
        View cats = latest();
        clickRow(cats.findViewById(R.id.myRecyclerView), 0);
        clickRow(cats.findViewById(R.id.myRecyclerViews), 0);
        click(s, R.id.tv_right);
        deliver(b, s);
        waitFor(() -> count(found) == 1 && "老王火锅".equals(text(row(found, 0), R.id.group_title)));

        // goods by keyword from 友至拼团's search
        SearchActivity p = search("pink", "DiscoverTjptActivity");
        View goods = p.findViewById(R.id.myRecyclerView);
        enter(p, "夜场");
        waitFor(() -> count(goods) == 1);
        assertEquals("欢唱夜场", text(row(goods, 0), R.id.goods_name));
    }

    /** A community's goods tab (parentgoods/index with qun_id): its goods only, group-buys with their price. */
    @Test
    public void communityGoodsTab() {
        product(near, "麻辣火锅", "标准", 66);
        Goods pg = product(near, "鸳鸯火锅", "标准", 88);
        team(pg, 0, 3, 60);
        product(far, "欢唱夜场", "大包", 199);
        signIn("小张");
        // Radio child 1 selects the goods tab, whose list sits inside the group_fr container. It
        // must show only near's two goods, with the teamed one at its 60.00 group price.
        GroupActivity g = open(GroupActivity.class, bundle("GroupId", String.valueOf(near.id), "GroupQz", "0"));
        ((android.widget.RadioButton) ((android.widget.RadioGroup) g.findViewById(R.id.radiButonGroup)).getChildAt(1)).setChecked(true);
        idle();
        View list = g.findViewById(R.id.group_fr).findViewById(R.id.myRecyclerView);
        waitFor(() -> count(list) == 2);
        View r = row(list, 1);
        assertEquals("鸳鸯火锅", text(r, R.id.qpt_title));
        assertEquals(View.VISIBLE, r.findViewById(R.id.ly_pg).getVisibility());
        assertEquals("60.00", text(r, R.id.qpt_money_pg));
        assertEquals("66.00", text(row(list, 0), R.id.qpt_money));
        drain(g);
        clickRow(list, 0);
        assertEquals(GroupPtscShopXqActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
    }
}
