/*
 * Settings menu that opens the account, notification, privacy, password and about screens, shows
 * and clears the cache size, and logs the user out. initlayoutview expects the user-details bundle
 * from the launching intent and keeps it, so it can be forwarded unchanged to the account screen.
 * All rows share one click handler that dispatches on view id.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.ActivityManger;
import com.app.lxx.friendtoo.base.utils.ClearDateUtil;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.entity.UserDetailsEntity;
import com.app.lxx.friendtoo.widget.MyDialogMsg;
import com.app.lxx.friendtoo.widget.TvRightCustomer;

public class MineSettingActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, View.OnClickListener {

    private TvRightCustomer settingNumber;
    private TvRightCustomer settingNews;
    private TvRightCustomer settingYisi;
    private TvRightCustomer settingPassword;
    private TvRightCustomer settingService;
    private TvRightCustomer settingHuancun;
    private TextView settingOut;
    /**
     * The launching intent's bundle, forwarded as is so the account screen receives the same
     * UserDetailsEntity.
     */
    private Bundle bundleExtra;
    private UserDetailsEntity userDetailsEntity;

    @Override
    protected String settitle() {
        return "设置";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_mine_setting;
    }

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        initView();

        bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        userDetailsEntity = (UserDetailsEntity) bundleExtra.getSerializable("UserDetailsEntity");
        // A failure while measuring the cache is only printed, so the screen still opens with the
        // row's default text.
        try {
            String totalCacheSize = ClearDateUtil.getTotalCacheSize(context);
            settingHuancun.setRightTv(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        settingNumber = (TvRightCustomer) findViewById(R.id.setting_number);
        settingNews = (TvRightCustomer) findViewById(R.id.setting_news);
        settingYisi = (TvRightCustomer) findViewById(R.id.setting_yisi);
        settingPassword = (TvRightCustomer) findViewById(R.id.setting_password);
        settingService = (TvRightCustomer) findViewById(R.id.setting_service);
        settingHuancun = (TvRightCustomer) findViewById(R.id.setting_huancun);
        settingOut = (TextView) findViewById(R.id.setting_out);

        settingNumber.setOnClickListener(this);
        settingNews.setOnClickListener(this);
        settingYisi.setOnClickListener(this);
        settingPassword.setOnClickListener(this);
        settingService.setOnClickListener(this);
        settingHuancun.setOnClickListener(this);
        settingOut.setOnClickListener(this);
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
        switch (v.getId()) {
            case R.id.setting_number:
                // Only this row forwards the incoming bundle; notifications, privacy and about are
                // opened with no extras.
                utilsManage.startIntentAc(MineSettingNumActivity.class, bundleExtra);//账号和安全
                break;
            case R.id.setting_news:
                utilsManage.startIntentAc(MineSettingNewActivity.class, null);//通知提醒
                break;
            case R.id.setting_yisi:
                utilsManage.startIntentAc(MineSettingYinActivity.class, null);//隐私设置
                break;
            case R.id.setting_password:
                Bundle bundle = new Bundle();
                // Unlike the other rows, this passes a fresh bundle holding title = "mainForget"
                // to UserNumberActivity.
                bundle.putString("title", "mainForget");
                utilsManage.startIntentAc(UserNumberActivity.class, bundle);//修改密码
                break;
            case R.id.setting_service:
                utilsManage.startIntentAc(MineSettingGyyzActivity.class, null);//关于友至
                break;
            case R.id.setting_huancun:
                // Clearing asks first; nothing is deleted unless the user taps the confirm button.
                MyDialogMsg notGetMenuDialog = new MyDialogMsg(context);
                notGetMenuDialog.setTitle("温馨提示");
                notGetMenuDialog.setMessage("是否清除缓存");
                notGetMenuDialog.setYesOnclickListener("确定", new MyDialogMsg.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        ClearDateUtil.clearAllCache(context);
                        showToast("清除成功");
                        // The row is set to "0K" directly rather than measuring the cache again.
                        settingHuancun.setRightTv("0K");
                    }
                });
                notGetMenuDialog.show();
                break;
            case R.id.setting_out:
                // Order matters here: the stored login is cleared first, MainActivity is launched
                // next, and only then is ActivityManger.finshApp called.
                shareference.logoutUser();//退出登录
                utilsManage.startIntentAc(MainActivity.class, null);
                ActivityManger.finshApp();
                break;
        }
    }
}
