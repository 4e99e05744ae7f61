/*
 * Robolectric tests for publishing a new product from a community's mall. They fill in pictures,
 * name, rich-text details and specs, check the form's refusals, preview, publish, and then check
 * the stub store's newest Goods and the mall's new row. mall(q) builds the bundle that opens the
 * mall or the publish screen, and editor plays the H5 rich-text page; ShopMallTest reuses both.
 */
package com.app.lxx.friendtoo.shop;

import android.os.Bundle;
import android.webkit.WebView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.EditHtmlActivity;
import com.app.lxx.friendtoo.ui.activity.GroupPtscActivity;
import com.app.lxx.friendtoo.ui.activity.GroupPtscFbspActivity;
import com.app.lxx.friendtoo.ui.activity.GroupPtscFbspActivityBf;
import com.app.lxx.friendtoo.ui.activity.GroupPtscFbspYlActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import stubserver.Goods;
import stubserver.Qun;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopPublishTest extends ShopBase {

    /**
     * GroupId is the community id as text; this helper always passes GroupQz as "1".
     */
    static Bundle mall(Qun q) {
        return bundle("GroupId", String.valueOf(q.id), "GroupQz", "1");
    }

    /** Plays the H5 editor: the page stores the text and navigates to id:n. */
    static void editor(android.app.Activity from, String html) {
        EditHtmlActivity e = forResult(from, EditHtmlActivity.class);
        int id;
        // The id and its text are added under the store's lock, so they appear together to
        // anything else reading server.store.
        synchronized (server.store) {
            id = server.store.newId();
            server.store.richTexts.put(id, html);
        }
        WebView web = e.findViewById(R.id.web_wv);
        // The page saves by navigating to id:n; the tests then wait until the screen's content
        // equals the text stored under n.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://ms.app.example/h5/fwb/id:" + id);
        deliver(from, e);
    }

    /** Job: publish a product (images, name, details, a spec → preview → upload → goods/add); it then lists in the mall. */
    @Test
    public void publishProduct() throws Exception {
        User me = signIn("王老板");
        Qun q = community(me, "老王火锅");
        GroupPtscActivity mall = open(GroupPtscActivity.class, mall(q));
        // The picture view turning visible is taken as the sign that the mall has loaded.
        waitFor(() -> mall.findViewById(R.id.picture).getVisibility() == android.view.View.VISIBLE);
        click(mall, R.id.ptsc_fbcp);
        GroupPtscFbspActivity f = next(mall, GroupPtscFbspActivity.class);
        waitFor(() -> field(f, "groupDetailEntity") != null);

        // a product picture through the grid's placeholder
        tapRow(f.findViewById(R.id.fbsp_rcyimg), 0);
        pickPicture(f);
        // The list holds the picked picture plus the grid's placeholder; backupPublishScreenOpens
        // shows that three pictures leave no placeholder.
        assertEquals(2, ((List<?>) field(f, "dragImages")).size());
        type(f, R.id.fbsp_cpmc, "双人套餐");
        click(f, R.id.fbsp_cpxq);
        editor(f, "<p>锅底任选</p>");
        waitFor(() -> "<p>锅底任选</p>".equals(field(f, "content")));

        // a spec with its picture (uploaded at once), name and price
        click(f, R.id.fbsp_cpgg);
        android.view.View d = latest();
        // A new spec gets the add title; tapping an existing spec gives the edit title instead.
        assertEquals("添加产品规格", text(d, R.id.top_title));
        click(d, R.id.spec_image);
        pickPicture(f);
        waitFor(() -> ((String) field(f, "ivSpecPath")).startsWith("http://"));
        ((android.widget.TextView) d.findViewById(R.id.spec_name)).setText("微辣锅底");
        ((android.widget.TextView) d.findViewById(R.id.spec_money)).setText("88");
        click(d, R.id.fbsp_qd);
        assertEquals(1, count(f.findViewById(R.id.myRecyclerView)));

        click(f, R.id.tv_right);
        GroupPtscFbspYlActivity yl = next(f, GroupPtscFbspYlActivity.class);
        assertEquals("双人套餐", text(yl, R.id.fbsp_yl_title));
        assertEquals("88", text(yl, R.id.fbsp_yl_money));
        // One picture, so the pager reads 1/1.
        assertEquals("1/1", text(yl, R.id.pageNum));
        // Preview page 0 must load a URL ending with the first entry of shopImageList.
        assertTrue(preview(yl, 0).endsWith(((List<?>) field(yl, "shopImageList")).get(0).toString()));
        drain(yl);
        click(yl, R.id.shop_fabu);
        waitStarted(yl);
        GroupPtscActivity again = next(yl, GroupPtscActivity.class);

        // The product just published is taken as the store's last Goods.
        Goods g = server.store.goods.get(server.store.goods.size() - 1);
        assertEquals("双人套餐", g.name);
        assertEquals(q.id, g.qunId);
        assertEquals("<p>锅底任选</p>", g.content);
        assertTrue(g.images.startsWith("http://www.app-server.example/uploads/"));
        assertEquals(1, g.specs.size());
        assertEquals("微辣锅底", g.specs.get(0).name);
        assertEquals(88, g.specs.get(0).price, 1e-9);
        assertTrue(g.specs.get(0).image.startsWith("http://www.app-server.example/uploads/"));
        // the mall lists it
        android.view.View list = again.findViewById(R.id.myRecyclerView);
        waitFor(() -> count(list) == 1);
        assertTrue(texts(row(list, 0)).contains("双人套餐"));
        // The mall row shows the spec's 88 with two decimals.
        assertTrue(texts(row(list, 0)).contains("88.00"));
    }

    /** Publish checks: preview needs everything; a spec needs picture, name and price; the edit dialog keeps one spec and cannot take it off the shelf. */
    @Test
    public void publishChecks() throws Exception {
        User me = signIn("王老板");
        GroupPtscFbspActivity f = open(GroupPtscFbspActivity.class, mall(community(me, "老王火锅")));
        waitFor(() -> field(f, "groupDetailEntity") != null);
        click(f, R.id.tv_right);
        assertEquals("请完善信息", toast());
        click(f, R.id.fbsp_cpgg);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.TextView) d.findViewById(R.id.spec_name)).setText("微辣锅底");
        ((android.widget.TextView) d.findViewById(R.id.spec_money)).setText("88");
        click(d.getWindow().getDecorView(), R.id.fbsp_qd);
        // The spec dialog refuses to close without a picture, even with name and price filled.
        assertTrue("no picture yet: the dialog stays", d.isShowing());
        click(d.getWindow().getDecorView(), R.id.spec_image);
        pickPicture(f);
        waitFor(() -> ((String) field(f, "ivSpecPath")).startsWith("http://"));
        click(d.getWindow().getDecorView(), R.id.fbsp_qd);
        assertTrue(!d.isShowing());
        clickRow(f.findViewById(R.id.myRecyclerView), 0);
        android.view.View e = latest();
        assertEquals("编辑产品规格", text(e, R.id.top_title));
        click(e, R.id.xiajia);
        // The edit dialog refuses to take a spec off the shelf while publishing.
        assertEquals("发布商品不可进行此操作", toast());
        click(e, R.id.delete);
        // The only spec cannot be deleted.
        assertEquals("最少保留一个规格", toast());
        type(f, R.id.fbsp_cpmc, "双人套餐");
        click(f, R.id.tv_right);
        assertEquals("请完善信息", toast()); // still no picture and no details
    }

    /** GroupPtscFbspActivityBf stands beside the publish screen under another name: nothing starts it, it still opens. */
    @Test
    public void backupPublishScreenOpens() throws Exception {
        User me = signIn("王老板");
        GroupPtscFbspActivityBf f = open(GroupPtscFbspActivityBf.class, mall(community(me, "老王火锅")));
        waitFor(() -> field(f, "groupDetailEntity") != null);
        assertEquals("发布产品", text(f, R.id.tv_title));
        click(f, R.id.tv_right);
        assertEquals("请完善信息", toast());

        // three pictures leave no placeholder, and a drag that ends adds none back
        androidx.recyclerview.widget.RecyclerView grid = f.findViewById(R.id.fbsp_rcyimg);
        for (int i = 0; i < 3; i++) {
            tapRow(grid, i);
            pickPicture(f);
        }
        // Takes the ItemTouchHelper's callback by field name and calls clearView as the end of a
        // drag would, with no real touch.
        androidx.recyclerview.widget.ItemTouchHelper.Callback drag = field(field(f, "itemTouchHelper"), "mCallback");
        drag.clearView(grid, grid.findViewHolderForAdapterPosition(0));
        assertEquals(3, ((List<?>) field(f, "dragImages")).size());
    }
}
