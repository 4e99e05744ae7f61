/*
 * The screen lists the current user's group-buy goods for one group and, on a second tab, online
 * activities, swapping two adapters on one RecyclerView. The isType flag picks the tab, and
 * onResume, tab taps, pull-to-refresh and scrolling to the end each reset or advance pageNum
 * before calling requestUserGroup or requestActivity. The presenter answers through
 * requestCurrencyView with the request's code, which merges the parsed page into the matching list
 * and then sets the empty-state view from the active tab's list. Each goods row opens a popup with
 * four actions: start a group buy (a spec request, then a chooser dialog), edit, guide settings,
 * or delete after a confirmation dialog.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.GoodsDetailSpecEntity;
import com.app.lxx.friendtoo.ui.entity.OnlinesEntity;
import com.app.lxx.friendtoo.ui.entity.ParentGoodsEntity;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.utils.TimeUtil;
import com.app.lxx.friendtoo.utils.recyclerview.EndLessOnScrollListener;
import com.app.lxx.friendtoo.widget.MyDialogMsg;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the user's own group-buy goods and online activities as two tabs sharing one list. Every
 * request passes a code (1 goods page, 6 goods page 1, 3 specs, 4 delete, 5 activities), and
 * requestCurrencyView dispatches the response on that code.
 */
public class GroupPtscActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, View.OnClickListener {
    private ImageView ptscClose;
    private LinearLayout ptscPtcp;
    private TextView ptscPtcpTv;
    private TextView ptscPtcpNum;
    private View ptscPtcpView;
    private LinearLayout ptscXshd;
    private TextView ptscXshdTv;
    private TextView ptscXshdNum;
    private View ptscXshdView;
    private TextView ptscFbcp;
    private RecyclerView myRecyclerView;

    /**
     * Backing list of the goods adapter; the response handler appends to it, and selecting the
     * activities tab clears it.
     */
    private ArrayList<ParentGoodsEntity.DataBean> beanArrayList;
    private MyRecycleAdapter myRecycleAdapterSc;
    private MyRecycleAdapter myRecycleAdapterHd;
    /**
     * True for the goods tab. It decides which adapter is attached, which request refresh and
     * onResume send, and which list drives the empty-state view.
     */
    private boolean isType = true;
    /**
     * Backing list of the activities adapter; selecting the goods tab clears it.
     */
    private ArrayList<OnlinesEntity.DataBean> arrayListT = new ArrayList<>();
    /**
     * Group id read from the launching bundle; it is sent as qun_id with every goods request.
     */
    private String groupId = "";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Empty-state view, visible whenever the active tab's list holds no items.
     */
    private View prcture;
    /**
     * Specs of one goods item, refilled by each code-3 response and read by the chooser dialog's
     * adapter.
     */
    private List<GoodsDetailSpecEntity.DataBean.ChildgoodsBean> childgoodsBeanList = new ArrayList<>();
    /**
     * Kept so the publish button can forward the same bundle, including GroupId, to the next
     * screen.
     */
    private Bundle bundleExtra;
    /**
     * Page 1 means "replace": the response handler clears the current tab's list before appending
     * the response to a page-1 request.
     */
    private int pageNum = 1;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected String settitle() {
        return "我的拼团商城";
    }

    @Override
    protected boolean hidetitle() {
        return true;
    }

    /**
     * Copy of GroupActivity.productNum taken when this instance is created; a successful delete
     * decrements this copy and writes it back to the static.
     */
    int productNum = GroupActivity.productNum;

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_group_ptsc;
    }

    @Override
    protected void initlayoutview() {
        // The launching intent is expected to carry a bundle under UtilsManage.intentName with a
        // "GroupId" entry.
        bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        groupId = bundleExtra.getString("GroupId");
        // Must run before the counters below are set, because it binds the TextViews they write
        // to.
        initView();
        // Tab counters come from static counts held on GroupActivity, not from the lists loaded
        // here.
        ptscPtcpNum.setText(GroupActivity.productNum + "");
        ptscXshdNum.setText(GroupActivity.activityNum + "");
        beanArrayList = new ArrayList<>();
        myRecycleAdapterSc = new MyRecycleAdapter<ParentGoodsEntity.DataBean>(context, beanArrayList, R.layout.item_group_ptsc_ptsp, false) {
            @Override
            protected void setPositionClick(int i) {
                // A row tap opens the detail screen only when GroupActivity.qz_state is not 1;
                // when it is 1 the tap does nothing.
                if (GroupActivity.qz_state != 1) {
                    ParentGoodsEntity.DataBean bean = beanArrayList.get(i);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "详情");//传递按钮的类型方便区分页面
                    bundle.putString("GoodsId", bean.getId() + "");//父id
                    utilsManage.startIntentAc(GroupPtscShopXqActivity.class, bundle);
                }
            }

            @Override
            protected void initData(final MyViewHolder holder, final int position) {
                ParentGoodsEntity.DataBean bean = beanArrayList.get(position);
                holder.setText(R.id.time, TimeUtil.getDateToString(bean.getCreate_time()));//时间
                holder.setText(R.id.details, "累计销售 " + bean .getSaledays()+ "天      已售"+bean.getSales());
                // images is a comma-separated list and only its first entry is shown, e.g.
                // "a.jpg,b.jpg" loads "a.jpg"; a null or empty value skips loading.
                String images = bean.getImages();
                if (!TextUtils.isEmpty(images)) {
                    if (images.contains(",")) {
                        String[] split = images.split(",");//分割取一个值
                        String image = split[0];
                        holder.setImagePicasso(R.id.image, context, image);
                    } else {
                        holder.setImagePicasso(R.id.image, context, images);
                    }
                }
                holder.setText(R.id.title, bean.getGoods_name());//title
                // is_pg 1 shows the pg icon and the pg price block and hides the other price
                // block; any other value does the reverse.
                if (bean.getIs_pg() == 1) {
                    //    拼购商品隐藏 降价信息
                    holder.setVisibile(R.id.pg_icon, true);
                    holder.setVisibile(R.id.moneytgly, false);
                    holder.setVisibile(R.id.moneypgly, true);
                } else {
                    holder.setVisibile(R.id.pg_icon, false);
                    holder.setVisibile(R.id.moneytgly, true);
                    holder.setVisibile(R.id.moneypgly, false);
                }
                ParentGoodsEntity.TimeSetBean today_set = bean.getToday_set();
                // Without today_set the row shows the all-day text and leaves the start_kt and
                // start_bt visibility as it is.
                if (today_set == null) {
                    holder.setText(R.id.time_sy, "全天可用");
                } else {
                    String valid_time = today_set.getValid_time();
                    // A valid_time of "0" or "1" is shown as all-day; any other value is displayed
                    // verbatim.
                    if (valid_time.equals("0") || valid_time.equals("1")) {
                        holder.setText(R.id.time_sy, "全天可用");
                    } else {
                        holder.setText(R.id.time_sy, valid_time);
                    }
                    // is_refund 2 shows start_bt and hides start_kt; any other value shows
                    // start_kt instead.
                    if (today_set.getIs_refund() == 2) {
                        holder.setVisibile(R.id.start_kt, false);
                        holder.setVisibile(R.id.start_bt, true);
                    } else {
                        holder.setVisibile(R.id.start_kt, true);
                        holder.setVisibile(R.id.start_bt, false);
                    }
                }
                holder.setText(R.id.money, bean.getMin_price());
                holder.setText(R.id.moneypg, bean.getMin_pgprice());
                View group_lines = holder.getView(R.id.group_lines);

                // The listener captures the position from bind time and reads the bean again from
                // beanArrayList when tapped.
                holder.setOnClickListener(R.id.ptsc_ptcp_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//显示下拉列表
                        // For the last row, the list is scrolled to that row before the popup is
                        // anchored to its group_lines view.
                        if (position == myRecycleAdapterSc.getItemCount() - 1) {
                            myRecyclerView.scrollToPosition(myRecycleAdapterSc.getItemCount() - 1);
                        }
                        ParentGoodsEntity.DataBean bean = beanArrayList.get(position);
                        int id = bean.getId();
                        shwoPoupWindow(group_lines, String.valueOf(id), bean);
                    }
                });
                // The ptsc_view spacer is shown only under the last item.
                if (position == beanArrayList.size() - 1) {
                    holder.setVisibile(R.id.ptsc_view, true);
                } else {
                    holder.setVisibile(R.id.ptsc_view, false);
                }
                // audit 0 marks the item as under review; the same value blocks starting a group
                // buy in the popup.
                if (bean.getAudit() == 0) {
//                 显示审核中
                    holder.setVisibile(R.id.image_shzt, true);
                } else {
                    holder.setVisibile(R.id.image_shzt, false);
                }
            }
        };

        //       线上活动
        myRecycleAdapterHd = new MyRecycleAdapter<OnlinesEntity.DataBean>(context, arrayListT, R.layout.item_group_ptsc_xshd, false) {
            @Override
            protected void setPositionClick(int i) {
                OnlinesEntity.DataBean bean = arrayListT.get(i);

                String title =bean.getTitle();
                Intent intent =new Intent(context,MyWebViewActivity.class);


                // switchX 1 opens the reward page in MyWebViewActivity with the user's id
                // appended. Otherwise the title is opened only if it contains an http or https
                // scheme; if not, the tap does nothing.
                if (bean.getSwitchX()==1){

                    String	content = "http://app.example/h5/#/pages/fu_chi_jin/fu_chi_jin?user_id=" + shareference.getUserId();

                    intent.putExtra("Title","领取奖励金");
                    intent.putExtra("Content",content);
                    startActivity(intent);
                }else{
                    if (title.contains("http://")||title.contains("https://")){

                        intent.putExtra("Title","线上活动");
                        // The whole title string is passed as Content; no URL is extracted from
                        // it.
                        intent.putExtra("Content",title);
                        startActivity(intent);
                    }
                }


            }

            @Override
            protected void initData(MyViewHolder holder, int i) {
                OnlinesEntity.DataBean bean = arrayListT.get(i);
                // Activity rows show only an image.
                holder.setImagePicasso(R.id.ptsc_activity, context, bean.getImage());
            }
        };
        LinearLayoutManager linearLayoutManager = utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        // The same layout manager is handed to the endless-scroll listener below, so both work
        // from one instance.
        myRecyclerView.setLayoutManager(linearLayoutManager);
        // isType starts as true, so the goods adapter is attached on first creation.
        if (isType) {
            myRecyclerView.setAdapter(myRecycleAdapterSc);
        } else {
            myRecyclerView.setAdapter(myRecycleAdapterHd);
        }

//        加载更多
        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Only the goods tab loads more pages by scrolling. With pageNum above 1 the
                // request goes out under code 1, so the handler appends instead of replacing.
                pageNum++;
                if (isType) {
                    requestUserGroup();
                }
            }
        });
        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                // Resetting to page 1 makes the next response replace the current tab's list.
                pageNum = 1;
                if (isType) {
                    requestUserGroup();
                } else {
                    requestActivity();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 of the current tab on every resume. This also covers the first load after
        // creation, because initlayoutview sends no request of its own.
        pageNum = 1;
        if (isType) {
            requestUserGroup();
        } else {
            requestActivity();
        }
    }


    @Override
    public void requestCurrencyView(int code, String result) {
        switch (code) {
            case 1:
            case 6:
                // Codes 1 and 6 share this parsing; 6 marks a page-1 request.
                ParentGoodsEntity parentGoodsEntity = new Gson().fromJson(result, ParentGoodsEntity.class);
                if (parentGoodsEntity.getCode() == 1) {
                    // Whether to clear is decided when the request was sent, not when the response
                    // arrives.
                    if (code == 6) {
                        beanArrayList.clear();
                    }
                    // Example: a refresh sends page 1 under code 6, so the list is cleared and
                    // refilled; a scroll sends page 2 under code 1, so the items are appended.
                    List<ParentGoodsEntity.DataBean> goodsList = parentGoodsEntity.getData();
                    beanArrayList.addAll(goodsList);
                    myRecycleAdapterSc.notifyDataSetChanged();
                }
                break;
            case 3://拼购的类型展示
                // Cleared first so the dialog shows only this item's specs. When data or
                // childgoods is absent, the list stays empty and the dialog still opens.
                childgoodsBeanList.clear();
                GoodsDetailSpecEntity goodsDetailSpecEntity = new Gson().fromJson(result, GoodsDetailSpecEntity.class);
                GoodsDetailSpecEntity.DataBean data = goodsDetailSpecEntity.getData();
                if (data != null) {
                    List<GoodsDetailSpecEntity.DataBean.ChildgoodsBean> childgoods = data.getChildgoods();
                    if (childgoods != null) {
                        childgoodsBeanList.addAll(childgoods);
                    }
                }
                showDialogFqpt();
                break;
            case 4://删除商品
                ResultInfoEntity resultInfoEntity = new Gson().fromJson(result, ResultInfoEntity.class);
                // The server message is shown whether the delete succeeded or not.
                showToast(resultInfoEntity.getMsg());
                if (resultInfoEntity.getCode()==1){
                    // On success the captured count drops by one and is written back to the
                    // static, then page 1 is reloaded.
                    GroupActivity.productNum=--productNum;
                    pageNum=1;
                    requestUserGroup();
                }
                // Runs on success and failure alike, showing the current static value.
                ptscPtcpNum.setText(GroupActivity.productNum + "");
                break;
            case 5://线上活动列表
                OnlinesEntity onlinesEntity = new Gson().fromJson(result, OnlinesEntity.class);
                if (onlinesEntity.getCode()==1){
                    // Unlike the goods case, replace or append is decided by pageNum when the
                    // response arrives.
                    if (pageNum==1){
                        arrayListT.clear();
                    }
                    List<OnlinesEntity.DataBean> data1 = onlinesEntity.getData();
                    arrayListT.addAll(data1);
                    myRecycleAdapterHd.notifyDataSetChanged();
                }
                break;
        }
        // After every handled response, including specs and delete, the spinner stops and the
        // empty-state view follows the active tab's list.
        mSwipeRefreshLayout.setRefreshing(false);
        if (isType) {
            if (beanArrayList.size() > 0) {
                prcture.setVisibility(View.GONE);
            } else {
                prcture.setVisibility(View.VISIBLE);
            }
        } else {
            if (arrayListT.size() > 0) {
                prcture.setVisibility(View.GONE);
            } else {
                prcture.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void requestCurrencyViewFailed(int code) {

    }

    /**
     * Binds the header, tabs, list and empty-state views, and registers this activity as click
     * listener for close, both tabs and publish.
     */
    private void initView() {

        ptscClose = (ImageView) findViewById(R.id.ptsc_close);
        ptscPtcp = (LinearLayout) findViewById(R.id.ptsc_ptcp);
        ptscPtcpTv = (TextView) findViewById(R.id.ptsc_ptcp_tv);
        ptscPtcpNum = (TextView) findViewById(R.id.ptsc_ptcp_num);
        ptscPtcpView = (View) findViewById(R.id.ptsc_ptcp_view);
        ptscXshd = (LinearLayout) findViewById(R.id.ptsc_xshd);
        ptscXshdTv = (TextView) findViewById(R.id.ptsc_xshd_tv);
        ptscXshdNum = (TextView) findViewById(R.id.ptsc_xshd_num);
        ptscXshdView = (View) findViewById(R.id.ptsc_xshd_view);
        ptscFbcp = (TextView) findViewById(R.id.ptsc_fbcp);
        myRecyclerView = (RecyclerView) findViewById(R.id.myRecyclerView);

        ptscClose.setOnClickListener(this);
        ptscPtcp.setOnClickListener(this);
        ptscXshd.setOnClickListener(this);
        ptscFbcp.setOnClickListener(this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        prcture = findViewById(R.id.picture);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ptsc_close://关闭
                finish();
                break;
            case R.id.ptsc_fbcp://发布商品
                // Forwards the bundle this screen was launched with, so the publish screen
                // receives the same GroupId.
                utilsManage.startIntentAc(GroupPtscFbspActivity.class, bundleExtra);
                break;
            case R.id.ptsc_ptcp://拼团商品
                // Resets both tabs to unselected colours before the chosen tab is highlighted.
                setPtscTitle();
                ptscPtcpTv.setTextColor(getResources().getColor(R.color.appTheme));
                ptscPtcpNum.setTextColor(getResources().getColor(R.color.appTheme));
                ptscPtcpView.setBackgroundColor(getResources().getColor(R.color.appTheme));
                isType = true;
                pageNum = 1;
                // The other tab's list is cleared so it is fetched again when selected. Until the
                // response arrives, the empty-state view reflects whatever the goods list already
                // held.
                arrayListT.clear();
                myRecyclerView.setAdapter(myRecycleAdapterSc);
                myRecycleAdapterSc.notifyDataSetChanged();
                if (beanArrayList.size() > 0) {
                    prcture.setVisibility(View.GONE);
                } else {
                    prcture.setVisibility(View.VISIBLE);
                }
                requestUserGroup();
                break;
            case R.id.ptsc_xshd://线上活动
                setPtscTitle();
                ptscXshdTv.setTextColor(getResources().getColor(R.color.appTheme));
                ptscXshdNum.setTextColor(getResources().getColor(R.color.appTheme));
                ptscXshdView.setBackgroundColor(getResources().getColor(R.color.appTheme));
                isType = false;
                pageNum = 1;
                // Same as the goods tab, with the roles of the two lists swapped.
                beanArrayList.clear();
                myRecyclerView.setAdapter(myRecycleAdapterHd);
                myRecycleAdapterHd.notifyDataSetChanged();
                if (arrayListT.size() > 0) {
                    prcture.setVisibility(View.GONE);
                } else {
                    prcture.setVisibility(View.VISIBLE);
                }
                requestActivity();
                break;

        }
    }

    /**
     * Puts both tab labels, counters and underlines in the unselected style.
     */
    private void setPtscTitle() {
        ptscPtcpTv.setTextColor(getResources().getColor(R.color.tv_black));
        ptscPtcpNum.setTextColor(getResources().getColor(R.color.tv_black));
        ptscPtcpView.setBackgroundColor(getResources().getColor(R.color.white));

        ptscXshdTv.setTextColor(getResources().getColor(R.color.tv_black));
        ptscXshdNum.setTextColor(getResources().getColor(R.color.tv_black));
        ptscXshdView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * The four-argument showAsDropDown used below needs API 19, and this suppression covers that
     * lint check.
     */
    @SuppressLint("NewApi")
    private void shwoPoupWindow(View view, final String GoodId, final ParentGoodsEntity.DataBean dataBean) {
        //获取屏幕的width和height
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        View contentView = View.inflate(this, R.layout.layout_popup_ptsc, null);
        final PopupWindow mPopupWindow = new PopupWindow(contentView,
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);

        // A background drawable together with outside-touchable and focusable lets a touch outside
        // the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAsDropDown(view, 0, 0, Gravity.RIGHT);
        View ptsc_fqpt = contentView.findViewById(R.id.group_ptsc_fqpt);//发起拼团
        View ptsc_bjcp = contentView.findViewById(R.id.group_ptsc_bjcp);//编辑
        View ptsc_ydsz = contentView.findViewById(R.id.group_ptsc_ydsz);//引导设置
        View ptsc_dsj = contentView.findViewById(R.id.group_ptsc_sccp);//删除
        // A tap on the popup's own background dismisses it.
        contentView.setOnClickListener(new View.OnClickListener() {//隐藏
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        ptsc_fqpt.setOnClickListener(new View.OnClickListener() {//发起拼团
            @Override
            public void onClick(View v) {
                // Under review the popup stays open and only a toast appears; otherwise the spec
                // request is sent, and its code-3 response opens the chooser dialog.
                if (dataBean.getAudit() == 0) {
                    showToast("该商品正在审核中，不能发起拼购");
                } else {
                    requestUserSpec(GoodId);
                    mPopupWindow.dismiss();
                }
            }
        });
        //编辑
        ptsc_bjcp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                Bundle bundle = new Bundle();
                // The edit screen expects the key "GoodsId", while the guide-settings screen below
                // expects "GoodId".
                bundle.putString("GoodsId", GoodId);
                utilsManage.startIntentAc(GroupPtscBjspActivity.class, bundle);
            }
        });
        ptsc_ydsz.setOnClickListener(new View.OnClickListener() {//引导设置
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("GoodId", GoodId);//商品id
                utilsManage.startIntentAc(GroupPtscYdszActivityCopy.class, bundle);
            }
        });
        ptsc_dsj.setOnClickListener(new View.OnClickListener() {//删除商品
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                MyDialogMsg myDialogMsg = new MyDialogMsg(context);
                myDialogMsg.setTitle("温馨提示");
                myDialogMsg.setMessage("商品删除后无法找回\n是否继续删除");
                // Only the confirm button sends the delete; its result comes back under code 4.
                myDialogMsg.setYesOnclickListener("删除", new MyDialogMsg.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        requestGoodsDel(GoodId);
                    }
                });
                myDialogMsg.show();
            }
        });
    }

    /**
     * Builds a bottom dialog over childgoodsBeanList with a new adapter on each call. Choosing a
     * spec opens the group-buy start screen with that spec's goods_id and closes the dialog; the
     * cancel button only closes it.
     */
    public void showDialogFqpt() {//发起拼团 选择
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_ptsc_fqpg, null);
        final Dialog dialog = utilsManage.dialog(this, view, Gravity.BOTTOM, false);

        view.findViewById(R.id.ptsc_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView view1 = (RecyclerView) view.findViewById(R.id.myRecyclerView);
        MyRecycleAdapter myRecycleAdapter = new MyRecycleAdapter<GoodsDetailSpecEntity.DataBean.ChildgoodsBean>(context, childgoodsBeanList, R.layout.item_group_ptsc_ptsp_dialog, false) {
            @Override
            protected void setPositionClick(int i) {
                GoodsDetailSpecEntity.DataBean.ChildgoodsBean bean = childgoodsBeanList.get(i);
                Bundle bundle = new Bundle();
                bundle.putString("ChildId", bean.getGoods_id() + "");
                utilsManage.startIntentAc(GroupPtscFqpgActivity.class, bundle);//发起拼购
                dialog.dismiss();
            }

            @Override
            protected void initData(MyViewHolder holder, int i) {
                GoodsDetailSpecEntity.DataBean.ChildgoodsBean bean = childgoodsBeanList.get(i);
                String images = bean.getImages();
                if (!TextUtils.isEmpty(images)) {
                    if (images.contains(",")) {
                        String[] split = images.split(",");//分割取一个值
                        String image = split[0];
                        holder.setImagePicasso(R.id.shop_image, context, image);
                    } else {
                        holder.setImagePicasso(R.id.shop_image, context, images);
                    }
                }
                holder.setText(R.id.shop_title, bean.getGoods_name());//标题
                holder.setText(R.id.shop_cont, "已售" + bean.getSales_actual());
                holder.setText(R.id.shop_money, bean.getPrice());
            }
        };
        // 1 is the value of LinearLayoutManager.VERTICAL.
        view1.setLayoutManager(utilsManage.linearLayoutManager(context, 1, true));
        view1.setAdapter(myRecycleAdapter);

    }

    /**
     * The request code encodes whether the response replaces or appends, e.g. pageNum 1 sends code
     * 6 and pageNum 3 sends code 1. Location comes from static fields on HomeActivity.
     */
    private void requestUserGroup() {//全部拼团商品
        HashMap<String, String> map = new HashMap<>();//准备参数
        map.put("user_id", shareference.getUserId());
        map.put("qun_id", groupId);
        map.put("lat", HomeActivity.latitude);
        map.put("lng", HomeActivity.longitude);
        map.put("page", String.valueOf(pageNum));
        getP().requestGet(pageNum == 1 ? 6 : 1, urlManage.group_parentgoods_selfgoods, map);
    }

    /**
     * Its response arrives under code 3, which fills childgoodsBeanList and opens the chooser
     * dialog.
     */
    private void requestUserSpec(String parent_good_id) {//获取规格
        HashMap<String, String> map = new HashMap<>();//准备参数
        map.put("parent_good_id", parent_good_id);
        map.put("lat", HomeActivity.latitude);
        map.put("lng", HomeActivity.longitude);
        getP().requestGet(3, urlManage.group_parentgoods_guige, map);
    }

    /**
     * Only the goods id is sent; the code-4 response reloads page 1 on success.
     */
    private void requestGoodsDel(String goodsId) {//删除商品
        HashMap<String, String> map = new HashMap<>();//准备参数
        map.put("id", goodsId);
        getP().requestGet(4, urlManage.goods_parent_del, map);
    }


    /**
     * Only the page is sent, with no user or group id; the response arrives under code 5.
     */
    private void requestActivity() {
        HashMap<String, String> map =new HashMap<>();//准备参数
        map.put("page",String.valueOf(pageNum));
      getP().requestGet(5,urlManage.group_activity_onlines,map);
    }
}
