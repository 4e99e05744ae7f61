package com.app.lxx.friendtoo.home;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.mine.ProfileBase;
import com.app.lxx.friendtoo.ui.activity.MainActivity;
import com.app.lxx.friendtoo.ui.activity.MyWebViewActivity;
import com.app.lxx.friendtoo.ui.activity.SearchActivity;
import com.app.lxx.friendtoo.ui.mineManage.HistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyWebViewActivity: the H5 pages it is given and the links of those pages; HistoryActivity. */
public class WebTest extends ProfileBase {
    private static final String REWARD = "http://app.example/h5/#/pages/fu_chi_jin/fu_chi_jin?user_id=";

    @Test
    public void rewardPageOpensAndFollowsItsLinks() {
        User u = signIn("奖励金");
        grantAll();
        MyWebViewActivity web = page("领取奖励金", REWARD + u.id);
        assertEquals("领取奖励金", text(web, R.id.tv_title));
        WebView view = web.findViewById(R.id.web_wv);
        assertEquals(REWARD + u.id, shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageFinished(view, REWARD + u.id);

        // an ordinary link loads in the same view; other schemes are swallowed
        assertTrue(client.shouldOverrideUrlLoading(view, "http://app.example/h5/#/pages/detail?id=3"));
        assertEquals("http://app.example/h5/#/pages/detail?id=3", shadowOf(view).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:10086"));
        assertEquals("http://app.example/h5/#/pages/detail?id=3", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(web).getNextStartedActivity());

        // a map link needs a map app; there is none, so only a notice shows
        ShadowToast.reset();
        client.shouldOverrideUrlLoading(view, "http://app.example/h5/" + android.net.Uri.encode("{\"lat\":36.06,\"lng\":120.38,\"address\":\"map\"}"));
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(web).getNextStartedActivity());

        // search: the community search
        client.shouldOverrideUrlLoading(view, "http://app.example/h5/search");
        Intent search = shadowOf(web).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        Robolectric.buildActivity(SearchActivity.class, search).setup();
        assertTrue(web.isFinishing());

        // use now: back to the app's start
        MyWebViewActivity use = page("线上活动", "http://app.example/h5/activity");
        WebView useView = use.findViewById(R.id.web_wv);
        shadowOf(useView).getWebViewClient().shouldOverrideUrlLoading(useView, "http://app.example/h5/lijishiyong");
        assertEquals(MainActivity.class.getName(), shadowOf(use).getNextStartedActivity().getComponent().getClassName());
        assertTrue(use.isFinishing());

        // goBack closes the page
        MyWebViewActivity back = page("线上活动", "https://app.example/h5/activity");
        WebView backView = back.findViewById(R.id.web_wv);
        shadowOf(backView).getWebViewClient().shouldOverrideUrlLoading(backView, "https://app.example/h5/goBack");
        assertTrue(back.isFinishing());
    }

    @Test
    public void withoutLocationPermissionNothingLoads() {
        signIn("无权限");
        MyWebViewActivity web = page("领取奖励金", REWARD + "1");
        assertEquals("没有权限,请手动开启定位权限", ShadowToast.getTextOfLatestToast());
        assertTrue(java.util.Arrays.asList(shadowOf(web).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertNull(shadowOf((WebView) web.findViewById(R.id.web_wv)).getLastLoadedUrl());
        assertFalse(web.isFinishing());
    }

    @Test
    public void historyOpens() {
        signIn("记录");
        HistoryActivity history = open(HistoryActivity.class, null);
        assertEquals(35, ((RecyclerView) history.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        Toolbar toolbar = history.findViewById(R.id.toolbar);
        assertTrue(history.getSupportActionBar() != null);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(history.isFinishing());
    }

    private static MyWebViewActivity page(String title, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class)
                .putExtra("Title", title).putExtra("Content", url);
        return Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get();
    }

    private static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
