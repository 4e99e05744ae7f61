package com.app.lxx.friendtoo.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * ViewPager adapter for a tab layout: the titles give the tab texts, one per fragment.
 */
public class TabVpAdapter extends FragmentAdapter {
    private String[] titles;

    public TabVpAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
