/*
 * Checks that TextViewActivity shows the right configured HTML text for each type, that an unknown
 * type shows nothing, and that the about screen opens the agreement and privacy texts. Expected
 * values come from the same seed config the stub server answers with. They are rendered through
 * Html.fromHtml so they compare equal to what the view displays.
 */
package com.app.lxx.friendtoo.account;

import android.text.Html;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.MineSettingGyyzActivity;
import com.app.lxx.friendtoo.ui.activity.TextViewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 7: the agreement, privacy policy and the other texts (common/config). */
public class TextsTest extends AccountCase {

    /**
     * Opens the text screen with its "type" extra set to the given title.
     */
    private static TextViewActivity show(String type) {
        return open(TextViewActivity.class, bundle("type", type));
    }

    /**
     * Reads the raw HTML stored under name in the server seed's config and renders it in compact
     * mode to the plain string a TextView would show.
     */
    private static String configText(String name) {
        String html = server.store.seed.getAsJsonObject("config").get(name).getAsString();
        return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).toString();
    }

    @Test
    public void eachTypeShowsItsText() {
        // Pairs each type title with its config key; both the screen's texts and the start of the
        // config text are expected to contain that title.
        String[][] types = {{"用户协议", "yhxieyi"}, {"隐私政策", "rszc"}, {"红包规则", "rule"},
                {"商户入驻政策", "rzxieyi"}, {"消费须知", "xfx"}};
        for (String[] t : types) {
            TextViewActivity screen = show(t[0]);
            assertTrue(texts(screen.getWindow().getDecorView()).contains(t[0]));
            String expected = configText(t[1]);
            assertTrue(expected.startsWith(t[0]));
            // Polls, because the text only appears once the config request has answered.
            waitFor(() -> text(screen, R.id.rich_text).equals(expected));
        }
    }

    @Test
    public void anotherTypeRequestsNothing() {
        TextViewActivity screen = show("其他");
        // Lets 500 ms pass so that any answer would have arrived; the view stays empty and no
        // toast shows.
        settle(500);
        assertEquals("", text(screen, R.id.rich_text));
        assertEquals(null, toast());
    }

    @Test
    public void aboutScreenOpensAgreementAndPrivacy() {
        MineSettingGyyzActivity about = open(MineSettingGyyzActivity.class, null);
        tap(about, R.id.setting_xieyi);
        TextViewActivity terms = next(about, TextViewActivity.class);
        waitFor(() -> text(terms, R.id.rich_text).equals(configText("yhxieyi")));
        tap(about, R.id.setting_yisi);
        TextViewActivity privacy = next(about, TextViewActivity.class);
        waitFor(() -> text(privacy, R.id.rich_text).equals(configText("rszc")));
    }
}
