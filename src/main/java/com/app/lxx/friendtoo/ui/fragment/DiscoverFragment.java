/*
 * Shows the discover screen and turns its entries into navigation. One entry opens
 * DiscoverTjptActivity with no extras, and the nearby entry opens SearchActivity in "near" mode.
 * The CurrencyPresentToken presenter is created but sends no requests here, so both CurrencyView
 * callbacks have nothing to handle.
 */
package com.app.lxx.friendtoo.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseFragment;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.ui.activity.DiscoverTjptActivity;
import com.app.lxx.friendtoo.ui.activity.SearchActivity;

/**
 * 发现界面
 */
public class DiscoverFragment extends BaseFragment<CurrencyPresentToken> implements CurrencyView {



    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected int setview() {
        return R.layout.fr_discover;
    }

    @Override
    protected void initview() {
        findviewById(R.id.discover_hdq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findviewById(R.id.discover_yzpt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utilsManage.startIntentAc(DiscoverTjptActivity.class, null);
            }
        });

        //附近商圈
        findviewById(R.id.discover_fjsq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // GroupFragment's nearby-group button uses the same "type" key and "near" value,
                // so SearchActivity gets the same mode from both screens.
                bundle.putString("type", "near");
                utilsManage.startIntentAc(SearchActivity.class, bundle);
            }
        });

    }


    @Override
    public void requestCurrencyView(int requestType, String indexBean) {

    }

    @Override
    public void requestCurrencyViewFailed(int requestType) {

    }
}
