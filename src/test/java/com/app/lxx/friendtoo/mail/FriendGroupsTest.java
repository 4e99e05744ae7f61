/*
 * Robolectric tests drive the address-book tab, the new-group dialog, the member picker and a
 * group's member screen against the stub server, then check the friend store directly. Each test
 * signs a user in and writes friendships straight into the store. It then acts through menus,
 * dialogs and lists, and waits for the asynchronous replies before asserting both the screen and
 * the store's relations. The group header list is found next to the zb_name header and is reloaded
 * by sending the contacts fragment's local broadcast. Direct calls made as a user check the
 * server's own rules on groups.
 */
package com.app.lxx.friendtoo.mail;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.activity.MailListUserListActivity;
import com.app.lxx.friendtoo.ui.activity.MailListUserListAddActivity;
import com.app.lxx.friendtoo.ui.fragment.MailListUserFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import stubserver.FriendApi;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 3: friend groups (分组) — create, fill, list, delete; a group's members. */
public class FriendGroupsTest extends MailTest {

    /** The contacts tab's group header list (我的分组). */
    private static RecyclerView groups(HomeActivity home) {
        // The group list is the myRecyclerView that shares a parent with the zb_name header, so it
        // is reached through that header's parent. If the header is not inflated, findViewById
        // returns null and this throws.
        return ((View) home.findViewById(R.id.zb_name).getParent()).findViewById(R.id.myRecyclerView);
    }

    private static String groupNames(HomeActivity home) {
        RecyclerView rv = groups(home);
        StringBuilder sb = new StringBuilder();
        // Only the RecyclerView's attached children are read, so rows scrolled off screen are left
        // out.
        for (int i = 0; i < rv.getChildCount(); i++) sb.append(((TextView) rv.getChildAt(i).findViewById(R.id.group_name)).getText()).append(' ');
        // Names are joined by single spaces and the trailing space is trimmed, so two groups give
        // "A B" and no groups give an empty string.
        return sb.toString().trim();
    }

    private static void reloadGroups(HomeActivity home) {
        // The contacts fragment listens for this local broadcast and fetches its groups again; the
        // test uses it to force a reload without leaving the tab.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(MailListUserFragment.INTENT_BROADCAST));
    }

    /** The new-group dialog from the top-right menu (新建组别). */
    private static Dialog newGroupDialog(HomeActivity home) {
        menu(home, R.id.maillist_xjzb);
        // menu() has already tapped the 新建组别 entry, so the latest dialog is the one that entry
        // opened.
        return dialog();
    }

    private static FriendApi.Rel rel(User owner, User friend) {
        // The relation is directional from owner to friend, and its groupId is 0 while the friend
        // is in no group.
        return friends().rel(owner, friend);
    }

    @Test
    public void createAGroupAddFriendsThenDeleteIt() throws Exception {
        User me = signIn("我");
        User amin = account("阿明"), hong = account("小红");
        befriend(me, amin);
        befriend(me, hong);
        HomeActivity home = mailTab();
        Dialog d = newGroupDialog(home);
        ((TextView) d.findViewById(R.id.mail_nick)).setText("同事");
        // Confirming a named group leads on to the member picker, whose start is waited for before
        // next() takes its intent.
        d.findViewById(R.id.mail_qd).performClick();
        waitStarted(home);
        MailListUserListAddActivity add = next(home, MailListUserListAddActivity.class);
        ListView list = add.findViewById(R.id.listview);
        // The user has exactly two friends, so the picker is ready once both rows are built.
        waitFor(() -> rows(list).size() == 2);
        tap(list, "小红");
        // friendclick is the tick mark on a row: only the friend that was tapped shows it.
        assertEquals(View.VISIBLE, row(list, "小红").findViewById(R.id.friendclick).getVisibility());
        assertEquals(View.GONE, row(list, "阿明").findViewById(R.id.friendclick).getVisibility());
        click(add, R.id.tv_right);
        waitFor(add::isFinishing);
        assertEquals("已加入同事", toast());
        // Confirming the pick puts the tapped friend into the new group, so its relation now
        // carries a non-zero group id; the friend left unpicked keeps 0.
        int groupId = rel(me, hong).groupId;
        assertTrue(groupId != 0);
        assertEquals(0, rel(me, amin).groupId);

        // the contacts tab lists the group (reloaded by the broadcast); a long press deletes it
        waitFor(() -> groupNames(home).equals("同事"));
        // The zb_name header shows only while at least one group exists, which is why the delete
        // below is detected by its going back to GONE.
        assertEquals(View.VISIBLE, home.findViewById(R.id.zb_name).getVisibility());
        // a reload the server refuses takes the rows off the screen too; the next one brings them back
        Runnable undo = answer("friend/groups", new ArrayList<>(), c -> c.fail("稍后再试"));
        reloadGroups(home);
        waitFor(() -> groups(home).getChildCount() == 0);
        undo.run();
        reloadGroups(home);
        waitFor(() -> groupNames(home).equals("同事"));
        // A long press on the only group row opens the confirmation, and circle_fbhdyq confirms
        // the delete.
        groups(home).getChildAt(0).performLongClick();
        dialog().findViewById(R.id.circle_fbhdyq).performClick();
        waitFor(() -> home.findViewById(R.id.zb_name).getVisibility() == View.GONE);
        // Deleting a group also clears the groupId of each member and removes the group from the
        // store's list.
        assertEquals(0, rel(me, hong).groupId);
        assertTrue(friends().groups.stream().noneMatch(g -> g.id == groupId));
    }

    @Test
    public void aGroupsMembersAreListedAddedAndRemoved() {
        User me = signIn("我");
        User amin = account("阿明"), hong = account("小红"), gang = account("(大刚)");
        befriend(me, amin);
        befriend(me, hong);
        befriend(me, gang);
        FriendApi.FGroup g = new FriendApi.FGroup();
        // The group is built straight in the store under the same lock the helpers take before
        // they change it.
        synchronized (server.store) {
            g.id = server.store.newId();
            g.owner = me;
            g.name = "家人";
            friends().groups.add(g);
            rel(me, amin).groupId = g.id;
        }
        HomeActivity home = mailTab();
        // The equality means exactly one group row is shown, so child 0 below is that group.
        waitFor(() -> groupNames(home).equals("家人"));
        groups(home).getChildAt(0).performClick();
        // nextController is used instead of next() so this screen can later be paused and resumed
        // to trigger its reload.
        ActivityController<MailListUserListActivity> screen = nextController(home, MailListUserListActivity.class);
        MailListUserListActivity members = screen.get();
        ListView list = members.findViewById(R.id.listview);
        // Only the one friend assigned to the group is listed, out of the three friends.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("家人", text(members, R.id.tv_title));
        assertTrue(rows(list).get(0).contains("阿明"));

        // 添加: every friend is offered, the one already in the group is ticked and stays so
        click(members, R.id.tv_right);
        MailListUserListAddActivity add = next(members, MailListUserListAddActivity.class);
        ListView all = add.findViewById(R.id.listview);
        waitFor(() -> rows(all).size() == 3);
        assertEquals(View.VISIBLE, row(all, "阿明").findViewById(R.id.friendclick).getVisibility());
        // A friend already in the group stays ticked when tapped and does not count as picked, so
        // confirming gives the "未选择好友" toast and the picker stays open.
        tap(all, "阿明");
        click(add, R.id.tv_right);
        assertEquals("未选择好友", toast());
        assertFalse(add.isFinishing());
        // the search box narrows the list by name or pinyin
        type(add, R.id.search_tv, "xiao");
        // The filter matches pinyin as well as the Chinese name, so "xiao" leaves a single row;
        // tapping it selects that friend without changing the filtered count.
        assertEquals(1, all.getAdapter().getCount());
        tap(all, "小红");
        assertEquals(1, all.getAdapter().getCount());
        // Clearing the search shows all three rows again, and the pick made under the filter is
        // kept, so both new friends are saved together.
        type(add, R.id.search_tv, "");
        tap(all, "(大刚)");
        click(add, R.id.tv_right);
        waitFor(add::isFinishing);
        assertEquals(g.id, rel(me, hong).groupId);
        assertEquals(g.id, rel(me, gang).groupId);

        // back on the members: reloaded; a long press removes one after the confirmation
        screen.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertTrue(rows(list).stream().anyMatch(r -> r.contains("(大刚)")));
        // The long-click listener is called directly with a null view and the row's position found
        // by pos(), because this test has no laid-out child to press.
        list.getOnItemLongClickListener().onItemLongClick(list, null, pos(list, "小红"), 0);
        assertEquals("是否将该成员从此组别中移除？", text(latest(), R.id.msg_message));
        dialog().findViewById(R.id.msg_yes).performClick();
        // Confirming the removal drops the count from 3 to 2 and resets that friend's groupId to
        // 0.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("移除成功", toast());
        assertEquals(0, rel(me, hong).groupId);
    }

    @Test
    public void aGroupNeedsANewNameAndOnlyOwnGroupsAndFriendsCount() {
        User me = signIn("我");
        User amin = account("阿明"), stranger = account("路人");
        befriend(me, amin);
        HomeActivity home = mailTab();
        Dialog d = newGroupDialog(home);
        // No name has been typed yet.
        d.findViewById(R.id.mail_qd).performClick();
        assertTrue("an empty name keeps the dialog open", d.isShowing());
        ((TextView) d.findViewById(R.id.mail_nick)).setText("同学");
        d.findViewById(R.id.mail_qd).performClick();
        waitStarted(home);
        // This clears the picker start left by the first creation, so the peek below sees only
        // what the duplicate attempt starts.
        shadowOf(home).clearNextStartedActivities();
        d = newGroupDialog(home);
        ((TextView) d.findViewById(R.id.mail_nick)).setText("同学");
        d.findViewById(R.id.mail_qd).performClick();
        waitFor(() -> "该组别已存在".equals(toast()));
        // A duplicate name is refused with a toast, and nothing is started.
        assertNull(shadowOf(home).peekNextStartedActivity());

        // the server moves only the caller's friends into the caller's groups
        int groupId = friends().groups.get(friends().groups.size() - 1).id;
        // A code of 0 shows the server refuses to put a non-friend into the caller's group.
        assertEquals(0, call(me, "friend/update_friendtogroup", "friend_group_id", "" + groupId, "friend_ids", "" + stranger.id).get("code").getAsInt());
        User other = signIn("别人");
        // A different user gets "组别不存在" for another user's group id, as if the group did not exist
        // for them.
        assertEquals("组别不存在", call(other, "friend/del_group", "group_id", "" + groupId).get("msg").getAsString());
        // Removing a friend who was never put in this group also returns code 0.
        assertEquals(0, call(me, "friend/rm_groupmembers", "user_id", "" + amin.id, "group_id", "" + groupId).get("code").getAsInt());
    }
}
