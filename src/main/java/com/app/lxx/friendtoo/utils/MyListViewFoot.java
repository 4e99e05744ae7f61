/*
 * A ListView that listens to its own scroll events and asks its ILoadListener for more data once
 * the user stops scrolling with the last row on screen. onScroll records how far the view reaches
 * and how many rows exist, and onScrollStateChanged compares them when scrolling goes idle.
 * isLoading stops repeat requests until the caller reports completion through loadFinish.
 */
package com.app.lxx.friendtoo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class MyListViewFoot extends ListView implements AbsListView.OnScrollListener {

    private int lastVisibleItem;
    private int totalItemCount;
    /**
     * Set when a load is requested and cleared only by loadFinish.
     */
    private boolean isLoading = false;
    private ILoadListener mListener;
    private View footer;

    public MyListViewFoot(Context context) {
        super(context);
        initView(context);
    }

    public MyListViewFoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyListViewFoot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setOnILoadListener(ILoadListener listener) {
        this.mListener = listener;
    }

    private void initView(Context context) {
        setOnScrollListener(this);
    }

    /**
     * Must be called after each load, success or not, or no further loads are ever requested.
     */
    public void loadFinish() {
        isLoading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: first visible 10 plus 5 visible gives 15, which equals a total of 15 rows, so
        // the end is reached.
        if (lastVisibleItem == totalItemCount && scrollState == SCROLL_STATE_IDLE) {
            if (!isLoading) {
                isLoading = true;
                // A listener must be set before the user can scroll to the end, as it is called
                // without a null check.
                mListener.loadData();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }


    public interface ILoadListener {
        public void loadData();
    }

}
