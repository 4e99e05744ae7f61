package com.app.lxx.friendtoo.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.lxx.friendtoo.AppTest;
import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.MainActivity;
import com.app.lxx.friendtoo.ui.activity.UserPasswordActivity;
import com.app.lxx.friendtoo.base.utils.Shareference;
import com.app.lxx.friendtoo.ui.entity.UserDetailsEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the account job tests: typing into the app's input widgets, tapping as a user, reading dialogs. */
abstract class AccountCase extends AppTest {

    protected static Shareference prefs() {
        return new Shareference(RuntimeEnvironment.getApplication());
    }

    /** Types into the EditText of a view (an EditText itself or one of the app's input widgets). */
    protected static void fill(Activity a, int id, String text) {
        EditText e = editText(a.findViewById(id));
        assertNotNull("no input in view " + id, e);
        e.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** A user's tap: only an enabled, clickable view can be tapped. */
    protected static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("view " + id + " is disabled", v.isEnabled() && v.isClickable());
        click(a, id);
    }

    /** The texts of the dialog showing now. */
    protected static List<String> shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        assertTrue("the dialog is not showing", d.isShowing());
        return texts(d.getWindow().getDecorView());
    }

    /** The class name of the screen started last by the given one (consumed). */
    protected static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Every screen (class name, or the action of an implicit intent) the given one has started (consumed). */
    protected static List<String> allStarted(Activity from) {
        List<String> out = new ArrayList<>();
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            out.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        }
        return out;
    }

    /** Waits until a dialog shows and returns its texts. */
    protected static List<String> waitDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return shownDialog();
    }

    /** The login form of a returning launch (the guide was seen before). */
    protected static MainActivity loginForm() {
        prefs().saveFristOpenInfo("frist");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_ly).getVisibility());
        return main;
    }

    /** Taps the link of the span that covers the given text. */
    protected static void tapLink(TextView view, String linkText) {
        Spanned s = (Spanned) view.getText();
        int at = s.toString().indexOf(linkText);
        assertTrue("no text " + linkText, at >= 0);
        ClickableSpan[] spans = s.getSpans(at, at + 1, ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the SMS the server sends to the mobile and returns its code. */
    protected static String smsTo(String mobile) {
        waitFor(() -> server.lastSms(mobile) != null);
        return server.lastSms(mobile);
    }

    /** The bundle HomeActivity hands to the settings screens: user/detail's reply for the user. */
    protected static Bundle details(User u) {
        UserDetailsEntity e = new UserDetailsEntity();
        e.setCode(1);
        UserDetailsEntity.DataBean d = new UserDetailsEntity.DataBean();
        d.setUsername(u.username);
        d.setMobile(u.mobile);
        d.setOpenid(u.openid);
        d.setUnionid(u.unionid);
        e.setData(d);
        Bundle b = new Bundle();
        b.putSerializable("UserDetailsEntity", e);
        return b;
    }

    /** A free mobile number the app accepts. */
    protected static String newMobile() {
        synchronized (server.store) {
            return String.valueOf(13800000000L + server.store.newId());
        }
    }

    /** The password screen as UserNumberActivity opens it (title mainRegist / mainForget) after an SMS code "0000". */
    protected static UserPasswordActivity passwordScreen(String title, String mobile) {
        return open(UserPasswordActivity.class, bundle("title", title, "phone", mobile, "captcha", "0000"));
    }
}
