/*
 * Shows an HTML string in a TextView with tappable links, first turning leading spaces into
 * non-breaking spaces so they survive parsing.
 */
package com.app.lxx.friendtoo.utils;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * 把 HTML 文本显示到 TextView
 */
public class TextHtml {

    private final TextView textView;

    public TextHtml(Context context, TextView textView) {
        this.textView = textView;
    }

    public void setTextHtml(String html) {
        // A null string shows as empty text.
        if (html == null) {
            html = "";
        }
        // HTML 会合并空白，开头的空格（首行缩进）换成 &nbsp; 保留下来
        int i = 0;
        StringBuilder indent = new StringBuilder();
        while (i < html.length() && html.charAt(i) == ' ') {
            indent.append("&nbsp;");
            i++;
        }
        // "  Hi" becomes "&nbsp;&nbsp;Hi"; only spaces at the very start are changed, and tabs and
        // inner spaces are left alone.
        html = indent + html.substring(i);
        // The fromHtml overload that takes a mode flag exists from API 24; older systems use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(html));
        }
        // Links only react to taps with LinkMovementMethod set.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
