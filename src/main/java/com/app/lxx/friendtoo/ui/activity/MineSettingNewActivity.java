/*
 * Message settings screen with one switch for do-not-disturb. The switch starts from the locally
 * stored value. Each toggle stores the new value under "NewsMdr" and sends mdr_switch as "1" or
 * "0" to the user profile endpoint. Server responses and failures are ignored.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.widget.TvTwoRightCustomer;

import java.util.HashMap;

public class MineSettingNewActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView {

    private TvTwoRightCustomer settingYisi;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        initView();
        // The stored state is applied before the listener is attached, so setting it here neither
        // saves nor sends a request.
        settingYisi.selectSwitch.setChecked(shareference.getUserNewsMdr());
        settingYisi.selectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("NewsMdr", b);
                // The local setting is saved before the request goes out and is not rolled back,
                // since both response callbacks are empty.
                shareference.saveUserSetting("NewsMdr", bundle);
                if (b) {
                    // The boolean becomes "1" for on and "0" for off, the form submitModifyUser
                    // sends to the server.
                    submitModifyUser("1");
                } else {
                    submitModifyUser("0");
                }
            }
        });
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_mine_setting_news;
    }
    @Override
    protected boolean hidetitle() {
        return false;
    }
    @Override
    protected String settitle() {
        return "消息设置";
    }
    /**
     * The result is not parsed, so the screen shows no success or error message for the toggle.
     */
    @Override
    public void requestCurrencyView(int urlTag, String result) {

    }
    @Override
    public void requestCurrencyViewFailed(int urlTag) {

    }
    private void initView() {
        settingYisi = (TvTwoRightCustomer) findViewById(R.id.setting_yisi);
    }
    //提交消息免打扰设置
    private void submitModifyUser(String mdr_switch) {
        // Only mdr_switch is sent, with request tag 1 on the user profile endpoint.
        HashMap<String, String> map = new HashMap<>();
        map.put("mdr_switch", mdr_switch);
        ((CurrencyPresentToken) getP()).requestGet(1, urlManage.user_profile, map);
    }
}
