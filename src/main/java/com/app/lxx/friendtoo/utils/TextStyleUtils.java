/*
 * Colors parts of a string: either one index range shown directly in a TextView, or every number
 * found by a regex, returned to the caller.
 */
package com.app.lxx.friendtoo.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字样式（部分变色）
 */
public class TextStyleUtils {

    public TextStyleUtils() {
    }

    /**
     * 把 text 的 [start, end) 设为 color 后显示到 textView
     */
    public void setForegroundColorSpan(TextView textView, String text, int color, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        // end is clamped to the length, so "hello" with 2..10 colors "llo"; a negative start or an
        // empty range shows the text uncolored instead of throwing.
        end = Math.min(end, text.length());
        if (start >= 0 && start < end) {
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }

    /**
     * 文字中的数字（含小数，如 86.00）设为 color
     */
    public CharSequence setNumColor(String text, int color) {
        SpannableString spannable = new SpannableString(text);
        // "86.00" is one match; in "3." only "3" matches; separate numbers each get their own
        // span.
        Matcher matcher = Pattern.compile("\\d+(\\.\\d+)?").matcher(text);
        while (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Returned rather than set, so the caller puts it on a view.
        return spannable;
    }
}
