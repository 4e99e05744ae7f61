package com.app.lxx.friendtoo;

import android.app.Activity;

import com.app.lxx.friendtoo.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/**
 * The README's start command: starts the stub API server and the launcher activity under Robolectric
 * and prints the texts of the screen it shows (run with -Dtest=AppLauncher).
 */
public class AppLauncher extends AppTest {
    @Test
    public void start() {
        System.out.println("stub API server on 127.0.0.1:" + server.port());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(500);
        System.out.println("== " + main.getClass().getSimpleName() + " ==");
        for (String t : texts(main.getWindow().getDecorView())) {
            System.out.println(t);
        }
        assertTrue(texts(main.getWindow().getDecorView()).contains("登录"));
    }
}
