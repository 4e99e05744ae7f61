/*
 * Adds spacing between RecyclerView items and paints it with one color. getItemOffsets reserves
 * the gaps according to mode, and onDraw fills whatever space the decorations reserved around each
 * visible child. A fully transparent color skips painting but keeps the spacing.
 */
package com.app.lxx.friendtoo.utils.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分割线 / 间距，并用 color 填充间隙。
 * mode 0：竖向列表，每行下方（最后一行除外）；mode 1：横向列表，每项右侧（最后一项除外）；
 * mode 2：网格（GridLayoutManager），列与行之间，各列等宽。size 单位为 px。
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mode;
    private final int size;
    private final Paint paint = new Paint();

    public DividerGridItemDecoration(Context context, int mode, int size, int color) {
        this.mode = mode;
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position get zero offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // mode 2 without a GridLayoutManager falls through to the bottom-spacing branch.
        if (mode == 2 && layoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            int column = position % spanCount;
            // With size 30 and 3 columns, columns get left/right of 0/20, 10/10 and 20/0: every
            // gap between columns is 30, and every item gives up 20, so widths stay equal.
            outRect.left = column * size / spanCount;
            outRect.right = size - (column + 1) * size / spanCount;
            // Every item past the first row gets top spacing; the column math assumes each item
            // takes one span.
            outRect.top = position >= spanCount ? size : 0;
        } else if (mode == 1) {
            // The count comes from the state, so the last item gets no trailing gap.
            outRect.right = position < count - 1 ? size : 0;
        } else {
            outRect.bottom = position < count - 1 ? size : 0;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (Color.alpha(paint.getColor()) == 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // 画出每个子项四周由分割线让出的空隙
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = layoutManager.getDecoratedLeft(child);
            int top = layoutManager.getDecoratedTop(child);
            int right = layoutManager.getDecoratedRight(child);
            int bottom = layoutManager.getDecoratedBottom(child);
            // The left and right strips span the full decorated height, so the top and bottom
            // strips only need the child's width; together the four strips cover the corners too.
            c.drawRect(left, top, child.getLeft(), bottom, paint);
            c.drawRect(child.getRight(), top, right, bottom, paint);
            c.drawRect(child.getLeft(), top, child.getRight(), child.getTop(), paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), bottom, paint);
        }
    }
}
