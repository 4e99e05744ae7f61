/*
 * Collects the password that completes registration or password reset started in
 * UserNumberActivity, whose bundle supplies the mode, phone and verified captcha. Registration
 * shows one password field, while reset adds a confirm field that must match. The submit handler
 * checks the format with PwdCheckUtil and posts to the register or reset endpoint with tag 1.
 * requestCurrencyView treats both replies alike: on success it stores the returned user data as
 * the login and opens HomeActivity. intentName and bundle are assigned only in settitle and read
 * by initlayoutview and onClick.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresenterNo;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.ui.entity.PasswordLoginBean;
import com.app.lxx.friendtoo.utils.PwdCheckUtil;
import com.app.lxx.friendtoo.widget.BtnIsClick;
import com.app.lxx.friendtoo.widget.MyDialogTst;
import com.app.lxx.friendtoo.widget.TvEyeCustom;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 设置登录密码
 */

public class UserPasswordActivity extends BaseActivity<CurrencyPresenterNo> implements CurrencyView, View.OnClickListener {

    /**
     * 密码标题
     */
    private TextView passwordTitle;
    /**
     * 登录密码
     */
    private TvEyeCustom passwordPhone;
    /**
     * 登录密码条
     */
    private View passwordLin;
    /**
     * 确定密码
     */
    private TvEyeCustom passwordCode;
    /**
     * 密码提交
     */
    private TextView passwordSubmit;
    /**
     * Created per mode with one or two inputs, matching the indices fed to it.
     */
    private BtnIsClick btnIsClick;
    /**
     * Main password text; it is empty until the first field reports.
     */
    private String psdCont = "";
    private String intentName;
    /**
     * Holds the phone and captcha passed from UserNumberActivity for the submit request.
     */
    private Bundle bundle;
    /**
     * 密码框2
     */
    private String psdconts;

    @Override
    protected CurrencyPresenterNo createP() {
        return new CurrencyPresenterNo();
    }

    @Override
    protected void initlayoutview() {
        initView();
        // Registration needs a single password, so the confirm field and its divider are hidden
        // and no confirm callback is attached.
        if (intentName.equals("mainRegist")) {
            //按钮点击事件
            btnIsClick = new BtnIsClick(utilsManage, 1, passwordSubmit, true);
            //密码输入
            passwordPhone.setTvEyeCodeChange(new TvEyeCustom.tvEyeContChange() {
                @Override
                public void eyeContentTv(String content) {
                    psdCont = content;
                    btnIsClick.setBtnIsClick(0, psdCont);
                }
            });
            //标题\隐藏\提交修改
            passwordTitle.setText(getString(R.string.please_password));
            passwordLin.setVisibility(View.GONE);
            passwordCode.setVisibility(View.GONE);
            passwordSubmit.setText("注册");
        } else if (intentName.equals("mainForget")) {
            //按钮点击事件
            btnIsClick = new BtnIsClick(utilsManage, 2, passwordSubmit, true);
            //密码输入回调
            passwordPhone.setTvEyeCodeChange(new TvEyeCustom.tvEyeContChange() {
                @Override
                public void eyeContentTv(String content) {
                    // Reset tracks both fields as indices 0 and 1.
                    psdCont = content;
                    btnIsClick.setBtnIsClick(0, psdCont);
                }
            });
            //确认密码输入回调
            passwordCode.setTvEyeCodeChange(new TvEyeCustom.tvEyeContChange() {
                @Override
                public void eyeContentTv(String content) {
                    psdconts = content;
                    btnIsClick.setBtnIsClick(1, psdconts);
                }
            });
            //标题\隐藏\提交修改
            passwordTitle.setText(getString(R.string.user_changepsd));
            passwordSubmit.setText("重置");
        }
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        // Uses the same bundle key and title values that UserNumberActivity passes on after a
        // verified code.
        bundle = getIntent().getBundleExtra("intentName");
        intentName = bundle.getString("title");
        if (intentName.equals("mainRegist")) {
            return "设置密码";
        } else if (intentName.equals("mainForget")) {
            return "修改密码 2/2";
        }
        return "";
    }

    @Override
    public void requestCurrencyView(int type, String data) {
        // Register and reset both post with tag 1, so one parse handles either reply, and the
        // message is toasted whatever the result.
        PasswordLoginBean passwordLoginBean = new Gson().fromJson(data, PasswordLoginBean.class);
        showToast(passwordLoginBean.getMsg());
        if (passwordLoginBean.getCode() == 1) {
            PasswordLoginBean.DataBean dataBean = passwordLoginBean.getData();
            // Concatenation converts the id to a String for storage.
            String userId = dataBean.getUser_id() + "";
            String userToken = dataBean.getToken();
            String userHead = dataBean.getAvatar();
            String userName = dataBean.getUsername();
            String userWx = dataBean.getNickname();
            // The stored phone comes from the server reply, not from input.
            String phone = dataBean.getMobile();
            //用户ID，token，头像，用户名，昵称，手机号
            shareference.saveUserLoginInfo(
                    userId, userToken, userHead, userName, userWx, phone);

            utilsManage.startIntentAc(HomeActivity.class, null);
            // finish removes this screen so the password step is not left behind HomeActivity.
            finish();
        }
    }

    @Override
    public void requestCurrencyViewFailed(int type) {

    }

    @Override
    public int setxmlview() {
        return R.layout.ac_password;
    }


    /**
     * 初始化XML
     */
    private void initView() {
        /**
         * 密码标题
         */
        passwordTitle = (TextView) findViewById(R.id.password_title);
        /**
         * 登录密码
         */
        passwordPhone = (TvEyeCustom) findViewById(R.id.password_phone);
        /**
         * 确定密码
         */
        passwordCode = (TvEyeCustom) findViewById(R.id.password_code);
        /**
         * 密码提交
         */
        passwordSubmit = (TextView) findViewById(R.id.password_submit);
        /**
         * 密码条
         */
        passwordLin = findViewById(R.id.password_lin);
        // The listener is attached in every mode; onClick acts only for mainRegist and mainForget.
        passwordSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.password_submit:
                // Registration sends the password under "password" and reset under "newpassword";
                // both reuse the phone and captcha from the bundle. If PwdCheckUtil.isLetterDigit
                // rejects the text, a dialog is shown and nothing is sent.
                if (intentName.equals("mainRegist")) {
                    HashMap<String, String> map = new HashMap<>();
                    //登录名
                    map.put("mobile", bundle.getString("phone"));
                    //登录密码
                    map.put("password", psdCont);
                    //验证码
                    map.put("captcha", bundle.getString("captcha"));
                    //密码格式判断
                    boolean recordLetterDigit = PwdCheckUtil.isLetterDigit(psdCont);
                    if (recordLetterDigit) {
                        getP().requestPost(1, urlManage.user_register, map);
                    } else {
                        MyDialogTst myDialogTst = new MyDialogTst(context);
                        myDialogTst.setTitle("密码无效");
                        myDialogTst.setMessage("密码格式不正确\n请输入8-16位包含数字字母的密码");
                        myDialogTst.show();
                    }
                } else if (intentName.equals("mainForget")) {
                    // Reset compares the confirm and main passwords first and toasts on a
                    // mismatch; only matching entries reach the format check.
                    HashMap<String, String> map = new HashMap<>();
                    //登录名
                    map.put("mobile", bundle.getString("phone"));
                    //登录密码
                    map.put("newpassword", psdCont);
                    //验证码
                    map.put("captcha", bundle.getString("captcha"));
                    //两次密码比对
                    if (psdconts.equals(psdCont)) {
                        //密码格式判断
                        boolean recordLetterDigit = PwdCheckUtil.isLetterDigit(psdCont);
                        if (recordLetterDigit) {
                            getP().requestPost(1, urlManage.user_resetpwd, map);
                        } else {
                            MyDialogTst myDialogTst = new MyDialogTst(context);
                            myDialogTst.setTitle("密码无效");
                            myDialogTst.setMessage("密码格式不正确\n请输入8-16位包含数字字母的密码");
                            myDialogTst.show();
                        }
                    } else {
                        showToast("两次密码不一致");
                    }
                }
                break;
        }
    }
}
