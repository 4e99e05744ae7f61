/*
 * Shows the user's orders as four swipeable tabs. Each tab is a separate MineOrderFragment, told
 * which order state to list through its arguments. initlayoutview builds the fragments and hands
 * them, with the tab titles, to TabVpAdapter. It then binds the SlidingTabLayout to the ViewPager
 * so tabs and pages move together. The presenter callbacks are empty, and this class sends no
 * requests.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.ui.adapter.TabVpAdapter;
import com.app.lxx.friendtoo.ui.fragment.MineOrderFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class MineOrderActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab titles in page order: awaiting payment, awaiting redemption, redeemed, refunded. Title
     * index i pairs with the fragment created with MANAGEACID i + 1.
     */
    private String[] tabSting = {"待付款", "待核销", "已核销", "已退款"};
    private ArrayList<Fragment> fragmentList;

    @Override
    protected String settitle() {
        return  "我的订单";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_mine_order;
    }

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }


    @Override
    protected void initlayoutview() {
        fragmentList = new ArrayList<>();
        viewPager = findViewById(R.id.myViewPager);
        tabLayout = findViewById(R.id.mSlidingTabLayout);

        // Runs for i = 1..4, giving four fragments to match the four titles. The first tab
        // (awaiting payment) gets MANAGEACID 1 and the last (refunded) gets 4.
        for (int i = 1; i < 5; i++) {
            MineOrderFragment mineOrderFragment = new MineOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("MANAGEACID",i);
            mineOrderFragment.setArguments(bundle);
            fragmentList.add(mineOrderFragment);
        }

        TabVpAdapter tb = new TabVpAdapter(getSupportFragmentManager(), fragmentList, tabSting);
        viewPager.setAdapter(tb);
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }


    @Override
    public void requestCurrencyView(int i, String dataGson) {

    }

    @Override
    public void requestCurrencyViewFailed(int type) {

    }
}
