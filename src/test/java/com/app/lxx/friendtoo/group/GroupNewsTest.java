/*
 * Tests the community news flow: publishing as owner, reading with the read counted, editing and
 * deleting, the member's read-only view, and the native rich-text editor. Rich-text bodies pass
 * through the H5 editor page. editorSaved plays that page by storing the HTML under a new id and
 * calling the WebView client's URL hook with that id, and deliver then hands the editor's result
 * back to the calling screen. only finds a community's news item in the shared store, which is
 * where the tests check what the server saved.
 */
package com.app.lxx.friendtoo.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.EditHtmlActivity;
import com.app.lxx.friendtoo.ui.activity.GroupActivity;
import com.app.lxx.friendtoo.ui.activity.GroupPtscFbspXqActivity;
import com.app.lxx.friendtoo.ui.activity.GroupQzxContActivity;
import com.app.lxx.friendtoo.ui.activity.GroupQzxContXgActivity;
import com.app.lxx.friendtoo.ui.activity.GroupQzxFbActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Qun;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GroupNewsTest extends GroupBase {

    /** Plays the H5 editor page: it stores the text (as index/addwfb does) and navigates to id:<n>. */
    static void editPage(Activity caller, String html) {
        // The two steps are split so a test can inspect the editor before its result is handed
        // back.
        deliver(caller, editorSaved(caller, html));
    }

    /** The H5 editor page the caller started, after it stored the text and navigated to id:<n> (its result not yet handed back). */
    static EditHtmlActivity editorSaved(Activity caller, String html) {
        // Picks up the editor activity the caller started for a result.
        EditHtmlActivity e = forResult(caller, EditHtmlActivity.class);
        int id;
        // The store is shared with the server's handling, so the id is allocated and filled under
        // one lock and is never seen empty.
        synchronized (server.store) {
            id = server.store.newId();
            server.store.richTexts.put(id, html);
        }
        WebView web = e.findViewById(R.id.web_wv);
        // Calling the client's override hook directly acts as the page navigating to the saved
        // id's URL; the id must be the one just stored, so the editor's result points at this
        // HTML.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://ms.app.example/h5/fwb/id:" + id);
        return e;
    }

    static Qun.News only(Qun q) {
        // Returns the first item of this community in store order, or null when there is none,
        // which readEditDelete relies on after deleting.
        for (Qun.News n : server.store.qunNews) if (n.qunId == q.id) return n;
        return null;
    }

    /** Job: the owner publishes a news item (picture, rich-text body through the editor page → qunzixun/add_zixun). */
    @Test
    public void publish() throws Exception {
        grant();
        User me = signIn("陈老板");
        Qun q = community(me, "陈记");
        GroupActivity g = open(GroupActivity.class, GroupHomeTest.home(q, "1"));
        // qz_state is a static field; it reads 1 here for the owner and 2 in memberReads for a
        // member.
        waitFor(() -> GroupActivity.qz_state == 1);
        GroupHomeTest.tab(g, 2);
        click(g, R.id.qzx_fb);
        GroupQzxFbActivity f = next(g, GroupQzxFbActivity.class);
        type(f, R.id.title, "新店开业");
        click(f, R.id.tv_right);
        // A title alone fails the local check: the toast appears and nothing is sent.
        assertEquals("请完善信息", toast());
        click(f, R.id.image);
        pickPicture(f);
        // imageUrl starts as an empty string and is filled when the upload reply arrives.
        waitFor(() -> !"".equals(field(f, "imageUrl")));
        click(f, R.id.image_view);
        editPage(f, "<p>全场八折</p>");
        // dataContent receives the body returned by the editor page.
        waitFor(() -> "<p>全场八折</p>".equals(field(f, "dataContent")));
        click(f, R.id.tv_right);
        waitFor(() -> "发布成功".equals(toast()));
        assertTrue(f.isFinishing());
        Qun.News n = only(q);
        assertEquals("新店开业", n.title);
        assertEquals("<p>全场八折</p>", n.content);
        assertTrue(n.image.contains("/uploads/"));
        // A fresh home screen reads the list from the server again, so the new item showing on tab
        // 2 proves it was stored.
        GroupActivity again = open(GroupActivity.class, GroupHomeTest.home(q, "1"));
        GroupHomeTest.tab(again, 2);
        waitFor(() -> texts(root(again)).contains("新店开业"));
    }

    /** Job: read a news item (the read is counted), edit it and delete it as owner. */
    @Test
    public void readEditDelete() throws Exception {
        grant();
        User me = signIn("褚老板");
        Qun q = community(me, "褚记");
        Qun.News n = GroupHomeTest.news(q, "端午放假");
        // The static state outlives activities; it is set by hand because no home screen is opened
        // here.
        GroupActivity.qz_state = 1;
        GroupQzxContActivity r = open(GroupQzxContActivity.class, bundle("id", String.valueOf(n.id)));
        // Opening the item counts a read, so the counter reads 已读 1 for the first reader.
        waitFor(() -> "已读 1".equals(text(r, R.id.title_look)));
        assertEquals("端午放假", text(r, R.id.title));
        assertEquals(View.VISIBLE, r.findViewById(R.id.iv_right).getVisibility());

        click(r, R.id.iv_right1);
        GroupQzxContXgActivity x = next(r, GroupQzxContXgActivity.class);
        // The edit screen is ready only once both the title and idH5 are loaded, so the test waits
        // on both.
        waitFor(() -> "端午放假".equals(text(x, R.id.title)) && !"".equals(field(x, "idH5")));
        type(x, R.id.title, "端午放假三天");
        click(x, R.id.image_view);
        editPage(x, "<p>6月10日恢复营业</p>");
        waitFor(() -> "<p>6月10日恢复营业</p>".equals(field(x, "dataContent")));
        click(x, R.id.tv_right);
        waitFor(() -> "修改成功".equals(toast()));
        // n is the store's own object and is updated in place, so its fields show the saved edit.
        assertEquals("端午放假三天", n.title);
        assertEquals("<p>6月10日恢复营业</p>", n.content);

        // After the edit screen, r is still the content screen; iv_right is its delete button, and
        // yes() confirms the dialog.
        click(r, R.id.iv_right);
        yes();
        waitFor(() -> "删除成功".equals(toast()));
        assertTrue(r.isFinishing());
        assertEquals(null, only(q));
    }

    /** A member reads without the owner's edit and delete buttons. */
    @Test
    public void memberReads() {
        User owner = account("卫老板");
        Qun q = community(owner, "卫记");
        Qun.News n = GroupHomeTest.news(q, "招聘");
        User me = signIn("小卫");
        join(q, me);
        GroupActivity g = open(GroupActivity.class, GroupHomeTest.home(q, "0"));
        // The member state 2 is awaited before the item is opened, in the same way readEditDelete
        // sets the owner state by hand.
        waitFor(() -> GroupActivity.qz_state == 2);
        GroupQzxContActivity r = open(GroupQzxContActivity.class, bundle("id", String.valueOf(n.id)));
        waitFor(() -> "招聘".equals(text(r, R.id.title)));
        // The owner's buttons are INVISIBLE rather than GONE for a member.
        assertEquals(View.INVISIBLE, r.findViewById(R.id.iv_right).getVisibility());
        assertEquals(View.INVISIBLE, r.findViewById(R.id.iv_right1).getVisibility());
        // The read is recorded under the member's id.
        assertTrue(n.readers.containsKey(me.id));
    }

    /** The native rich-text editor: formats, inserts an uploaded picture, returns the HTML (result 27). */
    @Test
    public void nativeEditor() throws Exception {
        grant();
        signIn("蒋老板");
        // TypeAc becomes the screen title and Detials the starting HTML; the extra keys must be
        // spelled exactly as here.
        Intent in = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GroupPtscFbspXqActivity.class)
                .putExtra("TypeAc", "编辑产品详情").putExtra("Detials", "<p>招牌菜</p>");
        GroupPtscFbspXqActivity e = Robolectric.buildActivity(GroupPtscFbspXqActivity.class, in).setup().get();
        assertTrue(texts(root(e)).contains("编辑产品详情"));
        android.widget.EditText rich = e.findViewById(R.id.rich_text);
        // Selects the first three characters so setBold applies to them.
        rich.setSelection(0, 3);
        clickByHandler(e, "setBold");
        clickByHandler(e, "insertImg");
        pickPicture(e);
        // allHtml holds the uploaded URL only once the upload reply has replaced the local
        // picture.
        waitFor(() -> ((String) field(e, "allHtml")).contains("http://www.app-server.example/uploads/"));
        click(e, R.id.tv_right);
        assertEquals(27, shadowOf(e).getResultCode());
        String html = shadowOf(e).getResultIntent().getStringExtra("content");
        // The returned HTML must have the bold tag and the uploaded URL, and no file: URI left
        // from the local picture.
        assertTrue(html, html.contains("<b>") && html.contains("http://www.app-server.example/uploads/") && !html.contains("file:"));
    }

    /** Taps the toolbar button bound (android:onClick) to this handler. */
    static void clickByHandler(Activity a, String handler) throws Exception {
        // Invokes the public handler by reflection with a fresh View, as the layout's onClick
        // binding would; a renamed handler throws NoSuchMethodException.
        a.getClass().getMethod(handler, View.class).invoke(a, new View(a));
    }
}
