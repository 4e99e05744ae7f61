/*
 * Tests the photo screen opened from the home drawer: the avatar and life photos are picked
 * through the content picker, uploaded to the stub server and saved with the top-right action. The
 * screen is built through an ActivityController with the Choreographer paused, so frames advance
 * only while waitTicking idles the main looper. open and close must be paired so the screen is
 * destroyed and the pause lifted. After saving, a new home screen's user/detail data is compared
 * with the stored URLs, and the life-photo counter text (current/total) is checked throughout.
 */
package com.app.lxx.friendtoo.mine;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.activity.MinePhotoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Avatar and life photos: pick, upload, save; they come back from user/detail. */
public class PhotoTest extends ProfileBase {

    /**
     * The photo screen open between open and close; only one is tracked at a time.
     */
    private ActivityController<MinePhotoActivity> screen;

    /**
     * Opens 我的照片 from the drawer. The screen sets its photo frame's height on every pre-draw, which asks for
     * the next frame at once, so while it is open frames run only as time passes.
     */
    private MinePhotoActivity open(HomeActivity home) {
        // Clearing earlier starts makes the intent read below the one this click started.
        shadowOf(home).clearNextStartedActivities();
        click(home, R.id.drawer_mine);
        // Paused before setup, so the screen's first frames already wait for idleFor.
        ShadowChoreographer.setPaused(true);
        // Built from the intent the drawer click started, so the screen gets the extras the home
        // screen supplied.
        screen = Robolectric.buildActivity(MinePhotoActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        return screen.get();
    }

    private void close() {
        // Frames are resumed only after the screen is destroyed, so the pause does not carry into
        // later screens or tests.
        screen.destroy();
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void pickedPhotosAreUploadedSavedAndShownAgain() throws Exception {
        User u = signIn("照片");
        HomeActivity home = home();
        MinePhotoActivity photo = open(home);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.message_tv).getVisibility());

        click(photo, R.id.user_head);
        pick(photo, picture());
        // The avatar is in once headImagePath, read by reflection, has a value.
        waitTicking(() -> !"".equals(headImagePath(photo)));
        addLifePhoto(photo);
        addLifePhoto(photo);
        // Two added life photos read 1/2, and message_tv turns INVISIBLE once photos exist.
        assertEquals("1/2", text(photo, R.id.phone_num));
        assertEquals(View.INVISIBLE, photo.findViewById(R.id.message_tv).getVisibility());

        topRight(photo);
        waitTicking(photo::isFinishing);
        assertEquals("保存成功", toast());
        close();
        synchronized (server.store) {
            // Each life photo's file name, the last path segment of its URL, must be a key of the
            // store's uploads.
            assertTrue(u.avatar.startsWith("http://www.app-server.example/uploads/"));
            assertEquals(2, u.lifePhotos.size());
            for (String url : u.lifePhotos) assertTrue(server.store.uploads.containsKey(url.substring(url.lastIndexOf('/') + 1)));
        }
        // user/detail returns them: the next visit shows the two photos
        home = home();
        // A fresh home screen receives the same avatar and life-photo list from user/detail.
        assertEquals(u.avatar, home.userDetailsEntity.getData().getAvatar());
        assertEquals(u.lifePhotos, home.userDetailsEntity.getData().getLife_photos());
        MinePhotoActivity again = open(home);
        assertEquals("1/2", text(again, R.id.phone_num));
        close();
    }

    @Test
    public void atMostSixPhotosAndNeverNone() throws Exception {
        User u = signIn("六张");
        synchronized (server.store) {
            // Two seeded photos plus four added make 6, the limit; a further tap only toasts.
            u.lifePhotos.addAll(Arrays.asList("http://www.app-server.example/uploads/avatar.png", "http://www.app-server.example/uploads/avatar.png?2"));
        }
        MinePhotoActivity photo = open(home());
        for (int i = 0; i < 4; i++) addLifePhoto(photo);
        assertEquals("1/6", text(photo, R.id.phone_num));
        click(photo, R.id.user_lifeiv);
        assertEquals("最多可以上传6张生活照", toast());

        // tap a photo: delete and cancel appear; deleting takes the shown one
        ViewPager pager = photo.findViewById(R.id.myViewPager);
        // Deleting goes from 6 down to 1: each round taps the first page, which reveals delete,
        // and the counter drops by one.
        for (int left = 5; left >= 1; left--) {
            pager.getChildAt(0).performClick();
            assertEquals(View.VISIBLE, photo.findViewById(R.id.image_delete).getVisibility());
            click(photo, R.id.image_delete);
            assertEquals("1/" + left, text(photo, R.id.phone_num));
        }
        // Cancel hides delete again as INVISIBLE, not GONE.
        pager.getChildAt(0).performClick();
        click(photo, R.id.cancel);
        assertEquals(View.INVISIBLE, photo.findViewById(R.id.image_delete).getVisibility());
        // The last photo can't be deleted: a toast, and the counter stays 1/1.
        pager.getChildAt(0).performClick();
        click(photo, R.id.image_delete);
        assertEquals("不可以删除全部照片", toast());
        assertEquals("1/1", text(photo, R.id.phone_num));

        topRight(photo);
        waitTicking(photo::isFinishing);
        close();
        synchronized (server.store) {
            // The save sent the single remaining photo.
            assertEquals(1, u.lifePhotos.size());
        }
    }

    /**
     * Read by reflection from a private field, so renaming it breaks this helper.
     */
    private static String headImagePath(MinePhotoActivity photo) throws Exception {
        return field(photo, "headImagePath");
    }

    /**
     * Waits until the counter text differs from its value before the tap; a pick that leaves the
     * count unchanged fails after waitTicking's 15 seconds.
     */
    private static void addLifePhoto(MinePhotoActivity photo) throws Exception {
        String count = text(photo, R.id.phone_num);
        click(photo, R.id.user_lifeiv);
        pick(photo, picture());
        waitTicking(() -> !text(photo, R.id.phone_num).equals(count));
    }
}
