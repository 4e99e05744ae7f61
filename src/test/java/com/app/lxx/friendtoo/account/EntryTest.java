/*
 * Checks how MainActivity routes a launch and how WelcomeActivity's guide and agreement dialog
 * behave. A first launch shows the splash image, then after a delay finishes and opens the guide.
 * Accepting the agreement and tapping Start on the last page stores the first-open marker, so the
 * next MainActivity shows the login form. Other tests start the guide directly to skip it, follow
 * the agreement links, decline it (which exits the process), or store a token so the launch goes
 * straight to Home.
 */
package com.app.lxx.friendtoo.account;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.activity.MainActivity;
import com.app.lxx.friendtoo.ui.activity.TextViewActivity;
import com.app.lxx.friendtoo.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Job 1 (first launch through the guide) and the launch routing of MainActivity. */
public class EntryTest extends AccountCase {

    @Test
    public void firstLaunchShowsGuideAndAgreementThenLoginForm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_bitmip).getVisibility());
        // Lets the splash delay pass; the screen then finishes and hands over to the guide.
        settle(1200);
        assertTrue(main.isFinishing());
        WelcomeActivity welcome = next(main, WelcomeActivity.class);

        assertTrue(String.join("", shownDialog()).contains("《隐私政策》"));
        Dialog agreement = dialog();
        agreement.findViewById(R.id.yes).performClick();
        assertFalse(agreement.isShowing());

        ViewPager pager = welcome.findViewById(R.id.vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, welcome.findViewById(R.id.start).getVisibility());
        // Start stays hidden until the third and last page (index 2) is current.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.start).getVisibility());
        tap(welcome, R.id.start);
        assertTrue(welcome.isFinishing());
        assertEquals("frist", prefs().getFristOpenInfo());

        MainActivity again = next(welcome, MainActivity.class);
        settle(1200);
        assertEquals(View.VISIBLE, again.findViewById(R.id.login_ly).getVisibility());
        // With the marker stored, the second MainActivity stays open and starts nothing.
        assertNull(started(again));
        assertFalse(again.isFinishing());
    }

    @Test
    public void skipLeavesTheGuideAndLaterLaunchesShowTheLoginForm() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        dialog().findViewById(R.id.yes).performClick();
        tap(welcome, R.id.jumpmain);
        assertTrue(welcome.isFinishing());
        assertEquals(MainActivity.class.getName(), started(welcome));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After the guide was left by skip, this launch shows no splash image and goes to the
        // login form.
        assertEquals(View.GONE, main.findViewById(R.id.iv_bitmip).getVisibility());
        settle(1200);
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_ly).getVisibility());
        assertNull(started(main));
    }

    @Test
    public void agreementLinksOpenTheTexts() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView message = dialog().findViewById(R.id.message);
        tapLink(message, "《服务协议》");
        TextViewActivity terms = next(welcome, TextViewActivity.class);
        assertEquals("用户协议", terms.getIntent().getBundleExtra("intentName").getString("type"));
        tapLink(message, "《隐私政策》");
        TextViewActivity privacy = next(welcome, TextViewActivity.class);
        assertEquals("隐私政策", privacy.getIntent().getBundleExtra("intentName").getString("type"));
    }

    @Test
    public void decliningTheAgreementEndsTheApp() {
        Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View no = dialog().findViewById(R.id.no);
        final int[] status = {-1};
        SecurityManager old = System.getSecurityManager();
        // This security manager turns System.exit into an exception: checkExit records the status
        // and throws. Both checkPermission overrides allow everything else, including restoring
        // the old manager afterwards.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            no.performClick();
            fail("the app did not exit");
        } catch (SecurityException expected) {
            // System.exit was called
        } finally {
            // Restored in finally so the recording manager does not outlive this test.
            System.setSecurityManager(old);
        }
        assertEquals(0, status[0]);
        // Declining leaves the first-open marker unset, so the guide would show again on the next
        // launch.
        assertEquals("", prefs().getFristOpenInfo());
    }

    @Test
    public void storedTokenOpensHomeDirectly() {
        prefs().saveFristOpenInfo("frist");
        // Both the marker and a signed-in token are stored before launch, so MainActivity goes
        // straight to Home and finishes.
        signIn("自动");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1200);
        assertEquals(HomeActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
    }
}
