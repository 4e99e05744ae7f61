/*
 * Exercises the edit-profile screen reached from the home drawer: each row opens a dialog or wheel
 * picker and updates its right-hand text at once. The top-right action then sends everything to
 * the server and closes the screen. Saved values are checked in the stub store under its lock and
 * again after a fresh home screen reloads user/detail. Wheels are driven by calling their
 * selection listener with an index, so each expected value follows from the wheels' item order.
 */
package com.app.lxx.friendtoo.mine;

import android.app.Dialog;
import android.widget.TextView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.activity.MineInfoActivity;

import org.junit.Test;

import stubserver.User;

import static org.junit.Assert.*;

/** Edit profile: nickname, gender (once), birthday, region. */
public class InfoTest extends ProfileBase {

    @Test
    public void editedProfileIsSavedAndShownAgain() throws Exception {
        User u = signIn("旧名");
        HomeActivity home = home();
        MineInfoActivity info = opens(home, R.id.drawer_bj, MineInfoActivity.class);
        assertEquals("旧名", right(info, R.id.info_nick));
        // A gender that was never chosen shows an empty row.
        assertEquals("", right(info, R.id.info_sex));

        click(info, R.id.info_nick);
        ((TextView) dialog().findViewById(R.id.qsznc_nick)).setText("新名字");
        dialog().findViewById(R.id.qsznc_qd).performClick();
        assertEquals("新名字", right(info, R.id.info_nick));

        // Opening the gender picker first toasts the one-time warning; settle lets the picker
        // appear before its wheel is turned.
        click(info, R.id.info_sex);
        assertEquals("性别一旦选定不可修改", toast());
        settle(1000);
        // Index 1 shows 女, which the server stores as gender 0; index 0 is 男, stored as 1, as the
        // next test shows.
        turn(wheels().get(0), 1);
        tapText("确定");
        assertEquals("女", right(info, R.id.info_sex));

        click(info, R.id.info_birth);
        // Three wheels: year index 90 with a base of 1900 gives 1990, month index 4 gives 05 and
        // day index 2 gives 03.
        assertEquals(3, wheels().size());
        turn(wheels().get(0), 1990 - 1900);
        turn(wheels().get(1), 4);
        turn(wheels().get(2), 2);
        tapText("确定");
        assertEquals("1990-05-03", right(info, R.id.info_birth));

        click(info, R.id.info_location);
        // Indices 3, 1 and 2 on the three wheels yield the city and district joined by " - ", with
        // no province in the text.
        turn(wheels().get(0), 3);
        turn(wheels().get(1), 1);
        turn(wheels().get(2), 2);
        tapText("确定");
        assertEquals("深圳市 - 南山区", right(info, R.id.info_location));

        topRight(info);
        waitFor(info::isFinishing);
        assertEquals("保存成功", toast());
        synchronized (server.store) {
            assertEquals("新名字", u.nickname);
            assertEquals(0, u.gender);
            assertEquals("1990-05-03", u.birthday);
            assertEquals("深圳市 - 南山区", u.address);
        }
        // user/detail returns them: the drawer and the next edit show them
        home = home();
        // 金牛座 is the sign shown for the saved 1990-05-03 birthday.
        assertEquals("新名字", text(home, R.id.drawer_name));
        assertEquals("金牛座", text(home, R.id.drawer_xz));
        info = opens(home, R.id.drawer_bj, MineInfoActivity.class);
        assertEquals("女", right(info, R.id.info_sex));
        assertEquals("1990-05-03", right(info, R.id.info_birth));
        assertEquals("深圳市 - 南山区", right(info, R.id.info_location));
    }

    @Test
    public void genderIsChosenOnlyOnce() throws Exception {
        User u = signIn("性别");
        HomeActivity home = home();
        MineInfoActivity info = opens(home, R.id.drawer_bj, MineInfoActivity.class);
        pickGender(info, 0);
        topRight(info);
        waitFor(info::isFinishing);
        // the home screen, not resumed since, hands over the old profile (gender 2), so the picker opens again;
        // the server keeps the first choice
        info = opens(home, R.id.drawer_bj, MineInfoActivity.class);
        pickGender(info, 1);
        assertEquals("女", right(info, R.id.info_sex));
        topRight(info);
        waitFor(info::isFinishing);
        synchronized (server.store) {
            // The server kept the first choice, 男 stored as 1, although the second save sent 女.
            assertEquals(1, u.gender);
        }
        // once chosen, the row only says so
        home = home();
        info = opens(home, R.id.drawer_bj, MineInfoActivity.class);
        assertEquals("男", right(info, R.id.info_sex));
        // Keeping the latest dialog from before the tap shows that no new picker opened after the
        // warning.
        Dialog before = dialog();
        click(info, R.id.info_sex);
        assertEquals("性别一旦选定不可修改", toast());
        settle(1000);
        assertSame(before, dialog());
    }

    @Test
    public void nicknameMustNotBeEmpty() {
        User u = signIn("有名");
        HomeActivity home = home();
        MineInfoActivity info = opens(home, R.id.drawer_bj, MineInfoActivity.class);
        click(info, R.id.info_nick);
        Dialog d = dialog();
        // An empty nickname keeps the dialog open with a toast, while blanks close it.
        d.findViewById(R.id.qsznc_qd).performClick();
        assertEquals("未填写昵称", toast());
        assertTrue(d.isShowing());
        ((TextView) d.findViewById(R.id.qsznc_nick)).setText("  ");
        d.findViewById(R.id.qsznc_qd).performClick();
        assertFalse(d.isShowing());
        // blanks pass the dialog; the server refuses them and the screen stays open
        topRight(info);
        waitFor(() -> "昵称不能为空".equals(toast()));
        assertFalse(info.isFinishing());
        synchronized (server.store) {
            // The refused save left the stored nickname unchanged.
            assertEquals("有名", u.nickname);
        }
    }

    /**
     * Opens the picker, lets a second of looper time pass so it appears, turns its single wheel to
     * the index and confirms.
     */
    private static void pickGender(MineInfoActivity info, int index) throws Exception {
        click(info, R.id.info_sex);
        settle(1000);
        turn(wheels().get(0), index);
        tapText("确定");
    }
}
