/*
 * One end-to-end test of creating a community as a signed-in user. It fills the type, name, phone
 * and category on GroupCreateActivity, goes through the location screen and its map picker, then
 * the basic-info screen with logo and intro, and submits. Map and geocoder callbacks are reached
 * by finding the listeners the picker registered and calling them with a given camera position and
 * address. Child screens open through forResult and are answered with deliver from the innermost
 * outward. At the end the test checks the community the stub server stored and that the home
 * drawer opens it as owner.
 */
package com.app.lxx.friendtoo.group;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.EditHtmlActivity;
import com.app.lxx.friendtoo.ui.activity.GroupCreateActivity;
import com.app.lxx.friendtoo.ui.activity.GroupCreateJbzlActivity;
import com.app.lxx.friendtoo.ui.activity.GroupCreateSjwzActivity;
import com.app.lxx.friendtoo.ui.activity.GroupCreateSjwzActivitys;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.widget.TvRightCustomer;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import stubserver.Qun;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GroupCreateTest extends GroupBase {

    /** Job: create a community (type, name, phone, location with business area, category, logo, intro → qun/add). */
    @Test
    public void createCommunity() throws Exception {
        User me = signIn("王老板");
        grant();
        GroupCreateActivity a = open(GroupCreateActivity.class, null);
        // Waits until the category tree has loaded, since the category dialog below lists from it.
        waitFor(() -> !((List<?>) field(a, "catesTreeBean")).isEmpty());
        click(a, R.id.crrete_sqlxtv);
        // Confirms the type dialog's preset choice, which the next line expects to read "商家社群".
        clickText(dialog().getWindow().getDecorView(), "确定");
        assertEquals("商家社群", text(a, R.id.crrete_sqlxtv));
        type(a, R.id.crrete_sjmc, "老王火锅");
        type(a, R.id.crrete_lxfs, "13912345678");
        click(a, R.id.crrete_shlb);
        Dialog d = dialog();
        // Picks the first row of the parent list and then the first row of the child list; the
        // category row then reads "火锅".
        clickRow(d.findViewById(R.id.myRecyclerView), 0);
        clickRow(d.findViewById(R.id.myRecyclerViews), 0);
        assertEquals("火锅", right(a, R.id.crrete_shlb));

        // the location picker asks qun/quan for the district and skips "全部"
        click(a, R.id.crrete_shwz);
        GroupCreateSjwzActivity w = forResult(a, GroupCreateSjwzActivity.class);
        waitFor(() -> text(w, R.id.shangqu).equals("长江中路"));
        // pick the point on the map: the camera stops, the geocoder answers
        clickText(root(w), "在地图上选点");
        GroupCreateSjwzActivitys p = forResult(w, GroupCreateSjwzActivitys.class);
        // Before the geocoder has answered there is no address, so tapping the confirm button
        // leaves the picker open.
        click(p, R.id.tv_right); // no address yet: the picker stays open
        assertTrue(!p.isFinishing());
        // Ends a camera move at 35.96, 120.2; this is the point whose latitude the stored
        // community is later expected to carry.
        find(field(p, "map"), AMap.OnCameraChangeListener.class)
                .onCameraChangeFinish(new CameraPosition(new LatLng(35.96, 120.2), 16, 0, 0));
        RegeocodeAddress ra = new RegeocodeAddress();
        ra.setProvince("山东省");
        ra.setCity("青岛市");
        ra.setDistrict("黄岛区");
        ra.setAdCode("370211");
        ra.setFormatAddress("山东省青岛市黄岛区长江中路180号");
        // Feeds the reverse-geocode result by hand with result code 1000. The picker shows
        // "黄岛区长江中路180号", that is, the formatted address without its province and city.
        find(field(p, "geocodeSearch"), GeocodeSearch.OnGeocodeSearchListener.class)
                .onRegeocodeSearched(new RegeocodeResult(null, ra), 1000);
        assertEquals("黄岛区长江中路180号", text(p, R.id.detial));
        click(p, R.id.tv_right);
        // Hands the picker's result to the location screen, then the location screen's result to
        // the create form, innermost first.
        deliver(w, p);
        type(w, R.id.detial, "长江中路180号");
        click(w, R.id.tv_right);
        deliver(a, w);
        // The location row shows the street detail typed on the location screen, not the geocoded
        // text.
        assertEquals("长江中路180号", ((TvRightCustomer) a.findViewById(R.id.crrete_shwz)).tvTitle.getText().toString());

        click(a, R.id.crrete_btn);
        GroupCreateJbzlActivity j = next(a, GroupCreateJbzlActivity.class);
        assertEquals("老王火锅", right(j, R.id.jbzl_mc));
        assertEquals("火锅", right(j, R.id.jbzl_lb));
        // logo
        click(j, R.id.jbzl_logo);
        pickPicture(j);
        // A successful upload puts an http URL under "image" in infoHashMap.
        waitFor(() -> ((Map<?, ?>) field(j, "infoHashMap")).get("image").toString().startsWith("http"));
        // another logo whose upload fails: the earlier one is not kept
        Runnable undo = answer("common/upload", new java.util.ArrayList<>(), c -> c.fail("上传失败"));
        click(j, R.id.jbzl_logo);
        pickPicture(j);
        waitFor(() -> "社群LOGO上传失败，请重新选择".equals(toast()));
        undo.run();
        click(j, R.id.tv_right);
        assertEquals("社群LOGO不能为空", toast());
        click(j, R.id.jbzl_logo);
        pickPicture(j);
        waitFor(() -> ((Map<?, ?>) field(j, "infoHashMap")).get("image").toString().startsWith("http"));
        // intro: the editor page saves the text and navigates to id:<n>
        click(j, R.id.jbzl_jj);
        // editorSaved from GroupNewsTest drives the editor with this HTML and returns the editor
        // screen once it is finishing.
        EditHtmlActivity e = GroupNewsTest.editorSaved(j, "<p>正宗重庆火锅</p>");
        assertTrue(e.isFinishing());
        deliver(j, e);
        assertEquals("已编辑", right(j, R.id.jbzl_jj));
        waitFor(() -> "<p>正宗重庆火锅</p>".equals(((Map<?, ?>) field(j, "infoHashMap")).get("info")));

        click(j, R.id.tv_right);
        waitFor(() -> "社群创建成功".equals(toast()));
        // Lets 700 ms pass after the success toast, before HomeActivity is expected to be the next
        // started screen.
        settle(700);
        assertEquals(HomeActivity.class.getName(), shadowOf(j).getNextStartedActivity().getComponent().getClassName());
        Qun q = server.store.ownQun(me);
        assertEquals("老王火锅", q.name);
        assertEquals("13912345678", q.tel);
        assertEquals("长江中路180号", q.address);
        // type 1 goes with the "商家社群" choice, regionId 370211 is the adCode given to the geocoder,
        // and lat is the camera's latitude.
        assertEquals(1, q.type);
        assertEquals(11, q.categoryId);
        assertEquals(101, q.quanId);
        assertEquals(370211, q.regionId);
        assertEquals(35.96, q.lat, 1e-6);
        assertTrue(q.image.startsWith("http://www.app-server.example/uploads/"));
        assertEquals("<p>正宗重庆火锅</p>", q.info);
        // user/detail then reports the community: the drawer offers "我的社群", which opens it as owner
        HomeActivity h = org.robolectric.Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> "我的社群".equals(text(h, R.id.drawer_group)));
        click(h, R.id.drawer_group);
        Intent i = shadowOf(h).getNextStartedActivity();
        assertEquals(com.app.lxx.friendtoo.ui.activity.GroupActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(String.valueOf(q.id), i.getBundleExtra("intentName").getString("GroupId"));
        // GroupQz "1" is what opens the community as its owner.
        assertEquals("1", i.getBundleExtra("intentName").getString("GroupQz"));
    }
}
