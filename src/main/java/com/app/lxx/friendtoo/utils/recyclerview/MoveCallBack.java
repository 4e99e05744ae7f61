/*
 * Lets the user reorder a list of picked-image strings by dragging and, when a DragListener is
 * set, delete one by dropping it below the RecyclerView. Moves swap entries in data and report
 * them with notifyItemMoved, so data must be the list the adapter displays. onSelectedChanged
 * reports a drag start, onChildDraw tracks in inDeleteZone whether the dragged row's bottom has
 * passed the view's bottom edge, and clearView acts on that flag when the row is dropped.
 */
package com.app.lxx.friendtoo.utils.recyclerview;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.adapter.PostArticleImgAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 已选图片的拖拽排序。拖拽由调用方在长按时 startDrag 开始（不用默认的长按拖拽），不能换到“添加”占位图上。
 * 设置了 DragListener 时还支持拖到列表下方删除：拖出 RecyclerView 底边即进入删除区，在删除区松手删除该图。
 */
public class MoveCallBack extends ItemTouchHelper.Callback {

    /**
     * Swaps and removals in data are announced through this adapter, and both refer to the same
     * rows by adapter position.
     */
    private final PostArticleImgAdapter adapter;
    private final List<String> data;
    private DragListener dragListener;
    /**
     * Set only in onChildDraw while a listener exists, then read and reset in clearView; it
     * carries the decision from the last drawn frame to the drop.
     */
    private boolean inDeleteZone = false;

    public MoveCallBack(PostArticleImgAdapter adapter, List<String> data) {
        this.adapter = adapter;
        this.data = data;
    }

    public interface DragListener {
        /**
         * 是否处于删除区
         */
        void deleteState(boolean delete);

        /**
         * 是否正在拖拽
         */
        void dragState(boolean start);

        /**
         * 拖拽结束
         */
        void clearView();
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Dragging works in all four directions for a grid, and the swipe flags are 0, so no row
        // can be swiped.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // A holder that is being removed or is not yet laid out reports position -1; refusing the
        // move leaves data and adapter untouched.
        if (from < 0 || to < 0 || from >= data.size() || to >= data.size()) {
            return false;
        }
        // An entry whose text contains the add-placeholder string cannot be a target, so the
        // placeholder keeps its slot.
        if (data.get(to).contains(recyclerView.getContext().getString(R.string.article_picture_add))) {
            return false;
        }
        // Adjacent swaps shift the rows in between by one instead of exchanging the two ends:
        // moving from 1 to 3 swaps (1,2) then (2,3), so [a,b,c,d] becomes [a,c,d,b], which matches
        // what notifyItemMoved(1, 3) animates.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the start of a drag is reported here; its end arrives through clearView.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && dragListener != null) {
            dragListener.dragState(true);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (dragListener != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive) {
            // The row is in the delete zone once its dragged bottom passes the RecyclerView's
            // height: a bottom of 300 px plus a dY of 150 gives 450, which is past a height of
            // 400.
            boolean zone = viewHolder.itemView.getBottom() + dY > recyclerView.getHeight();
            // The listener hears only changes of zone, not every drawn frame.
            if (zone != inDeleteZone) {
                inDeleteZone = zone;
                dragListener.deleteState(zone);
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The dragged view's drawing state is restored before any row is changed.
        super.clearView(recyclerView, viewHolder);
        if (dragListener == null) {
            return;
        }
        // The row is removed at its current adapter position, which after earlier moves is where
        // it was dropped; notifyDataSetChanged then rebinds every row.
        if (inDeleteZone) {
            int position = viewHolder.getAdapterPosition();
            if (position >= 0 && position < data.size()) {
                data.remove(position);
                adapter.notifyDataSetChanged();
            }
        }
        // Reset before the callbacks so the next drag starts outside the zone; the listener then
        // always hears both the drag end and leaving the zone.
        inDeleteZone = false;
        dragListener.dragState(false);
        dragListener.deleteState(false);
        dragListener.clearView();
    }
}
