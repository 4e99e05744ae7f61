// Replacement of the LoopView wheel library (not served): a small wheel list that scrolls, flings and settles on an item.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 7;

    private List<String> items = new ArrayList<>();
    private int selected;
    /** Scroll position in px; item i is in the middle when offset == i * itemHeight. */
    private int offset;
    private final int itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector detector;
    private OnItemSelectedListener listener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (textSize * 2.2f);
        scroller = new Scroller(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The offset is clamped between the first and the last item, so this wheel stops
                // at both ends and never wraps around. The LoopView library loops by default and
                // stops at the ends only after setNotLoop().
                offset = Math.max(0, Math.min(maxOffset(), offset + (int) dy));
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                scroller.fling(0, offset, 0, (int) -vy, 0, 0, 0, maxOffset());
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
                int target = Math.max(0, Math.min(items.size() - 1, Math.round((float) offset / itemHeight) + rows));
                scroller.startScroll(0, offset, 0, target * itemHeight - offset, 200);
                invalidate();
                return true;
            }
        });
    }

    /** Shows the given list; may be called again to swap it (the selection is kept inside the new list). */
    public void setItems(List<String> items) {
        this.items = items;
        setInitPosition(selected);
    }

    /** Puts the given index in the middle without telling the listener. */
    public void setInitPosition(int index) {
        scroller.forceFinished(true);
        selected = Math.max(0, Math.min(items.size() - 1, index));
        offset = selected * itemHeight;
        invalidate();
    }

    public int getSelectedItem() {
        return selected;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int maxOffset() {
        return Math.max(0, items.size() - 1) * itemHeight;
    }

    /** Scrolls to the nearest item, or reports it when already there. */
    private void settle() {
        if (items.isEmpty()) return;
        int target = Math.max(0, Math.min(items.size() - 1, Math.round((float) offset / itemHeight)));
        int dy = target * itemHeight - offset;
        if (dy != 0) {
            scroller.startScroll(0, offset, 0, dy, 200);
            invalidate();
        } else {
            selected = target;
            if (listener != null) listener.onItemSelected(target);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            if (scroller.isFinished()) settle();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        int half = getHeight() / itemHeight / 2 + 1;
        int middle = Math.round((float) offset / itemHeight);
        float baseline = (paint.descent() + paint.ascent()) / 2f;
        for (int i = middle - half; i <= middle + half; i++) {
            if (i < 0 || i >= items.size()) continue;
            float y = centerY + i * itemHeight - offset;
            float distance = Math.min(1f, Math.abs(y - centerY) / (half * itemHeight));
            paint.setColor(i == middle ? 0xFF313131 : 0xFFAFAFAF);
            paint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(items.get(i), centerX, y - baseline, paint);
        }
    }
}
