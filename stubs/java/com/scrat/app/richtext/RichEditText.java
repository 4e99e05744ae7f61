// Replacement of the scrat RichEditText library (not served): EditText with style toggles, images and HTML in/out.
package com.scrat.app.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.ImageSpan;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.io.IOException;
import java.io.InputStream;

/**
 * Character formats are spans set over the selection and split around it when cleared. Bullet and
 * quote are paragraph spans over every line the selection touches, and contains reads both back
 * the same way. An image goes in as one object-replacement character with an ImageSpan whose
 * source is the uri, so toHtml writes it as an img tag. An unreadable image becomes a grey box
 * half as high as it is wide.
 */
public class RichEditText extends EditText {

    /** Formats as numbered by contains(int). */
    private static final int BOLD = 1, ITALIC = 2, UNDERLINE = 3, STRIKETHROUGH = 4, BULLET = 5, QUOTE = 6;

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bold(boolean valid) {
        style(BOLD, valid);
    }

    public void italic(boolean valid) {
        style(ITALIC, valid);
    }

    public void underline(boolean valid) {
        style(UNDERLINE, valid);
    }

    public void strikethrough(boolean valid) {
        style(STRIKETHROUGH, valid);
    }

    public void bullet(boolean valid) {
        paragraph(BULLET, valid);
    }

    public void quote(boolean valid) {
        paragraph(QUOTE, valid);
    }

    /** 1 bold, 2 italic, 3 underline, 4 strikethrough (whole selection, or the character before the cursor), 5 bullet, 6 quote. */
    public boolean contains(int format) {
        Editable text = getText();
        int start = selStart(), end = selEnd();
        if (format == BULLET || format == QUOTE) {
            int[] p = paragraphBounds(start, end);
            Class<?> type = format == BULLET ? BulletSpan.class : QuoteSpan.class;
            return text.getSpans(p[0], p[1], type).length > 0;
        }
        if (start == end) {
            if (start == 0) return false;
            start--;
        }
        for (int i = start; i < end; i++) {
            boolean covered = false;
            for (Object span : text.getSpans(i, i + 1, Object.class)) {
                if (is(format, span) && text.getSpanStart(span) <= i && text.getSpanEnd(span) >= i + 1) covered = true;
            }
            if (!covered) return false;
        }
        return true;
    }

    /** Inserts the image at the cursor, scaled to maxWidth; its HTML source is uri.toString(). */
    public void image(Uri uri, int maxWidth) {
        Drawable drawable = null;
        try {
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null) {
                if (maxWidth > 0 && bitmap.getWidth() > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, bitmap.getHeight() * maxWidth / bitmap.getWidth(), true);
                }
                drawable = new BitmapDrawable(getResources(), bitmap);
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
        } catch (IOException e) {
            drawable = null;
        }
        if (drawable == null) {
            drawable = new ColorDrawable(Color.LTGRAY);
            drawable.setBounds(0, 0, Math.max(maxWidth, 1), Math.max(maxWidth, 1) / 2);
        }
        int start = selStart(), end = selEnd();
        getText().replace(start, end, "\uFFFC");
        getText().setSpan(new ImageSpan(drawable, uri.toString()), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public String toHtml() {
        return Html.toHtml(getText(), Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
    }

    public void fromHtml(String html) {
        setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
    }

    private static boolean is(int format, Object span) {
        switch (format) {
            case BOLD:
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD;
            case ITALIC:
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.ITALIC;
            case UNDERLINE:
                return span instanceof UnderlineSpan;
            default:
                return span instanceof StrikethroughSpan;
        }
    }

    private static Object make(int format) {
        switch (format) {
            case BOLD:
                return new StyleSpan(Typeface.BOLD);
            case ITALIC:
                return new StyleSpan(Typeface.ITALIC);
            case UNDERLINE:
                return new UnderlineSpan();
            default:
                return new StrikethroughSpan();
        }
    }

    /** Clears the format inside the selection (keeping it outside), then adds it over the selection if valid. */
    private void style(int format, boolean valid) {
        Editable text = getText();
        int start = selStart(), end = selEnd();
        if (start >= end) return;
        for (Object span : text.getSpans(start, end, Object.class)) {
            if (!is(format, span)) continue;
            int s = text.getSpanStart(span), e = text.getSpanEnd(span);
            text.removeSpan(span);
            if (s < start) text.setSpan(make(format), s, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            if (e > end) text.setSpan(make(format), end, e, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (valid) text.setSpan(make(format), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /** Adds or removes a bullet/quote over the paragraphs the selection touches. */
    private void paragraph(int format, boolean valid) {
        Editable text = getText();
        int[] p = paragraphBounds(selStart(), selEnd());
        Class<?> type = format == BULLET ? BulletSpan.class : QuoteSpan.class;
        for (Object span : text.getSpans(p[0], p[1], type)) text.removeSpan(span);
        if (valid) {
            text.setSpan(format == BULLET ? new BulletSpan() : new QuoteSpan(), p[0], p[1], Spanned.SPAN_PARAGRAPH);
        }
    }

    private int selStart() {
        return Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
    }

    private int selEnd() {
        return Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
    }

    private int[] paragraphBounds(int start, int end) {
        String s = getText().toString();
        int from = start > 0 ? s.lastIndexOf('\n', start - 1) + 1 : 0;
        int to = s.indexOf('\n', end);
        return new int[]{from, to < 0 ? s.length() : to + 1};
    }
}
