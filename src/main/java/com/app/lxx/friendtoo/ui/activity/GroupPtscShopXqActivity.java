/*
 * Shows one group-buying goods item and takes the user from browsing to paying through a chain of
 * bottom dialogs. When the launching bundle has type "详情", three GET requests are sent, and their
 * responses come back to requestCurrencyView by request code: 1 fills the media pager and the
 * detail text, 2 stores the spec lists, 4 stores the balance and the largest red packet, and 3
 * handles the created order. showDialogGgyl lets the user pick either a combination (isType true)
 * or a child good (isType false). It then leads, through a lock request or the optional
 * reserve-time dialog, to showDialogPayType, which sends mapPayOrder as request 3. Selections
 * travel between the dialogs in shared fields: isType, num, mapPayOrder, the spec lists with their
 * click flags, and maxbag. The spec dialog reads the data from responses 1 and 2, so those must
 * have been handled before it is opened.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.ActivityManger;
import com.app.lxx.friendtoo.base.utils.LocalBroadcastUtils;
import com.app.lxx.friendtoo.base.utils.Logger;
import com.app.lxx.friendtoo.base.utils.paymanage.PayUtils;
import com.app.lxx.friendtoo.bean.ReserveTimeBean;
import com.app.lxx.friendtoo.ui.adapter.FragmentAdapter;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.BalanceEntity;
import com.app.lxx.friendtoo.ui.entity.GoodsDetailEntitiy;
import com.app.lxx.friendtoo.ui.entity.GoodsDetailSpecEntity;
import com.app.lxx.friendtoo.ui.entity.OrderCreatEntity;
import com.app.lxx.friendtoo.ui.entity.OrderLockEntity;
import com.app.lxx.friendtoo.ui.fragment.ImageLookFragment;
import com.app.lxx.friendtoo.ui.fragment.VideoPlayFragment;
import com.app.lxx.friendtoo.utils.RoundedImageView;
import com.app.lxx.friendtoo.utils.TextStyleUtils;
import com.app.lxx.friendtoo.utils.recyclerview.DividerGridItemDecoration;
import com.app.lxx.friendtoo.widget.MyDialogMsg;
import com.app.lxx.friendtoo.widget.WebLoadText;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//拼团商城拼团详情
public class GroupPtscShopXqActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, View.OnClickListener {

    /**
     * Pager with one fragment per entry of photos, in the same order: the video page first when
     * the goods has a video, then one page per image.
     */
    private ViewPager myViewPager;
    private TextView pageNum;
    private TextView fbspYlTitle;
    private TextView commentYl;
    private TextView fbspYlTime;
    private View fbspYlStart;
    private View fbspYlStarts;
    private TextView fbspYlMoney;
    private LinearLayout getInto;
    private ImageView ckxqGgNews;
    private TextView ckxqGgTimeXq;
    private TextView ckxqGgOrderStartXq;
    private TextView ckxqGgQd;
    /**
     * Holds only the images, never the video, and is handed to the external previewer; when a
     * video page exists, pager index and preview index differ by one (see the broadcast handler).
     */
    List<LocalMedia> localMedia = new ArrayList<>();

    /**
     * Merchant name and phone, copied from data.getQun() when response 1 succeeds; callPhone shows
     * them in its confirmation dialog and dials phone.
     */
    private String title="";
    private String phone="";

    /**
     * Callback fired from onPageSelected through the static touchListener field, so any holder
     * registered with setPageTouchListener hears about every page change of whichever instance is
     * showing.
     */
    public interface pageTouchListener {
        void onTouchListener();
    }

    private LinearLayout callPhone;
    /**
     * 立即拼团
     */
    private View fbspYlSpec;
    //活动广播类型
    public static final String INTENT_BROADCAST = "android.intent.action.viewpagechange";
    private View ivBack;
    private RecyclerView myRecyclerViewPl;
    private View detailsLayout;
    private View fbspYlPl;
    private TextView detials;
    private View ckxqCtrsLy;
    private RoundedImageView ckxqGgIvXq;
    private View ckxqGgContXq;
    private CircleImageView ckxqGgIcon;
    private ImageView ckxqGgQx;
    private ImageView ckxqGgOrderStartIv;
    /**
     * Merchant group id from response 1; stays 0 until then, and the get_into click sends it to
     * GroupActivity as the string "GroupId".
     */
    private int qunId;

    private ArrayList<Fragment> fragmentList;
    private WebView webView;
    private TextView ckxqGgPg;
    private TextView ckxqGgTg;
    private View fbspYlZdpgjg;
    private TextView fbspYlZdmoney;
    /**
     * Set on every response 1 whatever its code; showDialogGgyl reads getData() from it, so
     * opening the spec dialog before response 1 arrives throws inside the caught try block in
     * onClick.
     */
    private GoodsDetailEntitiy goodsEntitiy;
    /**
     * Media URLs in pager order, rebuilt on each successful response 1: the video URL first if
     * non-empty, then each comma-separated image.
     */
    List<String> photos = new ArrayList<>();
    /**
     * Selects which list the spec dialog shows and which order is built: true for combinations
     * (order_type "2"), false for child goods (order_type "1"); the pay dialog also reads it to
     * show payMessagely, and dismissing the spec dialog resets it to true.
     */
    private boolean isType = true;
    private TextView ckxqGgTitleXq;

    /**
     * Both adapters are built inside showDialogGgyl over the same combinations and childgoods
     * lists; setGgContXqVis resets one of them when called with "pg" or "tg".
     */
    private MyRecycleAdapter myRecycleAdapterPg;
    private MyRecycleAdapter myRecycleAdapterTg;

    /**
     * Spec lists from response 2; the click flag on their items marks the current pick, and
     * setPositionClick keeps at most one flag true per list.
     */
    private List<GoodsDetailSpecEntity.DataBean.CombinationsBean> combinations;
    private List<GoodsDetailSpecEntity.DataBean.ChildgoodsBean> childgoods;
    /**
     * Quantity shared by every child-good row's plus and minus buttons, kept between 1 and 99;
     * each row bind sets it back to 1, and it is sent as total_num for both order kinds.
     */
    private int num = 1;
    private RecyclerView myRecyclerView;
    private RecyclerView myRecyclerViewRy;
    private MyRecycleAdapter myRecycleAdapterRy;
    private TextView ckxqRsTv;
    private TextView money;
    /**
     * Lowest price from response 1, shown on the page and used as the combination price until the
     * lock response supplies pg_price.
     */
    private String minTgprice;
    private TextView moneyMine;
    private GoodsDetailSpecEntity.DataBean goodsDetailSpecData;
    /**
     * Reserve slots from the spec data's today_set; an empty list means a child-good order skips
     * the time dialog and goes straight to payment.
     */
    private List<ReserveTimeBean> todaySetReserveTime;
    private RecyclerView myRecyclerViewIv;
    /**
     * Balance text from response 4; the balance option parses it with Float.valueOf, which throws
     * while it is still null.
     */
    private String balance;
    /**
     * Order parameters built across the dialogs: order_type, combination_id, goods_id and
     * total_num in the spec dialog, reserve_time in the time dialog, and pay_type, balance and
     * packet_user_id in the pay dialog. Request 3 sends it, and response 3 reads pay_type back
     * from it.
     */
    private HashMap<String, String> mapPayOrder;
    private String typeAc;
    private String goodsId;
    private PayUtils payUtils;
    /**
     * Rebuilt each time the time dialog opens; the day adapter swaps the contents of
     * reserveTimeBeans and refreshes this adapter to show the chosen day's slots.
     */
    private MyRecycleAdapter<ReserveTimeBean> timeBeanAdapter;
    private String clickDateNum;
    /**
     * orderAllMoney is price times quantity and orderMoney is that total minus the red packet. For
     * example, price "30" and num 2 give 60.0, and a maxbag money of "5" gives 55.0.
     */
    private float orderAllMoney, orderMoney;

    /**
     * The presenter performs getP().requestGet calls and hands each response back to
     * requestCurrencyView with the same request code.
     */
    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected String settitle() {
        return "  ";
    }

    /**
     * Hides the base class title bar; the layout supplies its own back button (iv_left_back).
     */
    @Override
    protected boolean hidetitle() {
        return true;
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_group_ptsc_fbsp_yl;
    }

    @Override
    protected void initlayoutview() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        ivBack = findViewById(R.id.iv_left_back);
        myViewPager = findViewById(R.id.myViewPager);
        pageNum = findViewById(R.id.pageNum);
        fbspYlTitle = findViewById(R.id.fbsp_yl_title);
        commentYl = findViewById(R.id.comment_yl);
        fbspYlTime = findViewById(R.id.fbsp_yl_time);
        fbspYlStart = findViewById(R.id.fbsp_yl_start);
        fbspYlStarts = findViewById(R.id.fbsp_yl_starts);
        fbspYlMoney = findViewById(R.id.fbsp_yl_money);
        //单击事件
        fbspYlSpec = findViewById(R.id.fbsp_yl_spec);
        myRecyclerViewPl = findViewById(R.id.myRecyclerViewPl);
        detailsLayout = findViewById(R.id.details_layout);
        fbspYlPl = findViewById(R.id.fbsp_yl_pl);
        fbspYlZdpgjg = findViewById(R.id.fbsp_yl_zdpgjg);
        fbspYlZdmoney = findViewById(R.id.fbsp_yl_zdmoney);
        icRightPg = findViewById(R.id.ic_right_pg);
        detials = findViewById(R.id.detials);
        callPhone = findViewById(R.id.call_phone);
        getInto = findViewById(R.id.get_into);
        webView = findViewById(R.id.mWebView);
        fragmentList = new ArrayList();

        // Keeps the counter one-based against the fragment count, so moving to position 2 of 5
        // pages shows "3/5", and tells the static touchListener about every page change.
        myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                pageNum.setText((position + 1) + "/" + (fragmentList.size()));
                if (touchListener != null) {
                    touchListener.onTouchListener();
                }
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        //本地广播
        localBroadcastUtils.initLocalBroadcast(INTENT_BROADCAST);
        localBroadcastUtils.setResultLocalBroadcast(new LocalBroadcastUtils.resultLocalBroadcast() {
            @Override
            public void resultLocalBroadcastData() {
                // More fragments than preview items means page 0 is the video, so the image index
                // is the pager index minus one. For example, a video plus 3 images gives 4
                // fragments; page 2 previews item 1.
                if (fragmentList.size() > localMedia.size()) {
                    PictureSelector.create(GroupPtscShopXqActivity.this)
                            .themeStyle(R.style.picture_default_style)
                            .openExternalPreview(myViewPager.getCurrentItem() - 1, localMedia);
                } else {
                    PictureSelector.create(GroupPtscShopXqActivity.this)
                            .themeStyle(R.style.picture_default_style)
                            .openExternalPreview(myViewPager.getCurrentItem(), localMedia);
                }
            }
        });

        ivBack.setOnClickListener(this);
        fbspYlSpec.setOnClickListener(this);

        callPhone.setOnClickListener(this);
        getInto.setOnClickListener(this);
        findViewById(R.id.btn_purchase).setOnClickListener(this);

        List list = new ArrayList();
        MyRecycleAdapter myRecycleAdapter = new MyRecycleAdapter<String>(context, list, R.layout.item_group_ptsc_pliv, false) {
            @Override
            protected void setPositionClick(int i) {

            }

            @Override
            protected void initData(MyViewHolder holder, final int i) {

            }
        };
        // Comment strip shown on the page: horizontal, with transparent spacing from
        // DividerGridItemDecoration, bound to an adapter over a local list.
        myRecyclerViewPl.setLayoutManager(utilsManage.linearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
        myRecyclerViewPl.addItemDecoration(new DividerGridItemDecoration(
                context, 1, 15, Color.parseColor("#00FFFFFF")));
        myRecyclerViewPl.setAdapter(myRecycleAdapter);

        // Without the "intentName" bundle nothing is requested and the page keeps its layout
        // defaults; any type other than "预览" or "详情" is ignored in the same way.
        Bundle extras = getIntent().getBundleExtra("intentName");
        if (extras != null) {
            //跳转内容判断
            typeAc = extras.getString("type");
            if (!TextUtils.isEmpty(typeAc) && typeAc.equals("预览")) {
                //预览不显示详情和评论
                detailsLayout.setVisibility(View.GONE);
                fbspYlPl.setVisibility(View.GONE);
                fbspYlZdpgjg.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(typeAc) && typeAc.equals("详情")) {

                goodsId = extras.getString("GoodsId");

                // Responses arrive at requestCurrencyView as codes 1, 2 and 4; the spec dialog
                // needs codes 1 and 2 handled before it opens.
                requestUserGroup();
                requestUserGroupSpec();
                requestSserBalance();
            }
        }

        // Created unconditionally so response 3 can always hand off to it; a result string equal
        // to "9000" opens HomeActivity, and any other result leaves this screen as it is.
        payUtils = new PayUtils(this, new PayUtils.PayMentCallback() {
            @Override
            public void resultPayCallback(String payResult) {
                if (TextUtils.equals(payResult, "9000")) {
                    utilsManage.startIntentAc(HomeActivity.class, null);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The spec row and the purchase button share the spec dialog; exceptions from building it
        // are only printed, so a tap before the data has loaded does nothing visible.
        switch (v.getId()) {
            case R.id.iv_left_back:
                finish();
                break;
            case R.id.fbsp_yl_spec:
            case R.id.btn_purchase:
                //规格弹窗
                try {
                    showDialogGgyl();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.call_phone:
                callPhone();
                break;
            case R.id.get_into:
                // GroupActivity receives the merchant group id and an empty "GroupQz" value.
                Bundle bundle = new Bundle();
                bundle.putString("GroupId", qunId + "");
                bundle.putString("GroupQz", "");
                utilsManage.startIntentAc(GroupActivity.class, bundle);
                break;
        }
    }

    /**
     * Static, so it outlives this activity and is shared by every instance; onPageSelected calls
     * it only when it is non-null.
     */
    private static pageTouchListener touchListener;
    private View icRightPg;

    public static void setPageTouchListener(pageTouchListener touchListener2) {
        touchListener = touchListener2;
    }

    /**
     * Views of the pay dialog, reassigned every time showDialogPayType runs; onActivityResult
     * updates the ones from the most recently opened pay dialog.
     */
    private LinearLayout paytypeLayout, payLayout;
    private TextView payMoney;
    private TextView payNum;
    private TextView payType;
    private TextView payRed;
    private TextView paytypeMoney;
    private TextView paytypeZfb;
    private ImageView paytypeZfbiv;
    private TextView paytypeWx;
    private ImageView paytypeWxiv;
    private TextView paytypeChj;
    private ImageView paytypeChjiv;
    private Button paytypeQd;
    private TextView paytypeQx;
    private View payMessagely;

    @Override
    public void requestCurrencyView(int requestCode, String response) {
        // Request codes match the callers: 1 from requestUserGroup, 2 from requestUserGroupSpec, 3
        // from the pay dialog's confirm button and 4 from requestSserBalance.
        switch (requestCode) {
            case 1:
                //团购详情数据

                goodsEntitiy = new Gson().fromJson(response, GoodsDetailEntitiy.class);
                // Only code 1 fills the page; any other code leaves the views untouched, although
                // goodsEntitiy still holds the parsed reply.
                if (goodsEntitiy.getCode() == 1) {
                    GoodsDetailEntitiy.DataBean data = goodsEntitiy.getData();
                    photos.clear();
                    String video = data.getVideo();


                    // The video, when present, takes slot 0 of photos, which the fragment loop
                    // below relies on to build its page.
                    if(!TextUtils.isEmpty(video)){
                        photos.add(video);
                    }


                    String images = data.getImages();

                    // The image strip list starts with an empty entry; the strip adapter skips
                    // empty URLs when binding, so that first cell shows no loaded image.
                    iamgeArrayList.add("");


                    // Images arrive as one comma-separated string. "a.jpg,b.jpg" adds two entries
                    // to photos, localMedia and iamgeArrayList, while a string without a comma is
                    // added whole as a single entry.
                    if (!TextUtils.isEmpty(images)) {
                        if (images.contains(",")) {
                            String[] split = images.split(",");

                            for (int i = 0; i < split.length; i++) {
                                photos.add(split[i]);
                                LocalMedia localMedia1 = new LocalMedia();
                                localMedia1.setPath(split[i]);
                                localMedia.add(localMedia1);

                                iamgeArrayList.add(split[i]);
                            }

                        } else {
                            photos.add(images);
                            LocalMedia localMedia1 = new LocalMedia();
                            localMedia1.setPath(images);
                            localMedia.add(localMedia1);

                            iamgeArrayList.add(images);
                        }
                    }
                    for (int i = 0; i < photos.size(); i++) {
                        // Only slot 0 with a non-empty video becomes a VideoPlayFragment (argument
                        // "videoUrl"); every other URL becomes an ImageLookFragment (argument
                        // "imgUrl").
                        if(i == 0 &&  !TextUtils.isEmpty(video)){
                            VideoPlayFragment fmt = new VideoPlayFragment();
                            Bundle bd = new Bundle();
                            bd.putString("videoUrl", photos.get(i));
                            fmt.setArguments(bd);
                            fragmentList.add(fmt);
                        }else{
                            ImageLookFragment fmt = new ImageLookFragment();
                            Bundle bd = new Bundle();
                            bd.putString("imgUrl", photos.get(i));
                            fmt.setArguments(bd);
                            fragmentList.add(fmt);
                        }

                    }


                    myViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
                    // Keeps every page alive instead of recreating off-screen fragments, so the
                    // video fragment is not rebuilt when the user swipes away and back.
                    myViewPager.setOffscreenPageLimit(fragmentList.size());
                    pageNum.setText("1/" + fragmentList.size());

                    // An is_pg of 1 shows the lowest-price row and its arrow icon; any other value
                    // hides both.
                    if (data.getIs_pg() == 1) {
                        fbspYlZdpgjg.setVisibility(View.VISIBLE);
                        icRightPg.setVisibility(View.VISIBLE);
                    } else {
                        fbspYlZdpgjg.setVisibility(View.GONE);
                        icRightPg.setVisibility(View.GONE);
                    }

                    fbspYlTitle.setText(data.getGoods_name());
                    commentYl.setText("评价(" + data.getComment_count() + ")");
                    GoodsDetailEntitiy.DataBean.TodaySetBean todaySet = data.getToday_set();
                    if (todaySet != null) {
                        String validTime = todaySet.getValid_time();
                        // A valid_time of "1" or "0" is shown as the all-day text, and any other
                        // string is shown as sent, after the "预订可用 " prefix.
                        if (validTime.equals("1")) {
                            validTime = "全天可用";
                        }
                        if (validTime.equals("0")) {
                            validTime = "全天可用";
                        }
                        fbspYlTime.setText("预订可用 " + validTime);
                    }
                    //修改字体颜色
                    String s = fbspYlTime.getText().toString();
                    TextStyleUtils textStyleUtils = new TextStyleUtils();
                    // The color span starts at index 4, the space after the four-character prefix,
                    // so the time text after it is colored; the prefix keeps the default color.
                    textStyleUtils.setForegroundColorSpan(fbspYlTime, s, getResources().getColor(R.color.CF09632), 4, s.length());

                    fbspYlZdmoney.setText(data.getMin_price());

                    minTgprice = data.getMin_tgprice();
                    fbspYlMoney.setText(minTgprice);
                    // WebLoadText loads the goods content string into the WebView.
                    WebLoadText.initWebView(webView, data.getContent());

                    qunId = data.getQun_id();
                    title = data.getQun().getName();
                    phone = data.getQun().getTel();


                    // An is_refund of 2 shows fbspYlStarts and hides fbspYlStart; every other
                    // value does the reverse.
                    if (data.getToday_set().getIs_refund() == 2) {
                        fbspYlStart.setVisibility(View.GONE);
                        fbspYlStarts.setVisibility(View.VISIBLE);
                    } else {
                        fbspYlStart.setVisibility(View.VISIBLE);
                        fbspYlStarts.setVisibility(View.GONE);
                    }
                }
                break;
            case 2:
                //团购详情规格数据
                GoodsDetailSpecEntity goodsDetailSpecEntity = new Gson().fromJson(response, GoodsDetailSpecEntity.class);
                if (goodsDetailSpecEntity.getCode() == 1) {
                    // Stores the lists by reference; the spec dialog's adapters are built on these
                    // same objects, and the click flags set by the adapters live on their items.
                    goodsDetailSpecData = goodsDetailSpecEntity.getData();
                    childgoods = goodsDetailSpecData.getChildgoods();

                    combinations = goodsDetailSpecData.getCombinations();
                }
                break;
            case 3:
                OrderCreatEntity orderCreatEntity = new Gson().fromJson(response, OrderCreatEntity.class);
                if (orderCreatEntity.getCode() == 1) {
                    OrderCreatEntity.DataBean orderCreatData = orderCreatEntity.getData();
                    //获取支付方式
                    String payType = mapPayOrder.get("pay_type");
                    // pay_type was put into mapPayOrder by the pay dialog. "alipay" passes the
                    // ali_sdk string to PayUtils, "wxpay" passes the whole entity, and anything
                    // else (the balance option) opens HomeActivity and calls
                    // ActivityManger.finshApp.
                    if (payType.equals("alipay")) {
                        //支付宝
                        payUtils.requestAlipayOrderData(orderCreatData.getAli_sdk());
                    } else if (payType.equals("wxpay")) {
                        //微信
                        payUtils.sendPayRequest(orderCreatEntity);
                    } else {
                        //余额
                        utilsManage.startIntentAc(HomeActivity.class, null);
                        ActivityManger.finshApp();
                    }


                } else {
                    // A failed order creation shows the server message and keeps the current
                    // screen.
                    showToast(orderCreatEntity.getMsg());
                }
                break;
            case 4:
                BalanceEntity balanceEntity1 = new Gson().fromJson(response, BalanceEntity.class);
                if (balanceEntity1.getCode() == 1) {
                    BalanceEntity.DataBean data = balanceEntity1.getData();
                    // When code is not 1, balance and maxbag stay unchanged; a null maxbag makes
                    // the pay dialog charge the full total and leave its discount text unset.
                    balance = data.getBalance();
                    //最大红包
                    maxbag = data.getMaxbag();
                }
                break;
        }
    }

    private List<String> arrayListSysj = new ArrayList<>();
    private String validTime = "";


    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    @Override
    protected void onDestroy() {
        // Clears the preview list and hands localBroadcastUtils its onDestroy, after the base
        // class teardown.
        super.onDestroy();
        localMedia.clear();
        localBroadcastUtils.onDestroy();
    }

    /**
     * The largest red packet from response 4, per the file's own comment. onActivityResult
     * overwrites its id and money with the packet picked in MineWalletRedActivity, and the pay
     * dialog subtracts its money from the total.
     */
    private BalanceEntity.DataBean.MaxbagBean maxbag = null;
    private TextView groupAddress;
    private TextView groupJuli;
    private TextView ckxqGgName;
    private TextView ckxqGgNum;

    String valid_time = "";
    /**
     * Strip images for the spec dialog: an empty first entry, then the goods images from response
     * 1.
     */
    ArrayList<String> iamgeArrayList = new ArrayList<>();

    /**
     * 查看详情 规格弹窗
     *
     * @throws Exception
     */
    public void showDialogGgyl() throws Exception {
        // The dialog is rebuilt on every tap, and its views are stored in fields that
        // setGgContXqVis and the adapters below use.
        View vi = LayoutInflater.from(this).inflate(R.layout.layout_dialog_ptsc_ckxq_gg, null);
        final Dialog dialog = utilsManage.dialog(this, vi, Gravity.BOTTOM, false);

        myRecyclerViewIv = vi.findViewById(R.id.myRecyclerViewIv);
        ckxqGgIcon = vi.findViewById(R.id.ckxq_gg_icon);
        ckxqGgNews = vi.findViewById(R.id.ckxq_gg_news);
        myRecyclerView = vi.findViewById(R.id.myRecyclerView);
        ckxqGgPg = vi.findViewById(R.id.ckxq_gg_pg);
        ckxqGgTg = vi.findViewById(R.id.ckxq_gg_tg);
        ckxqGgQx = vi.findViewById(R.id.ckxq_gg_qx);
        ckxqGgQd = vi.findViewById(R.id.ckxq_gg_qd);
        ckxqGgName = vi.findViewById(R.id.ckxq_gg_name);
        ckxqGgNum = vi.findViewById(R.id.ckxq_gg_num);
        ImageView groupLabel = vi.findViewById(R.id.group_label);
        groupAddress = vi.findViewById(R.id.group_address);
        groupJuli = vi.findViewById(R.id.group_juli);
        ckxqGgQd.setVisibility(View.VISIBLE);
        ckxqGgContXq = vi.findViewById(R.id.ckxq_gg_contly_xq);
        ckxqCtrsLy = vi.findViewById(R.id.ckxq_ctrs_ly);
        ckxqGgIvXq = vi.findViewById(R.id.ckxq_gg_iv_xq);
        ckxqGgTitleXq = vi.findViewById(R.id.ckxq_gg_title_xq);
        ckxqGgTimeXq = vi.findViewById(R.id.ckxq_gg_time_xq);
        ckxqGgOrderStartIv = vi.findViewById(R.id.ckxq_gg_order_start_iv);
        ckxqGgOrderStartXq = vi.findViewById(R.id.ckxq_gg_order_start_xq);
        myRecyclerViewRy = vi.findViewById(R.id.myRecyclerViewRy);
        ckxqRsTv = vi.findViewById(R.id.ckxq_rs_tv);
        money = vi.findViewById(R.id.money);
        moneyMine = vi.findViewById(R.id.money_mine);

        // Starts with the detail block hidden and the image strip shown; "-1" touches neither
        // list, which matters here because the adapters are created further down.
        setGgContXqVis(false, "-1");

        GoodsDetailEntitiy.DataBean data = goodsEntitiy.getData();
        if (data != null) {

            //商家信息
            GoodsDetailEntitiy.DataBean.GunBean qun = data.getQun();
            String address = qun.getAddress();
            String distance = qun.getDistance();
            String name = qun.getName();
            String label = qun.getLabel();
            String image = qun.getImage();

            Picasso.with(context).load(image).into(ckxqGgIcon);
            ckxqGgName.setText(name);
            ckxqGgNum.setText("" + qun.getMembercount());
            // A label of "商" picks the merchant icon; any other label picks the other icon.
            if (label.equals("商")) {
                groupLabel.setImageResource(R.drawable.icon_group_type_sj);
            } else {
                groupLabel.setImageResource(R.drawable.icon_group_type_hd);
            }

            groupAddress.setText(address);
            groupJuli.setText(distance);
        }
        //商品图片列表
        MyRecycleAdapter<String> stringMyRecycleAdapter = new MyRecycleAdapter<String>(context, iamgeArrayList, R.layout.item_group_ptsc_ggiv, false) {
            @Override
            protected void setPositionClick(int i) {

            }

            @Override
            protected void initData(MyViewHolder holder, int i) {
                String imgUrl = iamgeArrayList.get(i);
                if (!TextUtils.isEmpty(imgUrl)) {
                    holder.setImagePicasso(R.id.image, context, imgUrl);
                }
            }
        };
        myRecyclerViewIv.setLayoutManager(utilsManage.linearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
        myRecyclerViewIv.addItemDecoration(new DividerGridItemDecoration(
                context, 1, 30, Color.parseColor("#00FFFFFF")));
        myRecyclerViewIv.setAdapter(stringMyRecycleAdapter);

        // The reserve slot list and the time text come from the spec response's today_set, not
        // from the detail response's today_set.
        final GoodsDetailSpecEntity.DataBean.TodaySetBean todaySet = goodsDetailSpecData.getToday_set();
        if (todaySet != null) {
            validTime = todaySet.getValid_time();
            todaySetReserveTime = todaySet.getReserve_time();

            if (todaySet == null)
                valid_time = "预定可用 全天可用";
            else if (validTime.equals("0") || validTime.equals("1"))
                valid_time = "预定可用 全天可用";
            else
                valid_time = "预定可用 " + validTime;

            // "预定可用 " is five characters, so coloring from index 5 covers only the time. For
            // example, "预定可用 10:00-22:00" colors "10:00-22:00".
            new TextStyleUtils().setForegroundColorSpan(ckxqGgTimeXq, valid_time, Color.parseColor("#F09632"), 5, valid_time.length());
        }

        //关闭弹窗
        ckxqGgQx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //点击确定
        ckxqGgQd.setOnClickListener(new View.OnClickListener() {

            String price = "";

            @Override
            public void onClick(View v) {
                // A new map on every confirm drops anything put in by an earlier attempt,
                // including a previous pay_type and balance.
                mapPayOrder = new HashMap();
                boolean isClick = false;
                if (isType) {
                    //拼购
                    mapPayOrder.put("order_type", "2");
                    // Scans for the flagged combination; if several were flagged, the last one's
                    // id and goods id win.
                    for (int i = 0; i < combinations.size(); i++) {
                        GoodsDetailSpecEntity.DataBean.CombinationsBean combinationsBean = combinations.get(i);
                        if (combinationsBean.isClick()) {
                            //获取点击的状态
                            isClick = true;

                            price = minTgprice;
                            mapPayOrder.put("combination_id", "" + combinationsBean.getId());
                            mapPayOrder.put("goods_id", combinationsBean.getGoods_id() + "");
                            mapPayOrder.put("total_num", num + "");
                        }
                    }

                    if (isClick) {
                        // Combination orders first lock the combination on the server. Only a code
                        // 1 reply replaces the price with the locked pg_price and moves on to the
                        // pay dialog; combination orders never show the reserve-time dialog, and
                        // any exception while parsing is ignored.
                        OkGo.<String>post(urlManage.order_pg_lock).headers("token", shareference.getUserToken())
                                .tag(this)
                                .params("combination_id", mapPayOrder.get("combination_id"))
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response2) {

                                        try {
                                            String body = response2.body();
                                            Logger.e("order_pg_lock", body);
                                            //锁定订单
                                            OrderLockEntity orderLockEntity = new Gson().fromJson(body, OrderLockEntity.class);
                                            if (orderLockEntity.getCode() == 1) {
                                                price = orderLockEntity.getData().getPg_price();
                                                showDialogPayType(price, num);
                                                // Dismissing after opening the pay dialog matters:
                                                // the dismiss listener resets isType and clears the
                                                // click flags, and showDialogPayType has already
                                                // read isType by then.
                                                dialog.dismiss();
                                            } else {
                                                showToast(orderLockEntity.getMsg());
                                            }
                                        } catch (Exception e) {

                                        }

                                    }
                                });

                    } else {
                        showToast("请选择规格");
                    }

                } else {
                    //团购
                    mapPayOrder.put("combination_id", "0");
                    mapPayOrder.put("order_type", "1");
                    for (int i = 0; i < childgoods.size(); i++) {
                        GoodsDetailSpecEntity.DataBean.ChildgoodsBean childgoodsBean = childgoods.get(i);
                        if (childgoodsBean.isClick()) {
                            isClick = true;

                            price = childgoodsBean.getPrice();
                            mapPayOrder.put("goods_id", childgoodsBean.getGoods_id() + "");
                            mapPayOrder.put("total_num", num + "");
                        }
                    }
                    if (isClick) {
                        // With no reserve slots in today_set, payment follows directly; otherwise
                        // the user must pick a slot first, and that dialog then opens the pay
                        // dialog with the same price and num.
                        if (todaySetReserveTime.size() == 0) {
                            showDialogPayType(price, num);
                        } else {
                            showDialogGmydTime(price, num);
                        }
                        dialog.dismiss();
                    } else {
                        showToast("请选择规格");
                    }

                }
            }
        });
        //拼购
        ckxqGgPg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching in from the child-good tab runs setGgContXqVis with "tg", which hides
                // the detail block, clears the combination flags and resets the combination
                // adapter's list before it is bound.
                ckxqGgPg.setTextColor(getResources().getColor(R.color.appTheme));
                ckxqGgTg.setTextColor(getResources().getColor(R.color.tv_black));
                if (!isType) {
                    setGgContXqVis(false, "tg");
                }
                isType = true;
                //拼购适配器
                myRecyclerView.setAdapter(myRecycleAdapterPg);
                myRecycleAdapterPg.notifyDataSetChanged();
                money.setVisibility(View.VISIBLE);

                ckxqGgOrderStartXq.setText("拼购不退");
                ckxqGgOrderStartIv.setImageResource(R.drawable.backdrop_group_num);
            }
        });
        //团购
        ckxqGgTg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ckxqGgPg.setTextColor(getResources().getColor(R.color.tv_black));
                ckxqGgTg.setTextColor(getResources().getColor(R.color.appTheme));
                // Switching in from the combination tab clears the child-good flags via "pg". This
                // tab also hides the participant row and the combination price line.
                if (isType) {
                    setGgContXqVis(false, "pg");
                }
                isType = false;
                //团购适配器
                myRecyclerView.setAdapter(myRecycleAdapterTg);
                myRecycleAdapterTg.notifyDataSetChanged();
                ckxqCtrsLy.setVisibility(View.GONE); //隐藏
                money.setVisibility(View.GONE); //隐藏
                if (todaySet != null) {
                    // The refund label follows the spec today_set: is_refund 1 shows the
                    // refundable text in orange, and any other value, or a missing today_set,
                    // shows the non-refundable text in red.
                    if (todaySet.getIs_refund() == 1) {
                        ckxqGgOrderStartXq.setText("团购可退");
                        ckxqGgOrderStartXq.setTextColor(getResources().getColor(R.color.CF09632));
                        ckxqGgOrderStartIv.setImageResource(R.drawable.backdrop_group_num);
                    } else {
                        ckxqGgOrderStartXq.setText("团购不退");
                        ckxqGgOrderStartXq.setTextColor(getResources().getColor(R.color.CFF5050));
                        ckxqGgOrderStartIv.setImageResource(R.drawable.backdrop_group_num);
                    }
                } else {
                    ckxqGgOrderStartXq.setText("团购不退");
                    ckxqGgOrderStartXq.setTextColor(getResources().getColor(R.color.CFF5050));
                    ckxqGgOrderStartIv.setImageResource(R.drawable.backdrop_group_num);
                }

            }
        });

        //购买玩法
        myRecycleAdapterPg = new MyRecycleAdapter<GoodsDetailSpecEntity.DataBean.CombinationsBean>(context, combinations, R.layout.item_group_ptsc_ggpg, false) {


            private List<GoodsDetailSpecEntity.DataBean.CombinationsBean.PinksBean> pinks;
            private GoodsDetailSpecEntity.DataBean.CombinationsBean combinationsBean;

            // Tapping a row that is not already selected, and whose people count differs from its
            // pinks size, refreshes the joined count and rebuilds the avatar strip. For example,
            // people 3 and pink_peaple 1 show "参团\n1/3"; the participant row is shown only when
            // pinks is non-empty.
            @Override
            protected void setPositionClick(int i) {
                combinationsBean = combinations.get(i);
                pinks = combinationsBean.getPinks();
                if (!combinations.get(i).isClick()) {


                    if ((!(combinationsBean.getPeople() == pinks.size()))) {
                        int people = combinationsBean.getPeople();
                        ckxqRsTv.setText("参团\n" + "" + combinationsBean.getPink_peaple() + "/" + people);


                        if (pinks.size() > 0) {
                            ckxqCtrsLy.setVisibility(View.VISIBLE);
                        } else {
                            ckxqCtrsLy.setVisibility(View.GONE);
                        }

                        //拼团人信息适配器
                        myRecycleAdapterRy = new MyRecycleAdapter<GoodsDetailSpecEntity.DataBean.CombinationsBean.PinksBean>
                                (context, pinks, R.layout.item_group_ptsc_ggiv, false) {
                            @Override
                            protected void setPositionClick(int i) {

                            }

                            @Override
                            protected void initData(final MyViewHolder holder, final int i) {


                                RoundedImageView avatarView = holder.getView(R.id.image);
                                ViewGroup.LayoutParams layoutParams = avatarView.getLayoutParams();

                                // Layout params take pixels, so avatars are 80 by 80 physical
                                // pixels whatever the screen density.
                                layoutParams.height = 80;
                                layoutParams.width = 80;

                                avatarView.setLayoutParams(layoutParams);


                                GoodsDetailSpecEntity.DataBean.CombinationsBean.PinksBean pinksBean = pinks.get(i);
                                String avatar = pinksBean.getUser().getAvatar();

                                Picasso.with(context).load(avatar).error(R.drawable.icon_null_hd).into(avatarView);
                                holder.setVisibile(R.id.lins, true);
                            }
                        };
                        myRecyclerViewRy.setLayoutManager(utilsManage.linearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
                        myRecyclerViewRy.setAdapter(myRecycleAdapterRy);
                    }
                }

                // The slide animation runs only when the participant row is still hidden after the
                // update above.
                if (ckxqCtrsLy.getVisibility() != View.VISIBLE) {
                    //开启动画           加载动画资源文件
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_translate);
                    ckxqCtrsLy.startAnimation(animation);
                }

                // Single selection: every flag is cleared, the tapped one is set, and the detail
                // block is filled from that combination.
                for (int j = 0; j < combinations.size(); j++) {
                    GoodsDetailSpecEntity.DataBean.CombinationsBean combinationsBean = combinations.get(j);
                    combinationsBean.setClick(false);
                    if (i == j) {
                        combinationsBean.setClick(true);
                        //设置拼购内容
                        setGgContXqPg(combinationsBean);
                    }
                }

                // Rebinding lets initData style the picked row and write the price line and lowest
                // price; the confirm button is then restyled and enabled.
                notifyDataSetChanged();
                myRecyclerView.smoothScrollToPosition(i);
                setGgContXqVis(true, "-1");  //显示内容

                ckxqGgQd.setBackgroundResource(R.drawable.backdrop_purple_solid_r30);   //设置为可以点击
                ckxqGgQd.setEnabled(true);
            }

            @Override
            protected void initData(MyViewHolder holder, int i) {
                GoodsDetailSpecEntity.DataBean.CombinationsBean combinationsBean = (GoodsDetailSpecEntity.DataBean.CombinationsBean) combinations.get(i);
                holder.setText(R.id.pg_title, combinationsBean.getLitestoregoods().getGoods_name());
                holder.setText(R.id.pg_time, combinationsBean.getValidtime_str());
                int people = combinationsBean.getPeople();
                int size = combinationsBean.getPinks().size();

                holder.setText(R.id.pg_money, "￥" + combinationsBean.getMin_price());
                holder.setTextColor(R.id.pg_money, getResources().getColor(R.color.CF09632));
                holder.setText(R.id.pg_content, combinationsBean.getPeople() + "人拼满  已拼" + combinationsBean.getPink_peaple() + "人");
                // A full combination, where people equals pink_peaple, gets the filled background
                // and the full text in red in place of its price; only non-full rows show the
                // selected styling.
                if (combinationsBean.getPeople() == combinationsBean.getPink_peaple()) {
                    holder.setViewBackground(R.id.ggpg_ly, R.drawable.backdrop_group_ygsz_r10);
                    holder.setText(R.id.pg_money, "拼满");
                    holder.setTextColor(R.id.pg_money, getResources().getColor(R.color.CFF5050));
                } else {
                    if (combinationsBean.isClick()) {
                        holder.setViewBackground(R.id.ggpg_ly, R.drawable.backdrop_violet_gline_r10);
                        ckxqCtrsLy.setVisibility(View.VISIBLE);

                        // Binding the selected row is what fills the price line and moneyMine, and
                        // it also shows the participant row.
                        money.setText("拼购价￥" + combinationsBean.getGoods_price());

                        //拼购
                        setDialogmoneyMinPg(combinationsBean.getMin_price());
                    } else {
                        holder.setViewBackground(R.id.ggpg_ly, R.drawable.backdrop_whit_gline_lr10);
                    }
                }

            }
        };

        myRecycleAdapterTg = new MyRecycleAdapter<GoodsDetailSpecEntity.DataBean.ChildgoodsBean>(context, childgoods, R.layout.item_group_ptsc_ggtg, false) {
            @Override
            protected void setPositionClick(int i) {
                // Single selection for child goods, mirroring the combination adapter: clear every
                // flag, set the tapped one, and fill the detail block from it.
                for (int j = 0; j < childgoods.size(); j++) {
                    GoodsDetailSpecEntity.DataBean.ChildgoodsBean dataBean = (GoodsDetailSpecEntity.DataBean.ChildgoodsBean) childgoods.get(j);
                    dataBean.setClick(false);
                    if (i == j) {
                        dataBean.setClick(true);
                        setGgContXqTg(dataBean);
                    }
                }
                notifyDataSetChanged();
                setGgContXqVis(true, "-1");  //显示内容
                ckxqGgQd.setBackgroundResource(R.drawable.backdrop_purple_solid_r30);   //设置为可以点击
                ckxqGgQd.setEnabled(true);
            }

            @Override
            protected void initData(final MyViewHolder holder, int i) {
                GoodsDetailSpecEntity.DataBean.ChildgoodsBean dataBean = (GoodsDetailSpecEntity.DataBean.ChildgoodsBean) childgoods.get(i);
                holder.setText(R.id.title, dataBean.getGoods_name());
                holder.setText(R.id.sales, "已售" + dataBean.getSales_actual());
                holder.setText(R.id.money, "￥" + dataBean.getPrice());
                holder.setVisibile(R.id.ggtg_modify, false);

                // A validate_switch of 1 gives the row the filled background and skips the
                // selected styling and the quantity controls.
                if ((dataBean.getValidate_switch()) == 1) {

                    holder.setViewBackground(R.id.ggtg_ly, R.drawable.backdrop_group_ygsz_r10);
                } else {
                    if (dataBean.isClick()) {
                        holder.setViewBackground(R.id.ggtg_ly, R.drawable.backdrop_violet_gline_r10);

                        //数量加减
                        holder.setVisibile(R.id.ggtg_modify, true);

                        setDialogmoneyMinTg(dataBean.getPrice());
                    } else {
                        holder.setViewBackground(R.id.ggtg_ly, R.drawable.backdrop_whit_gline_lr10);
                    }
                }
                // Every bind resets the shared count to 1, so picking a row (which refreshes the
                // whole list) or scrolling rows back into view restarts the quantity at 1.
                num = 1;
                holder.setText(R.id.ggtg_number, "" + num);
                holder.setOnClickListener(R.id.ggtg_reduce, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The minus button never goes below 1, and the plus button below never
                        // goes above 99.
                        if (num > 1) {
                            num--;
                        } else {
                            num = 1;
                        }
                        Logger.e("num", num + "");
                        holder.setText(R.id.ggtg_number, "" + num);
                    }
                });
                holder.setOnClickListener(R.id.ggtg_plus, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (num < 99) {
                            num++;
                        } else {
                            num = 99;
                        }
                        Logger.e("num", num + "");
                        holder.setText(R.id.ggtg_number, "" + num);
                    }
                });
            }
        };

        myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(
                context, 0, 20, Color.parseColor("#00FFFFFF")));

        // Opens on whichever mode isType holds; after a dismiss it is back to true, so a reopened
        // dialog starts on the combination list.
        if (isType) {
            myRecyclerView.setAdapter(myRecycleAdapterPg);
            money.setVisibility(View.VISIBLE);

        } else {
            myRecyclerView.setAdapter(myRecycleAdapterTg);
            money.setVisibility(View.GONE);
        }

        //弹窗隐藏事件
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Closing the dialog, whether by cancel, by confirm or by another dismissal, hides
                // the detail block, clears both lists' flags and returns to combination mode.
                setGgContXqVis(false, "-1");  //隐藏内容

                for (int i = 0; i < childgoods.size(); i++) {
                    childgoods.get(i).setClick(false);
                }

                for (int i = 0; i < combinations.size(); i++) {
                    combinations.get(i).setClick(false);
                }
                isType = true;

            }
        });
    }


    /**
     * isShow swaps the detail block against the image strip. fl "pg" clears the child-good flags
     * and resets that adapter, "tg" does the same for combinations, and any other value touches
     * neither; both price lines are always emptied.
     */
    private void setGgContXqVis(boolean isShow, String fl) {
        if (isShow) {
            ckxqGgContXq.setVisibility(View.VISIBLE);
            myRecyclerViewIv.setVisibility(View.GONE);
        } else {
            ckxqGgContXq.setVisibility(View.GONE);
            myRecyclerViewIv.setVisibility(View.VISIBLE);
        }

        if (fl.equals("pg")) {
            for (int i = 0; i < childgoods.size(); i++) {
                childgoods.get(i).setClick(false);
            }
            myRecycleAdapterTg.setList(childgoods);
        } else if (fl.equals("tg")) {
            for (int i = 0; i < combinations.size(); i++) {
                combinations.get(i).setClick(false);
            }
            myRecycleAdapterPg.setList(combinations);
        }

        money.setText("");
        moneyMine.setText("");
    }

    private void setGgContXqTg(GoodsDetailSpecEntity.DataBean.ChildgoodsBean dataBean) {
        // Only the first comma-separated image is shown. For example, "a.jpg,b.jpg" loads "a.jpg",
        // and an empty string leaves the previous image in place.
        String images = dataBean.getImages();
        if (!TextUtils.isEmpty(images)) {


            if (images.contains(",")) {
                String[] split = images.split(",");
                images = split[0];
            }

            Picasso.with(context).load(images).into(ckxqGgIvXq);
        }

        ckxqGgTitleXq.setText(dataBean.getGoods_name());
    }

    private void setGgContXqPg(GoodsDetailSpecEntity.DataBean.CombinationsBean combinationsBean) {
        // Same as setGgContXqTg, but the image and title come from the combination's
        // litestoregoods.
        GoodsDetailSpecEntity.DataBean.CombinationsBean.LitestoregoodsBean litestoregoods = combinationsBean.getLitestoregoods();
        String images = litestoregoods.getImages();
        if (!TextUtils.isEmpty(images)) {


            if (images.contains(",")) {
                String[] s = images.split(",");
                images = s[0];
            }

            Picasso.with(context).load(images).into(ckxqGgIvXq);
        }

        ckxqGgTitleXq.setText(litestoregoods.getGoods_name());
    }

    //拼购
    private void setDialogmoneyMinPg(String min_price) {
        //设置部分文字颜色及大小
        String str = "最低拼购价￥" + min_price;
        // "最低拼购价￥" is six characters: the size span covers indices 0 to 6, including ￥, and the
        // red span runs from 5 to the end. For example, "19.9" gives a small prefix with "￥19.9"
        // in red.
        SpannableString spannableString = new SpannableString(str);
//大小
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(absoluteSizeSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
//颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF5050"));
        spannableString.setSpan(foregroundColorSpan, 5, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        moneyMine.setText(spannableString);
    }

    private void setDialogmoneyMinTg(String min_price) {
        //设置部分文字颜色及大小
        String str = "团购价 ￥" + min_price;
        // "团购价 ￥" is five characters: the size span covers indices 0 to 5, and the orange span
        // starts at 4, the ￥. For example, "8" gives "团购价 ￥8" with "￥8" colored.
        SpannableString spannableString = new SpannableString(str);
//大小
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(absoluteSizeSpan, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
//颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F09632"));
        spannableString.setSpan(foregroundColorSpan, 4, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        moneyMine.setText(spannableString);
    }


    /**
     * 发起拼团中心请求
     */
    private void requestUserGroup() {
        HashMap map = new HashMap();
        // Request 1 sends the goods id from the intent with the coordinates held in HomeActivity's
        // static fields.
        map.put("parent_good_id", goodsId);
        map.put("lat", HomeActivity.latitude);
        map.put("lng", HomeActivity.longitude);
        getP().requestGet(1, urlManage.group_parentgoods_detail, map);
    }

    /**
     * 拼团规格
     */
    private void requestUserGroupSpec() {
        HashMap map = new HashMap();
        map.put("parent_good_id", goodsId);
        map.put("lat", HomeActivity.latitude);
        map.put("lng", HomeActivity.longitude);

        // Same parameters as request 1 against the spec endpoint; the reply fills combinations,
        // childgoods and goodsDetailSpecData.
        getP().requestGet(2, urlManage.group_parentgoods_guige, map);
    }

    /**
     * 用户余额
     */
    private void requestSserBalance() {
        // No parameters beyond what the presenter adds; the reply gives balance and maxbag.
        getP().requestGet(4, urlManage.user_balance);
    }


    /**
     * 预订时间
     */
    int pistionDay = 0;
    /**
     * pistionDay is the index of the selected day in time_json, and reserveTimeBeans holds that
     * day's slots. Both are fields, so they keep their values from a previous opening of the time
     * dialog.
     */
    ArrayList<ReserveTimeBean> reserveTimeBeans = new ArrayList<>();

    /**
     * Lets the user pick a day and a selectable time slot, writes reserve_time into mapPayOrder,
     * and then opens the pay dialog with the price and quantity it was given.
     */
    public void showDialogGmydTime(final String price, final int num) {
        View vi = LayoutInflater.from(this).inflate(R.layout.layout_dialog_order_ydsj, null);
        final Dialog dialog = utilsManage.dialog(this, vi, Gravity.BOTTOM, false);

        RecyclerView myRecyclerViewDay = vi.findViewById(R.id.myRecyclerViewDay);
        RecyclerView myRecyclerView = vi.findViewById(R.id.myRecyclerView);
        TextView ydszStart = vi.findViewById(R.id.ydsz_start);
        TextView ydszTime = vi.findViewById(R.id.ydsz_time);
        CircleImageView ydszImage = vi.findViewById(R.id.ydsz_image);

        GoodsDetailSpecEntity.DataBean.TodaySetBean todaySet = goodsDetailSpecData.getToday_set();

        // An is_refund of 1 shows the refundable text; any other value shows the non-refundable
        // text.
        if (todaySet.getIs_refund() == 1) {
            ydszStart.setText("付款成功后可退");
        } else {
            ydszStart.setText("付款成功后不可退");
        }

        String validTime2 = todaySet.getValid_time();
        // An empty valid_time, "1" or "0" all show the all-day text; any other value is shown
        // after the prefix.
        if (TextUtils.isEmpty(validTime2)) {
            ydszTime.setText("预定可用  全天可用");
        } else if (validTime2.equals("1") || validTime2.equals("0")) {
            ydszTime.setText("预定可用  全天可用");
        } else {
            ydszTime.setText("预定可用  " + validTime2);
        }

        String imgUrl = goodsDetailSpecData.getImages();
        if (!TextUtils.isEmpty(imgUrl)) {


            if (imgUrl.contains(",")) {
                String[] s = imgUrl.split(",");
                imgUrl = s[0];
            }

            Picasso.with(context).load(imgUrl).into(ydszImage);
        }


        final List<GoodsDetailSpecEntity.DataBean.TimeJsonBean> time_json = goodsDetailSpecData.getTime_json();

        // The day flagged is_today 1 becomes the initial selection, and its slots are copied into
        // reserveTimeBeans. If no day is flagged, pistionDay, clickDateNum and the slot list keep
        // their earlier values.
        for (int i = 0; i < time_json.size(); i++) {
            GoodsDetailSpecEntity.DataBean.TimeJsonBean timeJsonBean = time_json.get(i);

            int isToday = timeJsonBean.getIs_today();
            if (isToday == 1) {
                pistionDay = i;
                clickDateNum = timeJsonBean.getDate();
                //今天的数据
                List<ReserveTimeBean> reserve_time = timeJsonBean.getReserve_time();
                reserveTimeBeans.clear();
                reserveTimeBeans.addAll(reserve_time);
            }
        }

        //取消预定
        vi.findViewById(R.id.ydsj_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //确定预定
        vi.findViewById(R.id.ydsj_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isClick = false;
                // reserve_time is set only when some slot has is_select "0" and a flagged slot
                // exists. It is the selected date, a space, then the slot time, e.g. "D" and "T"
                // give "D T".
                for (ReserveTimeBean reserveTimeBean : reserveTimeBeans) {
                    String tag = reserveTimeBean.getIs_select();
                    if (tag.equals("0")) {
                        for (int i = 0; i < reserveTimeBeans.size(); i++) {
                            ReserveTimeBean reserveTimeBean1 = reserveTimeBeans.get(i);
                            boolean click = reserveTimeBean1.getClick();
                            if (click) {
                                //选择时间点
                                String time = reserveTimeBean1.getTime();
                                mapPayOrder.put("reserve_time", clickDateNum + " " + time);
                                isClick = true;
                            }
                        }
                    }
                }

                if (isClick) {
                    dialog.dismiss();
                    showDialogPayType(price, num);
                } else {
                    showToast("未选择预定时间");
                }
            }
        });

        //预定日期数据
        MyRecycleAdapter<GoodsDetailSpecEntity.DataBean.TimeJsonBean> myRecycleAdapter = new MyRecycleAdapter<GoodsDetailSpecEntity.DataBean.TimeJsonBean>(
                context, time_json, R.layout.item_group_ptsc_ptsp_ydsz, false) {
            @Override
            protected void setPositionClick(int i) {

                GoodsDetailSpecEntity.DataBean.TimeJsonBean timeJsonBean = time_json.get(i);
                // Tapping the current day, or a day with no slots, does nothing; otherwise the
                // slot list is refilled in place, so timeBeanAdapter, which shares that list,
                // shows the new day.
                if (i != pistionDay) {
                    List<ReserveTimeBean> reserve_time = timeJsonBean.getReserve_time();
                    if (reserve_time.size() > 0) {

                        clickDateNum = timeJsonBean.getDate();
                        pistionDay = i;
                        notifyDataSetChanged();

                        reserveTimeBeans.clear();
                        reserveTimeBeans.addAll(reserve_time);
                        timeBeanAdapter.setList(reserveTimeBeans);
                        timeBeanAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            protected void initData(MyViewHolder holder, int i) {
                GoodsDetailSpecEntity.DataBean.TimeJsonBean timeJsonBean = time_json.get(i);

                holder.setText(R.id.week, timeJsonBean.getWeek());
                View click = holder.getView(R.id.click);
                int isToday = timeJsonBean.getIs_today();
                if (isToday == 1) {
                    // The flagged day shows "今天" instead of its day text, and the selected index
                    // gets the highlighted background.
                    holder.setText(R.id.day, "今天");
                } else {
                    holder.setText(R.id.day, timeJsonBean.getDay());
                }

                List<ReserveTimeBean> reserve_time = timeJsonBean.getReserve_time();

                if (i == pistionDay) {
                    holder.setViewBackground(R.id.ptsp_ydsz, R.drawable.backdrop_group_rn);
                } else {
                    holder.setViewBackground(R.id.ptsp_ydsz, R.color.white);
                }


                // The marker ends up INVISIBLE when any slot has is_select "0", and VISIBLE when
                // the list is non-empty and none does; an empty list leaves the view as it was.
                for (ReserveTimeBean reserveTimeBean : reserve_time) {
                    String tag = reserveTimeBean.getIs_select();
                    if (tag.equals("0")) {

                        click.setVisibility(View.INVISIBLE);
                        break;
                    }
                    click.setVisibility(View.VISIBLE);
                }


            }
        };

        // Seven columns, one row per week of dates.
        myRecyclerViewDay.setLayoutManager(utilsManage.gridLayoutManager(context, 7, false));
        myRecyclerViewDay.setAdapter(myRecycleAdapter);


        //时间段
        timeBeanAdapter = new MyRecycleAdapter<ReserveTimeBean>(context, reserveTimeBeans, R.layout.item_group_ptsc_ptsp_sysz, false) {
            @Override
            protected void setPositionClick(int i) {

                ReserveTimeBean reserveTimeBean = reserveTimeBeans.get(i);
                String tag = reserveTimeBean.getIs_select();
                // Only slots with is_select "0" can be picked; picking one clears every other
                // slot's flag, and other slots just show a toast.
                if (tag.equals("0")) {
                    for (int i1 = 0; i1 < reserveTimeBeans.size(); i1++) {
                        ReserveTimeBean reserveTimeBean1 = reserveTimeBeans.get(i1);
                        //重置点击状态
                        reserveTimeBean1.setClick(false);
                        if (i1 == i) {
                            //设置被点击项为选中
                            reserveTimeBean1.setClick(true);
                        }
                    }
                    setList(reserveTimeBeans);
                    notifyDataSetChanged();
                } else {
                    showToast("该时间段不可选择");
                }
            }

            @Override
            protected void initData(MyViewHolder holder, int i) {
                ReserveTimeBean reserveTimeBean = reserveTimeBeans.get(i);
                String tag = reserveTimeBean.getIs_select();
                // Selectable slots show selected or unselected styling from their click flag; the
                // others get the gray background whatever their flag.
                if (tag.equals("0")) {
                    boolean aClick = reserveTimeBean.getClick();
                    if (aClick) {
                        holder.setViewBackground(R.id.time_itemly, R.drawable.backdrop_whit_vline_r30);
                        holder.setTextColor(R.id.time_item, getResources().getColor(R.color.appTheme));
                    } else {
                        holder.setViewBackground(R.id.time_itemly, R.drawable.backdrop_whit_line_g_r30);
                        holder.setTextColor(R.id.time_item, getResources().getColor(R.color.tv_gray));
                    }
                } else {
                    //不可点击背景
                    holder.setViewBackground(R.id.time_itemly, R.drawable.backdrop_gary_gline_r30);
                }
                holder.setText(R.id.time_item, reserveTimeBean.getTime());
            }


        };
        // Four slots per row, with transparent spacing between them.
        myRecyclerView.setLayoutManager(utilsManage.gridLayoutManager(context, 4, true));
        //设置分割线
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(
                context, 2, 15, Color.parseColor("#00FFFFFF")));

        myRecyclerView.setAdapter(timeBeanAdapter);
    }

    /**
     * 支付类型
     */
    public void showDialogPayType(String price, int num) {
        // The views are stored in fields so onActivityResult can update this dialog's amounts
        // after a red packet is chosen.
        View vi = LayoutInflater.from(this).inflate(R.layout.layout_dialog_paytype, null);
        final Dialog dialog = utilsManage.dialog(this, vi, Gravity.BOTTOM, false);

        paytypeQx = vi.findViewById(R.id.paytype_qx);
        paytypeQd = vi.findViewById(R.id.paytype_qd);

        //订单支付
        payLayout = vi.findViewById(R.id.pay_layout);
        payMoney = vi.findViewById(R.id.pay_money);
        payNum = vi.findViewById(R.id.pay_num);
        payType = vi.findViewById(R.id.pay_type);
        payRed = vi.findViewById(R.id.pay_red);

        //切换支付方式
        paytypeLayout = vi.findViewById(R.id.paytype_layout);
        paytypeMoney = vi.findViewById(R.id.paytype_money);
        paytypeZfb = vi.findViewById(R.id.paytype_zfb);
        paytypeZfbiv = vi.findViewById(R.id.paytype_zfbiv);
        paytypeWx = vi.findViewById(R.id.paytype_wx);
        paytypeWxiv = vi.findViewById(R.id.paytype_wxiv);
        paytypeChj = vi.findViewById(R.id.paytype_chj);
        paytypeChjiv = vi.findViewById(R.id.paytype_chjiv);

        payMessagely = vi.findViewById(R.id.pay_messagely);


        // Float.valueOf throws NumberFormatException for a non-numeric price or packet money.
        // String.valueOf later prints the float, so 55 is shown as "55.0".
        orderAllMoney = Float.valueOf(price) * num;

        if (maxbag != null) {
            String pgReward = maxbag.getMoney();
            orderMoney = orderAllMoney - (Float.valueOf(pgReward));
        } else {
            orderMoney = orderAllMoney;
        }


        payMoney.setText(String.valueOf(orderMoney)); //总价
        paytypeMoney.setText(String.valueOf(orderMoney)); //总价

        payNum.setText(String.valueOf(num));
        paytypeChj.setText("储户金支付（余额￥" + balance + "）");
        //最大红包

        if (maxbag != null) {
            payRed.setText("优惠" + maxbag.getMoney());
        }


        // The extra message block appears only for combination orders; isType is still the spec
        // dialog's value when this runs.
        if (isType) {
            payMessagely.setVisibility(View.VISIBLE);
        } else {
            payMessagely.setVisibility(View.GONE);
        }
        // Opens the red packet list with request code 332, whose result is handled in
        // onActivityResult; with no maxbag loaded it only shows a toast.
        payRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maxbag != null) {
                    Intent intent = new Intent(context, MineWalletRedActivity.class);
                    intent.putExtra("readpack", "readpack");
                    startActivityForResult(intent, 332);
                } else {
                    showToast("没有获取到红包列表");
                }
            }
        });
        // Swaps the order summary for the payment-method panel; the cancel button swaps it back.
        payType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换支付方式界面
                payLayout.setVisibility(View.GONE);
                paytypeLayout.setVisibility(View.VISIBLE);
            }
        });
        paytypeZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType.setText("支付宝");

                // With no balance part recorded yet, only the Alipay tick shows and balance is set
                // to "0". If the balance option already stored a partial amount, both ticks show
                // and that amount is kept, giving a combined payment.
                mapPayOrder.put("pay_type", "alipay");
                    //无组合支付YES
                    if(TextUtils.isEmpty(mapPayOrder.get("balance"))) {
                        paytypeZfbiv.setVisibility(View.VISIBLE); //支付宝
                        paytypeWxiv.setVisibility(View.GONE); //微信
                        paytypeChjiv.setVisibility(View.GONE); //储户金

                        payLayout.setVisibility(View.VISIBLE);
                        paytypeLayout.setVisibility(View.GONE);

                        mapPayOrder.put("balance","0");
                    }else {
                        //无组合支付NO
                        paytypeZfbiv.setVisibility(View.VISIBLE); //支付宝
                        paytypeWxiv.setVisibility(View.GONE); //微信
                        paytypeChjiv.setVisibility(View.VISIBLE); //储户金

                        payLayout.setVisibility(View.VISIBLE);
                        paytypeLayout.setVisibility(View.GONE);
                    }
            }
        });
        paytypeWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType.setText("微信");
                // Same rules as the Alipay option: a plain WeChat payment when no balance part
                // exists, otherwise combined with the stored balance amount.
                mapPayOrder.put("pay_type", "wxpay");

                //无组合支付YES
                if (TextUtils.isEmpty(mapPayOrder.get("balance"))) {
                    paytypeZfbiv.setVisibility(View.GONE); //支付宝
                    paytypeWxiv.setVisibility(View.VISIBLE); //微信
                    paytypeChjiv.setVisibility(View.GONE); //储户金

                    payLayout.setVisibility(View.VISIBLE);
                    paytypeLayout.setVisibility(View.GONE);

                    mapPayOrder.put("balance", "0");
                } else {
                    //无组合支付NO
                    paytypeZfbiv.setVisibility(View.GONE); //支付宝
                    paytypeWxiv.setVisibility(View.VISIBLE); //微信
                    paytypeChjiv.setVisibility(View.VISIBLE); //储户金

                    payLayout.setVisibility(View.VISIBLE);
                    paytypeLayout.setVisibility(View.GONE);
                }

            }
        });

        //储户金支付
        paytypeChj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paytypeZfbiv.setVisibility(View.GONE); //支付宝
                paytypeWxiv.setVisibility(View.GONE); //微信
                paytypeChjiv.setVisibility(View.VISIBLE); //储户金

                // When the balance covers the order, it pays the whole orderMoney and returns to
                // the summary. Otherwise the full balance is stored and the panel stays open so
                // Alipay or WeChat can cover the rest; for example, balance "20" against 55.0
                // stores "20".
                float balance2 = Float.valueOf(balance);
                //余额不少于orderMoney
                if (balance2 >= orderMoney) {
                    //钱够
                    payLayout.setVisibility(View.VISIBLE);
                    paytypeLayout.setVisibility(View.GONE);

                    payType.setText("储户金");
                    mapPayOrder.put("pay_type", "balance");
                    mapPayOrder.put("balance", orderMoney + "");
                } else {
                    //钱不够
                    mapPayOrder.put("balance", balance);
                }
            }
        });

        //取消
        paytypeQx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel first steps back from the method panel to the summary; only a second
                // cancel closes the dialog.
                if (paytypeLayout.getVisibility() == View.VISIBLE) {
                    payLayout.setVisibility(View.VISIBLE);
                    paytypeLayout.setVisibility(View.GONE);
                } else {
                    dialog.dismiss();
                }
            }
        });
        //确定
        paytypeQd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String payType = GroupPtscShopXqActivity.this.payType.getText().toString();

                // The packet id is whatever maxbag holds now: the largest packet from response 4,
                // or the one picked in MineWalletRedActivity.
                if (maxbag != null)
                    mapPayOrder.put("packet_user_id", maxbag.getPacket_user_id() + "");

                // Sends the accumulated mapPayOrder as request 3, whose reply is handled in
                // requestCurrencyView.
                getP().requestGet(3, urlManage.order_pg_pay, mapPayOrder);
                dialog.dismiss();
            }
        });

    }


    public void callPhone() {
        // Without CALL_PHONE permission it asks for it with request code 0, and
        // onRequestPermissionsResult calls back here once it is granted. With permission, it shows
        // a confirmation dialog, and confirming dials "tel:" plus the merchant phone.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 0);
        } else {
            MyDialogMsg msg = new MyDialogMsg(context);
            msg.setTitle(title);
            msg.setMessage(phone);
            msg.setYesOnclickListener( null, new MyDialogMsg.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            });
            msg.show();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            //拨打电话的请求码
            case 0:
                // Request code 0 is the one used by callPhone; grantResults[0] is its only
                // permission.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    callPhone();
                } else {
                    showToast("未授予电话权限，请去权限设置中授予");
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 332 comes from the red packet list. Its id and amount replace maxbag's fields,
        // and orderMoney is recomputed from the undiscounted total, e.g. 60.0 minus "8" gives
        // 52.0, then written into the last pay dialog's views.
        if (data != null && requestCode == 332) {
            Bundle extras = data.getExtras();
            String readpackId = extras.getString("readpackId");
            String readpackPr = extras.getString("readpackPr");

            maxbag.setPacket_user_id(readpackId);
            maxbag.setMoney(readpackPr);

            payRed.setText("优惠" + maxbag.getMoney());
            if (maxbag != null) {
                orderMoney = orderAllMoney - (Float.valueOf(readpackPr));
            }

            payMoney.setText(String.valueOf(orderMoney)); //总价
            paytypeMoney.setText(String.valueOf(orderMoney)); //总价

        }
    }
}
