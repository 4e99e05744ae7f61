/*
 * Drives the user profile screen under Robolectric against a stub server, checking what it shows
 * and offers depending on how the viewer relates to the user and on which screen opened it. Each
 * test signs in, creates accounts and changes server state while holding the store's lock. It then
 * opens the profile either through the home screen's search box or directly with a bundle naming
 * the caller (FROMAC) and the friend's id. Assertions read view texts and visibilities, the
 * dialogs and toasts the screen raises, the intents it starts, and the requests the stub server
 * recorded. profile and shown are package-visible so RequestsTest reuses them.
 */
package com.app.lxx.friendtoo.mail;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.utils.TimeUtil;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.activity.MailListUserContActivity;
import com.app.lxx.friendtoo.ui.activity.MailListUserSetActivity;

import org.junit.Test;

import stubserver.FriendApi;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 and 5: search a user and open the profile; the profile relative to the viewer (add friend, blacklist, call). */
public class ProfileTest extends MailTest {

    /**
     * Passes the user's id as a string next to the caller tag, then blocks until the name field is
     * non-empty, so the loaded details are on screen before any caller reads them.
     */
    static MailListUserContActivity profile(String from, User u) {
        MailListUserContActivity a = open(MailListUserContActivity.class, bundle("FROMAC", from, "FriendID", String.valueOf(u.id)));
        waitFor(() -> text(a, R.id.user_cont_name).length() > 0);
        return a;
    }

    /**
     * True only for VISIBLE, so INVISIBLE and GONE both count as not shown; an id missing from the
     * activity's layout makes findViewById return null and this throw NullPointerException.
     */
    static boolean shown(android.app.Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Sends IME_ACTION_SEARCH through onEditorAction, so the box's editor-action listener runs as
     * if the keyboard's search key were pressed.
     */
    private static void search(HomeActivity home, String keyword) {
        TextView box = home.findViewById(R.id.user_search);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchAUserByPhoneAndOpenTheProfile() throws Exception {
        User me = signIn("我");
        User li = account("李四");
        // The account objects are shared with the stub server, so fields are changed only while
        // holding the store's monitor.
        synchronized (server.store) {
            li.gender = 0;
            li.birthday = "1996-03-01";
            li.address = "山东省青岛市";
        }
        HomeActivity home = mailTab();
        // Searching by the account's mobile number leads straight to that user's profile screen.
        search(home, li.mobile);
        waitStarted(home);
        MailListUserContActivity p = next(home, MailListUserContActivity.class);
        waitFor(() -> text(p, R.id.user_cont_name).equals("李四"));
        // The expected age comes from the app's own TimeUtil, so the assertion does not depend on
        // today's date.
        assertEquals(String.valueOf(TimeUtil.getAge("1996-03-01")), text(p, R.id.user_cont_age));
        // A March 1 birthday expects the 双鱼座 sign label.
        assertEquals("双鱼座", text(p, R.id.user_cont_xz));
        assertEquals("地区：山东省青岛市", text(p, R.id.user_cont_dq));
        // Not yet friends: the relationship reads stranger, the add button shows, and the call
        // button and settings icon stay GONE.
        assertEquals("关系：陌生人", text(p, R.id.user_cont_gx));
        assertTrue(shown(p, R.id.user_cont_tjhy));
        assertEquals(View.GONE, p.findViewById(R.id.user_cont_ddh).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.iv_right).getVisibility());

        // 添加好友: the greeting is prefilled and sent with the request
        click(p, R.id.user_cont_tjhy);
        Dialog d = dialog();
        // The greeting is prefilled from the signed-in user's name, here 我, giving 你好，我是 我.
        assertEquals("你好，我是 我", ((TextView) d.findViewById(R.id.qbq_type)).getText().toString());
        d.findViewById(R.id.qbq_qd).performClick();
        waitFor(() -> "申请已发送，请等待对方验证".equals(toast()));
        // The newest application is the last one recorded; it must carry the sender, the receiver
        // and the unchanged greeting.
        FriendApi.Apply a = friends().applies.get(friends().applies.size() - 1);
        assertEquals(me, a.from);
        assertEquals(li, a.to);
        assertEquals("你好，我是 我", a.message);
    }

    @Test
    public void aSearchThatFindsNobodyOnlyTellsSo() {
        signIn("我");
        HomeActivity home = mailTab();
        // Whitespace alone starts nothing.
        search(home, "   ");
        assertNull(shadowOf(home).peekNextStartedActivity());
        // A well-formed but unregistered number only toasts a message starting 暂未找到注册 and still
        // starts nothing.
        search(home, "13000000000");
        waitFor(() -> toast() != null && toast().startsWith("暂未找到注册"));
        assertNull(shadowOf(home).peekNextStartedActivity());
    }

    @Test
    public void aFriendsProfileOffersTheContactActionsAndCalls() {
        User me = signIn("我");
        User amin = account("阿明");
        befriend(me, amin);
        // CALL_PHONE is granted first so confirming the call can start ACTION_CALL.
        grant(Manifest.permission.CALL_PHONE);
        MailListUserContActivity p = profile("FriendCont", amin);
        assertEquals("关系：好友", text(p, R.id.user_cont_gx));
        assertTrue(shown(p, R.id.user_cont_fhdyq) && shown(p, R.id.user_cont_fxx) && shown(p, R.id.user_cont_ddh));
        assertEquals(View.GONE, p.findViewById(R.id.user_cont_tjhy).getVisibility());
        assertTrue(shown(p, R.id.iv_right));
        // The call asks first: the confirmation dialog shows the friend's number, and only its yes
        // button starts ACTION_CALL with a tel: URI.
        click(p, R.id.user_cont_ddh);
        assertEquals(amin.mobile, text(latest(), R.id.msg_message));
        dialog().findViewById(R.id.msg_yes).performClick();
        Intent call = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + amin.mobile, call.getDataString());
        // the settings icon opens the friend's settings with the same bundle
        click(p, R.id.iv_right);
        Intent set = shadowOf(p).getNextStartedActivity();
        assertEquals(MailListUserSetActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(String.valueOf(amin.id), set.getBundleExtra("intentName").getString("FriendID"));

        // a friend who hides the phone number can't be called
        synchronized (server.store) {
            // phoneSwitch 1 hides the number; a fresh profile screen is opened so it loads the
            // change, and its call button then only toasts.
            amin.phoneSwitch = 1;
        }
        MailListUserContActivity hidden = profile("FriendCont", amin);
        click(hidden, R.id.user_cont_ddh);
        assertEquals("无法拨打该好友电话", toast());
    }

    @Test
    public void aBlacklistedFriendIsTakenOffTheList() {
        User me = signIn("我");
        User amin = account("阿明");
        befriend(me, amin);
        // Blacklisting goes straight through the API, so the profile opens already in the
        // blacklisted state.
        call(me, "friend/add_black", "black_id", "" + amin.id);
        MailListUserContActivity p = profile("FriendCont", amin);
        // While blacklisted, the remove button replaces the call button; tapping it brings back
        // call, hides itself and clears the server's black flag.
        assertTrue(shown(p, R.id.user_cont_ychmd));
        assertEquals(View.GONE, p.findViewById(R.id.user_cont_ddh).getVisibility());
        click(p, R.id.user_cont_ychmd);
        waitFor(() -> shown(p, R.id.user_cont_ddh));
        assertEquals("已移出黑名单", toast());
        assertEquals(View.GONE, p.findViewById(R.id.user_cont_ychmd).getVisibility());
        assertTrue(!friends().isBlack(me, amin));
    }

    @Test
    public void whoCanBeAddedAndWhatTheCommunityViewShows() {
        User me = signIn("我");
        User amin = account("阿明"), li = account("李四");
        befriend(me, amin);
        // my own profile (a scanned own code): no add button
        MailListUserContActivity own = profile("FriendAdd", me);
        assertEquals(View.GONE, own.findViewById(R.id.user_cont_tjhy).getVisibility());
        // from a community's member list only the call is offered, friend or not
        MailListUserContActivity qun = profile("FriendQun", li);
        assertTrue(shown(qun, R.id.user_cont_ddh));
        assertEquals(View.GONE, qun.findViewById(R.id.user_cont_tjhy).getVisibility());
        // the server refuses requests to friends and to oneself; a second request replaces the first
        assertEquals("你们已经是好友了", call(me, "friend/apply_friend", "friend_id", "" + amin.id).get("msg").getAsString());
        assertEquals("不能添加自己为好友", call(me, "friend/apply_friend", "friend_id", "" + me.id).get("msg").getAsString());
        call(me, "friend/apply_friend", "friend_id", "" + li.id, "message", "一");
        call(me, "friend/apply_friend", "friend_id", "" + li.id, "message", "二");
        // Users are compared by identity; exactly one application from me to 李四 remains and it
        // holds the second message, so a repeat replaces the first rather than adding to it.
        assertEquals(1, friends().applies.stream().filter(a -> a.from == me && a.to == li).count());
        assertEquals("二", friends().applies.stream().filter(a -> a.from == me && a.to == li).findFirst().get().message);
    }
}
