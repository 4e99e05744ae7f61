/*
 * Tests the community settings screens. The flows covered are the owner's switches, nickname,
 * do-not-disturb and dissolve; a member leaving and the owner being refused; basic info editing
 * with the location and editor pages; and the label list with its limit of ten. settings opens the
 * settings screen with the home bundle's owner flag and waits for the detail load before any row
 * is touched. Each test then checks both the toast and the store's community record, so a change
 * is proven saved and not only shown.
 */
package com.app.lxx.friendtoo.group;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.EditHtmlActivity;
import com.app.lxx.friendtoo.ui.activity.GroupCreateSjwzActivity;
import com.app.lxx.friendtoo.ui.activity.GroupQbqActivity;
import com.app.lxx.friendtoo.ui.activity.GroupQszActivity;
import com.app.lxx.friendtoo.ui.activity.GroupQszJbzlActivity;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.widget.TvTwoRightCustomer;

import org.junit.Test;

import stubserver.Qun;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GroupSettingsTest extends GroupBase {

    /**
     * The generic findViewById returns the custom row type, which exposes its rightTv and
     * selectSwitch.
     */
    static TvTwoRightCustomer row(android.app.Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * qz is the owner flag of the home bundle: "1" for the owner, "" or "0" otherwise.
     */
    static GroupQszActivity settings(Qun q, String qz) {
        GroupQszActivity s = open(GroupQszActivity.class, GroupHomeTest.home(q, qz));
        // groupDetailEntity stays null until the detail reply arrives, and the rows are only
        // filled after that.
        waitFor(() -> field(s, "groupDetailEntity") != null);
        return s;
    }

    /** Job: settings — join review and invite switches (qun/set), my nickname and do-not-disturb, dissolve. */
    @Test
    public void ownerSettings() {
        User me = signIn("钱老板");
        Qun q = community(me, "钱记面馆");
        GroupQszActivity s = settings(q, "1");
        // A new community starts with joining not reviewed.
        assertEquals("不审核", row(s, R.id.qsz_jqsh).rightTv.getText().toString());
        assertEquals(View.VISIBLE, s.findViewById(R.id.group_qunzhi).getVisibility());
        // The invite switch is changed before saving so its state goes out with the review choice;
        // the store then holds "1" for it.
        row(s, R.id.qsz_cyyqrq).selectSwitch.setChecked(false);
        click(s, R.id.qsz_jqsh);
        Dialog d = dialog();
        // The first button selects review required and the second confirms, sending one qun/set
        // request.
        d.findViewById(R.id.qszsh_xsh).performClick();
        d.findViewById(R.id.qszsh_qd).performClick();
        waitFor(() -> "设置成功".equals(toast()));
        assertEquals("需审核", row(s, R.id.qsz_jqsh).rightTv.getText().toString());
        // auditSwitch is stored as the int 1, while inviteSwitch is the string "1".
        assertEquals(1, q.auditSwitch);
        assertEquals("1", q.inviteSwitch);

        click(s, R.id.qsz_sqnc);
        ((TextView) dialog().findViewById(R.id.qsznc_nick)).setText("钱掌柜");
        dialog().findViewById(R.id.qsznc_qd).performClick();
        waitFor(() -> "钱掌柜".equals(q.member(me.id).nick));
        // Each tap toggles do-not-disturb and saves at once: the first gives "0", the second "1"
        // again.
        row(s, R.id.qsz_zxmdr).selectSwitch.performClick();
        waitFor(() -> "修改成功".equals(toast()) && "0".equals(q.member(me.id).zxmdr));
        row(s, R.id.qsz_zxmdr).selectSwitch.performClick();
        waitFor(() -> "1".equals(q.member(me.id).zxmdr));

        assertEquals("解散社群", text(s, R.id.qsz_jssq));
        click(s, R.id.qsz_jssq);
        yes();
        waitFor(() -> "社群已解散".equals(toast()));
        // Dissolving removes the community from the store, closes settings and starts the home
        // activity.
        assertNull(server.store.qun(q.id));
        assertTrue(s.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    /** A member leaves (qun/qunout); the owner can't leave; an empty nickname is refused. */
    @Test
    public void memberLeaves() {
        User owner = account("孙老板");
        Qun q = community(owner, "孙家铺子");
        User me = signIn("小周");
        join(q, me);
        GroupQszActivity s = settings(q, "");
        // The owner-only section is GONE for a member.
        assertEquals(View.GONE, s.findViewById(R.id.group_qunzhi).getVisibility());
        click(s, R.id.qsz_sqnc);
        // An empty nickname is refused locally with a toast.
        dialog().findViewById(R.id.qsznc_qd).performClick();
        assertEquals("未填写昵称", toast());
        // The same button is used to leave, for a member and for the owner alike.
        click(s, R.id.qsz_jssq);
        yes();
        waitFor(() -> "已退出社群".equals(toast()));
        assertNull(q.member(me.id));

        // Switches the signed-in account to the owner without making a new one.
        use(owner);
        GroupQszActivity o = settings(q, "");
        click(o, R.id.qsz_jssq);
        yes();
        waitFor(() -> "群主不能退出社群".equals(toast()));
        // The refused owner is still a member and the screen stays open.
        assertTrue(q.member(owner.id) != null && !o.isFinishing());
    }

    /** Job: basic info (icon, location, category, name, intro → qun/edit, only the edited fields). */
    @Test
    public void basicInfo() throws Exception {
        grant();
        User me = signIn("吴老板");
        Qun q = community(me, "吴记");
        // These fields are preset before opening; tel is never edited, so it staying the same
        // after saving shows that only edited fields are sent.
        q.tel = "13800000001";
        q.categoryId = 11;
        q.info = "<p>老店</p>";
        GroupQszActivity s = settings(q, "1");
        click(s, R.id.qsz_jbzl);
        GroupQszJbzlActivity j = next(s, GroupQszJbzlActivity.class);
        assertEquals("吴记", text(j, R.id.group_name));
        // Category 11 is shown by name, taken from the category tree.
        assertEquals("火锅", text(j, R.id.group_type));
        assertEquals("13800000001", text(j, R.id.group_phone));
        // The category tree loads asynchronously and must be there before the picker opens.
        waitFor(() -> !((java.util.List<?>) field(j, "catesTreeBean")).isEmpty());

        click(j, R.id.group_name);
        ((TextView) dialog().findViewById(R.id.qbq_type)).setText("吴记私房菜");
        dialog().findViewById(R.id.qbq_qd).performClick();
        click(j, R.id.group_type);
        // Row 4 of the picker shows 亲子 and is saved as categoryId 5.
        clickRow(dialog().findViewById(R.id.myRecyclerView), 4);
        assertEquals("亲子", text(j, R.id.group_type));
        click(j, R.id.group_icon);
        pickPicture(j);
        click(j, R.id.group_address);
        // The location page is started for a result; the test waits for its business area, types a
        // detail address and hands the result back.
        GroupCreateSjwzActivity w = forResult(j, GroupCreateSjwzActivity.class);
        waitFor(() -> text(w, R.id.shangqu).equals("长江中路"));
        type(w, R.id.detial, "长江中路200号");
        click(w, R.id.tv_right);
        deliver(j, w);
        assertEquals("长江中路200号", text(j, R.id.group_address));
        // the intro is stored first (index/addwfb), the editor opens on it
        click(j, R.id.group_details);
        waitFor(() -> !"".equals(field(j, "idH5")));
        EditHtmlActivity e = forResult(j, EditHtmlActivity.class);
        // contentID carries the id under which the current intro was stored.
        String id = e.getIntent().getStringExtra("contentID");
        assertEquals("<p>老店</p>", server.store.richTexts.get(Integer.parseInt(id)));
        // Stands for the editor page saving the edited intro under the same id.
        server.store.richTexts.put(Integer.parseInt(id), "<p>三十年老店</p>");
        WebView web = e.findViewById(R.id.web_wv);
        // This URL puts index.html before id:, unlike the one editorSaved uses.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://ms.app.example/h5/fwb/index.html/id:" + id);
        deliver(j, e);
        // infoHashMap collects only the edited fields, and saving waits until both the intro and
        // the icon are in it.
        waitFor(() -> ((java.util.Map<?, ?>) field(j, "infoHashMap")).containsKey("info")
                && ((java.util.Map<?, ?>) field(j, "infoHashMap")).containsKey("image"));

        click(j, R.id.tv_right);
        waitFor(() -> "保存成功".equals(toast()));
        assertEquals("吴记私房菜", q.name);
        assertEquals(5, q.categoryId);
        assertEquals("长江中路200号", q.address);
        assertEquals(101, q.quanId);
        assertEquals("<p>三十年老店</p>", q.info);
        assertTrue(q.image.contains("/uploads/"));
        assertEquals("13800000001", q.tel);
        // The home screen is only started after a pause, so time is advanced by 1100 ms before it
        // is checked.
        settle(1100);
        assertEquals(HomeActivity.class.getName(), shadowOf(j).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job: labels (qun/edit labels), at most 10. */
    @Test
    public void labels() {
        User me = signIn("郑老板");
        Qun q = community(me, "郑记");
        q.labels = "火锅,川菜";
        Bundle b = GroupHomeTest.home(q, "1");
        GroupQbqActivity l = open(GroupQbqActivity.class, b);
        waitFor(() -> text(l, R.id.group_qbq_num).equals("现有标签 2 个"));
        click(l, R.id.group_qbq_add);
        // An empty label is refused locally with a toast.
        dialog().findViewById(R.id.qbq_qd).performClick();
        assertEquals("请完善信息", toast());
        ((TextView) dialog().findViewById(R.id.qbq_type)).setText("夜宵");
        dialog().findViewById(R.id.qbq_qd).performClick();
        // A new label is appended at the end of the comma-joined list.
        waitFor(() -> "火锅,川菜,夜宵".equals(q.labels));
        waitFor(() -> "保存成功".equals(toast()));
        // Clears earlier toasts so the next wait can only match the delete's reply.
        org.robolectric.shadows.ShadowToast.reset();
        // Closing the first row removes the first label.
        row(l.findViewById(R.id.myRecyclerView), 0).findViewById(R.id.close).performClick();
        waitFor(() -> "川菜,夜宵".equals(q.labels));
        waitFor(() -> "保存成功".equals(toast())); // the delete's reply, before the next screen's toast
        waitFor(() -> "现有标签 2 个".equals(text(l, R.id.group_qbq_num)));

        // Ten labels is the limit, so adding is refused locally with a toast.
        q.labels = "1,2,3,4,5,6,7,8,9,10";
        GroupQbqActivity full = open(GroupQbqActivity.class, b);
        waitFor(() -> text(full, R.id.group_qbq_num).equals("现有标签 10 个"));
        click(full, R.id.group_qbq_add);
        assertEquals("您最多可以添加10个群标签", toast());
    }
}
