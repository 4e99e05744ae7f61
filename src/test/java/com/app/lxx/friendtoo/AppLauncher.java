package com.app.lxx.friendtoo;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.app.lxx.friendtoo.ui.activity.MainActivity;
import com.app.lxx.friendtoo.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/**
 * The README's start command (run with -Dtest=AppLauncher): starts the stub API server and the launcher
 * activity MainActivity under Robolectric as on a first launch, and prints the texts of each screen it shows:
 * the guide with its agreement dialog, which it accepts, then the login screen.
 */
public class AppLauncher extends AppTest {
    @Test
    public void start() {
        System.out.println("stub API server on 127.0.0.1:" + server.port());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1200);
        Activity welcome = next(main, WelcomeActivity.class);
        print(welcome.getWindow().getDecorView(), "WelcomeActivity");
        Dialog agreement = dialog();
        print(agreement.getWindow().getDecorView(), "agreement dialog");
        agreement.findViewById(R.id.yes).performClick();
        click(welcome, R.id.jumpmain);
        Activity login = next(welcome, MainActivity.class);
        waitFor(() -> login.findViewById(R.id.login_ly).getVisibility() == View.VISIBLE);
        settle(1500);
        print(login.getWindow().getDecorView(), "MainActivity");
        assertTrue(texts(login.getWindow().getDecorView()).contains("登录"));
    }

    private static void print(View root, String title) {
        System.out.println("== " + title + " ==");
        for (String t : texts(root)) {
            System.out.println(t);
        }
    }
}
