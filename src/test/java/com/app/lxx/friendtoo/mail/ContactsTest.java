/*
 * Tests the contacts tab of HomeActivity using helpers inherited from MailTest, such as
 * addContact, befriend, grant and mailTab. Each ListView row is read as a list of its texts:
 * letter header, name, then number. The tests cover matching phone contacts against registered
 * users, sorting under pinyin letters, the filter popup's entries, the SideBar jump to a letter,
 * and the tap and call behaviour with and without READ_CONTACTS and CALL_PHONE.
 */
package com.app.lxx.friendtoo.mail;

import android.Manifest;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.activity.MailListUserContActivity;
import com.app.lxx.friendtoo.utils.pinyin.SideBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the phone's contacts matched with the users (friend/phone_list), filtered, sorted, called. */
public class ContactsTest extends MailTest {

    private static ListView list(HomeActivity home) {
        return home.findViewById(R.id.listview);
    }

    /** Shows the filter popup and taps one of its entries. */
    private static void filter(HomeActivity home, int item) {
        // user_sx shows the filter popup. The application shadow hands back the latest PopupWindow
        // so one of its entries can be clicked.
        click(home, R.id.user_sx);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
    }

    @Test
    public void contactsAreMatchedSortedFilteredAndCalled() {
        User me = signIn("我");
        User li = account("李四");
        User amin = account("阿明");
        befriend(me, amin);
        // The number is entered with spaces and appears in the row as 13800138000.
        addContact("张三", "138 0013 8000");
        addContact("小李", li.mobile);
        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        HomeActivity home = mailTab();
        ListView list = list(home);
        // Three rows are expected: 阿明 as a friend, 小李 matched to 李四 through the same mobile
        // number, and 张三, who is unregistered.
        waitFor(() -> rows(list).size() == 3);
        // sorted by pinyin under their letters; the unregistered contact shows its number
        List<List<String>> rows = rows(list);
        assertEquals(Arrays.asList("A", "阿明"), rows.get(0).subList(0, 2));
        assertEquals(Arrays.asList("X", "小李"), rows.get(1).subList(0, 2));
        assertEquals(Arrays.asList("Z", "张三", "13800138000"), rows.get(2).subList(0, 3));
        // With contact permission held, the bind button is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.user_bind).getVisibility());

        // maillist_useryz leaves only the friend 阿明. maillist_userzd leaves two rows headed by 小李.
        // maillist_userqb shows all three again.
        filter(home, R.id.maillist_useryz);
        waitFor(() -> rows(list).size() == 1);
        assertEquals("阿明", rows(list).get(0).get(1));
        filter(home, R.id.maillist_userzd);
        waitFor(() -> rows(list).size() == 2);
        assertEquals("小李", rows(list).get(0).get(1));
        filter(home, R.id.maillist_userqb);
        waitFor(() -> rows(list).size() == 3);

        // the side bar: touching Z shows the letter and selects the first Z entry
        settle(200);
        SideBar bar = home.findViewById(R.id.sidrbar);
        // The touch falls in the middle of slot 25 of 27 equal slots on the bar's height, which
        // selects Z.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 25.5f / 27, 0));
        assertEquals("Z", text(home, R.id.group_dialog));
        assertEquals(View.VISIBLE, home.findViewById(R.id.group_dialog).getVisibility());

        // a tap on a registered contact opens the profile, on an unregistered one only tells so
        tap(list, "小李");
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(MailListUserContActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(li.id), profile.getBundleExtra("intentName").getString("FriendID"));
        tap(list, "张三");
        assertTrue(toast(), toast().startsWith("该好友暂未注册"));

        // the avatar calls after a confirmation, unless the user hides the number
        li.phoneSwitch = 1;
        filter(home, R.id.maillist_userzd);
        waitFor(() -> rows(list).size() == 2);
        row(list, "小李").findViewById(R.id.frienduri).performClick();
        assertEquals("无法拨打该好友电话", toast());
        row(list, "张三").findViewById(R.id.frienduri).performClick();
        settle(100);
        assertEquals(Arrays.asList("张三", "13800138000"), texts(latest()).subList(0, 2));
        dialog().findViewById(R.id.msg_yes).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        // Confirming starts ACTION_CALL with the tel URI of the digits-only number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800138000", call.getDataString());
    }

    /** The side bar brings the touched letter's first entry to the top, below the list's header. */
    @Test
    public void theSideBarShowsTheTouchedLettersFirstEntryOnTop() {
        signIn("我");
        // Seventeen contacts under letters A to S are enough for the list to scroll, so a jump to
        // a letter can move it.
        String[] names = {"阿明", "白雪", "陈晨", "丁一", "方芳", "高山", "胡杨", "江河", "孔明", "刘洋", "马力", "牛顿", "欧阳", "潘安", "秦川", "任我", "宋江"};
        // Numbers run from 13800001000 to 13800001016, one for each name.
        for (int i = 0; i < names.length; i++) addContact(names[i], "1380000" + (1000 + i));
        grant(Manifest.permission.READ_CONTACTS);
        HomeActivity home = mailTab();
        ListView list = list(home);
        waitFor(() -> rows(list).size() == names.length);
        settle(200);
        SideBar bar = home.findViewById(R.id.sidrbar);
        // Slot 3 of 27 is D, with A in slot 0, matching the Z touch in slot 25 above. After the
        // jump the first visible child must be the D entry.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 3.5f / 27, 0));
        settle(100);
        assertEquals("D", texts(list.getChildAt(0)).get(0));
    }

    @Test
    public void withoutPermissionsOnlyFriendsShowAndTheCallAsksFirst() {
        User me = signIn("我");
        User amin = account("阿明");
        befriend(me, amin);
        addContact("张三", "13800138000");
        HomeActivity home = mailTab();
        ListView list = list(home);
        // Without contact permission only the existing friend is listed, and the bind button
        // shows.
        waitFor(() -> rows(list).size() == 1);
        assertEquals("阿明", rows(list).get(0).get(1));
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_bind).getVisibility());

        // the bind button leads to the app's settings page
        shadowOf(home).clearNextStartedActivities();
        click(home, R.id.user_bind);
        android.app.AlertDialog settings = (android.app.AlertDialog) dialog();
        assertTrue(texts(settings.getWindow().getDecorView()).contains("通讯录权限。请到 “应用信息 -> 权限” 中授予！"));
        // The positive button opens the application details settings for this package.
        settings.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle(50);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + home.getPackageName(), intent.getDataString());

        // calling asks for the phone permission; refused it only tells, granted it confirms the call
        View avatar = row(list, "阿明").findViewById(R.id.frienduri);
        avatar.performClick();
        // The avatar requests CALL_PHONE first. A refusal only toasts, and a later grant shows the
        // confirm dialog with the friend's name and mobile number.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        answerPermission(home, false);
        assertEquals("未授予电话权限，请去权限设置中授予", toast());
        avatar.performClick();
        answerPermission(home, true);
        settle(100);
        assertEquals(Arrays.asList("阿明", amin.mobile), texts(latest()).subList(0, 2));
    }
}
