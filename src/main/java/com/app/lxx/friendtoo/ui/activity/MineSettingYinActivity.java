/*
 * Privacy settings screen with five switches, each started from its own locally stored value. A
 * toggle saves that one switch locally under its key and then calls submitModifyUser.
 * submitModifyUser reads all five switches and sends their full state in one request to the user
 * profile endpoint. Server responses and failures are ignored, so the local values stay as
 * toggled.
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

public class MineSettingYinActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView {

    private TvTwoRightCustomer yinAge, yinHdq, yinThree, yinPhone, yinPingl;
    /**
     * Defaults only; submitModifyUser sets each of these from its switch before sending, so the
     * initial "0" is never sent as it stands.
     */
    private String age_switch = "0", quan_switch = "0", activity_switch = "0", phone_switch = "0", hdpl_switch = "0";

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        initView();
        // All five states are applied before any listener is attached, so loading them saves
        // nothing and sends no request.
        yinAge.selectSwitch.setChecked(shareference.getUserAgeXing());
        yinHdq.selectSwitch.setChecked(shareference.getUserYcPengy());
        yinThree.selectSwitch.setChecked(shareference.getUserThreeSea());
        yinPhone.selectSwitch.setChecked(shareference.getUserSmAddFd());
        yinPingl.selectSwitch.setChecked(shareference.getUserAcPinglun());
        yinAge.selectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each listener saves under a key that matches its getter, for example "AgeXing"
                // for getUserAgeXing, so the value comes back on the next visit.
                Bundle bundle = new Bundle();
                bundle.putBoolean("AgeXing", b);
                shareference.saveUserSetting("AgeXing", bundle);
                submitModifyUser();
            }
        });
        yinHdq.selectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("YcPengy", b);
                shareference.saveUserSetting("YcPengy", bundle);
                submitModifyUser();
            }
        });
        yinThree.selectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("ThreeSea", b);
                shareference.saveUserSetting("ThreeSea", bundle);
                submitModifyUser();
            }
        });
        yinPhone.selectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("SmAddFd", b);
                shareference.saveUserSetting("SmAddFd", bundle);
                submitModifyUser();
            }
        });
        yinPingl.selectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("AcPinglun", b);
                shareference.saveUserSetting("AcPinglun", bundle);
                submitModifyUser();
            }
        });
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_mine_setting_yin;
    }
    @Override
    protected boolean hidetitle() {
        return false;
    }
    @Override
    protected String settitle() {
        return "隐私设置";
    }
    private void initView() {
        yinAge = (TvTwoRightCustomer) findViewById(R.id.yin_age);
        yinHdq = (TvTwoRightCustomer) findViewById(R.id.yin_hdq);
        yinThree = (TvTwoRightCustomer) findViewById(R.id.yin_three);
        yinPhone = (TvTwoRightCustomer) findViewById(R.id.yin_phone);
        yinPingl = (TvTwoRightCustomer) findViewById(R.id.yin_pingl);
    }
    /**
     * Nothing is shown to the user after a save; a rejected update leaves the switch and the local
     * value unchanged.
     */
    @Override
    public void requestCurrencyView(int urlTag, String result) {

    }
    @Override
    public void requestCurrencyViewFailed(int urlTag) {

    }
    /**
     * Rebuilds every flag from the current switch states rather than only the one that changed, so
     * each request carries the full set. For example, with only yinAge on, the request sends
     * age_switch "1" and the other four as "0".
     */
    private void submitModifyUser() {
        if (yinAge.selectSwitch.isChecked()) {
            age_switch = "1";
        } else {
            age_switch = "0";
        }
        if (yinHdq.selectSwitch.isChecked()) {
            quan_switch = "1";
        } else {
            quan_switch = "0";
        }
        if (yinThree.selectSwitch.isChecked()) {
            activity_switch = "1";
        } else {
            activity_switch = "0";
        }
        if (yinPhone.selectSwitch.isChecked()) {
            phone_switch = "1";
        } else {
            phone_switch = "0";
        }
        if (yinPingl.selectSwitch.isChecked()) {
            hdpl_switch = "1";
        } else {
            hdpl_switch = "0";
        }
        // Switches map to server keys as follows: yinAge to age_switch, yinHdq to quan_switch,
        // yinThree to activity_switch, yinPhone to phone_switch and yinPingl to hdpl_switch. The
        // request uses tag 1.
        HashMap<String, String> map = new HashMap<>();
        map.put("age_switch", age_switch);
        map.put("quan_switch", quan_switch);
        map.put("activity_switch", activity_switch);
        map.put("phone_switch", phone_switch);
        map.put("hdpl_switch", hdpl_switch);
        ((CurrencyPresentToken) getP()).requestGet(1, urlManage.user_profile, map);
    }
}
