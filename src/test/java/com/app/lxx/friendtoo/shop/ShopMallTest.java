/*
 * Robolectric tests that drive a community's mall screen and the screens it opens: listing,
 * deleting, editing, booking settings and starting a group buy. Each test seeds a user, a
 * community and goods through the ShopBase helpers and opens the mall with mall(q, rows). It then
 * clicks through dialogs and popups, waiting with waitFor wherever the screen loads
 * asynchronously. It checks both what the screens display and what the stubserver Goods objects
 * hold afterwards. The small helpers more, wheel and toggle reach a row's popup, a LoopView wheel
 * and a TvTwoRightCustomer switch.
 */
package com.app.lxx.friendtoo.shop;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.GroupPtscActivity;
import com.app.lxx.friendtoo.ui.activity.GroupPtscBjspActivity;
import com.app.lxx.friendtoo.ui.activity.GroupPtscFbspYlActivity;
import com.app.lxx.friendtoo.ui.activity.GroupPtscFqpgActivity;
import com.app.lxx.friendtoo.ui.activity.GroupPtscFqpgQeActivity;
import com.app.lxx.friendtoo.ui.activity.GroupPtscYdszActivity;
import com.app.lxx.friendtoo.ui.activity.GroupPtscYdszActivityCopy;
import com.app.lxx.friendtoo.ui.activity.GroupPtscYdszActivitys;
import com.app.lxx.friendtoo.ui.activity.MyWebViewActivity;
import com.app.lxx.friendtoo.widget.TvTwoRightCustomer;
import com.weigan.loopview.OnItemSelectedListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import stubserver.Goods;
import stubserver.Qun;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopMallTest extends ShopBase {

    /**
     * Opens the mall with the bundle ShopPublishTest.mall builds and returns only once the goods
     * list shows exactly rows rows, so callers can index rows without racing the load.
     */
    static GroupPtscActivity mall(Qun q, int rows) {
        GroupPtscActivity a = open(GroupPtscActivity.class, ShopPublishTest.mall(q));
        waitFor(() -> count(a.findViewById(R.id.myRecyclerView)) == rows);
        return a;
    }

    /** Opens the "more" popup of row i and returns its content. */
    static View more(GroupPtscActivity a, int i) {
        click(row(a.findViewById(R.id.myRecyclerView), i), R.id.ptsc_ptcp_more);
        // Robolectric's shadow application keeps the most recently shown PopupWindow, so this
        // returns the popup the click above opened only if nothing else has opened one since.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Turns a wheel as a finger would, ending on item index (the wheel then stays on it). */
    static void wheel(View root, int id, int index) throws Exception {
        ((com.weigan.loopview.LoopView) root.findViewById(id)).setInitPosition(index);
        ((OnItemSelectedListener) field(root.findViewById(id), "listener")).onItemSelected(index);
        // The LoopView listener is read by field name and called directly instead of a real fling;
        // idle() then lets work the listener posted run before the caller reads the dialog.
        idle();
    }

    /**
     * Clicks the switch inside the TvTwoRightCustomer rather than the row itself, then idles so a
     * dialog the switch opens can be picked up with latest().
     */
    static void toggle(android.app.Activity a, int id) {
        ((TvTwoRightCustomer) a.findViewById(id)).selectSwitch.performClick();
        idle();
    }

    /** Job: my mall — own goods with their badges, online activities, delete a product, goods under review. */
    @Test
    public void manageMall() {
        User me = signIn("王老板");
        Qun q = community(me, "老王火锅");
        Goods a = product(q, "双人套餐", "微辣锅底", 88);
        Goods b = product(q, "单人套餐", "清汤锅底", 48);
        // Only b gets audit 0; the assertions below expect b as the review-badged top row and as
        // the product that refuses a group buy.
        b.audit = 0;
        // Giving a a team is what makes the second row show the group icon and 70.00 as its group
        // price.
        team(a, 0, 3, 70);
        GroupPtscActivity m = mall(q, 2);
        View list = m.findViewById(R.id.myRecyclerView);
        View top = row(list, 0);
        assertEquals("单人套餐", text(top, R.id.title));
        assertEquals(View.VISIBLE, top.findViewById(R.id.image_shzt).getVisibility());
        // b has no booking settings here; bookingSettings shows this text replaced by the saved
        // valid period.
        assertEquals("全天可用", text(top, R.id.time_sy));
        View pg = row(list, 1);
        assertEquals(View.VISIBLE, pg.findViewById(R.id.pg_icon).getVisibility());
        assertEquals("70.00", text(pg, R.id.moneypg));
        assertEquals(View.GONE, pg.findViewById(R.id.image_shzt).getVisibility());

        // a product under review cannot start a group buy
        click(more(m, 0), R.id.group_ptsc_fqpt);
        assertEquals("该商品正在审核中，不能发起拼购", toast());

        // delete after the warning
        click(more(m, 0), R.id.group_ptsc_sccp);
        // latest() is the confirm dialog just opened by the delete entry; its message holds a real
        // newline.
        View warn = latest();
        assertEquals("商品删除后无法找回\n是否继续删除", text(warn, R.id.msg_message));
        click(warn, R.id.msg_yes);
        // The toast and the shorter list are awaited together, so the row count is not checked
        // before the list has dropped the deleted row.
        waitFor(() -> "删除成功".equals(toast()) && count(list) == 1);
        // On the stub side, the deletion shows as a nonzero deletetime on b.
        assertTrue(b.deletetime != 0);
        assertEquals("双人套餐", text(row(list, 0), R.id.title));

        // online activities: a link banner and the reward banner
        click(m, R.id.ptsc_xshd);
        waitFor(() -> count(list) == 2);
        drain(m);
        clickRow(list, 0);
        // getNextStartedActivity removes the intent it returns, so the second click's intent is
        // read fresh further down.
        Intent web = shadowOf(m).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("线上活动", web.getStringExtra("Title"));
        assertEquals("http://app.example/h5/#/pages/activity/summer", web.getStringExtra("Content"));
        clickRow(list, 1);
        web = shadowOf(m).getNextStartedActivity();
        assertEquals("领取奖励金", web.getStringExtra("Title"));
        // Only the suffix is checked: the reward URL must end with the signed-in user's id as
        // user_id.
        assertTrue(web.getStringExtra("Content").endsWith("?user_id=" + me.id));
    }

    /** Job: edit a product — name, two more pictures, a spec changed, one deleted, one added, new details → preview → goods/edit. */
    @Test
    public void editProduct() throws Exception {
        User me = signIn("王老板");
        Qun q = community(me, "老王火锅");
        // Two name and price pairs give two specs; spicy keeps the first spec's id so the end can
        // prove that editing kept it.
        Goods g = product(q, "双人套餐", "微辣锅底", 88, "清汤锅底", 66);
        int spicy = g.specs.get(0).id;
        GroupPtscActivity m = mall(q, 1);
        click(more(m, 0), R.id.group_ptsc_bjcp);
        GroupPtscBjspActivity e = next(m, GroupPtscBjspActivity.class);
        // Both the loaded spec list and idH5 are awaited before any edit, since the edit screen
        // fills them asynchronously.
        waitFor(() -> ((List<?>) field(e, "arraySpecList")).size() == 2 && field(e, "idH5") != null);
        assertEquals("双人套餐", text(e, R.id.fbsp_cpmc));
        type(e, R.id.fbsp_cpmc, "双人豪华套餐");
        View grid = e.findViewById(R.id.fbsp_rcyimg);
        // Taps go to the slot after the pictures already shown; one existing picture plus two
        // picks gives the 3 entries asserted below.
        tapRow(grid, 1);
        pickPicture(e);
        tapRow(grid, 2);
        pickPicture(e);
        assertEquals(3, ((List<?>) field(e, "dragImages")).size());

        View specs = e.findViewById(R.id.myRecyclerView);
        clickRow(specs, 0);
        View d = latest();
        assertEquals("编辑产品规格", text(d, R.id.top_title));
        assertEquals("微辣锅底", text(d, R.id.spec_name));
        ((TextView) d.findViewById(R.id.spec_money)).setText("98");
        // Confirming the edit keeps the spec's id; the final asserts expect it first on the server
        // with price 98.
        click(d, R.id.fbsp_qd);
        // the changed spec moves to the end; delete the other one
        clickRow(specs, 0);
        // After the reorder, row 0 is the 清汤锅底 spec, which is the one deleted here.
        click(latest(), R.id.delete);
        waitFor(() -> "删除成功".equals(toast()));
        assertEquals(1, count(specs));
        // This opens the add-spec dialog; its picture is uploaded at once, so ivSpecPath turns
        // into an http URL before the dialog is confirmed.
        click(e, R.id.fbsp_cpgg);
        d = latest();
        click(d, R.id.spec_image);
        pickPicture(e);
        waitFor(() -> ((String) field(e, "ivSpecPath")).startsWith("http://"));
        ((TextView) d.findViewById(R.id.spec_name)).setText("鸳鸯锅底");
        ((TextView) d.findViewById(R.id.spec_money)).setText("108");
        click(d, R.id.fbsp_qd);
        click(e, R.id.fbsp_cpxq);
        // ShopPublishTest.editor plays the H5 editor's save, and content is awaited until it holds
        // the returned text.
        ShopPublishTest.editor(e, "<p>新增鸳鸯锅</p>");
        waitFor(() -> "<p>新增鸳鸯锅</p>".equals(field(e, "content")));

        click(e, R.id.tv_right);
        GroupPtscFbspYlActivity yl = next(e, GroupPtscFbspYlActivity.class);
        assertEquals("双人豪华套餐", text(yl, R.id.fbsp_yl_title));
        // 98 is the edited spec's price, which is first and the lower of the two specs left.
        assertEquals("98", text(yl, R.id.fbsp_yl_money));
        // The pager counts the three pictures and starts on the first.
        assertEquals("1/3", text(yl, R.id.pageNum));
        drain(yl);
        click(yl, R.id.shop_fabu);
        waitStarted(yl);
        Intent back = shadowOf(yl).getNextStartedActivity();
        assertEquals(GroupPtscActivity.class.getName(), back.getComponent().getClassName());
        // Publishing the edit goes back by starting the mall anew, with GroupId carried inside a
        // bundle extra named intentName.
        assertEquals(String.valueOf(q.id), back.getBundleExtra("intentName").getString("GroupId"));

        assertEquals("双人豪华套餐", g.name);
        assertEquals("<p>新增鸳鸯锅</p>", g.content);
        // Pictures are stored as one comma-separated string, so three parts mean three pictures.
        assertEquals(3, g.images.split(",").length);
        assertEquals(2, g.specs.size());
        // The edited spec kept its server id, so it was updated, not recreated; the added spec
        // follows it.
        assertEquals(spicy, g.specs.get(0).id);
        assertEquals(98, g.specs.get(0).price, 1e-9);
        assertEquals("鸳鸯锅底", g.specs.get(1).name);
        assertEquals(108, g.specs.get(1).price, 1e-9);
    }

    /** Job: booking settings from the mall — valid period, one slot closed, not refundable → goods/edit time_json. */
    @Test
    public void bookingSettings() {
        User me = signIn("王老板");
        Qun q = community(me, "老王火锅");
        Goods g = product(q, "双人套餐", "微辣锅底", 88);
        GroupPtscActivity m = mall(q, 1);
        click(more(m, 0), R.id.group_ptsc_ydsz);
        // The mall's booking entry opens GroupPtscYdszActivityCopy; the other two booking screens
        // are only opened directly in bookingCopiesOpen.
        GroupPtscYdszActivityCopy y = next(m, GroupPtscYdszActivityCopy.class);
        waitFor(() -> count(y.findViewById(R.id.myRecyclerViewDay)) == 7);
        assertEquals("今天", text(row(y.findViewById(R.id.myRecyclerViewDay), 0), R.id.day));
        // The valid-period switch opens a dialog; confirming it untouched keeps its default 08:00
        // - 09:00.
        toggle(y, R.id.ydsz_yxsd);
        click(latest(), R.id.yxsd_qd);
        assertEquals("08:00 - 09:00", ((TvTwoRightCustomer) y.findViewById(R.id.ydsz_yxsd)).tvCont.getText().toString());
        toggle(y, R.id.ydsz_gmyd);
        View slots = latest();
        // Row 1 is the 08:30 slot; the server later stores it with isSelect "1" while 08:00 stays
        // "0".
        clickRow(slots.findViewById(R.id.myRecyclerView), 1);
        click(slots, R.id.gmyd_qd);
        // The third switch is what ends as isRefund "2" on the server.
        toggle(y, R.id.ydsz_gmzt);
        click(y, R.id.tv_right);
        waitFor(() -> "设置成功".equals(toast()));
        assertTrue(y.isFinishing());

        // Goods.date(0) is today's key and date(6) the seventh day's; the same period is checked
        // on both.
        Goods.Day today = g.day(Goods.date(0));
        assertEquals("08:00 - 09:00", today.validTime);
        assertEquals("2", today.isRefund);
        assertEquals("08:00", today.slots.get(0).time);
        assertEquals("0", today.slots.get(0).isSelect);
        assertEquals("08:30", today.slots.get(1).time);
        assertEquals("1", today.slots.get(1).isSelect);
        assertEquals("08:00 - 09:00", g.day(Goods.date(6)).validTime);
        // the mall row shows it
        View list = m.findViewById(R.id.myRecyclerView);
        click(m, R.id.ptsc_ptcp); // the goods tab reloads
        // The row's usage-time text changes from 全天可用 to the saved period once the tab reloads.
        waitFor(() -> "08:00 - 09:00".equals(text(row(list, 0), R.id.time_sy)));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.start_bt).getVisibility());
    }

    /** The two near-copies of the booking screen stay and open: they load the stored settings and save them. */
    @Test
    public void bookingCopiesOpen() {
        User me = signIn("王老板");
        Goods g = product(community(me, "老王火锅"), "双人套餐", "微辣锅底", 88);
        // A stored day with a valid time and one slot is put under today's key before the screens
        // open, so both switches are expected to come up on.
        Goods.Day day = new Goods.Day();
        day.validTime = "10:00 - 11:00";
        Goods.Slot s = new Goods.Slot();
        s.time = "10:00";
        day.slots.add(s);
        g.days.put(Goods.date(0), day);
        android.os.Bundle b = bundle("GoodId", String.valueOf(g.id));
        // Each screen is opened with the same GoodId and saves once; the asserts after each save
        // check that the stored day comes back unchanged.
        for (Class<? extends android.app.Activity> cls : java.util.Arrays.asList(GroupPtscYdszActivity.class, GroupPtscYdszActivitys.class)) {
            android.app.Activity y = open(cls, b);
            waitFor(() -> count(y.findViewById(R.id.myRecyclerViewDay)) == 7);
            assertTrue(((TvTwoRightCustomer) y.findViewById(R.id.ydsz_yxsd)).selectSwitch.isChecked());
            assertTrue(((TvTwoRightCustomer) y.findViewById(R.id.ydsz_gmyd)).selectSwitch.isChecked());
            assertEquals(1, count(y.findViewById(R.id.myRecyclerViewYd)));
            click(y, R.id.tv_right);
            waitFor(() -> "设置成功".equals(toast()));
            assertEquals("10:00 - 11:00", g.day(Goods.date(0)).validTime);
            assertEquals("10:00", g.day(Goods.date(0)).slots.get(0).time);
        }
    }

    /** Job: start a group purchase on a spec (time, people, lowest price) → confirmation → goods/setpg; the goods shows as a group-buy. */
    @Test
    public void startGroupPurchase() throws Exception {
        User me = signIn("王老板");
        Qun q = community(me, "老王火锅");
        Goods g = product(q, "双人套餐", "微辣锅底", 100, "清汤锅底", 80);
        GroupPtscActivity m = mall(q, 1);
        // For a product that is not under review, this opens a spec chooser with one row per spec;
        // row 0 is the 100 spec.
        click(more(m, 0), R.id.group_ptsc_fqpt);
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && count(latest().findViewById(R.id.myRecyclerView)) == 2);
        clickRow(latest().findViewById(R.id.myRecyclerView), 0);
        GroupPtscFqpgActivity f = next(m, GroupPtscFqpgActivity.class);
        // Prices show two decimals, so 100 becomes 100.00.
        waitFor(() -> "100.00".equals(text(f, R.id.fqpg_money)));
        assertEquals("微辣锅底", text(f, R.id.fqpg_title));

        // the 31st of January, then April: the 30th
        click(f, R.id.fqpg_sysj);
        View t0 = latest();
        // sysj_data switches the dialog to date wheels: loopview1 index 0 is January and loopview2
        // index 30 is day 31, since indices start at 0.
        click(t0, R.id.sysj_data);
        wheel(t0, R.id.sysj_loopview1, 0);
        wheel(t0, R.id.sysj_loopview2, 30);
        // Moving to April, which has 30 days, is expected to bring day 31 down to 30.
        wheel(t0, R.id.sysj_loopview1, 3);
        // sysj_dian picks a single time, shown as 0:00 here; sysj_duan below picks a range
        // instead.
        click(t0, R.id.sysj_dian);
        click(t0, R.id.ptsc_qd);
        // Expected form: current year, month and day without zero padding, four spaces, then the
        // time.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "-4-30    0:00", ((TvTwoRightCustomer) f.findViewById(R.id.fqpg_sysj)).tvCont.getText().toString());
        // time: next year, the default range 08:00 - 09:00
        click(f, R.id.fqpg_sysj);
        View t = latest();
        click(t, R.id.sysj_data);
        // loopview0 is the year wheel, and index 1 is next year; month and day stay today's, since
        // the expected date is built from Calendar.
        wheel(t, R.id.sysj_loopview0, 1);
        click(t, R.id.sysj_duan);
        click(t, R.id.ptsc_qd);
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, hence the +1; no zero padding, as on screen.
        String date = (c.get(Calendar.YEAR) + 1) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
        assertEquals(date + "    08:00 - 09:00", ((TvTwoRightCustomer) f.findViewById(R.id.fqpg_sysj)).tvCont.getText().toString());
        click(f, R.id.fqpg_pmsl);
        View n = latest();
        ((TextView) n.findViewById(R.id.pmsl_num)).setText("4");
        click(n, R.id.pmsl_qd);
        click(f, R.id.fqpg_zdjg);
        View p = latest();
        click(p, R.id.pmsl_qd);
        // Confirming with an empty price gives the incomplete-data toast.
        assertEquals("数据不完整", toast());
        ((TextView) p.findViewById(R.id.pmsl_num)).setText("100");
        click(p, R.id.pmsl_qd);
        // A minimum of 100, equal to the spec price, is refused.
        assertEquals("最低价格不能高于商品价格", toast());
        ((TextView) p.findViewById(R.id.pmsl_num)).setText("99.5");
        click(p, R.id.pmsl_qd);
        // 99.5 is refused because the saving per person is (100 − 99.5) / 4 = 0.125, under 1.
        assertEquals("拼购每人优惠不能小于1元", toast());
        ((TextView) p.findViewById(R.id.pmsl_num)).setText("60");
        click(p, R.id.pmsl_qd);
        click(f, R.id.tv_right);
        // The confirmation screen replaces the form, which finishes.
        GroupPtscFqpgQeActivity qe = next(f, GroupPtscFqpgQeActivity.class);
        assertTrue(f.isFinishing());
        assertEquals("4人拼满", text(qe, R.id.fqpg_qr_tj));
        // The confirmation joins date and range with one space, where the form used four.
        assertEquals(date + " 08:00 - 09:00", text(qe, R.id.fqpg_qr_sysj));
        // With 4 people and 100 down to 60, the step is (100 − 60) / 4 = 10, so the range reads
        // 90.00 (one buyer) to 60 (full team).
        waitFor(() -> "90.00 - 60".equals(text(qe, R.id.fqpg_qr_money)));
        assertTrue(text(qe, R.id.fqpg_qr_pgsm).startsWith("每多一人拼购，价格优惠10元"));
        click(qe, R.id.tv_right);
        waitFor(() -> "发布成功".equals(toast()));
        assertTrue(qe.isFinishing());

        Goods.Team team = g.teams.get(0);
        assertEquals(g.specs.get(0).id, team.specId);
        assertEquals(4, team.people);
        assertEquals(60, team.minPrice, 1e-9);
        // The saved range is split at the dash into validStart and validEnd, each with the date.
        assertEquals(date + " 08:00", team.validStart);
        assertEquals(date + " 09:00", team.validEnd);
        // price(100, 1) = 100 − 10 = 90, matching the confirmation's top price.
        assertEquals(90, team.price(100, 1), 1e-9);
        View list = m.findViewById(R.id.myRecyclerView);
        click(m, R.id.ptsc_ptcp); // the goods tab reloads
        waitFor(() -> row(list, 0).findViewById(R.id.pg_icon).getVisibility() == View.VISIBLE);
        assertEquals("60.00", text(row(list, 0), R.id.moneypg));
        assertFalse(g.openTeams().isEmpty());
    }
}
