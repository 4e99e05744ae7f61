/*
 * Robolectric tests cover the messages list of the address-book tab and the two screens it leads
 * to: community notices and the assistant. The notices test sets up an application to the user's
 * own approval-gated community and an invitation from another community. It then answers both from
 * the list, checks the server's counts and members, and reads the result as the applicant would
 * see it. The assistant test opens the other list and checks which rows carry a link and what a
 * link or a tap opens.
 */
package com.app.lxx.friendtoo.mail;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.GroupActivity;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.activity.MailListNewsQtzActivity;
import com.app.lxx.friendtoo.ui.activity.MailListNewsYzzsActivity;
import com.app.lxx.friendtoo.ui.activity.MyWebViewActivity;
import com.app.lxx.friendtoo.ui.fragment.MailListNewsFragment;

import org.junit.Test;

import stubserver.Qun;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the messages tab (message/item), community notices (message/list, qun/agree_join), the assistant (message/yz). */
public class MessagesTest extends MailTest {

    /** The list of the messages tab (MailListNewsFragment inside MailListFragment). */
    private static RecyclerView news(HomeActivity home) {
        // The messages list sits in a child fragment, so every top-level fragment's children are
        // searched for a MailListNewsFragment whose view exists.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof MailListNewsFragment && c.getView() != null) return c.getView().findViewById(R.id.myRecyclerView);
            }
        }
        // Reaching here means the fragment was never added or has no view yet.
        throw new AssertionError("no messages tab");
    }

    @Test
    public void communityNoticesAreAcceptedOrIgnored() {
        User me = signIn("我");
        Qun mine = community(me, "我的茶社");
        // With auditSwitch at 1, the join below arrives as an application waiting for approval,
        // not as a direct membership.
        mine.auditSwitch = 1;
        User li = account("小李"), zhou = account("周老板");
        Qun his = community(zhou, "周记茶铺");
        call(li, "qun/join", "qun_id", "" + mine.id);
        call(zhou, "qun/invite", "qun_id", "" + his.id, "user_ids", "" + me.id);

        // unread notices: the tab opens on the messages with the count on the notices' row
        HomeActivity home = mailTab();
        RecyclerView items = news(home);
        waitFor(() -> items.getChildCount() == 2);
        View notices = item(items, "群通知");
        // The count of 2 is the application plus the invitation, and the row's last message is the
        // invitation, the newer of the two.
        assertEquals("2", text(notices, R.id.new_num));
        assertEquals("周老板邀请您加入周记茶铺", text(notices, R.id.last_message));
        notices.performClick();
        MailListNewsQtzActivity qtz = next(home, MailListNewsQtzActivity.class);
        assertEquals("群通知", text(qtz, R.id.tv_title));
        RecyclerView list = qtz.findViewById(R.id.myRecyclerView);
        waitFor(() -> list.getChildCount() == 2);
        // The invitation's text is split over two lines, so it must be matched with the line
        // break.
        View invite = item(list, "周老板邀请您\n加入周记茶铺"), apply = item(list, "小李申请加入我的茶社");
        // An application row shows its answer buttons in news_group_ly1.
        assertEquals(View.VISIBLE, apply.findViewById(R.id.news_group_ly1).getVisibility());
        assertEquals("周记茶铺", text(invite, R.id.group_title));
        assertEquals("1", text(invite, R.id.group_number));

        apply.findViewById(R.id.news_group_yes).performClick();
        // Approving both adds the applicant as a member and changes the row to show "已添加".
        waitFor(() -> "已加入社群".equals(toast()) && texts(list).contains("已添加"));
        assertNotNull(mine.member(li.id));
        User wang = account("小王");
        // A new application arrives while the notices list is open.
        call(wang, "qun/join", "qun_id", "" + mine.id);
        item(list, "周老板邀请您\n加入周记茶铺").findViewById(R.id.news_group_no).performClick();
        assertEquals("忽略通知后\n视为拒绝申请或邀请加入社群", text(latest(), R.id.msg_message));
        // Ignoring needs the same kind of confirmation as the other actions in these screens.
        dialog().findViewById(R.id.msg_yes).performClick();
        waitFor(() -> texts(list).contains("已忽略"));
        // the new notice takes the row of the one already added and can still be answered
        View next = item(list, "小王申请加入我的茶社");
        assertEquals("忽略", text(next, R.id.news_group_no));
        assertEquals(View.VISIBLE, next.findViewById(R.id.news_group_yes).getVisibility());
        // The ignored invitation does not make the user a member of the inviting community.
        assertNull(his.member(me.id));
        // After both answers, the server counts no unread messages.
        assertEquals(0, call(me, "message/newcount").getAsJsonObject("data").get("msg_count").getAsInt());

        // the group card opens the community
        item(list, "周记茶铺").findViewById(R.id.news_group_ly2).performClick();
        Intent g = shadowOf(qtz).getNextStartedActivity();
        assertEquals(GroupActivity.class.getName(), g.getComponent().getClassName());
        // The community card passes the community id as a string under GroupId in the "intentName"
        // bundle.
        assertEquals(String.valueOf(his.id), g.getBundleExtra("intentName").getString("GroupId"));

        // the applicant is told the answer, with nothing to do
        signInAs(li);
        MailListNewsQtzActivity hers = open(MailListNewsQtzActivity.class, bundle("type", "群通知"));
        RecyclerView audit = hers.findViewById(R.id.myRecyclerView);
        waitFor(() -> audit.getChildCount() == 1);
        // The extra settle lets the row's binding finish before its visibility is read.
        settle(200);
        // For the applicant, the approval result shows with its button area hidden.
        assertEquals(View.GONE, item(audit, "您申请加入我的茶社已通过审核").findViewById(R.id.news_group_ly).getVisibility());
    }

    @Test
    public void assistantMessagesOpenTheirLinks() {
        signIn("我");
        HomeActivity home = mailTab();
        // top_title2 switches the tab to its other list, which holds the assistant row.
        click(home, R.id.top_title2);
        RecyclerView items = news(home);
        waitFor(() -> items.getChildCount() == 1);
        // With no unread assistant messages, the row's count badge is hidden.
        assertEquals(View.GONE, items.getChildAt(0).findViewById(R.id.new_num).getVisibility());
        items.getChildAt(0).performClick();
        MailListNewsYzzsActivity yz = next(home, MailListNewsYzzsActivity.class);
        RecyclerView list = yz.findViewById(R.id.myRecyclerView);
        waitFor(() -> list.getChildCount() == 2);
        // The two assistant rows are told apart by their timestamps, since one carries a link and
        // the other does not.
        View guide = item(list, "2020-04-01 09:00"), plain = item(list, "2020-04-02 10:30");
        assertEquals(View.VISIBLE, guide.findViewById(R.id.news_yzzs_right).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.news_yzzs_right).getVisibility());
        // the keyword is a link that only tells
        TextView content = guide.findViewById(R.id.news_yzzs_content);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        // The highlighted keyword is a ClickableSpan whose click only shows this toast.
        assertEquals("正在开发中...", toast());
        // a row with a link opens it in the web view, a row without does nothing
        plain.performClick();
        assertNull(shadowOf(yz).getNextStartedActivity());
        guide.performClick();
        Intent web = shadowOf(yz).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("新手指南", web.getStringExtra("Title"));
        // The link and its title come from the message itself and are passed as the Title and
        // Content extras.
        assertEquals("https://ms.app.example/h5/guide.html", web.getStringExtra("Content"));
        // After the assistant messages are opened, the tab's unread badge is not shown.
        assertTrue(home.findViewById(R.id.message_num).getVisibility() != View.VISIBLE);
    }
}
