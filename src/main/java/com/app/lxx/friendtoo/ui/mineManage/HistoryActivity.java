/*
 * Shows a screen with a collapsing app bar above a list of 35 rows, each reading "item".
 * initlayoutview finds the views and makes the Toolbar the action bar, with an up arrow that
 * finishes the activity. It then attaches the list adapter and registers an app bar listener. That
 * listener swaps the navigation icon and recolours the title TextView as the bar expands or
 * collapses, so the title text becomes visible only once the bar is collapsed. The presenter
 * callbacks do nothing.
 */
package com.app.lxx.friendtoo.ui.mineManage;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.Logger;
import com.app.lxx.friendtoo.widget.AppBarStateChangeListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class HistoryActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView {

    private RecyclerView mRecyclerView;
    /**
     * Title text inside the app bar; the offset listener switches it between the transparent
     * colour resource and black.
     */
    private TextView toolbarTv;
    public Toolbar mToolbar;
    public AppBarLayout appbarlayout;


    @Override
    protected boolean hidetitle() {
        return true;
    }

    @Override
    protected String settitle() {
        return "我的友至记录";
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_mine_history;
    }

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @SuppressLint("NewApi")
    @Override
    protected void initlayoutview() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        appbarlayout = (AppBarLayout)findViewById(R.id.appbarlayout);
        toolbarTv = (TextView) findViewById(R.id.toolbarTv);
        mToolbar.setTitleTextColor(Color.GREEN);

        //设置 toolbar 向上的关联导航的箭头和返回键的功能
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the bar installed by setSupportActionBar just above, so
        // these two calls must come after it.
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 关联返回键的操作
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new ContentAdapter());

        final CollapsingToolbarLayout mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbarlayout);

        // AppBarStateChangeListener turns offset changes into a State. In the in-between state
        // only the icon changes, so the title keeps the colour of the last end state the bar
        // passed through.
        appbarlayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                Logger.e("STATE", state.name());
                if (state == State.EXPANDED) {
                    //展开状态
                    Logger.e("STATE", "展开状态 " + state.name());
                    mToolbar.setNavigationIcon(R.drawable.icon_ivback);
                    toolbarTv.setTextColor(getResources().getColor(R.color.transparent));
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    Logger.e("STATE", "折叠状态 " + state.name());
                    mToolbar.setNavigationIcon(R.drawable.icon_back_left_b);
                    toolbarTv.setTextColor(getResources().getColor(R.color.black));
                } else {
                    //中间状态
                    mToolbar.setNavigationIcon(R.drawable.icon_ivback);
                }
            }
        });
    }

    @Override
    public void requestCurrencyView(int responseId, String result) {

    }

    @Override
    public void requestCurrencyViewFailed(int responseId) {

    }

    /**
     * Builds rows from the platform's simple_list_item_1 layout; neither the row count nor the
     * text depends on any data, so the list is never refreshed.
     */
    private class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentHolder> {

        @Override
        public ContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view to the parent itself.
            return new ContentHolder(LayoutInflater.from(HistoryActivity.this).inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(ContentHolder holder, int position) {
            holder.itemTv.setText("item");
        }

        @Override
        public int getItemCount() {
            return 35;
        }

        class ContentHolder extends RecyclerView.ViewHolder {

            private TextView itemTv;

            public ContentHolder(View itemView) {
                super(itemView);
                // android.R.id.text1 is the single TextView in simple_list_item_1; finding it once
                // here saves a lookup on every bind.
                itemTv = (TextView) itemView.findViewById(android.R.id.text1);
            }
        }
    }
}
