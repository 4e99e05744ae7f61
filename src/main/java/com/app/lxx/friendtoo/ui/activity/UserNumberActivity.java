/*
 * Verifies a phone number by SMS code in one of four modes, chosen by the "title" string in the
 * "intentName" intent bundle: registration, password reset, changing the bound phone, and binding
 * a phone to a third-party login. The phone and code widgets push their text into fields. The
 * get-code callback and the submit button turn those fields into presenter requests tagged 1 to 4.
 * requestCurrencyView routes each reply by its tag: a verified code for registration or reset
 * moves on to UserPasswordActivity, while the two binding modes end at HomeActivity.
 * initlayoutview reads intentName, which only settitle assigns.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresenterNo;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntitys;
import com.app.lxx.friendtoo.ui.entity.ThreeEntity;
import com.app.lxx.friendtoo.widget.BtnIsClick;
import com.app.lxx.friendtoo.widget.MyDialogTst;
import com.app.lxx.friendtoo.widget.TvClearCustom;
import com.app.lxx.friendtoo.widget.TvProvingCustom;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 手机号验证（注册、忘记密码、绑定手机号）
 */

public class UserNumberActivity extends BaseActivity<CurrencyPresenterNo> implements CurrencyView {

    /**
     * 注册标题
     */
    private TextView registTitle;
    /**
     * 注册手机号
     */
    private TvClearCustom registPhone;
    /**
     * 注册验证码
     */
    private TvProvingCustom registCode;
    /**
     * 注册提交
     */
    private TextView registSubmit;
    /**
     * Enables the submit button from the phone and code inputs; its second constructor argument,
     * 2, matches the two input indices (0 and 1) reported to it below.
     */
    private BtnIsClick btnIsClick;
    /**
     * Latest phone text from the phone widget; it starts empty, so the get-code and submit maps
     * hold "" rather than null before any typing.
     */
    private String number = "";
    /**
     * Latest code text from the code widget, sent as "captcha" on submit and later handed to
     * UserPasswordActivity.
     */
    private String yzmCode = "";
    /**
     * 意图名字
     */
    private String intentName;
    /**
     * Intent bundle read in settitle; kept so threeBind mode can later pull its serialized
     * ThreeEntity from it.
     */
    private Bundle bundleExtra;
    /**
     * 协议文本
     */
    private TextView registMsg;
    /**
     * 第三方登录信息
     */
    private ThreeEntity threeEntity;

    @Override
    protected CurrencyPresenterNo createP() {
        return new CurrencyPresenterNo();
    }

    @Override
    protected void initlayoutview() {
        // View lookups must come first, since every listener set below dereferences the fields
        // that initView fills.
        initView();
        //提交按钮可点击状态
        btnIsClick = new BtnIsClick(utilsManage, 2, registSubmit, true);
        //手机号
        registPhone.setTvClearCodeChange(new TvClearCustom.tvClearContChange() {
            @Override
            public void clearContentTv(String content) {
                // Every phone edit updates number, which both the get-code and submit handlers
                // read at the moment they fire.
                number = content;
                //把手机号交给验证码控件
                registCode.setIfTvProvingCd(number);
                // Phone text is input index 0 of btnIsClick; the code at index 1 is reported from
                // the code widget's callback.
                btnIsClick.setBtnIsClick(0, number);
            }
        });
        //验证码输入
        registCode.setTvProvingCodeChange(new TvProvingCustom.tvProvingCodeChange() {
            @Override
            public void provingCode(String content) {
                yzmCode = content;
                btnIsClick.setBtnIsClick(1, yzmCode);
            }
        });
        //根据不同标题改变样式（第一种注册，第二种忘记密码，第三种修改绑定手机号，第四种第三方绑定）
        if (intentName.equals("mainRegist")) {
            registTitle.setText(getString(R.string.user_login_tips));
            //获取验证码回调
            registCode.setTvProvingGetCode(new TvProvingCustom.tvProvingGetCode() {
                @Override
                public void provingGetCode() {
                    // Get-code requests are tagged 1, so their reply lands in requestCurrencyView
                    // case 1; the event value ties the code to this flow, and submit repeats the
                    // same event when checking it.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("mobile", number);
                    map.put("event", "register");
                    getP().requestGet(1, urlManage.sms_send, map);
                }
            });
        } else if (intentName.equals("mainForget")) {
            registTitle.setText(getString(R.string.user_login_forget));
            // Reset mode hides the agreement text; onClickRegistMsg still builds its spans at the
            // end of this method, but they are not visible.
            registMsg.setVisibility(View.GONE);
            registSubmit.setText(getString(R.string.user_next));
            //获取验证码回调（forget）
            registCode.setTvProvingGetCode(new TvProvingCustom.tvProvingGetCode() {
                @Override
                public void provingGetCode() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("mobile", number);
                    map.put("event", "resetpwd");
                    getP().requestGet(1, urlManage.sms_send, map);
                }
            });
        } else if (intentName.equals("SettingPhone")) {
            // Both binding modes hide the title and agreement text and request codes with event
            // changemobile.
            registTitle.setVisibility(View.GONE);
            registMsg.setVisibility(View.GONE);
            registSubmit.setText("绑定");
            //获取验证码回调（changemobile）
            registCode.setTvProvingGetCode(new TvProvingCustom.tvProvingGetCode() {
                @Override
                public void provingGetCode() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("mobile", number);
                    map.put("event", "changemobile");
                    getP().requestGet(1, urlManage.sms_send, map);
                }
            });
        } else if (intentName.equals("threeBind")) {
            // threeBind is the only mode that loads ThreeEntity, and the submit handler and reply
            // case 4 dereference it only in this mode.
            threeEntity = (ThreeEntity) bundleExtra.getSerializable("ThreeEntity");
            registTitle.setVisibility(View.GONE);
            registMsg.setVisibility(View.GONE);
            registSubmit.setText("绑定");
            //获取验证码回调（changemobile）
            registCode.setTvProvingGetCode(new TvProvingCustom.tvProvingGetCode() {
                @Override
                public void provingGetCode() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("mobile", number);
                    map.put("event", "changemobile");
                    getP().requestGet(1, urlManage.sms_send, map);
                }
            });
        }
        //提交：绑定手机号或校验验证码
        registSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored user token is read on every submit, but only SettingPhone sends it;
                // threeBind replaces it with the token from ThreeEntity.
                String token = shareference.getUserToken();
                HashMap<String, String> map = new HashMap<>();
                if (intentName.equals("SettingPhone")) {
                    map.put("mobile", number);
                    map.put("captcha", yzmCode);
                    if (!TextUtils.isEmpty(token)) {
                        map.put("token", token);
                    }
                    // Tag 3: the reply shows the server message and opens HomeActivity on success.
                    getP().requestGet(3, urlManage.user_changemobile, map);
                } else if (intentName.equals("threeBind")) {
                    // Same endpoint as SettingPhone, but tagged 4 so the reply saves the
                    // third-party user's login details.
                    token = threeEntity.getData().getUserinfo().getToken();
                    map.put("mobile", number);
                    map.put("captcha", yzmCode);
                    if (!TextUtils.isEmpty(token)) {
                        map.put("token", token);
                    }
                    getP().requestGet(4, urlManage.user_changemobile, map);
                } else {
                    // Registration and reset only check the code here (tag 2); a title outside the
                    // four known ones also reaches this branch and sends no event key.
                    map.put("mobile", number);
                    map.put("captcha", yzmCode);
                    //基于验证码事件发送验证
                    if (intentName.equals("mainRegist")) {
                        map.put("event", "register");
                    } else if (intentName.equals("mainForget")) {
                        map.put("event", "resetpwd");
                    }
                    getP().requestGet(2, urlManage.sms_send_check, map);
                }
            }
        });
        //注册文本框（点击协议事件）
        onClickRegistMsg();
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        // Both the bundle and its "title" are dereferenced without checks, so the starting intent
        // must carry both.
        bundleExtra = getIntent().getBundleExtra("intentName");
        intentName = bundleExtra.getString("title");
        if (intentName.equals("mainRegist")) {
            return "注册账号";
        } else if (intentName.equals("mainForget")) {
            return "修改密码 1/2";
        } else if (intentName.equals("SettingPhone")) {
            return "更换绑定手机号";
        } else if (intentName.equals("threeBind")) {
            return "绑定手机号";
        }
        // Any other mode gets an empty title.
        return "";
    }

    @Override
    public void requestCurrencyView(int type, String data) {
        // Every reply is first parsed as ResultInfoEntity; cases 3 and 4 parse the same JSON again
        // into the types they read.
        ResultInfoEntity resultInfoEntity = new Gson().fromJson(data, ResultInfoEntity.class);
        MyDialogTst myDialogTst = new MyDialogTst(context);
        switch (type) {
            case 1://发送验证码
                // A successful send needs no UI. Failures show a dialog whose text is picked by
                // exact match on the server message, and any other message is shown as an invalid
                // number.
                if (resultInfoEntity.getCode() == 1) {
                } else {
                    if (resultInfoEntity.getMsg().equals("手机号已注册")) {
                        myDialogTst.setTitle("手机号输入错误");
                        myDialogTst.setMessage("系统检测到你的手机号已被注册\n请输入直接登录");
                    } else if (resultInfoEntity.getMsg().equals("已被占用")) {
                        myDialogTst.setTitle("手机号已被占用");
                        myDialogTst.setMessage("系统检测到你的手机号已被占用\n请使用新号");
                    } else {
                        myDialogTst.setTitle("手机号输入错误");
                        myDialogTst.setMessage("系统无法检测到你的手机号\n请输入正确的手机号");
                    }
                    myDialogTst.show();
                }
                break;
            case 2://验证码
                if (resultInfoEntity.getCode() == 1) {
                    // Code verified: the mode, phone and captcha travel on to
                    // UserPasswordActivity, which reads title, phone and captcha from its bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", intentName);
                    bundle.putString("phone", number);
                    bundle.putString("captcha", yzmCode);
                    utilsManage.startIntentAc(UserPasswordActivity.class, bundle);
                } else {
                    // Any code other than 1 on verification is shown as a wrong or expired code.
                    myDialogTst.setTitle("验证码输入错误");
                    myDialogTst.setMessage("验证码输入错误\n或验证码输入超时");
                    myDialogTst.show();
                }
                break;
            case 3://修改绑定手机号
                ResultInfoEntitys resultInfoEntitys = new Gson().fromJson(data, ResultInfoEntitys.class);
                showToast(resultInfoEntitys.getMsg());
                if (resultInfoEntitys.getCode() == 1) {
                    utilsManage.startIntentAc(HomeActivity.class, null);
                }
                break;
            case 4://第三方绑定手机号
                ResultInfoEntity resultInfoEntitya = new Gson().fromJson(data, ResultInfoEntity.class);
                showToast(resultInfoEntitya.getMsg());
                if (resultInfoEntitya.getCode() == 1) {
                    // On success the login is stored from the third-party user info, but the saved
                    // phone is the number typed on this screen; the screen then closes.
                    ThreeEntity.DataBean.UserinfoBean userinfoBean = threeEntity.getData().getUserinfo();
                    //用户ID，token，头像，用户名，昵称，手机号
                    shareference.saveUserLoginInfo(
                            userinfoBean.getUser_id(),
                            userinfoBean.getToken(),
                            userinfoBean.getAvatar(),
                            userinfoBean.getUsername(),
                            userinfoBean.getNickname(),
                            number);
                    utilsManage.startIntentAc(HomeActivity.class, null);
                    finish();
                }
                break;
        }
    }

    /**
     * Failed requests get no handling in this screen.
     */
    @Override
    public void requestCurrencyViewFailed(int type) {

    }

    @Override
    public int setxmlview() {
        return R.layout.ac_regist;
    }

    /**
     * 初始化XML
     */
    private void initView() {
        /**
         * 注册标题
         */
        registTitle = (TextView) findViewById(R.id.regist_title);
        /**
         * 注册手机号
         */
        registPhone = (TvClearCustom) findViewById(R.id.regist_phone);
        /**
         * 注册验证码
         */
        registCode = (TvProvingCustom) findViewById(R.id.regist_code);
        /**
         * 注册提交
         */
        registSubmit = (TextView) findViewById(R.id.regist_submit);
        //协议文本
        registMsg = (TextView) findViewById(R.id.regist_msg);
    }

    /**
     * 注册文本框（点击协议事件）
     */
    private void onClickRegistMsg() {
        //新建一个可以添加属性的文本对象  
        SpannableString ss = new SpannableString(getString(R.string.user_login_power));
        //新建一个属性对象,设置文字的前景色  
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.appTheme));
        //附加属性到文本  
        ss.setSpan(foregroundColorSpan, 10, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置部分文字点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            // Skipping super keeps the ForegroundColorSpan colour instead of the default link
            // colour, and turning underline off removes the link underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                //去下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "用户协议");
                utilsManage.startIntentAc(TextViewActivity.class, bundle);
            }
        };
        // Offsets are fixed: this clickable range covers characters 10 to 17 of user_login_power
        // and the second covers 19 to 24. Changing that string's text moves the ranges, and an end
        // beyond its length makes setSpan throw IndexOutOfBoundsException.
        ss.setSpan(clickableSpan, 10, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //新建一个属性对象,设置文字的前景色  
        foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.appTheme));
        //附加属性到文本  
        ss.setSpan(foregroundColorSpan, 19, 25, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpana = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                //去下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                // Both spans open TextViewActivity; only the "type" string differs.
                Bundle bundle = new Bundle();
                bundle.putString("type", "隐私政策");
                utilsManage.startIntentAc(TextViewActivity.class, bundle);
            }
        };
        // LinkMovementMethod, set below, is what delivers taps to these spans; the fully
        // transparent highlight keeps a tapped span from showing a background.
        ss.setSpan(clickableSpana, 19, 25, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //点击事件对应的控件
        registMsg.setMovementMethod(LinkMovementMethod.getInstance());
        //文字高亮颜色
        registMsg.setHighlightColor(Color.parseColor("#00FFFFFF"));
        //配置给TextView  
        registMsg.setText(ss);
    }
}
