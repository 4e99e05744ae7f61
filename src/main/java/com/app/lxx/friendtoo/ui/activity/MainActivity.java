/*
 * Runs the login screen. On a first launch it shows a cover view and hands off to the welcome
 * screen after one second; otherwise it animates the logo, then either goes straight to the home
 * screen when a token is stored or reveals the account and password form. Password login and
 * WeChat login share one NetWorkUtils callback keyed by a request number: 1 is password login, 2
 * is the WeChat login exchange, and 3 carries a config value that is split into resdrawble. A
 * successful login saves the user fields through Shareference, opens HomeActivity and closes this
 * screen, and pressing back twice within two seconds exits the app.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.utils.ActivityManger;
import com.app.lxx.friendtoo.base.utils.Logger;
import com.app.lxx.friendtoo.base.utils.NetWorkUtils;
import com.app.lxx.friendtoo.base.utils.SHA1Util;
import com.app.lxx.friendtoo.base.utils.Shareference;
import com.app.lxx.friendtoo.base.utils.UrlManage;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.entity.CommonConfigEntity;
import com.app.lxx.friendtoo.ui.entity.ThreeEntity;
import com.app.lxx.friendtoo.ui.entity.UserInforEntity;
import com.app.lxx.friendtoo.widget.MyDialogTst;
import com.app.lxx.friendtoo.widget.TvClearCustom;
import com.app.lxx.friendtoo.widget.TvEyeCustom;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
登录界面：账号密码登录与微信登录
* */
public class MainActivity extends AppCompatActivity {
    private static final String TAG = "tag";
    /**
     * Filled from the config reply handled as request 3; being public and static, it outlives this
     * activity and is reachable from other classes.
     */
    public static String[] resdrawble;
    private Context context = this;
    private Handler handler = new Handler();
    private boolean isVis = true;
    private ArrayList<String> strings;
    //公共控件 初始化 _________________________________________________

    private TextView appIntroduce;
    //控制显示
    private ImageView appIcon;
    private View ivBitmip;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * only shows the hint.
     */
    private long firstPressedTime;
    private UtilsManage utilsManage;
    private NetWorkUtils netWorkUtils;
    private UrlManage urlManage;

    private String userToken;
    private LinearLayout loginLy;
    private TvClearCustom mainNumber;
    private TvEyeCustom mainPassword;
    private TextView mainLogin;
    private TextView mainForget;
    private TextView mainRegist;
    private ImageView btnWechat;
    private Shareference shareference;
    /**
     * Stored first-open marker; an empty value means a first run, and both initWelcome and
     * initView test it to choose between the welcome hand-off and the logo animation.
     */
    private String openInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //用于改变统一状态栏颜色
        StatusBarUtil.setColor(this, Color.parseColor("#B7B4C4"),0);
        Logger.e("TAG", "SHA1======>" + SHA1Util.getCertificateSHA1Fingerprint(context));
        netWorkUtils = new NetWorkUtils();
        urlManage = new UrlManage();
        shareference = new Shareference(this);
        utilsManage = new UtilsManage(this);
        openInfo = shareference.getFristOpenInfo();

        // initView must come after the helpers above are built, because it calls
        // utilsManage.btnIsClick at once and reads openInfo; initWelcome acts only when openInfo
        // is empty.
        initView();
        initWelcome();

        //Get数据返回
        netWorkUtils.setGetV(new NetWorkUtils.getV() {
            @Override
            public void resuleGetV(int whatD, String body) {
                Logger.e("body", body);
                switch (whatD){
                    case 1:
                        //json 解析数据
                        UserInforEntity userInforEntity = new Gson().fromJson(body, UserInforEntity.class);
                        // A code of 1 means the login worked; any other code shows the failure
                        // dialog instead.
                        if (userInforEntity.getCode() == 1) {
                            //登录成功时，保存返回的参数(用户的id,token等信息)
                            UserInforEntity.DataBean.UserinfoBean userinfo = userInforEntity.getData().getUserinfo();
                            // user_id is converted to text by string concatenation so that all six
                            // values can be passed to saveUserLoginInfo as Strings.
                            String
                                    user_id = userinfo.getUser_id() + "",
                                    token = userinfo.getToken(),
                                    avatar = userinfo.getAvatar(),
                                    username = userinfo.getUsername(),
                                    nickname = userinfo.getNickname(),
                                    mobile = userinfo.getMobile();
                            shareference.saveUserLoginInfo(user_id, token, avatar, username, nickname, mobile);
                            utilsManage.startIntentAc(HomeActivity.class, null);
                            mainLogin.setEnabled(true);
                            // finish removes the login screen, so pressing back in HomeActivity
                            // does not return here.
                            finish();
                        } else {
                           MyDialogTst dialogTst = new MyDialogTst(context);
                            dialogTst.setTitle("登录失败");
                            // The server message decides the hint: if it mentions the password,
                            // the dialog blames the password, otherwise the account.
                            if (userInforEntity.getMsg().contains("密码")){
                                dialogTst.setMessage("密码无效\n请输入正确的密码");
                            }else {
                                dialogTst.setMessage("账号无效\n请输入正确的帐号");
                            }
                            dialogTst.show();
                            // The login button, disabled when it was clicked, comes back only
                            // after the user dismisses this dialog.
                            dialogTst.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    mainLogin.setEnabled(true);
                                }
                            });
                        }
                        break;

                    // Only a code of 1 stores the config value; for example "a,b" becomes two
                    // entries, while a value with no comma becomes a one-element array.
                    // initWelcome then runs again whatever the code was.
                    case 3:
                        CommonConfigEntity commonConfigEntity = new Gson().fromJson(body, CommonConfigEntity.class);
                        if (commonConfigEntity.getCode() == 1) {
                            String value = commonConfigEntity.getData().getValue();
                            if (value.contains(",")) {
                                resdrawble = value.split(",");
                            } else {
                                resdrawble = new String[]{value};
                            }
                        }
                        initWelcome();
                        break;
                    // WeChat login reply. An account without a mobile number goes to
                    // UserNumberActivity in threeBind mode with the whole entity passed along, and
                    // this screen stays open. With a number, the info is saved and HomeActivity
                    // opens, as for password login. Codes other than 1 are ignored.
                    case 2:
                        ThreeEntity threeEntity = new Gson().fromJson(body, ThreeEntity.class);
                        if (threeEntity.getCode() == 1) {
                            ThreeEntity.DataBean.UserinfoBean userinfo1 = threeEntity.getData().getUserinfo();
                            String mobile = userinfo1.getMobile();
                            if (TextUtils.isEmpty(mobile)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "threeBind");
                                bundle.putSerializable("ThreeEntity", threeEntity);
                                utilsManage.startIntentAc(UserNumberActivity.class, bundle);
                            } else {
                                shareference.saveUserLoginInfo(userinfo1.getUser_id(), userinfo1.getToken(), userinfo1.getAvatar(), userinfo1.getUsername(), userinfo1.getNickname(), mobile);
                                //跳转界面
                                utilsManage.startIntentAc(HomeActivity.class, null);
                                finish();
                            }
                        }
                        break;
                }

            }

            @Override
            public void resuleGetV(int whatD) {
                //登录请求失败时 按钮恢复可点击
                switch (whatD){
                    case 1:
                        mainLogin.setEnabled(true);
                        break;
                }
            }
        });
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("name","guidpage");
    }

    /**
     * On a first run only, shows the cover view, then after 1000 ms starts WelcomeActivity and
     * finishes this one; later runs do nothing here.
     */
    private void initWelcome() {
        if (TextUtils.isEmpty(openInfo)) {
            //第一次运行 显示欢迎页面
            ivBitmip.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MainActivity.this, WelcomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 1000);
        }
    }

    //注册监听器
    private void initView() {
        appIcon = (ImageView) findViewById(R.id.app_icon);
        appIntroduce = (TextView) findViewById(R.id.app_introduce);
        ivBitmip = findViewById(R.id.iv_bitmip);
        loginLy = (LinearLayout) findViewById(R.id.login_ly);
        mainNumber = (TvClearCustom) findViewById(R.id.main_number);
        mainPassword = (TvEyeCustom) findViewById(R.id.main_password);
        mainLogin = (TextView) findViewById(R.id.main_login);
        mainForget = (TextView) findViewById(R.id.main_forget);
        mainRegist = (TextView) findViewById(R.id.main_regist);
        btnWechat = (ImageView) findViewById(R.id.btn_wechat);

        //输入为空时 登录按钮不可用
        strings = new ArrayList<>();
        strings.add("");
        strings.add("");
        utilsManage.btnIsClick(strings, mainLogin, false);

        mainNumber.setTvClearCodeChange(new TvClearCustom.tvClearContChange() {
            @Override
            public void clearContentTv(String value) {
                strings.set(0, value);
                utilsManage.btnIsClick(strings, mainLogin, false);
            }
        });
        mainPassword.setTvEyeCodeChange(new TvEyeCustom.tvEyeContChange() {
            @Override
            public void eyeContentTv(String value) {
                strings.set(1, value);
                utilsManage.btnIsClick(strings, mainLogin, false);
            }
        });


        // Not a first run: hide the cover view and animate the icon and title. The token is read
        // now so that the title animation's end handler can decide where to go.
        if (!TextUtils.isEmpty(openInfo)) {
            ivBitmip.setVisibility(View.GONE);
            Animation app_icon = AnimationUtils.loadAnimation(this, R.anim.start_up_icon);
            appIcon.startAnimation(app_icon);
            Animation app_introduce = AnimationUtils.loadAnimation(this, R.anim.start_up_title);
            appIntroduce.startAnimation(app_introduce);
            userToken = shareference.getUserToken();
            //动画监听器
            app_introduce.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    //启动前
                    loginLy.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //完成时 未登录则显示登录，否则进入首页
                    if (TextUtils.isEmpty(userToken)) {
                        loginLy.setVisibility(View.VISIBLE);
                        Animation start_up_login = AnimationUtils.loadAnimation(MainActivity.this, R.anim.start_up_login);
                        loginLy.startAnimation(start_up_login);
                    } else {
                        utilsManage.startIntentAc(HomeActivity.class, null);
                        finish();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    loginLy.setVisibility(View.VISIBLE);
                }
            });
        }

        mainLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求数据是禁用按钮 失败时，还原成可点击按钮
                //防止重复点击
                mainLogin.setEnabled( false);
                // Marks this session as a password login; the forget and register paths also clear
                // the flag, and only the WeChat button sets it.
                shareference.saveWechatLogin(false);
                //登陆方式
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                // Sends the values last reported by the field change callbacks, not text read from
                // the views.
                stringStringHashMap.put("account",strings.get(0));
                stringStringHashMap.put("password",strings.get(1));
                // Sent as a POST tagged 1, so the reply arrives in case 1 of the getV listener.
                netWorkUtils.requestPostHttpModel(1, urlManage.user_login, stringStringHashMap);
            }
        });
        mainForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareference.saveWechatLogin(false);
                Bundle bundle = new Bundle();
                // Each caller passes a different title extra to UserNumberActivity: mainForget
                // here, mainRegist below, and threeBind after a WeChat login without a mobile
                // number.
                bundle.putString("title", "mainForget");
                utilsManage.startIntentAc(UserNumberActivity.class, bundle);
            }
        });
        mainRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareference.saveWechatLogin(false);
                Bundle bundle = new Bundle();
                bundle.putString("title", "mainRegist");
                utilsManage.startIntentAc(UserNumberActivity.class, bundle);
            }
        });

        //微信登录
        btnWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareference.saveWechatLogin(true);
                final View view = v;
                // The button is disabled and re-enabled after 5000 ms whatever the authorization
                // outcome, so taps during that window are ignored.
                view.setEnabled(false);
                Toast.makeText(context, "Loading...", Toast.LENGTH_SHORT).show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                    }
                }, 5000);
                ScaleAnimation anim_scale = (ScaleAnimation) AnimationUtils.loadAnimation(context, R.anim.anim_scale);
                view.startAnimation(anim_scale);
                //第三方授权（微信）
                authorization(SHARE_MEDIA.WEIXIN);
            }
        });

    }

    /**
     * Asks the share SDK for the platform user info, with authorization required on each fetch. On
     * success the unionid, openid, name and icon URL are sent as request 2, a GET whose reply is
     * handled in case 2; errors and cancels are only logged.
     */
    private void authorization(SHARE_MEDIA shareMedia) {
        UMShareConfig umShareConfig = new UMShareConfig();
        umShareConfig.isNeedAuthOnGetUserInfo(true);
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        umShareAPI.setShareConfig(umShareConfig);
        umShareAPI.getPlatformInfo(this, shareMedia, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Logger.e(TAG, "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    Logger.e(TAG, "onComplete 授权完成");
                String uid = data.get("uid");
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("unionid",data.get("unionid"));
                stringStringHashMap.put("openid",data.get("openid"));
                // The SDK's name and iconurl keys are mapped to the server's nickname and avatar
                // fields.
                stringStringHashMap.put("nickname", data.get("name"));
                stringStringHashMap.put("avatar", data.get("iconurl"));
                // Logs only the key names of the platform data, not their values.
                Logger.e("transformData", "" + new Gson().toJson(data.keySet()));
                netWorkUtils.requestGetHttpModel(2, urlManage.user_wechat, stringStringHashMap);
            }
            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Logger.e(TAG, "onError 授权失败");
            }
            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Logger.e(TAG, "onCancel 授权取消");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK receives the result of the platform's authorization screen through this
        // forward and needs it to call the auth listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    //两次返回退出应用
    @Override
    public void onBackPressed() {
        // For example, a press 1500 ms after the hinted one exits, because 1500 < 2000; a press
        // after 2500 ms shows the hint again and restarts the window.
        if (System.currentTimeMillis() - firstPressedTime < 2000) {
            super.onBackPressed();
            ActivityManger.finshApp();
        } else {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            firstPressedTime = System.currentTimeMillis();
        }
    }

}
