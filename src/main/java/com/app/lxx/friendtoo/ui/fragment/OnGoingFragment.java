/*
 * Shows a paged, pull-to-refresh list of the user's in-progress store orders and lets the user act
 * on each one: open its detail, change its booked time, call the store, or go to the
 * consume-confirmation screen once the current time falls in an allowed window. Requests go
 * through the presenter from getP() with a numeric type (1 list, 2 red-packet update, 3 time
 * edit), and results come back to requestCurrencyView keyed by that same type. pageNum is shared
 * state: refresh, onResume and a successful time edit reset it to 1, endless scrolling increments
 * it, and the type-1 handler clears the list only when it is 1. The red-packet entry and share
 * dialog are set up in initview from the user details held by HomeActivity, and a WeChat or QQ
 * share result sends the packet update request.
 */
package com.app.lxx.friendtoo.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseFragment;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.Logger;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.activity.OnGoingOrderActivity;
import com.app.lxx.friendtoo.ui.activity.OnGoingOrderQrxfActivity;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.dialog.ReserveTimeBean;
import com.app.lxx.friendtoo.ui.dialog.TimeModifyDialog;
import com.app.lxx.friendtoo.ui.entity.OnGoingListBean;
import com.app.lxx.friendtoo.ui.entity.UserDetailsEntity;
import com.app.lxx.friendtoo.ui.ongoingManage.PeoplePgNumListAc;
import com.app.lxx.friendtoo.utils.DateTimeUtils;
import com.app.lxx.friendtoo.utils.ShareManage.ShareDialog;
import com.app.lxx.friendtoo.utils.recyclerview.EndLessOnScrollListener;
import com.app.lxx.friendtoo.widget.MyDialogMsg;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OnGoingFragment extends BaseFragment<CurrencyPresentToken> implements CurrencyView {

    /**
     * Created once at the end of initview with the red-packet ids turned into strings at that
     * moment, so later changes to redPacketId or packetOrderId do not reach it.
     */
    private ShareDialog shareDialog = null;                                       //分享弹框
    /**
     * Its callback sends the chosen time for orderId, which the row's time click sets just before
     * the dialog is shown.
     */
    private TimeModifyDialog timeModifyDialog;                                    //时间修改
    //SwipeRefreshLayout控件
    private SwipeRefreshLayout mSwipeRefreshLayout;
    //RecyclerView控件
    private RecyclerView myRecyclerView;
    private LinearLayout picture;
    //适配器
    private MyRecycleAdapter myRecycleAdapter;
    /**
     * One-based page index sent as "page"; endless scrolling increments it and every full reload
     * sets it back to 1.
     */
    private int pageNum = 1;
    /**
     * Rows and their click handlers read this list directly by adapter position; only items whose
     * type is "Litestoreorder" are ever added to it.
     */
    private List<OnGoingListBean.DataBean> arrayList = new ArrayList<>();
    /**
     * Holds the id of the last order whose time row was tapped, read later by modifyOrderTime when
     * the dialog returns a time.
     */
    private int orderId;
    //红包
    private View xlhb;
    /**
     * Copied from HomeActivity's user details in initview; both stay 0 when there is no red
     * packet, and they feed the share dialog and submitPacketUp.
     */
    private int redPacketId, packetOrderId;

    /**
     * Set by the contact-store click before callPhone, and kept as fields so callPhone can run
     * again from the permission result with the same store.
     */
    private String title = "", phone = "";
    private Handler handler;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected int setview() {
        return R.layout.fr_ongoing;
    }

    @Override
    protected void initview() {

        picture = findviewById(R.id.picture);
        mSwipeRefreshLayout = findviewById(R.id.mSwipeRefreshLayout);
        myRecyclerView = findviewById(R.id.myRecyclerView);
        xlhb = findviewById(R.id.xlhb);

        // Each row renders one order; clicking the whole row opens the detail screen only for
        // store orders, while the buttons inside the row get their own listeners on every bind.
        myRecycleAdapter = new MyRecycleAdapter<OnGoingListBean.DataBean>(context, arrayList, R.layout.item_ongoing, false) {
            @Override
            protected void setPositionClick(int position) {
                OnGoingListBean.DataBean mainEntity = arrayList.get(position);
                // 跳转详情
                OnGoingListBean.DataBean.InfoBean info = mainEntity.getInfo();
                String type = mainEntity.getType();
                if (type.equals("Litestoreorder")) {
                    Bundle bundle = new Bundle();
                    // The detail screen receives the order's source_id as a string under
                    // "OrderId", not the id inside info.
                    bundle.putString("OrderId", "" + arrayList.get(position).getSource_id());
                    utilsManage.startIntentAc(OnGoingOrderActivity.class, bundle);
                }
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {

                OnGoingListBean.DataBean dataBean = arrayList.get(position);

                OnGoingListBean.DataBean.InfoBean info = dataBean.getInfo();
                String type = dataBean.getType();

                // Hidden first because RecyclerView reuses row views; it is shown again only when
                // a reserve-time list exists for a normal order.
                holder.setVisibile(R.id.store_content_lyj, false);

                if (type.equals("Litestoreorder")) {

                    // A null list here means the booking time of this order cannot be changed.
                    List<OnGoingListBean.DataBean.InfoBean.TodaySetBean.ReserveTimeBean> reserve_time = info.getToday_set().getReserve_time();

                    //显示隐藏布局
                    holder.setVisibile(R.id.ongoing_ly, true);

                    //设置商店名
                    OnGoingListBean.DataBean.InfoBean.QunBean qun = info.getQun();
                    if (qun != null) holder.setText(R.id.store_name, qun.getName());
                    //设置图片
                    holder.setImagePicasso(R.id.image, context, info.getLitestoregoods().getImages());
                    // Reset to the grey icon and text colour on every bind so a reused row does
                    // not keep the highlight that status "10" applies below.
                    holder.setImageResource(R.id.ongoing_qrxf_iv, R.drawable.icon_ongoing_qrxf);
                    holder.setTextColor(R.id.ongoing_qrxf_tv, getResources().getColor(R.color.tv_787878));

                    // Statuses arrive as strings; a code not listed here leaves store_start with
                    // the text from the row's previous binding.
                    switch (info.getOrder_status()) {
                        case "10":
                            holder.setText(R.id.store_start, "待核销");                    //待核销
                            holder.setImageResource(R.id.ongoing_qrxf_iv, R.drawable.icon_ongoing_qrxf_s);
                            holder.setTextColor(R.id.ongoing_qrxf_tv, getResources().getColor(R.color.appTheme));
                            break;
                        case "20":
                            holder.setText(R.id.store_start, "已取消");                    //已取消
                            break;
                        case "30":
                            holder.setText(R.id.store_start, "已核销");                    //已核销
                            break;
                        case "40":
                            holder.setText(R.id.store_start, "已评价");                    //已评价
                            break;
                        case "5":
                            holder.setText(R.id.store_start, "待退款");                    //待退款
                            break;
                        case "6":
                            holder.setText(R.id.store_start, "已退款");                    //已退款
                            break;
                    }

                    //设置内容
                    holder.setText(R.id.title, info.getParent_goods_name());            //主商品名
                    holder.setText(R.id.time, info.getReserve_time());                  //预约时间
                    holder.setText(R.id.detial, info.getGoods_name());                  //局部商品名
                    holder.setText(R.id.money, info.getPay_price());                    //金额
                    holder.setText(R.id.ongoing_pgfx, "预计返现 ￥" + info.getPre_fanx());
                    holder.setText(R.id.number, "x" + info.getTotal_num());               //商品数量

                    // Exactly one of the two refund views is visible: kt when is_refund is 1, bt
                    // for any other value.
                    if (info.getIs_refund() == 1) {                                      //是否可以退款
                        holder.setVisibile(R.id.ongong_type_bt, false);
                        holder.setVisibile(R.id.ongong_type_kt, true);
                    } else {
                        holder.setVisibile(R.id.ongong_type_bt, true);
                        holder.setVisibile(R.id.ongong_type_kt, false);
                    }

                    //设置时间
                    if (reserve_time != null && info.getOrder_type() == 1) {              //判断可不可以修改时间，并且是普通商品
                        holder.setVisibile(R.id.store_content_lyj, true);
                    }

                    // Order type 1 is a normal order; every other value is treated as a group-buy
                    // order with its participant and countdown views.
                    if (info.getOrder_type() == 1) {                                     //普通商品
                        setOnGoingItem(holder, false);
                        holder.setVisibile(R.id.time_sdly, false);
                        holder.setVisibile(R.id.ongong_tuanly, true);
                        holder.setVisibile(R.id.ongong_pingly, false);
                    } else {                                                              //拼团商品
                        setOnGoingItem(holder, true);
                        holder.setVisibile(R.id.time_sdly, true);
                        holder.setVisibile(R.id.ongong_tuanly, false);
                        holder.setVisibile(R.id.ongong_pingly, true);
                        OnGoingListBean.DataBean.InfoBean.CombinationBean combination = info.getCombination();
                        if (combination != null) {
                            // Shows joined against required participants, for example 2 joined of
                            // 3 needed gives "2/3".
                            holder.setText(R.id.pin_number, combination.getPink_peaple() + "/" + combination.getPeople());
                            holder.setText(R.id.time_sd, combination.getValidtime_str());
                        }
                    }

                    // Opens the participant list with the whole row object serialized and an
                    // "onGoing" flag of "true".
                    holder.setOnClickListener(R.id.people_ly, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("onGoing", "true");
                            bundle.putSerializable("OrderListEntity", dataBean);
                            utilsManage.startIntentAc(PeoplePgNumListAc.class, bundle);
                        }
                    });

                    // 头像
                    List<OnGoingListBean.DataBean.InfoBean.PinksBean> pinks = info.getPinks();
                    if (pinks != null) {

                        // A new inner adapter is built for this row's participants on every bind;
                        // tapping any avatar opens the same participant list as people_ly.
                        RecyclerView myRecyclerView = holder.getView(R.id.myRecyclerView);
                        MyRecycleAdapter myRecycleAdapter = new MyRecycleAdapter<OnGoingListBean.DataBean.InfoBean.PinksBean>(context, pinks, R.layout.item_ongoing_item, false) {
                            @Override
                            protected void setPositionClick(int positions) {
                                Bundle bundle = new Bundle();
                                bundle.putString("onGoing", "true");
                                bundle.putSerializable("OrderListEntity", dataBean);
                                utilsManage.startIntentAc(PeoplePgNumListAc.class, bundle);
                            }

                            @Override
                            protected void initData(MyViewHolder holders, int positions) {

                                OnGoingListBean.DataBean.InfoBean.PinksBean pinksBean = pinks.get(positions);

                                OnGoingListBean.DataBean.InfoBean.PinksBean.UserBean user = pinksBean.getUser();
                                if (user != null) {
                                    String avatar = user.getAvatar();
                                    // An empty avatar skips loading, so the reused image view
                                    // keeps whatever it showed before.
                                    if (!TextUtils.isEmpty(avatar))
                                        holders.setImagePicasso(R.id.image, context, avatar);
                                }
                            }
                        };
                        myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, 0, true));
                        myRecyclerView.setAdapter(myRecycleAdapter);

                        // people_ivback is shown while the avatar strip moves and hidden once
                        // scrolling returns to idle.
                        myRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                holder.setVisibile(R.id.people_ivback, true);
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    holder.setVisibile(R.id.people_ivback, false);
                                }
                            }
                        });
                    }

                    // 修改时间
                    holder.setOnClickListener(R.id.store_content_ly, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Rereads the list at click time using the position captured when the
                            // row was bound.
                            OnGoingListBean.DataBean dataBean = arrayList.get(position);
                            OnGoingListBean.DataBean.InfoBean info1 = dataBean.getInfo();
                            OnGoingListBean.DataBean.InfoBean.TodaySetBean today_set = info1.getToday_set();
                            orderId = info1.getId();

                            String date = null;
                            String valid_time = null;
                            // The stored booking text is split on spaces: the first piece becomes
                            // the date and the last the time; for "A B" that gives "A" and "B",
                            // and with no space both are the whole string.
                            String[] split = info1.getReserve_time().split(" ");
                            date = split[0];
                            valid_time = split[split.length - 1];

                            if (today_set != null) {
                                List<OnGoingListBean.DataBean.InfoBean.TodaySetBean.ReserveTimeBean> reserve_time = today_set.getReserve_time();

                                if (reserve_time != null) {
                                    // Copies the slots into the dialog's own bean type, turning
                                    // is_select into a string.
                                    ArrayList<ReserveTimeBean> times = new ArrayList<>();
                                    for (OnGoingListBean.DataBean.InfoBean.TodaySetBean.ReserveTimeBean ti :
                                            reserve_time) {
                                        ReserveTimeBean reserveTimeBean = new ReserveTimeBean();
                                        reserveTimeBean.setIs_select(ti.getIs_select() + "");
                                        reserveTimeBean.setTime(ti.getTime());
                                        times.add(reserveTimeBean);
                                    }

                                    // Only normal orders open the time picker; group-buy orders
                                    // can never change their time.
                                    if (info.getOrder_type() == 1) {       // 判断 是普通商品显示,拼团商品不能修改
                                        timeModifyDialog.showDialog(times, date, valid_time); // 时间选择
                                    }
                                }
                            }
                        }
                    });


                    // 分享邀请
                    holder.setOnClickListener(R.id.ongoing_fsyq, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    // 联系商家
                    holder.setOnClickListener(R.id.ongoing_lxsj, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            OnGoingListBean.DataBean.InfoBean.QunBean qun = arrayList.get(position).getInfo().getQun();
                            title = qun.getName();
                            phone = qun.getTel();
                            // A non-empty deletetime marks the store as removed, so no call is
                            // offered.
                            if (!TextUtils.isEmpty(qun.getDeletetime())) {
                                showToast("该社群不存在在");
                                return;
                            }
                            callPhone();
                        }
                    });

                    // 确认消费
                    holder.setOnClickListener(R.id.ongoing_qrxf, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Builds the extras for the consume-confirmation screen before
                            // deciding whether it may be opened.
                            OnGoingListBean.DataBean dataBean = arrayList.get(position);
                            OnGoingListBean.DataBean.InfoBean info1 = dataBean.getInfo();
                            String reserve_time = info1.getReserve_time();
                            Bundle bundle = new Bundle();
                            bundle.putString("store", info1.getQun().getName());
                            bundle.putString("image", info1.getQun().getImage());
                            bundle.putString("name", info1.getParent_goods_name());            //主商品名
                            bundle.putString("detial", info1.getGoods_name());                    //局部商品名
                            bundle.putString("orderId", info1.getId() + "");
                            bundle.putString("orderStatus", info1.getOrder_status());

                            // Status "30" opens the screen at once with no time check, "5" and "6"
                            // are refused with a message, and all other statuses fall through to
                            // the time-window checks below.
                            if (info1.getOrder_status().equals("30")) {
                                utilsManage.startIntentAc(OnGoingOrderQrxfActivity.class, bundle);
                                return;
                            } else if (info1.getOrder_status().equals("5")) {
                                showToast("退款审核中");
                                return;
                            } else if (info1.getOrder_status().equals("6")) {
                                showToast("订单已退款");
                                return;
                            }

                            if (info1.getOrder_type() == 1) {
                                OnGoingListBean.DataBean.InfoBean.TodaySetBean today_set = info.getToday_set();

                                // Normal order with booking slots: the window comes from
                                // today_set's valid_time, for example "09:00-18:00" gives start
                                // "09:00" and end "18:00".
                                if (today_set.getReserve_time() != null) {
                                    // 判断当前时间 换算
                                    String date = today_set.getDate();
                                    String valid_time = today_set.getValid_time();
                                    String valid_time_start = valid_time.trim().split("-")[0].trim();
                                    String valid_time_end = valid_time.trim().split("-")[1].trim();
                                    String startTime = date + " " + valid_time_start;
                                    String endTime = date + " " + valid_time_end;

                                    // Parsed with "HH:mm" only, so these three values compare
                                    // times of day and ignore the date.
                                    Date currentTime_1 = DateTimeUtils.convertString2Date("HH:mm", valid_time_start);
                                    Date currentTime_2 = DateTimeUtils.convertString2Date("HH:mm", valid_time_end);
                                    String format = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis()));
                                    Date currentTime_3 = DateTimeUtils.convertString2Date("HH:mm", format);

                                    long startTime_start = currentTime_1.getTime();
                                    long startTime_now = currentTime_3.getTime();
                                    long startTime_end = currentTime_2.getTime();
                                    // Same-day window: the limit is the window length in minutes
                                    // plus 1, for example 09:00 to 18:00 gives 541, and
                                    // isOnWriteOffing then checks the minutes left until endTime
                                    // against it.
                                    if (startTime_start < startTime_end) {
                                        long timeString = timeCalculation("yyyy-MM-dd HH:mm", startTime, endTime, 1);

                                        if (isOnWriteOffing(endTime, timeString)) {
                                            utilsManage.startIntentAc(OnGoingOrderQrxfActivity.class, bundle);
                                        }
                                    } else if (startTime_start >= startTime_now && startTime_end <= startTime_now) {
                                        showToast("您的订单不在可使用时间范围");
                                    } else {
                                        utilsManage.startIntentAc(OnGoingOrderQrxfActivity.class, bundle);
                                    }

                                } else {
                                    // A normal order without slot data may be confirmed at any
                                    // time.
                                    utilsManage.startIntentAc(OnGoingOrderQrxfActivity.class, bundle);
                                }
                            } else {
                                // Group-buy orders are checked against their booking time using
                                // the combination's valid start and end texts.
                                OnGoingListBean.DataBean.InfoBean.CombinationBean combination = info1.getCombination();

                                String validtime_start = combination.getValidtime_start_text();
                                String validtime_end = combination.getValidtime_end_text();

                                // Equal start and end means a single instant: the order is allowed
                                // from 10 minutes before the booking time to 9 minutes after it,
                                // since the check is -10 < minutes < 11.
                                if (validtime_start.trim().equals(validtime_end.trim())) {

                                    if (isOnClickWriteOff(reserve_time, true, 11)) {
                                        utilsManage.startIntentAc(OnGoingOrderQrxfActivity.class, bundle);
                                    }
                                } else {

                                    // The limit is the span in minutes, ignoring whole days, plus
                                    // 11; the booking time must then be less than that many
                                    // minutes ahead and no more than 9 minutes past.
                                    long timeString = timeCalculation("yyyy-MM-dd HH:mm:ss", validtime_start, validtime_end, 11);

                                    if (isOnClickWriteOff(reserve_time, false, timeString)) {
                                        utilsManage.startIntentAc(OnGoingOrderQrxfActivity.class, bundle);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        };
        // Vertical list; the same manager is handed to the endless-scroll listener so it can track
        // the last visible item.
        LinearLayoutManager linearLayoutManager = utilsManage.linearLayoutManager(context, 1, true);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        myRecyclerView.setAdapter(myRecycleAdapter);
        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // The page number is advanced here rather than taken from currentPage.
                pageNum++;
                requestOrderHttp();
            }
        });
        // Hidden at start; nothing in this fragment shows it again.
        picture.setVisibility(View.GONE);      //设置加载圈不可见
        //设置下拉刷新控件的点击事件
        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                // Pull-to-refresh reloads from the first page, which makes the list handler clear
                // the old rows.
                pageNum = 1;
                requestOrderHttp();
            }
        });

        timeModifyDialog = new TimeModifyDialog(getActivity(), new TimeModifyDialog.resultTimeModifyDialog() {
            @Override
            public void resultTimeModify(String str) {
                modifyOrderTime(str);
            }
        });

        // Assumes this fragment lives in HomeActivity; the user details are read only once here,
        // so later updates to them are not seen.
        HomeActivity activity = (HomeActivity) getActivity();
        UserDetailsEntity userDetailsEntity = activity.userDetailsEntity;
        if (userDetailsEntity != null) {
            UserDetailsEntity.DataBean data = userDetailsEntity.getData();
            if (data != null) {
                UserDetailsEntity.DataBean.RedPacketBean red_packet = data.getRed_packet();
                if (red_packet != null) {
                    redPacketId = red_packet.getId();
                    packetOrderId = red_packet.getOrder_id();
                    if (red_packet.getStatus().equals("2")) {

                    }

                    xlhb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showdialog();
                        }
                    });
                }
            }
        }

        // Built even without a red packet, in which case both ids are passed as "0".
        shareDialog = new ShareDialog(getActivity(), shareference.getUserId(), packetOrderId + "", redPacketId + "");
        shareDialog.setResultShareDialog(new ShareDialog.resultShareDialog() {
            @Override
            public void resultTv(String resultTV) {
                showToast(resultTV);
            }

            @Override
            public void resultClick(String status) {
                // Only a WeChat or QQ share result reports the red packet as claimed; other
                // results do nothing.
                if (status.equals("WeChat") || status.equals("QQ")) {
                    submitPacketUp();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page every time the fragment resumes, including on return from the
        // detail and confirmation screens.
        pageNum = 1;
        requestOrderHttp();
    }

    // 计算时间
    private long timeCalculation(String format, String startTime, String endTime, int status) {

        long minutes;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date start = sdf.parse(startTime);
            Date end = sdf.parse(endTime);
            long difference = end.getTime() - start.getTime();
            long days = difference / (1000 * 60 * 60 * 24);//天
            long hours = (difference % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);//小时
            minutes = (difference % (1000 * 60 * 60)) / (1000 * 60);
            String timeString = "days =>" + days + " hours =>" + hours + " minutes=>" + minutes;
            Logger.e("difference", "日期时间差==" + timeString);

            return minutes + hours * 60 + status;
        } catch (ParseException e) {
            e.getLocalizedMessage();
        }

        // Reached only when a time fails to parse; in isOnWriteOffing a -1 limit lets no value
        // pass, so the order is refused.
        return -1;
    }

    // 判断 点击 是否可以核销
    private boolean isOnClickWriteOff(String endsTime, boolean isStatus, long timeString) {

        Logger.e("difference", "日期时间差 timeString==" + timeString);
        long days = 0, hours = 0, minutes = 0, seconds = 0;
        boolean result = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String format = sdf.format(new Date(System.currentTimeMillis()));
            Date parse = sdf.parse(format);
            Date endDate = sdf.parse(endsTime);
            long currentEndDate = endDate.getTime();
            long currentTimes = parse.getTime();
            // Positive when the booking is still ahead; Java integer division keeps the sign, so
            // days, hours and minutes are all negative once it has passed.
            long difference = currentEndDate - currentTimes;
            days = difference / (1000 * 60 * 60 * 24);//天
            hours = (difference % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);//小时
            minutes = (difference % (1000 * 60 * 60)) / (1000 * 60);
            seconds = (difference % (1000 * 60)) / 1000;
            String timeString1 = "days =>" + days + " hours =>" + hours + " minutes=>" + minutes + " seconds=>" + seconds;
            Logger.e("difference", "日期时间差==" + timeString1);

            if (isStatus) {
                // Single-instant case: only the same hour counts, for example booking 12:00 and
                // now 11:52 gives minutes 8 and passes, while now 12:12 gives -12 and fails.
                if (days == 0 && hours == 0) {
                    long canNum = -10;//可核销 ≥ 约定时间 / 单人或多人执行同一商品
                    if (canNum < minutes && minutes < timeString)
                        result = true;
                    else showToast("您的订单不在可使用时间范围");
                } else showToast("您的订单不在可使用时间范围");
            } else {
                if (days == 0) {
                    long canNum = -10;//可核销 ≥ 约定时间 / 单人或多人执行同一商品
                    // Total minutes within the day, so the range check covers spans longer than
                    // one hour.
                    long toTIme = minutes + hours * 60;
                    if (canNum < toTIme && toTIme < timeString)
                        result = true;
                    else showToast("您的订单不在可使用时间范围");
                } else showToast("您的订单不在可使用时间范围");
            }

        } catch (ParseException e) {
            e.printStackTrace();
            Logger.e("difference", "日期时间差== ParseException");
            showToast("您的订单不在可使用时间范围");
        }

        return result;
    }

    // 判断 核销正计时
    private boolean isOnWriteOffing(String endsTime, long timeString) {

        Logger.e("difference", "日期时间差 timeString==" + timeString);
        long days = 0, hours = 0, minutes = 0, seconds = 0;
        boolean result = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String format = sdf.format(new Date(System.currentTimeMillis()));
            Date parse = sdf.parse(format);
            Date endDate = sdf.parse(endsTime);
            long currentEndDate = endDate.getTime();
            long currentTimes = parse.getTime();
            long difference = currentEndDate - currentTimes;
            days = difference / (1000 * 60 * 60 * 24);//天
            hours = (difference % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);//小时
            minutes = (difference % (1000 * 60 * 60)) / (1000 * 60);
            seconds = (difference % (1000 * 60)) / 1000;
            // Adding 1 keeps the scale of the limit from timeCalculation: with a 09:00 to 18:00
            // window and limit 541, now 17:59 gives 2 and passes, now 08:00 gives 601 and fails,
            // and now 18:30 gives -29 and fails.
            long toTime = minutes + hours * 60 + 1;
            String timeString1 = "days =>" + days + " hours =>" + hours + " minutes=>" + minutes + " seconds=>" + seconds;
            Logger.e("difference", "日期时间差==" + timeString1);
            // Exactly at the end minute nothing is left, so the order is refused even though
            // toTime would be 1.
            if (days == 0 && hours == 0 && minutes == 0) {
                showToast("您的订单不在可使用时间范围");
            } else {
                long canNum = -1;//可核销 ≥ 约定时间 / 单人或多人执行同一商品
                if (canNum < toTime && toTime < timeString)
                    result = true;
                else showToast("您的订单不在可使用时间范围");
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Logger.e("difference", "日期时间差== ParseException");
            showToast("您的订单不在可使用时间范围");
        }

        return result;
    }

    // 修改订单预约时间
    private void modifyOrderTime(String time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(orderId));
        params.put("reserve_time", time);
        getP().requestGet(3, urlManage.user_order_edit, params);
    }

    /**
     * Hides all group-buy views first, then shows them again only for group-buy rows, so each one
     * ends up visible exactly when isStatus is true.
     */
    private void setOnGoingItem(MyRecycleAdapter.MyViewHolder holder, boolean isStatus) {
        holder.setVisibile(R.id.ongoing_pg_icon, false);
        holder.setVisibile(R.id.ongoing_pgfx, false);
        holder.setVisibile(R.id.ongoing_people, false);
        holder.setVisibile(R.id.ongoing_people_line, false);
        holder.setVisibile(R.id.time_sdly, false);

        if (isStatus) {
            holder.setVisibile(R.id.ongoing_pg_icon, isStatus);
            holder.setVisibile(R.id.ongoing_pgfx, isStatus);
            holder.setVisibile(R.id.ongoing_people, isStatus);
            holder.setVisibile(R.id.ongoing_people_line, isStatus);
            holder.setVisibile(R.id.time_sdly, isStatus);
        }
    }

    @Override
    public void requestCurrencyView(int type, String json) {
        switch (type) {
            case 1:

                Gson gson = new Gson();
                OnGoingListBean onGoingListBean = gson.fromJson(json, OnGoingListBean.class);
                // On the first page the list is cleared before the code is checked, and only code 1 refills it.
                if (pageNum == 1) arrayList.clear();
                if (onGoingListBean.getCode() == 1) {

                    List<OnGoingListBean.DataBean> data = onGoingListBean.getData();
                    // Items of any other type are dropped, so a page holding only other types adds
                    // no rows.
                    for (OnGoingListBean.DataBean dataBean : data) {
                        if (dataBean.getType().equals("Litestoreorder"))
                            arrayList.add(dataBean);
                    }

                    // 替换扫码的视图
                    if (arrayList.size() == 0) {
                        HomeActivity homeActivity = (HomeActivity) getActivity();
                        View viewById = homeActivity.findViewById(R.id.radioMain);
                        viewById.setVisibility(View.GONE);
                        RadioGroup mRadioGroup = ((HomeActivity) getActivity()).findViewById(R.id.radioGroup);
                        RadioButton myRadioButton = (RadioButton) mRadioGroup.getChildAt(1);
                        myRadioButton.setChecked(true);
                    }
                }
                // Runs whatever the code was, so the refresh spinner stops and the cleared first
                // page is shown even on a non-1 code.
                myRecycleAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            // The red-packet update response is not used.
            case 2:

                break;
            case 3:

                try {
                    // A reply without "msg" throws JSONException, which skips both the toast and
                    // the reload.
                    JSONObject jsonObject = new JSONObject(json);
                    String msg = jsonObject.getString("msg");
                    showToast(msg);
                    pageNum = 1;
                    requestOrderHttp();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Failures of any request type get no handling here, so the refresh indicator is cleared only
     * by a type-1 success reply.
     */
    @Override
    public void requestCurrencyViewFailed(int type) {

    }

    /**
     * Red-packet popup: close dismisses it, and share dismisses it and opens the share dialog,
     * whose WeChat or QQ result leads to submitPacketUp.
     */
    public void showdialog() {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_xlhb, null);
        Dialog dialog = utilsManage.dialog(getActivity(), view, Gravity.CENTER, false);
        view.findViewById(R.id.red_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.red_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (shareDialog != null)
                    shareDialog.showdialog();
            }
        });

    }


    /******************************网络请求***************************/

    private void requestOrderHttp() {

        // Always asks for pages of 10 orders as request type 1.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageNum));
        params.put("size", "" + 10);
        getP().requestGet(1, urlManage.user_xxz, params);
    }

    // 拨打电话
    public void callPhone() {

        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 0);
        } else {

            MyDialogMsg myDialogMsg = new MyDialogMsg(context);
            myDialogMsg.setTitle(title);
            myDialogMsg.setMessage(phone);
            // Yes places the call directly with ACTION_CALL using the phone field, so that field
            // must hold the number of the store that was tapped.
            myDialogMsg.setYesOnclickListener(null, new MyDialogMsg.onYesOnclickListener() {
                @Override
                public void onYesClick() {

                    // 直接拨打电话
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(intent);

                }
            });
            myDialogMsg.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            // 判断permission数组有无添加的权限
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone();
            } else {
                showToast("未授予电话权限，请去权限设置中授予");
            }
        }
    }


    /****************** 领取红包操作 ****************/
    private void submitPacketUp() {

        HashMap<String, String> map = new HashMap<>();
        map.put("id", "" + redPacketId);
        map.put("status", "" + 1);
        getP().requestGet(2, urlManage.packet_update, map);
    }

}
