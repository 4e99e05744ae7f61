/*
 * Covers the new-friend requests screen and the blacklist screen, mostly through the UI, with the
 * stub server's APIs used to set up or cross-check state. A request made in one session is seen in
 * another by switching the signed-in user, then replied to and agreed through the list items'
 * buttons. Friendship is checked from both sides with listed, which searches the raw JSON text of
 * friend/list. The blacklist test checks the letter-grouped order of rows and the caller tag
 * passed on when a row opens a profile.
 */
package com.app.lxx.friendtoo.mail;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.activity.MailListNewsPyActivity;
import com.app.lxx.friendtoo.ui.activity.MailListUserBlackActivity;
import com.app.lxx.friendtoo.ui.activity.MailListUserContActivity;

import org.junit.Test;

import java.util.List;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 and 8: the blacklist; friend requests (新的好友) replied to and agreed. */
public class RequestsTest extends MailTest {

    /**
     * Plain substring match on the serialized data array: for id 7 it looks for "id":7, which
     * "id":71, does not contain, but it also needs a comma after the id, so an id written as an
     * object's last field is not found.
     */
    private static boolean listed(User owner, User friend) {
        return call(owner, "friend/list").getAsJsonArray("data").toString().contains("\"id\":" + friend.id + ",");
    }

    @Test
    public void aRequestIsRepliedToAndAgreedThenBothAreFriends() {
        // me is only created while 李四 is signed in, so the request is sent from 李四's session to my
        // profile.
        User me = account("我");
        User li = signIn("李四");
        // 李四 asks from my profile
        MailListUserContActivity p = ProfileTest.profile("FriendCont", me);
        click(p, R.id.user_cont_tjhy);
        Dialog d = dialog();
        ((TextView) d.findViewById(R.id.qbq_type)).setText("我是李四");
        d.findViewById(R.id.qbq_qd).performClick();
        waitFor(() -> toast() != null);

        // Switching to me makes the pending request appear on my side.
        signInAs(me);
        HomeActivity home = mailTab();
        // The home screen's static newFriendApply count must reach 1 before the menu row's badge
        // is checked.
        waitFor(() -> HomeActivity.newFriendApply == 1);
        View menu = menu(home, R.id.maillist_xdhy);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.iv_news_num).getVisibility());
        MailListNewsPyActivity news = next(home, MailListNewsPyActivity.class);
        RecyclerView list = news.findViewById(R.id.myRecyclerView);
        waitFor(() -> list.getChildCount() == 1);
        // The single item shows the asker's name, the typed message and both the agree and reply
        // actions.
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("李四", "我是李四", "同意", "回复")));

        // reply, then the reply shows under the message
        item(list, "李四").findViewById(R.id.friend_hf).performClick();
        d = dialog();
        // Confirming an empty reply is refused with a toast.
        d.findViewById(R.id.qbq_qd).performClick();
        waitFor(() -> "回复内容不能为空".equals(toast()));
        ((TextView) d.findViewById(R.id.qbq_type)).setText("你好");
        item(list, "李四").findViewById(R.id.friend_hf).performClick();
        d = dialog();
        ((TextView) d.findViewById(R.id.qbq_type)).setText("你好");
        d.findViewById(R.id.qbq_qd).performClick();
        // The accepted reply shows in the item prefixed with 回复：.
        waitFor(() -> texts(list).contains("回复：你好"));

        // agree after the confirmation: the screen closes, both are friends
        item(list, "李四").findViewById(R.id.friend_ty).performClick();
        // Agreeing asks for confirmation; after yes the requests screen finishes itself.
        assertEquals("是否同意该申请", text(latest(), R.id.msg_message));
        dialog().findViewById(R.id.msg_yes).performClick();
        waitFor(news::isFinishing);
        // Friendship is mutual: each side's friend/list contains the other, and my new-request
        // count on the server is back to 0.
        assertTrue(listed(me, li));
        assertTrue(listed(li, me));
        assertEquals(0, call(me, "message/newcount").getAsJsonObject("data").get("new_friend_apply").getAsInt());
    }

    @Test
    public void eachSideSeesTheRequestAsItStands() {
        User me = signIn("我");
        User li = account("李四"), wang = account("王五");
        // One request to me and one from me, so the list shows one of each kind.
        call(li, "friend/apply_friend", "friend_id", "" + me.id, "message", "加个好友");
        call(me, "friend/apply_friend", "friend_id", "" + wang.id, "message", "我是我");
        MailListNewsPyActivity news = open(MailListNewsPyActivity.class, null);
        RecyclerView list = news.findViewById(R.id.myRecyclerView);
        waitFor(() -> list.getChildCount() == 2);
        // asked of me: agree offered; asked by me: only the reply
        assertEquals(View.VISIBLE, item(list, "李四").findViewById(R.id.friend_ty).getVisibility());
        assertEquals(View.GONE, item(list, "王五").findViewById(R.id.friend_ty).getVisibility());
        assertEquals(View.VISIBLE, item(list, "王五").findViewById(R.id.friend_hf).getVisibility());
        // the one asked decides, once
        int applyId = friends().applies.stream().filter(a -> a.to == wang).findFirst().get().id;
        assertEquals("申请不存在", call(me, "friend/agree_friend", "apply_id", "" + applyId, "state", "1").get("msg").getAsString());
        assertEquals("已同意", call(wang, "friend/agree_friend", "apply_id", "" + applyId, "state", "1").get("msg").getAsString());
        assertEquals("该申请已处理", call(wang, "friend/agree_friend", "apply_id", "" + applyId, "state", "1").get("msg").getAsString());
        // A new screen instance reloads the list; the handled request now shows its status in
        // friend_see and hides friend_ly.
        MailListNewsPyActivity again = open(MailListNewsPyActivity.class, null);
        RecyclerView list2 = again.findViewById(R.id.myRecyclerView);
        waitFor(() -> list2.getChildCount() == 2);
        assertEquals("已同意", ((TextView) item(list2, "王五").findViewById(R.id.friend_see)).getText().toString());
        assertEquals(View.GONE, item(list2, "王五").findViewById(R.id.friend_ly).getVisibility());
        assertTrue(item(list2, "王五").findViewById(R.id.friend_see).isShown());
        // 查看资料 opens the asker's profile
        item(list2, "李四").findViewById(R.id.friend_mine).performClick();
        // The profile intent carries the asker's id in the intentName bundle.
        Intent profile = shadowOf(again).getNextStartedActivity();
        assertEquals(String.valueOf(li.id), profile.getBundleExtra("intentName").getString("FriendID"));
        // nothing asked: the empty picture
        signIn("新人");
        // A user with no requests at all sees the empty picture.
        MailListNewsPyActivity none = open(MailListNewsPyActivity.class, null);
        waitFor(() -> none.findViewById(R.id.picture).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theBlacklistListsSortedAndOpensProfiles() {
        User me = signIn("我");
        User zhang = account("张三"), amin = account("阿明"), lin = account("(小林)");
        befriend(me, amin);
        call(me, "friend/add_black", "black_id", "" + zhang.id);
        call(me, "friend/add_black", "black_id", "" + amin.id);
        call(me, "friend/add_black", "black_id", "" + lin.id);
        // Adding the same user twice is refused with 已在黑名单中.
        assertEquals("已在黑名单中", call(me, "friend/add_black", "black_id", "" + amin.id).get("msg").getAsString());
        HomeActivity home = mailTab();
        menu(home, R.id.maillist_hmd);
        MailListUserBlackActivity black = next(home, MailListUserBlackActivity.class);
        assertEquals("黑名单", text(black, R.id.tv_title));
        android.widget.ListView list = black.findViewById(R.id.listview);
        // Three blacklisted users give three rows.
        waitFor(() -> rows(list).size() == 3);
        List<List<String>> rows = rows(list);
        // Only each row's first two texts are compared: the letter header and the name, A before
        // Z, with the bracketed name in the last row.
        assertEquals(java.util.Arrays.asList("A", "阿明"), rows.get(0).subList(0, 2));
        assertEquals(java.util.Arrays.asList("Z", "张三"), rows.get(1).subList(0, 2));
        assertTrue(rows.get(2).contains("(小林)"));
        tap(list, "张三");
        MailListUserContActivity p = next(black, MailListUserContActivity.class);
        // The opened profile is told it came from the blacklist (FriendBlack) and shows the
        // settings icon.
        assertEquals("FriendBlack", p.getIntent().getBundleExtra("intentName").getString("FROMAC"));
        assertEquals(View.VISIBLE, p.findViewById(R.id.iv_right).getVisibility());
        waitFor(() -> text(p, R.id.user_cont_name).equals("张三"));

        // an empty blacklist shows the picture
        signIn("新人");
        // Opened directly with typeAc heimingdan, the same screen shows its empty picture for a
        // user with nothing blacklisted.
        MailListUserBlackActivity empty = open(MailListUserBlackActivity.class, bundle("typeAc", "heimingdan"));
        waitFor(() -> empty.findViewById(R.id.picture).getVisibility() == View.VISIBLE);
        assertFalse(friends().isBlack(me, me));
    }
}
