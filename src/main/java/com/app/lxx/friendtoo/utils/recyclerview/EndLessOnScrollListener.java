/*
 * Calls onLoadMore when a downward scroll shows the last item. After that it waits until the item
 * count changes before it fires again. loading, previousTotal and adapter carry this state between
 * scroll events.
 */
package com.app.lxx.friendtoo.utils.recyclerview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 上拉加载更多：向下滑到最后一项时调用一次 onLoadMore，之后等条目数变化（加载到新数据，或刷新后变少）
 * 才会再次调用；换了一份列表（adapter 不同）时从头开始。currentPage 从 1 起，每调用一次加 1。
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Must be the layout manager of the RecyclerView this listener is attached to, because counts
     * are read from it and not from the recyclerView argument.
     */
    private final LinearLayoutManager linearLayoutManager;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = false;
    private RecyclerView.Adapter<?> adapter;

    public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Upward scrolls and zero scrolls are ignored, so reaching the end by scrolling up never
        // loads.
        if (dy <= 0) {
            return;
        }
        // 换了一份列表（如切换标签）：从头开始，上一份列表的条目数不再拦住加载
        if (recyclerView.getAdapter() != adapter) {
            adapter = recyclerView.getAdapter();
            previousTotal = 0;
            loading = false;
        }
        int totalItemCount = linearLayoutManager.getItemCount();
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        // For example, a load fired at 20 items ends when the count becomes 40; if the load adds
        // nothing the count stays 20 and no further call happens.
        if (loading && totalItemCount != previousTotal) {
            loading = false;
        }
        // With 20 items this fires once the last visible position reaches 19.
        if (!loading && totalItemCount > 0 && lastVisibleItem >= totalItemCount - 1) {
            loading = true;
            previousTotal = totalItemCount;
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int currentPage);
}
