/*
 * Robolectric tests that drive HomeActivity against the stub server's shared store. Each test
 * signs a user in, seeds user fields, counts, version data or detail values while holding the
 * store's lock, and launches the home screen. It then checks drawer texts, tab titles, badges,
 * dialogs and the intents started. Location is exercised by answering the permission request
 * through onRequestPermissionsResult and then calling the activity's private AMapLocationListener,
 * read by field name, with hand-built fixes. HomeActivity keeps latitude, longitude, city and
 * codes in static fields that outlive a single test, so the @After hook writes back the values the
 * fallback test expects to see.
 */
package com.app.lxx.friendtoo.home;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.utils.Shareference;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.mine.ProfileBase;
import com.app.lxx.friendtoo.ui.activity.*;
import com.app.lxx.friendtoo.ui.entity.UserDetailsEntity;
import com.app.lxx.friendtoo.utils.TimeUtil;
import com.app.lxx.friendtoo.utils.scan.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;
import stubserver.User;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home shell: drawer profile, tabs, badges, update check, push id, location, drawer entries, logout. */
public class HomeTest extends ProfileBase {

    /**
     * Runs after every test. A fix set by one test would otherwise stay in the static fields and
     * break locationFallsBackToTheDefaults, which asserts these exact values after failed fixes.
     */
    @After
    public void restoreLocation() {
        HomeActivity.latitude = "35.954594";
        HomeActivity.longitude = "120.188983";
        HomeActivity.city = "青岛市";
        HomeActivity.adCode = "370211";
        HomeActivity.cityCode = "0532";
    }

    @Test
    public void homeShowsProfileTabsPushAndLocation() throws Exception {
        User u = signIn("小明");
        // Stored users are changed only while holding server.store's monitor, the same lock the
        // seeding helpers below take.
        synchronized (server.store) {
            u.gender = 1;
            u.birthday = "1995-08-10";
        }
        HomeActivity home = home();
        assertEquals("小明", text(home, R.id.drawer_name));
        // The expected age is computed with the same TimeUtil.getAge call, so the assertion does
        // not depend on the day the test runs.
        assertEquals(String.valueOf(TimeUtil.getAge("1995-08-10")), text(home, R.id.drawer_age));
        // 10 August falls in the Leo range of the western zodiac, so the drawer shows 狮子座.
        assertEquals("狮子座", text(home, R.id.drawer_xz));
        assertEquals(View.VISIBLE, home.findViewById(R.id.drawer_sex).getVisibility());
        assertEquals("创建社群", text(home, R.id.drawer_group));
        // activity 0: the in-progress tab is hidden and the group tab chosen; no unread messages
        assertEquals(View.GONE, home.findViewById(R.id.radioMain).getVisibility());
        assertEquals("群管理", text(home, R.id.top_title));
        assertEquals(View.INVISIBLE, home.messageNum.getVisibility());
        // The push id reaches the server asynchronously. The test polls until it is stored, then
        // checks that it equals the id JPush reports for this application.
        waitFor(() -> !u.registerId.isEmpty());
        assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), u.registerId);
        assertEquals("android", u.deviceType);

        // Each tab switch is checked through the title bar. The contacts tab replaces the plain
        // title with the title layout, and radioNear shows the group title again.
        tab(home, R.id.radioDiscover);
        assertEquals("发现", text(home, R.id.top_title));
        tab(home, R.id.radioMaillist);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.top_title).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.top_titlely).getVisibility());
        tab(home, R.id.radioNear);
        assertEquals("群管理", text(home, R.id.top_title));

        // location: asked, granted, and the SDK answers the listener the code set
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        // The last permission request the activity made must include fine location. That same
        // array is then answered.
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Granting both marks the permissions as held and delivers the result, so a non-null
        // mLocationClient shows that location was started.
        grant(home, asked, PERMISSION_GRANTED);
        assertNotNull(home.mLocationClient);
        // A successful fix with error code 0. The handler stores the doubles as strings, so 31.23
        // becomes "31.23".
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setCity("上海市");
        fix.setAdCode("310101");
        listener(home).onLocationChanged(fix);
        assertEquals("31.23", HomeActivity.latitude);
        assertEquals("121.47", HomeActivity.longitude);
        assertEquals("上海市", HomeActivity.city);
        assertEquals("310101", HomeActivity.adCode);
    }

    @Test
    public void locationFallsBackToTheDefaults() throws Exception {
        signIn("小红");
        HomeActivity home = home();
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        grant(home, asked, PERMISSION_GRANTED);
        AMapLocation failed = new AMapLocation("gps");
        // A fix with error code 12 and a null fix must both leave the defaults in place. The
        // latitude of 1 set on the failed fix must not be copied.
        failed.setErrorCode(12);
        failed.setLatitude(1);
        listener(home).onLocationChanged(failed);
        listener(home).onLocationChanged(null);
        assertEquals("35.954594", HomeActivity.latitude);
        assertEquals("370211", HomeActivity.adCode);
        // a later launch with every permission granted starts location without asking
        HomeActivity later = home();
        assertNotNull(later.mLocationClient);
        assertNull(shadowOf(later).getLastRequestedPermission());
        // permissions denied: no location is started, a dialog tells what is missing
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
        HomeActivity second = home();
        grant(second, asked, PERMISSION_DENIED);
        assertNull(second.mLocationClient);
        assertEquals("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限", shadowOf((AlertDialog) dialog()).getMessage().toString());
        assertEquals("120.188983", HomeActivity.longitude);
    }

    @Test
    public void badgesComeFromNewcount() {
        User u = signIn("小刚");
        // With counts 3 and 2 seeded, the message badge shows their sum 5, topNumber shows 3 and
        // the static newFriendApply holds 2.
        counts(u, 3, 2);
        HomeActivity home = home();
        waitFor(() -> home.messageNum.getVisibility() == View.VISIBLE);
        assertEquals("5", home.messageNum.getText().toString());
        assertEquals("3", home.topNumber.getText().toString());
        assertEquals(View.VISIBLE, home.topNumber.getVisibility());
        assertEquals(2, HomeActivity.newFriendApply);
        tab(home, R.id.radioMaillist);
        assertEquals(View.VISIBLE, home.findViewById(R.id.top_ivright_num).getVisibility());
        // only friend requests: the top badge stays hidden
        counts(u, 0, 1);
        // Pausing and resuming makes the home screen fetch the counts again. With 0 and 1,
        // messageNum reads "1" and topNumber is hidden.
        homeScreen.pause().resume();
        waitFor(() -> "1".equals(home.messageNum.getText().toString()));
        assertEquals(View.INVISIBLE, home.topNumber.getVisibility());
        counts(u, 0, 0);
        homeScreen.pause().resume();
        waitFor(() -> home.messageNum.getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.top_ivright_num).getVisibility());
    }

    @Test
    public void updateCheckAsksOnlyForAnotherVersionNotYetAllowed() {
        signIn("小李");
        int mine = UtilsManage.getVersionCode(RuntimeEnvironment.getApplication());
        try {
            // Neither case may ask: a newer version whose an_status is 1, and the same version
            // with status 0. Waiting 300 ms gives a dialog time to appear before checking that
            // none did.
            for (int[] v : new int[][]{{mine + 1, 1}, {mine, 0}}) {
                version(v[0], v[1]);
                home();
                settle(300);
                assertFalse(updateAsked());
            }
            // Only a newer version with an_status 0 brings up the update dialog.
            version(mine + 1, 0);
            home();
            waitFor(HomeTest::updateAsked);
        } finally {
            // Restores an equal, allowed version so that later launches in other tests see no
            // update dialog.
            version(mine, 1);
        }
    }

    @Test
    public void communityStateAndActivityChooseButtonsAndTab() {
        User u = signIn("小王");
        // With qun_state 1 the drawer button reads 审核中 and is disabled.
        detail(u, "qun_state", 1, "qun_id", 0, "activity", 0);
        HomeActivity home = home();
        assertEquals("审核中", text(home, R.id.drawer_group));
        assertFalse(home.findViewById(R.id.drawer_group).isEnabled());

        detail(u, "qun_state", 2, "qun_id", 77, "activity", 1);
        synchronized (server.store) { // an order in progress keeps the in-progress tab (user/xxz)
            stubserver.Order o = new stubserver.Order();
            o.id = server.store.newId();
            o.userId = u.id;
            server.store.orders.add(o);
        }
        home = home();
        assertEquals("我的社群", text(home, R.id.drawer_group));
        // With qun_state 2 the static qunId takes the qun_id of 77. The group screen then receives
        // "77" as GroupId and "1" as GroupQz, both as strings.
        assertEquals(77, HomeActivity.qunId);
        assertTrue(((RadioButton) home.findViewById(R.id.radioMain)).isChecked());
        assertEquals("进行中", text(home, R.id.top_title));
        Intent group = opens(home, R.id.drawer_group, GroupActivity.class).getIntent();
        assertEquals("77", group.getBundleExtra("intentName").getString("GroupId"));
        assertEquals("1", group.getBundleExtra("intentName").getString("GroupQz"));

        // qun_state 0 sends the same drawer button to the create screen instead.
        detail(u, "qun_state", 0);
        opens(home(), R.id.drawer_group, GroupCreateActivity.class);
    }

    @Test
    public void drawerEntriesOpenTheirScreensWithTheProfile() {
        signIn("小周");
        HomeActivity home = home();
        click(home, R.id.top_ivleft);
        // Launch-time intents are cleared, so the next started activity is the one the drawer
        // click caused.
        shadowOf(home).clearNextStartedActivities();
        click(home, R.id.drawer_mine); // 我的照片 is only started here: it asks for a new frame on every frame (PhotoTest)
        Intent photo = shadowOf(home).getNextStartedActivity();
        assertEquals(MinePhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("小周", ((UserDetailsEntity) photo.getBundleExtra("intentName").getSerializable("UserDetailsEntity")).getData().getNickname());
        assertEquals("小周", nick(opens(home, R.id.drawer_bj, MineInfoActivity.class)));
        CaptureActivity ewm = opens(home, R.id.drawer_ewm, CaptureActivity.class);
        assertEquals("ewm", ewm.getIntent().getBundleExtra("intentName").getString("JumpFrom"));
        // Opening one's own code from the drawer must not mark the next capture result as a scan.
        assertFalse(HomeActivity.isScan);
        assertEquals("小周", nick(fromDrawer(home, "储户金", MineWalletActivity.class)));
        assertEquals("小周", nick(fromDrawer(home, "设置", MineSettingActivity.class)));
        fromDrawer(home, "我的订单", MineOrderActivity.class);
        // These two rows start nothing. Each shows the same not-yet-available toast, so it is
        // counted exactly twice.
        row(home, "友至记录");
        row(home, "我的评价");
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(2, java.util.Collections.frequency(toasts(), "该功能暂未开放"));
    }

    @Test
    public void logoutBroadcastReturnsToLogin() {
        signIn("小赵");
        HomeActivity home = home();
        // The logout broadcast clears the stored user token and starts MainActivity.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(HomeActivity.INTENT_BROADCAST));
        settle(100);
        assertEquals("", new Shareference(home).getUserToken());
        Intent last = null;
        // Drains every started intent and keeps the last one that names a component. Intents
        // without a component are skipped.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) if (i.getComponent() != null) last = i;
        assertEquals(MainActivity.class.getName(), last.getComponent().getClassName());
    }

    /**
     * setChecked triggers the radio group's listener. settle lets the resulting posted work run
     * before assertions.
     */
    private static void tab(HomeActivity home, int id) {
        ((RadioButton) home.findViewById(id)).setChecked(true);
        settle(100);
    }

    /**
     * Builds one result per permission, all with the same value.
     */
    private static void grant(HomeActivity home, String[] perms, int result) {
        int[] results = new int[perms.length];
        Arrays.fill(results, result);
        // Only a grant changes the application's permission state, so a denial leaves the state
        // set by the test untouched. Request code 0 is passed either way.
        if (result == PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        home.onRequestPermissionsResult(0, perms, results);
    }

    private static AMapLocationListener listener(HomeActivity home) throws Exception {
        // Reads the listener HomeActivity stored in its private mAMapLocationListener field, so
        // the test can hand it fixes directly.
        return field(home, "mAMapLocationListener");
    }

    private static String nick(android.app.Activity a) {
        return ((UserDetailsEntity) a.getIntent().getBundleExtra("intentName").getSerializable("UserDetailsEntity")).getData().getNickname();
    }

    /**
     * Writes the version number and its status into the app_version seed object under the store
     * lock.
     */
    private static void version(int an, int status) {
        synchronized (server.store) {
            server.store.seed.getAsJsonObject("app_version").addProperty("an", an);
            server.store.seed.getAsJsonObject("app_version").addProperty("an_status", status);
        }
    }

    /**
     * True only when the latest dialog is still showing and its view tree contains the update
     * message.
     */
    private static boolean updateAsked() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains("发现新版本请去应用商店下载~~~");
    }
}
