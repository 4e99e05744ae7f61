/*
 * A Robolectric test invites friends into a community from its menu, then follows one invitation
 * from the server side through to membership. The picker shows all friends but ticks, and does not
 * let you pick, those who are already members. Confirming it records a pending invite for each
 * friend picked. The invitee's notice, its acceptance and the friend list filtered by the
 * community are all checked with direct calls to the stub.
 */
package com.app.lxx.friendtoo.mail;

import android.view.View;
import android.widget.ListView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.GroupActivity;
import com.app.lxx.friendtoo.ui.activity.MailListUserListAddActivity;

import org.junit.Test;

import stubserver.Qun;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 10: inviting friends into a community (friend/list with qun_id, qun/invite). */
public class InviteTest extends MailTest {

    private static boolean invited(Qun q, User u) {
        // An invitation counts only as an apply record of type "qun_invite" for that user whose
        // status is 1.
        return q.applies.stream().anyMatch(a -> a.userId == u.id && "qun_invite".equals(a.type) && a.status == 1);
    }

    @Test
    public void friendsAreInvitedFromTheCommunityMenu() {
        User me = signIn("我");
        User amin = account("阿明"), hong = account("小红"), gang = account("大刚");
        befriend(me, amin);
        befriend(me, hong);
        befriend(me, gang);
        Qun q = community(me, "我的茶社");
        // One friend joins before the picker opens, so that friend is already a member when the
        // list is built.
        call(amin, "qun/join", "qun_id", "" + q.id);
        // The community screen is opened with its id and an empty GroupQz in the bundle.
        GroupActivity g = open(GroupActivity.class, bundle("GroupId", "" + q.id, "GroupQz", ""));
        waitFor(() -> text(g, R.id.group_title).equals("我的茶社"));
        click(g, R.id.group_extend);
        dialog().findViewById(R.id.function_yqcy).performClick();
        MailListUserListAddActivity add = next(g, MailListUserListAddActivity.class);
        assertEquals("邀请成员", text(add, R.id.tv_title));
        ListView list = add.findViewById(R.id.listview);
        // All three friends are listed, the member included.
        waitFor(() -> rows(list).size() == 3);
        // the member is ticked and can't be picked; nothing picked sends nothing
        assertEquals(View.VISIBLE, row(list, "阿明").findViewById(R.id.friendclick).getVisibility());
        tap(list, "阿明");
        click(add, R.id.tv_right);
        assertEquals("未选择好友", toast());
        tap(list, "小红");
        tap(list, "大刚");
        click(add, R.id.tv_right);
        waitFor(add::isFinishing);
        assertEquals("邀请已发送", toast());
        assertTrue(invited(q, hong) && invited(q, gang));
        // The friend who was already a member was ticked but not picked, so no invite is recorded
        // for that friend.
        assertFalse(invited(q, amin));

        // the invitee accepts the notice and is then a member
        int notice = q.applies.stream().filter(a -> a.userId == hong.id).findFirst().get().id;
        assertEquals("我邀请您加入我的茶社", call(hong, "message/list", "code", "qun").getAsJsonArray("data").get(0).getAsJsonObject().get("content").getAsString());
        // Status "1" accepts the invitation and makes the invitee a member.
        call(hong, "qun/agree_join", "message_id", "" + notice, "qun_id", "" + q.id, "user_id", "" + me.id, "status", "1");
        assertNotNull(q.member(hong.id));
        com.google.gson.JsonObject row = row(call(me, "friend/list", "qun_id", "" + q.id), hong);
        // For a friend who is now a member, friend/list filtered by qun_id reports is_qunmember
        // "1" and in_group 1.
        assertEquals("1", row.get("is_qunmember").getAsString());
        assertEquals(1, row.get("in_group").getAsInt());
    }

    /** The row of friend/list about this user. */
    private static com.google.gson.JsonObject row(com.google.gson.JsonObject reply, User u) {
        for (com.google.gson.JsonElement e : reply.getAsJsonArray("data")) {
            // Rows are matched by the id inside each row's nested "user" object.
            if (e.getAsJsonObject().getAsJsonObject("user").get("id").getAsInt() == u.id) return e.getAsJsonObject();
        }
        // The loop finds a row or fails the test, so callers never get null.
        throw new AssertionError(u.nickname + " not listed");
    }
}
