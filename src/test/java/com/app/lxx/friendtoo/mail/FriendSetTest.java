/*
 * Robolectric tests manage one friend from the friend settings screen, which is reached from the
 * profile's settings icon and filled from the server. Edits made through row dialogs, the
 * description box and switches are saved with the right-hand title button. Afterwards the tests
 * read the stored relation, the blacklist and the groups straight from the stub's friend store.
 * Blacklist toggles, group assignment, complaint and delete each act at once through their own
 * row. Direct calls check that the server keeps settings only for real friends.
 */
package com.app.lxx.friendtoo.mail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.GroupQszTsActivity;
import com.app.lxx.friendtoo.ui.activity.MailListUserContActivity;
import com.app.lxx.friendtoo.ui.activity.MailListUserSetActivity;
import com.app.lxx.friendtoo.widget.TvRightCustomer;
import com.app.lxx.friendtoo.widget.TvTwoRightCustomer;

import org.junit.Test;

import stubserver.FriendApi;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: managing one friend in MailListUserSetActivity (friend/set, blacklist, groups, delete, complain). */
public class FriendSetTest extends MailTest {

    /** The profile's settings icon → the settings screen, filled from user/detail. */
    private static MailListUserSetActivity settings(User friend) {
        MailListUserContActivity p = ProfileTest.profile("FriendCont", friend);
        // The settings icon is tapped only once it is shown, which happens after the profile has
        // loaded.
        waitFor(() -> ProfileTest.shown(p, R.id.iv_right));
        click(p, R.id.iv_right);
        MailListUserSetActivity set = next(p, MailListUserSetActivity.class);
        // The remark row gets text only when the detail reply has arrived, so waiting on it keeps
        // later reads and edits from racing the load.
        waitFor(() -> row(set, R.id.user_setting_bzch).tvRightTv.length() > 0);
        return set;
    }

    private static TvRightCustomer row(MailListUserSetActivity a, int id) {
        // These rows are custom widgets; tvRightTv is the right-hand value and selectSwitch is the
        // toggle in the switch variant.
        return a.findViewById(id);
    }

    private static TvTwoRightCustomer switchRow(MailListUserSetActivity a, int id) {
        return a.findViewById(id);
    }

    /** Types into the edit dialog a row opens and confirms. */
    private static void edit(MailListUserSetActivity a, int id, String value) {
        // The row opens an edit dialog; qbq_type is its text box and qbq_qd confirms it.
        click(a, id);
        Dialog d = dialog();
        ((TextView) d.findViewById(R.id.qbq_type)).setText(value);
        d.findViewById(R.id.qbq_qd).performClick();
    }

    private static FriendApi.FGroup group(User owner, String name) {
        call(owner, "friend/add_group", "groupname", name);
        // The group is created through the server as the owner, and the new group is the last in
        // the store's list.
        return friends().groups.get(friends().groups.size() - 1);
    }

    @Test
    public void remarkPhoneDescriptionAndHiddenActivityAreSaved() {
        User me = signIn("我");
        User amin = account("阿明");
        befriend(me, amin);
        MailListUserSetActivity set = settings(amin);
        // Before any edit, the remark row shows the friend's nickname and the phone row shows the
        // account's mobile, and the hide-activity switch is off.
        assertEquals("阿明", right(set, R.id.user_setting_bzch));
        assertEquals(amin.mobile, right(set, R.id.user_setting_ggdh));
        assertFalse(switchRow(set, R.id.user_setting_ychd).selectSwitch.isChecked());
        edit(set, R.id.user_setting_bzch, "明哥");
        edit(set, R.id.user_setting_ggdh, "13812345678");
        type(set, R.id.user_setting_msnr, "大学同学");
        switchRow(set, R.id.user_setting_ychd).selectSwitch.performClick();
        // Edits only change the screen until the right-hand title button sends them together; the
        // screen then finishes.
        click(set, R.id.tv_right);
        waitFor(set::isFinishing);
        FriendApi.Rel r = friends().rel(me, amin);
        assertEquals("明哥", r.remark);
        assertEquals("13812345678", r.mobile);
        assertEquals("大学同学", r.beizhu);
        // The checked hide-activity switch is stored as hidd "0".
        assertEquals("0", r.hidd);

        // the profile and the settings now show them (for me only)
        MailListUserContActivity p = ProfileTest.profile("FriendCont", amin);
        assertEquals("明哥", text(p, R.id.user_cont_name));
        // The profile shows the remark in place of the nickname and shows the description after
        // the "备注描述：" prefix.
        assertEquals("备注描述：大学同学", text(p, R.id.user_cont_time));
        MailListUserSetActivity again = settings(amin);
        assertEquals("13812345678", right(again, R.id.user_setting_ggdh));
        assertTrue(switchRow(again, R.id.user_setting_ychd).selectSwitch.isChecked());
        // The friend's own detail still reports the original nickname, so the remark is kept on
        // the relation only.
        assertEquals("阿明", call(amin, "user/detail", "user_id", "" + amin.id).getAsJsonObject("data").get("nickname").getAsString());
    }

    @Test
    public void blacklistSwitchGroupsDeleteAndComplain() {
        User me = signIn("我");
        User amin = account("阿明");
        befriend(me, amin);
        FriendApi.FGroup colleagues = group(me, "同事");
        MailListUserSetActivity set = settings(amin);

        // Each flip of the blacklist switch is sent to the server at once, with its own toast, so
        // the second flip undoes the first.
        switchRow(set, R.id.user_setting_jrhmd).selectSwitch.performClick();
        waitFor(() -> "已加入黑名单".equals(toast()));
        assertTrue(friends().isBlack(me, amin));
        switchRow(set, R.id.user_setting_jrhmd).selectSwitch.performClick();
        waitFor(() -> "已移出黑名单".equals(toast()));
        assertFalse(friends().isBlack(me, amin));

        // a typed name makes a new group and puts the friend in it
        click(set, R.id.user_setting_jrzb);
        Dialog d = dialog();
        // Confirming with neither a typed name nor a picked group is refused with a toast, and the
        // dialog stays up.
        d.findViewById(R.id.mail_qd).performClick();
        assertEquals("组别未选择", toast());
        ((TextView) d.findViewById(R.id.mail_nick)).setText("球友");
        d.findViewById(R.id.mail_qd).performClick();
        waitFor(() -> "已加入球友".equals(toast()));
        // The friend's groupId now points at a newly made group with the typed name.
        assertEquals("球友", friends().groups.stream().filter(g -> g.id == friends().rel(me, amin).groupId).findFirst().get().name);
        // the picker offers the groups there were on opening; the first is chosen
        click(set, R.id.user_setting_jrzb);
        d = dialog();
        d.findViewById(R.id.mail_iv).performClick();
        // mail_iv fills the name box with the picked group's name, which is then confirmed like a
        // typed one.
        assertEquals("同事", ((TextView) d.findViewById(R.id.mail_nick)).getText().toString());
        d.findViewById(R.id.mail_qd).performClick();
        waitFor(() -> "已加入同事".equals(toast()));
        assertEquals(colleagues.id, friends().rel(me, amin).groupId);

        // complain about the user
        click(set, R.id.user_setting_ts);
        Intent ts = shadowOf(set).getNextStartedActivity();
        // The complaint screen gets its data in a bundle under "intentName", whose BundType "User"
        // marks a complaint about a person.
        assertEquals(GroupQszTsActivity.class.getName(), ts.getComponent().getClassName());
        assertEquals("User", ts.getBundleExtra("intentName").getString("BundType"));

        // delete after the confirmation: the friendship ends on both sides
        click(set, R.id.user_setting_schy);
        // Deleting always asks first, and only msg_yes goes on.
        assertEquals("确定删除好友\n以后不再联系?", text(latest(), R.id.msg_message));
        dialog().findViewById(R.id.msg_yes).performClick();
        waitFor(set::isFinishing);
        assertEquals("删除成功", toast());
        // The relation is gone in both directions, so neither side still lists the other.
        assertNull(friends().rel(me, amin));
        assertNull(friends().rel(amin, me));
    }

    @Test
    public void withoutGroupsThePickerOnlyTellsSo() {
        User me = signIn("我");
        User amin = account("阿明");
        befriend(me, amin);
        MailListUserSetActivity set = settings(amin);
        click(set, R.id.user_setting_jrzb);
        // With no groups at all, the picker button only shows a toast and fills nothing.
        dialog().findViewById(R.id.mail_iv).performClick();
        assertEquals("还没有添加组别", toast());
        // the server keeps settings for friends only
        User stranger = account("路人");
        // Both settings and delete refuse a non-friend with the same message.
        assertEquals("对方不是你的好友", call(me, "friend/set", "friend_id", "" + stranger.id, "name", "x").get("msg").getAsString());
        assertEquals("对方不是你的好友", call(me, "friend/del_friend", "friend_id", "" + stranger.id).get("msg").getAsString());
    }
}
