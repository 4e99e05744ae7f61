/*
 * Tests the community screens: the list of my communities on HomeActivity, a community's home with
 * its join button and its news and goods tabs, a missing community, and a join that waits for the
 * owner's review. Fixtures are written straight into the stub server's store under its lock. home
 * builds the GroupId/GroupQz bundle that GroupActivity opens with, and tab switches its bottom
 * radio group. GroupActivity.qz_state is static and read across screens, so a check of it depends
 * on the last screen that set it.
 */
package com.app.lxx.friendtoo.group;

import android.view.View;
import android.widget.RadioGroup;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.GroupActivity;
import com.app.lxx.friendtoo.ui.activity.GroupQzxContActivity;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.entity.GroupListEntity;
import com.app.lxx.friendtoo.ui.fragment.GroupFragment;

import android.os.Bundle;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import stubserver.Call;
import stubserver.Order;
import stubserver.Qun;
import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GroupHomeTest extends GroupBase {

    /**
     * Builds a community home's intent bundle; in these tests qz is "1" for the owner, "0" for a
     * member and "" for an outsider.
     */
    static Bundle home(Qun q, String qz) {
        return bundle("GroupId", String.valueOf(q.id), "GroupQz", qz);
    }

    /**
     * Adds a news item created two hours back, which the list shows as "2小时前".
     */
    static Qun.News news(Qun q, String title) {
        synchronized (server.store) {
            Qun.News n = new Qun.News();
            n.id = server.store.newId();
            n.qunId = q.id;
            n.title = title;
            n.content = "<p>" + title + "</p>";
            n.createtime = System.currentTimeMillis() / 1000 - 7200;
            server.store.qunNews.add(n);
            return n;
        }
    }

    /** Job: my communities (qun/my_quns) with the latest order and news; open one, open its news. */
    @Test
    public void myCommunities() {
        User owner = account("李店主");
        Qun other = community(owner, "李记烧烤");
        User me = signIn("小张");
        join(other, me);
        Qun mine = community(me, "小张火锅");
        Qun.News n = news(mine, "周末八折");
        // An order created and paid just now for my community, so the list's first row reports one
        // order today.
        synchronized (server.store) {
            Order o = new Order();
            o.id = server.store.newId();
            o.qunId = mine.id;
            o.userId = owner.id;
            o.parentGoodsName = "双人套餐";
            o.goodsName = "微辣锅底";
            o.totalNum = 2;
            o.totalPrice = "88.00";
            o.reserveTime = "2024-05-01 18:00";
            o.createtime = o.payTime = System.currentTimeMillis() / 1000;
            server.store.orders.add(o);
        }
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View list = h.findViewById(R.id.mSwipeRefreshLayout).findViewById(R.id.myRecyclerView);
        // Waits for both communities: row 0 is the one this user created, row 1 the one they
        // joined.
        waitFor(() -> count(list) >= 2);
        List<String> first = texts(row(list, 0));
        // Row 0 shows the latest order (buyer, quantity, status, goods, price) and the latest news
        // with its read count and age.
        assertTrue(first.toString(), first.containsAll(java.util.Arrays.asList("小张火锅", "今日订单 1 笔",
                "李店主 团购     x2", "进行中", "双人套餐", "微辣锅底", "￥88.00", "周末八折", "已读 0", "2小时前")));
        assertTrue(texts(row(list, 1)).contains("李记烧烤"));
        assertFalse(texts(row(list, 1)).contains("今日订单 1 笔"));

        // Tapping the news part opens the news detail for that id and leaves the static qz_state
        // at 1 for a community the user owns.
        row(list, 0).findViewById(R.id.group_zxly).performClick();
        Intent i = shadowOf(h).getNextStartedActivity();
        assertEquals(GroupQzxContActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(String.valueOf(n.id), i.getBundleExtra("intentName").getString("id"));
        assertEquals(1, GroupActivity.qz_state);

        clickRow(list, 1);
        GroupActivity g = next(h, GroupActivity.class);
        waitFor(() -> text(g, R.id.group_title).equals("李记烧烤"));
        // The row's bean travels in the intent, so the home screen has the same member count as
        // the list.
        GroupListEntity.DataBean bean = (GroupListEntity.DataBean) g.intentInfo().getSerializable("GroupListEntity");
        assertEquals(other.qunNum, bean.getQun_num());
        assertEquals("0", g.intentInfo().getString("GroupQz"));
    }

    /**
     * Checks the radio button at index, which switches the tab, then lets 100 ms pass for the tab
     * to build.
     */
    static void tab(GroupActivity g, int index) {
        RadioGroup rg = g.findViewById(R.id.radiButonGroup);
        ((android.widget.RadioButton) rg.getChildAt(index)).setChecked(true);
        settle(100);
    }

    /** Job: a community's home — its info, join (qun/join "加群成功"), news tab and goods tab. */
    @Test
    public void communityHome() throws Exception {
        User owner = account("周老板");
        Qun q = community(owner, "周记茶铺");
        news(q, "新品上市");
        User me = signIn("小李");
        GroupActivity g = open(GroupActivity.class, home(q, ""));
        waitFor(() -> text(g, R.id.group_title).equals("周记茶铺"));
        assertEquals("1", text(g, R.id.group_num));
        assertEquals("长江中路178号", text(g, R.id.group_address));
        // The distance ends in "m", for metres.
        assertTrue(text(g, R.id.group_juli).endsWith("m"));
        assertEquals("申请入群", text(g, R.id.group_start));
        click(g, R.id.group_start);
        waitFor(() -> "加群成功".equals(toast()));
        // After the join the button hides and the store lists this user as a member.
        assertEquals(View.GONE, g.findViewById(R.id.group_start).getVisibility());
        assertNotNull(q.member(me.id));

        tab(g, 2);
        // Tab 2 is the news tab; qzx_ll exists only once that tab is built, hence the null check.
        waitFor(() -> g.findViewById(R.id.qzx_ll) != null && text(g, R.id.qzx_ll).startsWith("今日预览"));
        assertTrue(texts(root(g)).contains("新品上市"));
        click(g, R.id.qzx_fb);
        // Publishing is for the owner only, so a member who taps it gets a toast.
        assertEquals("群主可发布资讯", toast());

        List<Call> calls = new ArrayList<>();
        // Records parentgoods/index calls while the goods tab opens; the finally block removes the
        // hook even if an assertion fails.
        Runnable undo = record("parentgoods/index", calls);
        try {
            tab(g, 1);
            waitFor(() -> !calls.isEmpty());
            assertEquals(String.valueOf(q.id), calls.get(0).param("qun_id"));
            assertNotNull(g.findViewById(R.id.iv_goback));
        } finally {
            undo.run();
        }
    }

    @Test
    public void missingCommunityCloses() {
        signIn("小王");
        // A new Qun that was never added to the store has an id the server does not know.
        GroupActivity g = open(GroupActivity.class, home(new Qun(), ""));
        waitFor(() -> "社群不存在".equals(toast()));
        // Lets 1.5 s pass for the screen to close itself after the toast.
        settle(1500);
        assertTrue(g.isFinishing());
    }

    /** A community whose owner reviews joins: the request waits ("待审核"), the menu stays closed to outsiders. */
    @Test
    public void joinNeedsReview() {
        User owner = account("赵老板");
        Qun q = community(owner, "赵家菜");
        // auditSwitch = 1 turns a join into a request the owner must review.
        q.auditSwitch = 1;
        User me = signIn("小刘");
        GroupActivity g = open(GroupActivity.class, home(q, ""));
        waitFor(() -> text(g, R.id.group_title).equals("赵家菜"));
        // The extend menu is closed to outsiders.
        click(g, R.id.group_extend);
        assertEquals("暂无权限访问", toast());
        click(g, R.id.group_start);
        waitFor(() -> "申请已提交，请等待群主审核".equals(toast()));
        assertEquals("待审核", text(g, R.id.group_start));
        assertFalse(g.findViewById(R.id.group_start).isEnabled());
        assertEquals(null, q.member(me.id));
        // The pending request is stored as an open "qun_apply" application.
        assertEquals("qun_apply", q.openApply(me.id).type);
        GroupActivity again = open(GroupActivity.class, home(q, ""));
        // Reopening picks up the pending request: qz_state becomes 3 and the button still reads
        // "待审核".
        waitFor(() -> GroupActivity.qz_state == 3 && text(again, R.id.group_start).equals("待审核"));
    }
}
