/*
 * Main screen that hosts four tab fragments switched by a RadioGroup, a side drawer with the
 * user's profile and a menu, QR-code scanning, a one-shot AMap location fix and JPush
 * registration. initlayoutview binds the views, starts location or a permission or settings
 * detour, and wires the tabs, the scanner, the drawer list and a logout broadcast. Each onResume
 * asks the presenter for user info and message counts. Replies come back to requestCurrencyView,
 * keyed by request type 1 to 4, and update the drawer, badges and tab choice. Location results,
 * counts and the token are kept in public static fields so they can be read without an instance.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.annotation.Fragmentanntation;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.ActivityManger;
import com.app.lxx.friendtoo.base.utils.FragmentUtils;
import com.app.lxx.friendtoo.base.utils.LoadDailog.LoadDialog;
import com.app.lxx.friendtoo.base.utils.LocalBroadcastUtils;
import com.app.lxx.friendtoo.base.utils.Logger;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.jpush.ExampleUtil;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.NewsContentEntity;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.ui.entity.UserDetailsEntity;
import com.app.lxx.friendtoo.ui.entity.VersionCodeBean;
import com.app.lxx.friendtoo.ui.fragment.DiscoverFragment;
import com.app.lxx.friendtoo.ui.fragment.GroupFragment;
import com.app.lxx.friendtoo.ui.fragment.MailListFragment;
import com.app.lxx.friendtoo.ui.fragment.OnGoingFragment;
import com.app.lxx.friendtoo.utils.PermissionUtils;
import com.app.lxx.friendtoo.utils.TimeUtil;
import com.app.lxx.friendtoo.utils.recyclerview.DividerGridItemDecoration;
import com.app.lxx.friendtoo.utils.scan.CaptureActivity;
import com.app.lxx.friendtoo.utils.scan.ScanUtils;
import com.app.lxx.friendtoo.widget.MyDialogMsg;
import com.app.lxx.friendtoo.widget.MyDialogTst;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own CurrencyView, so presenter results land in requestCurrencyView, and as the click
 * listener for the top bar and drawer views bound in initView.
 */
public class HomeActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, View.OnClickListener {

    private DrawerLayout mainDrawer;
    private View includeLy;
    private CircleImageView topIvleft;
    private LinearLayout topTitlely;
    public TextView topTitle1;
    public TextView topTitle2;
    private LinearLayout topTitleLy;
    private TextView topTitle;
    private ImageView topIvright;
    private View topIvrightNum;
    private FrameLayout fag;
    private RadioGroup radioGroup;
    private RadioButton radioMain, radioNear, radioMessage, radioCart;
    public TextView topNumber, messageNum;
    private View viewNull;
    private View drawerLy, drawerMine;
    private ImageView drawerClose, drawerHead, drawerSex, drawerBj, drawerEwm;
    private TextView drawerName, drawerAge, drawerXz, drawerGroup, drawerNum;
    private RecyclerView myRecyclerView;
    private MyRecycleAdapter<String> myRecycleAdapter;
    /**
     * Drawer menu labels. The adapter's click handler compares these exact strings, so changing a
     * label here without changing the comparisons leaves that row doing nothing.
     */
    private String[] drawerTitle = {"储户金", "友至记录", "我的订单", "我的评价", "设置"};
    /**
     * Index-aligned with drawerTitle: position n shows drawerIcon[n] next to drawerTitle[n], so
     * both arrays must keep the same length and order.
     */
    private Integer[] drawerIcon = {R.drawable.icon_drawerchj, R.drawable.icon_draweryzjl,
            R.drawable.icon_drawerchj, R.drawable.icon_drawerpj, R.drawable.icon_drawersz};

    /**
     * The four fragment fields are not assigned anywhere in this class; the tab listener passes
     * them to fragmentUtils.showFragment as they are.
     */
    @Fragmentanntation
    private OnGoingFragment onGoingFragment;
    @Fragmentanntation
    private GroupFragment groupFragment;
    @Fragmentanntation
    private DiscoverFragment discoverFragment;
    @Fragmentanntation
    private MailListFragment mailListFragment;
    private FragmentUtils fragmentUtils;
    /**
     * Gates onActivityResult: only while true are activity results forwarded to scanUtils. The
     * top-right scan sets it true; the drawer QR icon sets it false before opening
     * CaptureActivity.
     */
    public static boolean isScan = true;
    private ScanUtils scanUtils;
    private String scanResults;
    public UserDetailsEntity userDetailsEntity;
    /**
     * True until the first type-1 reply. Only that reply picks the starting tab, so later resumes
     * leave the user's own tab choice alone.
     */
    private boolean isfrist = true;
    /**
     * Pending friend-request count from the type-2 reply; setTopTitle reads it to show the
     * top-right badge on the mail list tab.
     */
    public static int newFriendApply;
    public static int qunId;
    /**
     * Re-read from shared preferences on every onResume.
     */
    public static String userToken = "";
    /**
     * Stays true until the server acknowledges the push registration ID (type 4), so initJupush
     * runs again on each resume until then.
     */
    private boolean isIsfrist = true;
    /**
     * Starts at 0, so the first back press is always far more than 2000 ms after it and only shows
     * the exit toast.
     */
    private long firstPressedTime;

    //*定位*//*
    public static boolean isForeground = false;
    /**
     * Default location values. A successful AMap fix overwrites all of them, together with the
     * address fields below.
     */
    public static String latitude = "35.954594";// 纬度
    public static String longitude = "120.188983";// 经度
    public static String address = "山东省青岛市黄岛区长江中路178号靠近麦凯乐(西海岸店)";//具体地址
    public static String province = "山东省";
    public static String city = "青岛市";
    public static String district = "黄岛区";
    public static String street = "长江中路";
    public static String streetNum = "178号";
    public static String cityCode = "0532";
    public static String adCode = "370211";


    /**
     * Action that MessageReceiver listens for on the local broadcast bus; KEY_MESSAGE and
     * KEY_EXTRAS are the extras it reads.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpush.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    private MessageReceiver mMessageReceiver;
    /**
     * Local broadcast action whose arrival logs the user out and opens MainActivity; see
     * initlayoutview.
     */
    public static final String INTENT_BROADCAST = "android.intent.action.homeactivity";
    public static String jpushRid = "";


    private Handler handler = new Handler();
    /**
     * Request code for this class's own permission request. onRequestPermissionsResult handles
     * only this code; other codes are left to scanUtils.
     */
    private final static int PERMISSON_REQUESTCODE = 0;
    /**
     * While false, findDeniedPermissions skips the background-location entry. It is set true only
     * when both the device API and the target SDK are above 28.
     */
    private boolean needCheckBackLocation = false;
    private static String BACK_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";
    /**
     * Required permissions
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            BACK_LOCATION_PERMISSION
    };
    /**
     * Cleared after a denied request, so onResume stops re-prompting and the missing-permission
     * dialog does not come back on every resume.
     */
    private boolean isNeedCheck = true;
    /**
     * 声明AMapLocationClient类对象
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * 声明AMapLocationClientOption对象
     */
    public AMapLocationClientOption mLocationOption = null;


    /**
     * The presenter gets this activity as its view; every requestGet made through getP() reports
     * back to requestCurrencyView or requestCurrencyViewFailed.
     */
    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken(this);
    }

    @Override
    protected void initlayoutview() {

        // The loading dialog stays up until the first type-1 reply or any failed request dismisses
        // it. initView must run before any listener wiring below, because the view fields are null
        // until then.
        LoadDialog.show(context);
        initView();

        //定位权限申请;
        if (Build.VERSION.SDK_INT > 28 && getApplicationContext().getApplicationInfo().targetSdkVersion > 28) {
            needPermissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    BACK_LOCATION_PERMISSION
            };
            needCheckBackLocation = true;
            if (PermissionUtils.checkPermissionsGroup(context, needPermissions)) {
                initAMap();
            }
        } else if (!isLocationEnabled()) {
            if (PermissionUtils.checkPermissionsGroup(context, needPermissions)) {
                showToast("定位服务未开启");
                // The 1500 ms sleep runs on a worker thread, so the toast is on screen before the
                // settings page opens. Request code 887 makes onActivityResult call initAMap on
                // return.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 887);
                    }
                }).start();

            }
        } else {
            initAMap();
        }


        getSupportFragmentManager();

        // Fragments are swapped inside the R.id.fag container by the tab listener below.
        fragmentUtils = new FragmentUtils(this);
        fragmentUtils.setResId(R.id.fag);
        // Each tab sets the top bar and shows its fragment. The mail list tab passes false, which
        // switches the top bar to the title layout with the friend-request badge instead of the
        // plain title.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioMain: {
                        setTopTitle(true, "进行中");
                        fragmentUtils.showFragment(onGoingFragment);
                        break;
                    }
                    case R.id.radioNear: {
                        setTopTitle(true, "群管理");
                        fragmentUtils.showFragment(groupFragment);
                        break;
                    }
                    case R.id.radioDiscover: {
                        setTopTitle(true, "发现");
                        fragmentUtils.showFragment(discoverFragment);
                        break;
                    }
                    case R.id.radioMaillist: {
                        setTopTitle(false, "");
                        fragmentUtils.showFragment(mailListFragment);
                        break;
                    }

                }

            }
        });

        ((RadioButton) radioGroup.getChildAt(1)).setChecked(true);

        /*
         * 二维码初始化
         */
        scanUtils = new ScanUtils();
        // Scan results are dispatched by prefix. "YzUserID:42" gives split(":")[1] = "42" and
        // opens the contact page. "YzGroupID:" opens the group page. "YzOrderID:" asks for
        // confirmation and then submits a type-3 verification. Anything else is rejected with a
        // toast.
        scanUtils.ScanUtils(this, new ScanUtils.resultScanCallback() {
            @Override
            public void callbackResult(String result) {
                scanResults = result;
                Logger.e("scanResults", scanResults);
                if (scanResults.contains("YzUserID:")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("FROMAC", "FriendAdd");
                    // Only the piece between the first and second colon is used: "YzUserID:7:x"
                    // yields "7".
                    bundle.putString("FriendID", scanResults.split(":")[1]);
                    utilsManage.startIntentAc(MailListUserContActivity.class, bundle);
                } else if (scanResults.contains("YzGroupID:")) {
                    String groupId = scanResults.replace("YzGroupID:", "");
                    Bundle bundle = new Bundle();
                    bundle.putString("GroupId", groupId);
                    // GroupQz is "1" only when user info has loaded and the scanned group id
                    // equals the user's group_id text. Before the first type-1 reply it is always
                    // "0".
                    if (userDetailsEntity != null && userDetailsEntity.getData() != null
                            && groupId.equals("" + userDetailsEntity.getData().getGroup_id())) {
                        bundle.putString("GroupQz", "1");
                    } else {
                        bundle.putString("GroupQz", "0");
                    }
                    utilsManage.startIntentAc(GroupActivity.class, bundle);
                } else if (scanResults.contains("YzOrderID:")) {
                    String replace = scanResults.replace("YzOrderID:", "");

                    MyDialogMsg msg = new MyDialogMsg(context);
                    msg.setMessage("是否核销该订单");
                    msg.setYesOnclickListener("核销", new MyDialogMsg.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            submitVeri(replace);
                        }
                    });
                    msg.show();

                } else {
                    showToast("无效的二维码");
                }
            }
        });

        /*
         * 列表初始化
         * */
        myRecycleAdapter = new MyRecycleAdapter<String>(context, Arrays.asList(drawerTitle), R.layout.item_main_drawer, false) {
            @Override
            protected void setPositionClick(int position) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("UserDetailsEntity", userDetailsEntity);

                if (drawerTitle[position].equals("储户金")) {
                    startIntent(MineWalletActivity.class, bundle);
                } else if (drawerTitle[position].equals("友至记录")) {
                    showToast("该功能暂未开放");
                } else if (drawerTitle[position].equals("我的订单")) {
                    startIntent(MineOrderActivity.class, null);
                } else if (drawerTitle[position].equals("我的评价")) {
                    showToast("该功能暂未开放");
                } else if (drawerTitle[position].equals("设置")) {
                    startIntent(MineSettingActivity.class, bundle);
                }
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                holder.setImageResource(R.id.drawer_item_iv, drawerIcon[position]);
                holder.setText(R.id.drawer_item_tv, drawerTitle[position]);
            }
        };
        myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context,
                0, 80, Color.parseColor("#503278")));
        myRecyclerView.setAdapter(myRecycleAdapter);


        // When INTENT_BROADCAST is received, the stored user is logged out and MainActivity is
        // started; this activity itself is not finished here.
        LocalBroadcastUtils broadcastUtils = new LocalBroadcastUtils(context);
        broadcastUtils.initLocalBroadcast(INTENT_BROADCAST);//注册广播
        broadcastUtils.setResultLocalBroadcast(new LocalBroadcastUtils.resultLocalBroadcast() {

            @Override
            public void resultLocalBroadcastData() {
                shareference.logoutUser();
                startActivity(new Intent(context, MainActivity.class));
            }
        });

        updateSuccessions();
    }

    /***
     * 动态更新切换 ;
     */

    //更新顶部title
    public void setTopTitle(boolean isTitle, String title) {

        if (isTitle) {
            topTitle.setVisibility(View.VISIBLE);
            topTitleLy.setVisibility(View.INVISIBLE);
            topTitle.setText(title);
            topIvright.setImageResource(R.drawable.icon_sys);
            topIvrightNum.setVisibility(View.INVISIBLE);

        } else {
            topTitle.setVisibility(View.INVISIBLE);
            topTitleLy.setVisibility(View.VISIBLE);
            topIvright.setImageResource(R.drawable.icon_xllb_v);
            if (newFriendApply > 0) {
                topIvrightNum.setVisibility(View.VISIBLE);
            } else {
                topIvrightNum.setVisibility(View.INVISIBLE);
            }
        }


    }

    private void updateSuccessions() {
    }


    //更新底部按钮;
    private void setBottomVis(boolean b) {
        if (b) {
            radioMain.setVisibility(View.VISIBLE);
            viewNull.setVisibility(View.VISIBLE);
        } else {
            radioMain.setVisibility(View.GONE);
            viewNull.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        // The permission check runs only while isNeedCheck is still true. Errors from it are
        // printed and swallowed, so the data requests below still run.
        isForeground = true;
        super.onResume();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isNeedCheck) {
                    checkPermissions(needPermissions);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        userToken = shareference.getUserToken();

        // Both requests are sent on every resume, so the drawer and badges refresh after returning
        // from any child screen.
        requestUserInfo();
        requestUserNews();

        if (isIsfrist) {
            initJupush();
        }

    }


    @Override
    public void requestCurrencyView(int type, String result) {
        // Type codes match the callers: 1 requestUserInfo, 2 requestUserNews, 3 submitVeri, 4
        // submitJupshRid.
        switch (type) {
            case 1:
                userDetailsEntity = new Gson().fromJson(result, UserDetailsEntity.class);
                UserDetailsEntity.DataBean dataBean = userDetailsEntity.getData();

                // Kept static; the drawer's group button also reads getQun_id from the entity.
                qunId = dataBean.getQun_id();

                //头像
                String avatar = dataBean.getAvatar();
                if (!TextUtils.isEmpty(avatar)) {
                    // Drawer and top-bar avatars load the same URL, with the same placeholder and
                    // error image. An empty avatar falls back to that image directly.
                    Picasso.with(context).load(avatar).fit().centerCrop()
                            .placeholder(R.drawable.icon_app_private1)
                            .error(R.drawable.icon_app_private1).into(drawerHead);
                    Picasso.with(context).load(avatar).fit().centerCrop()
                            .placeholder(R.drawable.icon_app_private1)
                            .error(R.drawable.icon_app_private1)
                            .into(topIvleft);
                } else {
                    Picasso.with(context).load(R.drawable.icon_app_private1).fit().centerCrop().into(drawerHead);
                    Picasso.with(context).load(R.drawable.icon_app_private1).fit().centerCrop().into(topIvleft);
                }

                //name
                drawerName.setText(dataBean.getNickname());
                shareference.saveUserNickName(dataBean.getNickname());

                //性别
                drawerSex.setVisibility(View.VISIBLE);
                // Gender 1 and 0 each pick an icon; any other value hides the icon.
                if (dataBean.getGender() == 1) {
                    drawerSex.setImageResource(R.drawable.icon_sex_nan);
                } else if (dataBean.getGender() == 0) {
                    drawerSex.setImageResource(R.drawable.icon_sex_nv);
                } else {
                    drawerSex.setVisibility(View.GONE);
                }

                //年龄
                int i = 0;
                String birthday = dataBean.getBirthday();
                if (!TextUtils.isEmpty(birthday)) {
                    try {
                        i = TimeUtil.getAge(birthday);
                        drawerAge.setText(i + "");
                        drawerAge.setVisibility(View.VISIBLE);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        drawerAge.setVisibility(View.INVISIBLE);
                    }
                } else {
                    drawerAge.setVisibility(View.INVISIBLE);
                }

                //星座
                String constellation = dataBean.getConstellation();
                // The text is set even when empty; only the visibility changes.
                if (TextUtils.isEmpty(constellation)) {
                    drawerXz.setVisibility(View.INVISIBLE);
                } else {
                    drawerXz.setVisibility(View.VISIBLE);
                }
                drawerXz.setText(constellation);


                // activity == 0 hides the first tab. On the first reply it also chooses the start
                // tab: 0 checks child 1, any other value checks child 0.
                if (dataBean.getActivity() == 0) {
                    setBottomVis(false);
                } else {
                    setBottomVis(true);
                }

                if (isfrist) {
                    if (dataBean.getActivity() == 0) {
                        ((RadioButton) radioGroup.getChildAt(1)).setChecked(true);
                    } else {
                        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
                    }
                }


                // Cleared only here, so the tab auto-selection above runs once per activity
                // instance.
                isfrist = false;
                LoadDialog.dismiss(context);


                // State 1 disables the button. A value outside 0 to 2 leaves the previous text in
                // place. onClick branches on the displayed text, not on this number.
                if (dataBean.getQun_state() == 0) {
                    drawerGroup.setText("创建社群");
                    drawerGroup.setEnabled(true);
                } else if (dataBean.getQun_state() == 1) {
                    drawerGroup.setText("审核中");
                    drawerGroup.setEnabled(false);
                } else if (dataBean.getQun_state() == 2) {
                    drawerGroup.setText("我的社群");
                    drawerGroup.setEnabled(true);
                }

                break;
            case 2:
                NewsContentEntity newsContentEntity = new Gson().fromJson(result, NewsContentEntity.class);
                NewsContentEntity.DataBean dataBean1 = newsContentEntity.getData();

                // Example: msg_count 3 and new_friend_apply 2 give total 5. messageNum shows "5"
                // and topNumber shows "3". A zero count hides its view, but the text is still set.
                int msg_count = dataBean1.getMsg_count();
                newFriendApply = dataBean1.getNew_friend_apply();
                int total = msg_count + newFriendApply;
                if (total > 0) {
                    messageNum.setVisibility(View.VISIBLE);
                } else {
                    messageNum.setVisibility(View.INVISIBLE);
                }

                if (msg_count > 0) {
                    topNumber.setVisibility(View.VISIBLE);
                } else {
                    topNumber.setVisibility(View.INVISIBLE);
                }
                topNumber.setText(msg_count + "");
                messageNum.setText(total + "");


                // Child 3 is the mail list tab; only there does the top-right badge reflect
                // newFriendApply, mirroring setTopTitle(false, ...).
                if (((RadioButton) radioGroup.getChildAt(3)).isChecked()) {
                    if (newFriendApply > 0) {
                        topIvrightNum.setVisibility(View.VISIBLE);
                    } else {
                        topIvrightNum.setVisibility(View.INVISIBLE);
                    }
                }

                break;

            case 3:
                // Shows the server's message from the order verification in a dialog, whether it
                // reports success or failure.
                ResultInfoEntity resultInfoEntity = new Gson().fromJson(result, ResultInfoEntity.class);

                MyDialogTst msg = new MyDialogTst(context);
                msg.setTitle("温馨提示");
                msg.setMessage(resultInfoEntity.getMsg());
                msg.show();
                break;

            case 4:
                // Marks the push registration as submitted, so later onResume calls skip
                // initJupush.
                isIsfrist = false;
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int type) {
        // Failures are not told apart by type. Only the loading dialog is closed; a failed type-4
        // request leaves isIsfrist true, so registration is retried on the next resume.
        LoadDialog.dismiss(context);
    }

    private void initView() {
        //侧滑;
        mainDrawer = (DrawerLayout) findViewById(R.id.main_drawer);
        //主页;
        includeLy = (View) findViewById(R.id.include_ly);

        topIvleft = findViewById(R.id.top_ivleft);
        topTitleLy = findViewById(R.id.top_titlely);
        topTitle1 = findViewById(R.id.top_title1);
        topTitle2 = findViewById(R.id.top_title2);
        topTitle = (TextView) findViewById(R.id.top_title);
        topIvright = (ImageView) findViewById(R.id.top_ivright);
        topIvrightNum = findViewById(R.id.top_ivright_num);
        fag = (FrameLayout) findViewById(R.id.fag);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioMain = (RadioButton) findViewById(R.id.radioMain);
        radioNear = (RadioButton) findViewById(R.id.radioNear);
        radioMessage = (RadioButton) findViewById(R.id.radioDiscover);
        radioCart = (RadioButton) findViewById(R.id.radioMaillist);
        topNumber = (TextView) findViewById(R.id.top_number);
        messageNum = (TextView) findViewById(R.id.message_num);
        viewNull = findViewById(R.id.view_null);
        //侧滑主页;
        drawerLy = findViewById(R.id.drawer_ly);
        drawerClose = (ImageView) findViewById(R.id.drawer_close);
        drawerMine = findViewById(R.id.drawer_mine);
        drawerHead = (ImageView) findViewById(R.id.drawer_headiv);
        drawerName = (TextView) findViewById(R.id.drawer_name);
        drawerSex = (ImageView) findViewById(R.id.drawer_sex);
        drawerAge = (TextView) findViewById(R.id.drawer_age);
        drawerXz = (TextView) findViewById(R.id.drawer_xz);
        drawerBj = (ImageView) findViewById(R.id.drawer_bj);
        drawerEwm = (ImageView) findViewById(R.id.drawer_ewm);
        myRecyclerView = (RecyclerView) findViewById(R.id.myRecyclerView);

        drawerGroup = (TextView) findViewById(R.id.drawer_group);
        drawerNum = (TextView) findViewById(R.id.drawer_num);

        // The back-press and result handlers rely on these listeners; onClick dispatches by view
        // id.
        topIvleft.setOnClickListener(this);
        topIvright.setOnClickListener(this);
        drawerLy.setOnClickListener(this);
        drawerClose.setOnClickListener(this);
        drawerMine.setOnClickListener(this);
        drawerBj.setOnClickListener(this);
        drawerBj.setOnClickListener(this);
        drawerEwm.setOnClickListener(this);
        drawerGroup.setOnClickListener(this);


        //注册广播接收;
        registerMessageReceiver();

        //检查升级
        OkGo.<String>get(urlManage.index_yz_num).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                int versionCode = UtilsManage.getVersionCode(context);
                VersionCodeBean versionCodeBean = new Gson().fromJson(body, VersionCodeBean.class);
                VersionCodeBean.DataBean data = versionCodeBean.getData();
                // Prompts when the installed versionCode differs from the server's value and
                // an_status is 0. Example: installed 12, server 13, status 0 shows the dialog; the
                // same with status 1 does not.
                if (versionCode != data.getAn() && data.getAn_status() == 0) {
                    MyDialogMsg dialogMsg = new MyDialogMsg(context);
                    dialogMsg.setMessage("发现新版本请去应用商店下载~~~");
                    dialogMsg.setYesVisibility(true);
                    dialogMsg.setNoVisibility(true);
                    dialogMsg.show();
                }
            }
        });


    }


    @Override
    public void onClick(View v) {
        // A fresh bundle per click, so extras from one branch never leak into another.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.top_ivleft:
                mainDrawer.openDrawer(Gravity.LEFT);
                utilsManage.closeKeyBoardMethod(context, getCurrentFocus());
                break;
            case R.id.top_ivright:
                utilsManage.closeKeyBoardMethod(context, getCurrentFocus());
                // On the mail list tab the icon opens the fragment's own menu anchored on
                // includeLy; on every other tab it starts a QR scan, with isScan set so the result
                // is routed back to scanUtils.
                if (radioGroup.getCheckedRadioButtonId() == R.id.radioMaillist) {
                    mailListFragment.setTopRightIv(includeLy);
                } else {
                    isScan = true;
                    Toast.makeText(context, "正在打开相机...", Toast.LENGTH_SHORT).show();
                    bundle.putSerializable("UserDetailsEntity", userDetailsEntity);
                    scanUtils.startQrCodeAc(bundle);
                }
                break;
            case R.id.drawer_mine:
                bundle.putSerializable("UserDetailsEntity", userDetailsEntity);
                startIntent(MinePhotoActivity.class, bundle);
                break;
            case R.id.drawer_ly:
                Logger.e("drawer", "onclick");
                break;
            case R.id.drawer_close:
                mainDrawer.closeDrawers();
                break;
            case R.id.drawer_bj:
                bundle.putSerializable("UserDetailsEntity", userDetailsEntity);
                startIntent(MineInfoActivity.class, bundle);
                break;
            case R.id.drawer_ewm:
                // isScan is set false so the CaptureActivity result from this QR view is not
                // passed to scanUtils in onActivityResult.
                isScan = false;
                bundle.putString("JumpFrom", "ewm");
                bundle.putSerializable("UserDetailsEntity", userDetailsEntity);
                startIntent(CaptureActivity.class, bundle);
                break;
            case R.id.drawer_group:
                // The "我的社群" text is only set by the type-1 handler, so userDetailsEntity is
                // non-null whenever this branch is taken.
                if (drawerGroup.getText().toString().equals("我的社群")) {
                    bundle.putString("GroupId", userDetailsEntity.getData().getQun_id() + "");
                    bundle.putString("GroupQz", "1");
                    startIntent(GroupActivity.class, bundle);
                } else {
                    startIntent(GroupCreateActivity.class, null);
                }

                break;
        }

    }

    /**
     * Thin wrapper so drawer and click code share one launch path through utilsManage.
     */
    private void startIntent(Class aClass, Bundle bundle) {
        utilsManage.startIntentAc(aClass, bundle);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scan results are forwarded only while isScan is true. The 887 check below runs
        // regardless, so the return from location settings always restarts location, whether or
        // not the user switched it on.
        if (isScan)
            scanUtils.onActivityResult(requestCode, resultCode, data);

        //从定位服务设置返回
        if (requestCode == 887) {
            initAMap();

        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // scanUtils sees every permission result first; this method then handles only
        // PERMISSON_REQUESTCODE.
        scanUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (requestCode == PERMISSON_REQUESTCODE) {
                    // Any single denial shows the settings dialog and disables further automatic
                    // checks. An empty grantResults array counts as all granted and starts
                    // location.
                    if (!verifyPermissions(grantResults)) {
                        showMissingPermissionDialog();
                        isNeedCheck = false;
                    } else {
                        initAMap();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {

        long secondPressedTime = System.currentTimeMillis();
        // Two presses within 2000 ms exit. Example: a press at t then t+1500 exits; a second press
        // at t+2500 shows the toast again and restarts the window from t+2500.
        if (secondPressedTime - firstPressedTime < 2000) {
            super.onBackPressed();
            // Runs after super, which already finishes this activity; finshApp is then called as
            // well.
            ActivityManger.finshApp();
        } else {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            firstPressedTime = System.currentTimeMillis();
        }

    }

    /**
     * 当前用户头像、名称、以及基础信息
     */
    private void requestUserInfo() {
        // Sends the stored user id; the reply arrives as type 1.
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", shareference.getUserId());
        getP().requestGet(1, urlManage.user_infor, map);
    }

    /**
     * 当前用户消息接口 message_num
     */
    private void requestUserNews() {
        // No parameters; the reply arrives as type 2 with the message and friend-request counts.
        getP().requestGet(2, urlManage.message_num);
    }

    /**
     * @param yz_id 要核销的订单id
     */
    private void submitVeri(String yz_id) {
        // The reply arrives as type 3 and is shown in a dialog.
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", yz_id);
        getP().requestGet(3, urlManage.order_veri, map);
    }

    ////////////////////////////  定位  ////////////////////////////
    /**
     * 定位结果回调
     */
    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                        latitude = amapLocation.getLatitude() + "";//获取纬度
                        longitude = amapLocation.getLongitude() + "";//获取经度
                        amapLocation.getAccuracy();//获取精度信息
                        address = amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                        amapLocation.getCountry();//国家信息
                        province = amapLocation.getProvince();//省信息
                        city = amapLocation.getCity();//城市信息
                        district = amapLocation.getDistrict();//城区信息
                        street = amapLocation.getStreet();//街道信息
                        streetNum = amapLocation.getStreetNum();//街道门牌号信息
                        cityCode = amapLocation.getCityCode();//城市编码
                        adCode = amapLocation.getAdCode();//地区编码
                        amapLocation.getAoiName();//获取当前定位点的AOI信息
                        amapLocation.getBuildingId();//获取当前室内定位的建筑物Id
                        amapLocation.getFloor();//获取当前室内定位的楼层
                        amapLocation.getGpsAccuracyStatus();//获取GPS的当前状态
                        //获取定位时间
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date(amapLocation.getTime());
                        df.format(date);

                        Logger.e("Amap", "location Success:  " + amapLocation.getCountry()
                                + "latitude " + latitude
                                + " longitude " + longitude
                                + " address " + address
                                + " province " + province
                                + " city " + city
                                + " district " + district
                                + " street " + street
                                + " streetNum " + streetNum
                                + " cityCode " + cityCode
                                + " adCode " + adCode + " ");

                        //只定位一次。
                        mLocationClient.stopLocation();


                    } else {
                        //定位失败
                        Logger.e("Amap", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }

            }
        }
    };

    /**
     * 初始化定位参数配置
     */
    private void initAMap() {
        //初始化client
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // 初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mLocationClient.setLocationListener(mAMapLocationListener);
        // 设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationClient.setLocationOption(mLocationOption);
        //关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);
        //开始定位
        mLocationClient.startLocation();
    }


    /**
     * Releases the location client and unregisters the receiver that initView registered, in that
     * order after super.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Acts only when both the device API and the target SDK are 23 or above. requestPermissions is
     * called through reflection with code 0, and any exception is printed and ignored.
     */
    @TargetApi(23)
    private void checkPermissions(String... permissions) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                List<String> needRequestPermissionList = findDeniedPermissions(permissions);
                // A null list (from a failure in findDeniedPermissions) or an empty one skips the
                // request entirely.
                if (null != needRequestPermissionList && needRequestPermissionList.size() > 0) {
                    String[] array = needRequestPermissionList.toArray(new String[needRequestPermissionList.size()]);
                    Method method = getClass().getMethod("requestPermissions", new Class[]{String[].class, int.class});

                    method.invoke(this, array, PERMISSON_REQUESTCODE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    @TargetApi(23)
    private List<String> findDeniedPermissions(String[] permissions) {
        try {
            List<String> needRequestPermissionList = new ArrayList<String>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                for (String perm : permissions) {
                    if (checkMySelfPermission(perm) != PackageManager.PERMISSION_GRANTED
                            || shouldShowMyRequestPermissionRationale(perm)) {
                        if (!needCheckBackLocation
                                && BACK_LOCATION_PERMISSION.equals(perm)) {
                            continue;
                        }
                        needRequestPermissionList.add(perm);
                    }
                }
            }
            return needRequestPermissionList;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up checkSelfPermission through reflection. It returns -1 on any failure, which matches
     * PackageManager.PERMISSION_DENIED, so the permission is treated as missing.
     */
    private int checkMySelfPermission(String perm) {
        try {
            Method method = getClass().getMethod("checkSelfPermission", new Class[]{String.class});

            Integer permissionInt = (Integer) method.invoke(this, perm);
            return permissionInt;
        } catch (Throwable e) {

        }
        return -1;
    }

    /**
     * Reflection lookup of the rationale flag; false on any failure.
     */
    private boolean shouldShowMyRequestPermissionRationale(String perm) {
        try {
            Method method = getClass().getMethod("shouldShowRequestPermissionRationale", new Class[]{String.class});
            Boolean permissionInt = (Boolean) method.invoke(this, perm);
            return permissionInt;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 检测是否所有的权限都已经授权
     */
    private boolean verifyPermissions(int[] grantResults) {
        try {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限");

            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            builder.setPositiveButton("设置",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.parse("package:" + getPackageName());
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });

            builder.setCancelable(false);

            builder.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * On KitKat and later, location counts as on unless LOCATION_MODE is OFF; a missing setting
     * returns false. Earlier versions check that the allowed-providers string is non-empty.
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean equals = false;
            try {
                int locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
                equals = (locationMode != android.provider.Settings.Secure.LOCATION_MODE_OFF);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            return equals;
        } else {
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }
////////////////////////////    ////////////////////////////

    private void initJupush() {
        String imei = ExampleUtil.getImei(getApplicationContext(), "");
        String appKey = ExampleUtil.getAppKey(getApplicationContext());
        String packageName = getPackageName();

        Log.e("jpush", "deviceId===>" + ExampleUtil.getDeviceId(getApplicationContext()));

        String versionName = ExampleUtil.GetVersion(getApplicationContext());
        JPushInterface.init(getApplicationContext());
        jpushRid = JPushInterface.getRegistrationID(getApplicationContext());


        /*
            RegistrationID用于识别唯一设备，且会在应用全新安装或卸载重装后改变。
            当应用数据被清除后，RegistrationID也会改变。
         */

        if (!jpushRid.isEmpty()) {
            Log.e("jpush", "RegId===>" + jpushRid);
            submitJupshRid();

        } else {
            Toast.makeText(HomeActivity.this, "Get registration fail, JPush init failed!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    /**
     * Called from initView and unregistered in onDestroy. Uses LocalBroadcastManager, so only
     * broadcasts sent inside this app through the same manager reach it.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Static nested receiver with no reference to the activity. For MESSAGE_RECEIVED_ACTION it
     * logs the message and any non-empty extras, and nothing else. Exceptions are swallowed.
     */
    public static class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append("message : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append("extras : " + extras + "\n");
                    }

                    Logger.e("jpush", showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    //提交极光注册ID rid
    private void submitJupshRid() {
        // Sends the registration ID and a fixed device_type of "android"; the type-4 reply stops
        // further attempts.
        HashMap<String, String> map = new HashMap<>();
        map.put("register_id", jpushRid);
        map.put("device_type", "android");
        getP().requestGet(4, urlManage.user_profile, map);
    }

    @NonNull
    @Override
    public int setxmlview() {
        // The layout must contain every id bound in initView.
        return R.layout.ac_main;
    }

    @Override
    protected String settitle() {
        return "父类Activity";
    }

    @Override
    protected boolean hidetitle() {
        return true;
    }


}
