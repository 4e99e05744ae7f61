/*
 * About screen with links to customer service, the business licence, the user agreement and the
 * privacy policy, plus a row showing the app version. The version row has its arrow hidden and
 * gets no click listener, so it is display only. Both text documents open the same
 * TextViewActivity and differ only by the "type" string in the bundle.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.mineManage.LicenseActivity;
import com.app.lxx.friendtoo.widget.TvRightCustomer;

/*  描述：关于友至的界面
 */
public class MineSettingGyyzActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, View.OnClickListener {
    private TvRightCustomer settingService;
    private TvRightCustomer settingYingye;
    private TvRightCustomer settingXieyi;
    private TvRightCustomer settingYisi;
    private TvRightCustomer settingBanben;

    @Override
    protected String settitle() {
        return "关于友至";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_mine_setting_gyyz;
    }

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        initView();
        String versionName = UtilsManage.getVersionName(context);
        settingBanben.icRightArrow.setVisibility(View.GONE);
        // The version name is prefixed with "V " and padded with two trailing spaces to sit clear
        // of the row's edge.
        settingBanben.setRightTv("V " + versionName + "  ");
    }

    private void initView() {
        settingService = (TvRightCustomer) findViewById(R.id.setting_service);
        settingYingye = (TvRightCustomer) findViewById(R.id.setting_yingye);
        settingXieyi = (TvRightCustomer) findViewById(R.id.setting_xieyi);
        settingYisi = (TvRightCustomer) findViewById(R.id.setting_yisi);
        settingBanben = (TvRightCustomer) findViewById(R.id.setting_banben);

        settingService.setOnClickListener(this);
        settingYingye.setOnClickListener(this);
        settingXieyi.setOnClickListener(this);
        // setting_banben is not registered here, so tapping the version row does nothing.
        settingYisi.setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        // A fresh bundle is built on every click. The service and licence rows ignore it and pass
        // null.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.setting_service:
                utilsManage.startIntentAc(MineSettingKefuActivity.class, null);
                break;//客服
            case R.id.setting_yingye:
                utilsManage.startIntentAc(LicenseActivity.class, null);
                break;//营业执照
            case R.id.setting_xieyi:
                // The agreement and privacy rows open the same TextViewActivity and differ only in
                // this "type" string.
                bundle.putString("type", "用户协议");
                utilsManage.startIntentAc(TextViewActivity.class, bundle);
                break;//用户协议
            case R.id.setting_yisi:
                bundle.putString("type", "隐私政策");
                utilsManage.startIntentAc(TextViewActivity.class, bundle);
                break;//隐私政策
        }
    }
}
