/*
 * Account settings screen: it shows the username, mobile number and whether a WeChat account is
 * bound, all read from a UserDetailsEntity passed in the starting intent. Tapping the phone row
 * opens UserNumberActivity to change the number. Turning the switch on starts WeChat authorisation
 * through UMShareAPI, and the openid and unionid it returns are sent to the user profile endpoint.
 * Turning it off sends empty ids. The authorisation result only arrives if onActivityResult
 * forwards it to UMShareAPI, and isWechat stops programmatic switch resets from sending requests.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.LoadDailog.LoadDialog;
import com.app.lxx.friendtoo.base.utils.Logger;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.ui.entity.UserDetailsEntity;
import com.app.lxx.friendtoo.widget.MyDialogTst;
import com.app.lxx.friendtoo.widget.TvRightCustomer;
import com.app.lxx.friendtoo.widget.TvTwoRightCustomer;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class MineSettingNumActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView {

    private TvRightCustomer settingNumber, settingNews;
    private TvTwoRightCustomer settingYisi;
    private Bundle bundleExtra;
    private String TAG = "TAG";
    /**
     * Stays true except for the short span in onError and onCancel where the switch is reset, so
     * the listener can tell that reset from a user toggle.
     */
    private boolean isWechat = true;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        initView();
        // Expects a bundle stored under UtilsManage.intentName that holds the entity under the key
        // "UserDetailsEntity".
        bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        UserDetailsEntity userDetailsEntity = (UserDetailsEntity) bundleExtra.getSerializable("UserDetailsEntity");
        // The arrow is hidden on the username row because it gets no click listener and cannot be
        // edited here.
        settingNumber.icRightArrow.setVisibility(View.INVISIBLE);
        if (userDetailsEntity != null && userDetailsEntity.getCode() == 1) {
            UserDetailsEntity.DataBean dataBean = userDetailsEntity.getData();
            settingNumber.setRightTv(dataBean.getUsername());
            settingNews.setRightTv(dataBean.getMobile());
            // The account counts as bound when either openid or unionid is non-empty, for example
            // an empty openid with a non-empty unionid.
            if (TextUtils.isEmpty(dataBean.getOpenid()) && TextUtils.isEmpty(dataBean.getUnionid())) {
                // This runs before the listener is attached, so showing the current binding sends
                // no request.
                settingYisi.selectSwitch.setChecked(false);
            } else {
                settingYisi.selectSwitch.setChecked(true);
            }
        }
        settingNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The "SettingPhone" title tells UserNumberActivity which flow to open.
                bundle.putString("title", "SettingPhone");
                utilsManage.startIntentAc(UserNumberActivity.class, bundle);
            }
        });
        settingYisi.selectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Accounts logged in with WeChat cannot unbind here. The listener is removed while
                // the switch is forced back on so the reset does not re-enter this callback, then
                // reattached; `this` is this anonymous listener.
                if (shareference.getWechatLogin()) {
                    compoundButton.setOnCheckedChangeListener(null);
                    compoundButton.setChecked(true);
                    compoundButton.setOnCheckedChangeListener(this);
                    MyDialogTst dialog = new MyDialogTst(context);
                    dialog.setMessage("微信登录不可进行此操作");
                    dialog.show();
                } else {
                    // Only user toggles reach here; resets from failed authorisation set isWechat
                    // to false first and are skipped.
                    if (isWechat) {
                        if (b) {
                            // The dialog shown here is dismissed in the auth onStart callback, not
                            // when authorisation finishes.
                            LoadDialog.show(context);
                            authorization(SHARE_MEDIA.WEIXIN);
                        } else {
                            // Sending empty openid and unionid values unbinds the WeChat account
                            // on the server.
                            submitModifyUser("", "");
                        }
                    }
                }
            }
        });
    }
    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_mine_setting_number;
    }
    @Override
    protected boolean hidetitle() {
        return false;
    }
    @Override
    protected String settitle() {
        return "账号设置";
    }
    private void initView() {
        settingNumber = (TvRightCustomer) findViewById(R.id.setting_number);
        settingNews = (TvRightCustomer) findViewById(R.id.setting_news);
        settingYisi = (TvTwoRightCustomer) findViewById(R.id.setting_yisi);
    }

    //微信授权
    private void authorization(SHARE_MEDIA share_media) {

        UMShareConfig config = new UMShareConfig();
        // Asks the SDK to authorise before fetching user info, so the callback map includes openid
        // and unionid.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI shareAPI = UMShareAPI.get(this);
        //把配置好的UMShareConfig对象设置为当前配置。
        shareAPI.setShareConfig(config);
        //获取平台信息
        shareAPI.getPlatformInfo(this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LoadDialog.dismiss(context);
                Logger.e(TAG, "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Logger.e(TAG, "onComplete 授权完成");
                isWechat = true;
                // The SDK result map is read by the keys "openid" and "unionid" for binding.
                String User_id = map.get("uid");
                Map<String, String> map2 = new HashMap<>();
                map2.put("unionid", map.get("unionid"));
                map2.put("openid", map.get("openid"));
                map2.put("nickname", map.get("name"));
                map2.put("avatar", map.get("iconurl"));
                //绑定微信 openid 和 unionid
                submitModifyUser(map.get("openid"), map.get("unionid"));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Logger.e(TAG, "onError 授权失败");
                // setChecked runs the listener at once, so isWechat must be false during that call
                // to stop an unbind request; it is restored to true right after.
                isWechat = false;
                settingYisi.selectSwitch.setChecked(false);
                isWechat = true;

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Logger.e(TAG, "onCancel 授权取消");
                // Cancelling is handled like an error: the switch is reset to off without sending
                // a request.
                isWechat = false;
                settingYisi.selectSwitch.setChecked(false);
                isWechat = true;
            }
        });
    }

    @Override
    public void requestCurrencyView(int urlTag, String result) {
        Gson gson = new Gson();
        ResultInfoEntity resultinfoentity = gson.fromJson(result, ResultInfoEntity.class);
        showToast(resultinfoentity.getMsg());
        // Code 1 navigates to HomeActivity. Any other code unchecks the switch with isWechat true,
        // so the listener handles that change like a user toggle.
        if (resultinfoentity.getCode() == 1) {//修改个人信息成功
            utilsManage.startIntentAc(HomeActivity.class, null);
        } else {
            settingYisi.selectSwitch.setChecked(false);
        }
    }
    @Override
    public void requestCurrencyViewFailed(int urlTag) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to UMShareAPI; without this, the authorisation listener in
        // authorization never gets its callbacks.
        super.onActivityResult(requestCode, resultCode, data);
        /**调用onActivityResult*/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    //提交修改  微信授权
    private void submitModifyUser(String open_id, String union_id) {
        // Both ids go out on request tag 1 to the user profile endpoint; empty strings mean
        // unbind.
        HashMap<String, String> map = new HashMap<>();
        map.put("openid", open_id);
        map.put("unionid", union_id);
        ((CurrencyPresentToken) getP()).requestGet(1, urlManage.user_profile, map);
    }
}
