/*
 * Serves a fixed list of prebuilt views to a ViewPager, one page per list entry. instantiateItem
 * attaches the view at that position and returns the view itself as the page key. isViewFromObject
 * matches that key by identity, and destroyItem detaches it again.
 */
package com.app.lxx.friendtoo.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MyImageVpadapter extends PagerAdapter {

    private List<View> list;

    public MyImageVpadapter(List<View> list){
        this.list=list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view==object;
    }
}
