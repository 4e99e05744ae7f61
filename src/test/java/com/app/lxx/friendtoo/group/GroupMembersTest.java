/*
 * Drives the community member screens under Robolectric against the test server, as the owner. The
 * owner opens the member list from the community home, invites a friend through the picker, then
 * removes a member through the same picker opened in removal mode. The friend/list reply is
 * replaced with two fixed friends for the test, and the returned undo runs in finally so the
 * replacement ends with this test. Both menu actions go through popup, and pick taps a picker row
 * by display name.
 */
package com.app.lxx.friendtoo.group;

import android.view.View;
import android.widget.ListView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.GroupActivity;
import com.app.lxx.friendtoo.ui.activity.GroupPpmActivity;
import com.app.lxx.friendtoo.ui.entity.FriendEntity;
import com.app.lxx.friendtoo.ui.groupManage.AcGroupPeople;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubserver.Call;
import stubserver.Qun;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stubserver.StubServer.obj;

public class GroupMembersTest extends GroupBase {

    /** Taps the row of the list showing this name. */
    static void pick(AcGroupPeople a, String name) {
        // The activity's private list and list view are read by reflection, so the loop index
        // follows the adapter's data order.
        List<FriendEntity> list = field(a, "mFriendList");
        ListView lv = field(a, "mListView");
        for (int i = 0; i < list.size(); i++) {
            if (name.equals(list.get(i).getName())) {
                // performItemClick positions count header rows, so the data index is shifted by
                // the header count: with one header, the friend at index 2 is position 3.
                lv.performItemClick(null, i + lv.getHeaderViewsCount(), 0);
                return;
            }
        }
        // An unlisted name fails the test instead of letting the flow go on with nothing selected.
        throw new AssertionError("no row " + name);
    }

    static void popup(String item) {
        // Only the most recently shown popup is inspected, so this must run right after the click
        // that opens the menu.
        View v = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Any item other than "invite" taps the second entry, so "remove" and any misspelt name
        // both land there.
        v.findViewById(item.equals("invite") ? R.id.group_pp_yqcy : R.id.group_pp_qtcy).performClick();
    }

    /** Job: members — the member screen, inviting friends (friend/list, qun/invite), removing members (qun/out_member). */
    @Test
    public void members() throws Exception {
        User me = signIn("冯老板");
        me.gender = 1;
        me.avatar = "http://www.app-server.example/uploads/avatar.png";
        Qun q = community(me, "冯记");
        User m1 = account("阿杰");
        join(q, m1);
        User f1 = account("阿美");
        // friend/list belongs to the friends area: the test answers it with these two friends
        List<Call> calls = new ArrayList<>();
        // Every friend/list request is captured in calls; the first friend is marked is_qunmember
        // "1" and the second "0", the flag the picker's selection is tested against.
        Runnable undo = answer("friend/list", calls, c -> c.ok("", java.util.Arrays.asList(
                obj("is_qunmember", "1", "user", obj("id", m1.id, "nickname", m1.nickname, "mobile", m1.mobile, "avatar", "", "age", "0", "gender", 1, "constellation", "")),
                obj("is_qunmember", "0", "user", obj("id", f1.id, "nickname", f1.nickname, "mobile", f1.mobile, "avatar", "", "age", "0", "gender", 0, "constellation", "")))));
        try {
            GroupActivity g = open(GroupActivity.class, GroupHomeTest.home(q, "1"));
            waitFor(() -> text(g, R.id.group_title).equals("冯记"));
            click(g, R.id.group_pp_more);
            GroupPpmActivity p = next(g, GroupPpmActivity.class);
            // The count of 2 is the owner plus the one joined member.
            assertEquals("群成员(2)", text(p, R.id.group_pp_number));
            assertEquals("冯老板", text(p, R.id.group_title));
            assertTrue(texts(root(p)).contains("阿杰"));

            click(p, R.id.group_pp_more);
            popup("invite");
            AcGroupPeople inv = next(p, AcGroupPeople.class);
            // The friend list fills asynchronously, so the test waits until both answered entries
            // are in the adapter.
            waitFor(() -> ((List<?>) field(inv, "mFriendList")).size() == 2);
            // The picker sends the community id with friend/list, checked on the first recorded
            // request.
            assertEquals(String.valueOf(q.id), calls.get(0).param("qun_id"));
            pick(inv, "阿杰"); // already a member: can't be picked
            click(inv, R.id.tv_right);
            // With nothing selected the confirm is refused with a toast.
            assertEquals("未选择好友", toast());
            // the search narrows the list to 阿美: its first row is hers
            type(inv, R.id.search_tv, "阿美");
            ListView lv = field(inv, "mListView");
            // After filtering, the header count is the position of the first data row.
            lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
            click(inv, R.id.tv_right);
            waitFor(() -> "邀请已发送".equals(toast()));
            // A successful invite closes the picker.
            assertTrue(inv.isFinishing());
            // The invite is checked on the server side: an open application for the invited
            // friend, of type qun_invite, with the owner as inviter.
            Qun.Apply a = q.openApply(f1.id);
            assertEquals("qun_invite", a.type);
            assertEquals(me.id, a.inviterId);

            click(p, R.id.group_pp_more);
            popup("remove");
            AcGroupPeople out = next(p, AcGroupPeople.class);
            pick(out, "冯老板");
            click(out, R.id.tv_right);
            // Selecting the owner alone makes the confirm refuse with a toast, and the selection
            // stays as it was.
            waitFor(() -> "不能清退群主".equals(toast()));
            // Tapping the owner again toggles them off, so only the member is removed by the next
            // confirm.
            pick(out, "冯老板");
            pick(out, "阿杰");
            click(out, R.id.tv_right);
            waitFor(() -> "清退成功".equals(toast()));
            assertNull(q.member(m1.id));
            assertNotNull(q.member(me.id));
            // After a successful removal the community home is started and shows the same title
            // again.
            GroupActivity back = next(out, GroupActivity.class);
            waitFor(() -> text(back, R.id.group_title).equals("冯记"));
        } finally {
            // Runs even when an assertion fails, so the friend/list override never outlives this
            // test.
            undo.run();
        }
    }
}
