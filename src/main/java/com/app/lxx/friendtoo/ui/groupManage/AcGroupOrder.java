/*
 * Shows an order list with three tabs, one FrGroupOrder page per entry in tabSting, kept in sync
 * by a ViewPager and a SlidingTabLayout. initlayoutview builds the pages, gives each its tab
 * position as "MANAGEACID", and passes pages and titles together to TabVpAdapter. The presenter
 * callbacks are empty, so this activity handles no responses itself.
 */
package com.app.lxx.friendtoo.ui.groupManage;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.ui.adapter.TabVpAdapter;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

/*我的订单*/
public class AcGroupOrder extends BaseActivity<CurrencyPresentToken> implements CurrencyView {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragmentList ;
    /**
     * The order of these titles decides the MANAGEACID each page gets: the first title gets 1, the
     * second 2, the third 3.
     */
    private String[] tabSting = {"待核销", "已核销", "已退款"};
    @Override
    protected String settitle() {
        return "我的订单";
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_mine_order;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        fragmentList = new ArrayList<>();
        viewPager = (ViewPager)findViewById(R.id.myViewPager);
        tabLayout = (SlidingTabLayout)findViewById(R.id.mSlidingTabLayout);
        FrGroupOrder orderFragment;
        // The loop starts at 1, so the pages receive IDs 1 to 3 instead of list indexes 0 to 2.
        // Pages and titles stay paired because fragmentList is filled in the same order as
        // tabSting.
        for (int i = 1; i <= tabSting.length; i++) {
            orderFragment = new FrGroupOrder();
            Bundle bundle = new Bundle();
            bundle.putInt("MANAGEACID",i);
            orderFragment.setArguments(bundle);
            fragmentList.add(orderFragment);
        }
        TabVpAdapter adapter = new TabVpAdapter(getSupportFragmentManager(), fragmentList, tabSting);
        viewPager.setAdapter(adapter);
        // The tab strip is bound after setAdapter so that it can build its tabs from the pager's
        // adapter.
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {

    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }
}
