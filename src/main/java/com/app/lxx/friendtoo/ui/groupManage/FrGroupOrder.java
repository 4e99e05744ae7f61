/*
 * Lists orders fetched for the order status passed in the MANAGEACID argument, and lets the user
 * pay for an order or change its reservation time. initview builds the list adapter, wires
 * pull-to-refresh, makes the first request, and creates the pay helper and the time dialog. Every
 * server reply comes back through requestCurrencyView, which switches on the request type: 1 is
 * the order list, 2 the balance, 3 a payment, 4 a time change. When the status is "1", each row
 * runs a one-second Timer toward its end time; the timer is kept in timers and on a view tag, so
 * rebinding and onDetach can cancel it. Paying fills mapPayOrder from the row, fetches the balance
 * and opens a bottom dialog; its choices add pay_type and balance to the map before the confirm
 * button sends it.
 */
package com.app.lxx.friendtoo.ui.groupManage;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseFragment;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.Logger;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.base.utils.paymanage.PayUtils;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.activity.MineWalletRedActivity;
import com.app.lxx.friendtoo.ui.activity.OnGoingOrderActivity;
import com.app.lxx.friendtoo.ui.activity.OnGoingOrderQrxfActivity;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.dialog.ReserveTimeBean;
import com.app.lxx.friendtoo.ui.dialog.TimeModifyDialog;
import com.app.lxx.friendtoo.ui.entity.BalanceEntity;
import com.app.lxx.friendtoo.ui.entity.OrderListEntity;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.ui.entity.WechateOrderBean;
import com.app.lxx.friendtoo.utils.recyclerview.DividerGridItemDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FrGroupOrder extends BaseFragment<CurrencyPresentToken> implements CurrencyView {

    private RecyclerView myRecyclerView;
    /**
     * Backing list for the outer adapter; requestCurrencyView replaces its contents, and click
     * handlers read rows from it by adapter position.
     */
    private List<OrderListEntity.DataBean> arrayList = new ArrayList<>();
    private MyRecycleAdapter myRecycleAdapter;
    /**
     * Order status as a string, sent as order_status in every list request; the value "1" turns on
     * row countdowns and turns off row navigation and the reservation dialog.
     */
    private String manageacid;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout picture;
    /**
     * Every live row countdown timer, so onDetach can cancel them all; entries are removed when a
     * row is rebound or its countdown reaches zero.
     */
    private List<Timer> timers = new ArrayList<>();

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initview() {
        // The int argument becomes a string, so a missing argument yields "0"; getArguments must
        // not be null.
        manageacid = getArguments().getInt("MANAGEACID", 0) + "";

        mSwipeRefreshLayout = (SwipeRefreshLayout) findviewById(R.id.mSwipeRefreshLayout);
        picture = (LinearLayout) findviewById(R.id.picture);

        myRecyclerView = (RecyclerView) findviewById(R.id.myRecyclerView);
        myRecycleAdapter = new MyRecycleAdapter<OrderListEntity.DataBean>(context, arrayList, R.layout.item_order_group, false) {
            // Shared by every row and every tick of this adapter, so each use recomputes it just
            // before reading it.
            Long useTime;

            @Override
            protected void setPositionClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("OrderId", arrayList.get(position).getId() + "");
                // Rows do not open the detail screen when the status is "1".
                if (!manageacid.equals("1")) {
                    utilsManage.startIntentAc(OnGoingOrderActivity.class, bundle);
                }
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                // Final so the click listeners and the timer task below can read this row's data
                // after binding returns.
                final OrderListEntity.DataBean dataBean = arrayList.get(position);
                OrderListEntity.DataBean.QunBean qun = dataBean.getQun();
                if (qun != null) {
                    holder.setText(R.id.store_name, qun.getName());
                }
                // Requires getLitestoregoods to be non-null; the qun and combination lookups are
                // null-checked, but this one is not.
                holder.setImagePicasso(R.id.image, context, dataBean.getLitestoregoods().getImages());
                holder.setText(R.id.store_start, dataBean.getShow_status());
                holder.setText(R.id.title, dataBean.getParent_goods_name());
                holder.setText(R.id.detial, dataBean.getGoods_name());
                holder.setText(R.id.money, dataBean.getTotal_price());
                holder.setText(R.id.ongoing_pgfx, "预计返现 ￥" + dataBean.getPre_fanx());
                holder.setText(R.id.number, "x" + dataBean.getTotal_num());
                final OrderListEntity.DataBean.CombinationBean combination = dataBean.getCombination();
                if (combination != null) {
                    holder.setText(R.id.time_sd, combination.getValidtime_str());
                    holder.setText(R.id.pin_number, combination.getPink_peaple() + "/" + combination.getPeople());

                }
                holder.setText(R.id.time, dataBean.getValid_time());
                // 1.普通 2.拼购
                if (dataBean.getOrder_type() == 1) {
                    // The refund flag set to 1 swaps which of the two button views is shown.
                    if (dataBean.getIs_refund() == 1) {
                        holder.setVisibile(R.id.ongong_type_bt, false);
                        holder.setVisibile(R.id.ongong_type_kt, true);
                    } else {
                        holder.setVisibile(R.id.ongong_type_bt, true);
                        holder.setVisibile(R.id.ongong_type_kt, false);
                    }
                    // Plain orders hide the group-buy views, and every other order type shows
                    // them.
                    setOnGoingItem(holder, false);
                } else {
                    setOnGoingItem(holder, true);
                }


                if (manageacid.equals("1")) {
                    holder.setVisibile(R.id.ongoing_dd_ly, true);
                    // A recycled holder may still carry the timer of the row it showed before,
                    // stored as a tag on the countdown view; cancelling it stops two timers from
                    // writing to one row.
                    Object oldTimer = holder.getView(R.id.ongong_time).getTag(R.id.ongong_time);
                    if (oldTimer instanceof Timer) {
                        ((Timer) oldTimer).cancel();
                        timers.remove(oldTimer);
                        holder.getView(R.id.ongong_time).setTag(R.id.ongong_time, null);
                    }
                    // pg_endtime is compared with the current time in seconds, so it must be a
                    // numeric epoch-second string; for example, an end time 125 seconds ahead
                    // gives useTime 125.
                    useTime = Long.valueOf(dataBean.getPg_endtime());
                    useTime = useTime - System.currentTimeMillis() / 1000;
                    if (useTime > 0) {
                        // Draws the first value at once so the row is not blank until the timer
                        // first fires.
                        setTimeShow(useTime, holder);
                        final Timer rowTimer = new Timer();
                        timers.add(rowTimer);
                        // Tagging the view with this timer marks it as the one owner that may
                        // update the row.
                        holder.getView(R.id.ongong_time).setTag(R.id.ongong_time, rowTimer);
                        // Timer tasks run on a background thread, so each tick hops to the UI
                        // thread before touching views; context must therefore be an Activity.
                        rowTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        useTime = Long.valueOf(dataBean.getPg_endtime());
                                        useTime = useTime - System.currentTimeMillis() / 1000;
                                        // If the holder has since been rebound to another row, its
                                        // tag points to a newer timer and this stale tick writes
                                        // nothing.
                                        if (holder.getView(R.id.ongong_time).getTag(R.id.ongong_time) != rowTimer) {
                                            return;
                                        }
                                        // Once the end time passes, the timer stops, drops out of
                                        // timers and the list is reloaded so the row shows its new
                                        // state.
                                        if (useTime <= 0) {
                                            rowTimer.cancel();
                                            timers.remove(rowTimer);
                                            holder.setText(R.id.ongong_time, "");
                                            requestOrderHttp();
                                            return;
                                        }
                                        setTimeShow(useTime, holder);
                                    }
                                });
                            }
                        }, 0, 1000);
                    } else {
                        holder.setText(R.id.ongong_time, "");
                    }

                } else {
                    holder.setVisibile(R.id.ongoing_dd_ly, false);
                }


                List<OrderListEntity.DataBean.PinksBean> pinks = dataBean.getPinks();


                // When pinks is null, the nested list keeps whatever adapter an earlier bind gave
                // it.
                if (pinks != null) {

                    // A nested horizontal list of member avatars inside the row, rebuilt with a
                    // new adapter on each bind.
                    RecyclerView pinkRecycler = (RecyclerView) holder.getView(R.id.myRecyclerView);
                    final MyRecycleAdapter pinkAdapter = new MyRecycleAdapter<OrderListEntity.DataBean.PinksBean>(context, pinks, R.layout.item_ongoing_item, false) {

                        @Override
                        protected void setPositionClick(int position) {
                        }

                        @Override
                        protected void initData(MyViewHolder holder, int position) {
                            // Each pink must have a non-null user for its avatar to load.
                            String avatar = pinks.get(position).getUser().getAvatar();
                            holder.setImagePicasso(R.id.image, context, avatar);
                        }
                    };

                    pinkRecycler.setLayoutManager(utilsManage.linearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
                    pinkRecycler.setAdapter(pinkAdapter);
                    // The people_ivback view is shown while the avatar strip scrolls and hidden
                    // again once it settles to idle.
                    pinkRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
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


                RecyclerView recycler = (RecyclerView) holder.getView(R.id.myRecyclerView);
                List<String> list = new ArrayList<>();
                for (int i = 0; i < 13; i++) {
                    list.add("");
                }

                holder.setOnClickListener(R.id.ongoing_qrxf, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        utilsManage.startIntentAc(OnGoingOrderQrxfActivity.class, null);

                    }
                });

                //付款
                holder.setOnClickListener(R.id.ongong_payorder, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh map per tap, so a pay type or balance chosen for an earlier
                        // order is not carried over.
                        mapPayOrder = new HashMap<>();
                        OrderListEntity.DataBean itemData = arrayList.get(position);
                        //拼购订单信息
                        final OrderListEntity.DataBean.CombinationBean combination = itemData.getCombination();
                        //商品信息
                        OrderListEntity.DataBean.LitestoregoodsBean litestoregoods = itemData.getLitestoregoods();
                        //订单号
                        String order_no = itemData.getOrder_no();
                        int id = itemData.getId();
                        //总价
                        String total_price = itemData.getTotal_price();
                        //总数
                        String total_num = itemData.getTotal_num();

                        // Plain orders send combination_id "0"; any other type sends the
                        // combination id and reservation time, so combination must be non-null
                        // there. isType later decides whether the dialog shows payMessagely.
                        if (itemData.getOrder_type() == 1) {
                            isType = false;
                            mapPayOrder.put("combination_id", "0");
                            mapPayOrder.put("order_type", "1");
                        } else {
                            isType = true;
                            mapPayOrder.put("combination_id", combination.getId() + "");
                            mapPayOrder.put("reserve_time", itemData.getReserve_time());
                            mapPayOrder.put("order_type", "2");
                        }
                        mapPayOrder.put("goods_id", litestoregoods.getGoods_id() + "");
                        // 购买份数
                        mapPayOrder.put("total_num", total_num);
                        mapPayOrder.put("order_id", String.valueOf(id));
                        //查询余额
                        requestSserBalance();
                        //弹出支持弹框
                        showDialogPayType(total_price, Integer.valueOf(total_num));


                    }
                });

                // 到店安排
                holder.setOnClickListener(R.id.store_content_ly, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!manageacid.equals("1")) {
                            // orderId is kept in a field because the new time arrives later,
                            // through the TimeModifyDialog callback into modifyOrderTime.
                            OrderListEntity.DataBean dataBean = arrayList.get(position);
                            OrderListEntity.DataBean.TodaySetBean today_set = dataBean.getToday_set();
                            orderId = dataBean.getId();
                            String reserve_time = dataBean.getReserve_time();
                            // The day is the text before the first space and the time the text
                            // after the last; with no space both are the whole string, and a null
                            // reserve_time throws.
                            String[] split = reserve_time.split(" ");
                            String day = split[0];
                            String reserTime = split[split.length - 1];

                            if (today_set != null) {
                                List<OrderListEntity.DataBean.TodaySetBean.ReserveTimeBean> reserve_time1 = today_set.getReserve_time();
                                if (reserve_time1 != null) {
                                    // Copies the server's slot list into the dialog's own
                                    // ReserveTimeBean type, turning is_select into a string;
                                    // nothing opens when today_set or its slot list is null.
                                    ArrayList<ReserveTimeBean> beans = new ArrayList<>();
                                    for (OrderListEntity.DataBean.TodaySetBean.ReserveTimeBean bean : reserve_time1) {
                                        ReserveTimeBean reserveTimeBean = new ReserveTimeBean();
                                        reserveTimeBean.setIs_select(bean.getIs_select() + "");
                                        reserveTimeBean.setTime(bean.getTime());
                                        beans.add(reserveTimeBean);
                                    }
                                    timeModifyDialog.showDialog(beans, day, reserTime);
                                }
                            }
                        }

                    }
                });
            }
        };
        //设置布局管理器
        LinearLayoutManager manager = utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        // Set before the adapter is attached, so the list can lay out its first rows.
        myRecyclerView.setLayoutManager(manager);
        //添加Item分割线
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 0, 20, Color.parseColor("#00FFFFFF")));
        ((SimpleItemAnimator) myRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        myRecyclerView.setAdapter(myRecycleAdapter);
        //下拉刷新
        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                requestOrderHttp();
            }
        });
        // The first load; its reply is handled in case 1 of requestCurrencyView.
        requestOrderHttp();
        // 支付的工具类
        payUtils = new PayUtils(getActivity(), new PayUtils.PayMentCallback() {
            @Override
            public void resultPayCallback(String status) {


            }
        });
        //修改时间弹窗
        timeModifyDialog = new TimeModifyDialog(getActivity(), new TimeModifyDialog.resultTimeModifyDialog() {
            @Override
            public void resultTimeModify(String time) {
                modifyOrderTime(time);
            }
        });

    }

    /**
     * Hides the five group-buy views, then shows them again only when bool is true, so a recycled
     * row never keeps the visibility of its previous order.
     */
    private void setOnGoingItem(MyRecycleAdapter.MyViewHolder holder, boolean bool) {
        holder.setVisibile(R.id.ongoing_pg_icon, false);
        holder.setVisibile(R.id.ongoing_pgfx, false);
        holder.setVisibile(R.id.ongoing_people, false);
        holder.setVisibile(R.id.ongoing_people_line, false);
        holder.setVisibile(R.id.time_sdly, false);

        if (bool) {
            holder.setVisibile(R.id.ongoing_pg_icon, bool);
            holder.setVisibile(R.id.ongoing_pgfx, bool);
            holder.setVisibile(R.id.ongoing_people, bool);
            holder.setVisibile(R.id.ongoing_people_line, bool);
            holder.setVisibile(R.id.time_sdly, bool);
        }
    }


    @Override
    protected int setview() {
        return R.layout.ac_recycler_swipe_lyp10;
    }

    private HashMap<String, String> mapPayOrder;

    @Override
    public void requestCurrencyView(int requestType, String response) {

        switch (requestType) {
            case 1:

                // Request type 1: the order list. The list is cleared even when the code is not 1,
                // so a failed load shows the empty state; with code 1, data must be non-null or
                // addAll throws.
                OrderListEntity orderListEntity = new Gson().fromJson(response, OrderListEntity.class);

                arrayList.clear();
                if (orderListEntity.getCode() == 1) {
                    List<OrderListEntity.DataBean> data = orderListEntity.getData();
                    arrayList.addAll(data);
                }
                myRecycleAdapter.notifyDataSetChanged();


                // picture is the empty-state view, shown only when there are no rows.
                if (arrayList.size() > 0) {
                    picture.setVisibility(View.GONE);
                } else {
                    picture.setVisibility(View.VISIBLE);
                }
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            case 2:
                // Request type 2: the balance. It writes straight into the dialog views that
                // showDialogPayType last assigned.
                BalanceEntity balanceEntity = new Gson().fromJson(response, BalanceEntity.class);
                if (balanceEntity.getCode() == 1) {
                    BalanceEntity.DataBean data = balanceEntity.getData();
                    balance = data.getBalance();
                    maxbag = data.getMaxbag();
                    paytypeChj.setText("储户金支付（余额￥" + balance + "）");
                    if (maxbag != null) {
                        payRed.setText("优惠" + maxbag.getMoney());
                    }
                }

                break;
            case 3:
                // Request type 3: the payment reply, read according to the pay_type chosen in the
                // dialog; with no pay_type, nothing is done with the reply.
                String payType = mapPayOrder.get("pay_type");
                if ("alipay".equals(payType) || "balance".equals(payType)) {
                    ResultInfoEntity resultInfoEntity = new Gson().fromJson(response, ResultInfoEntity.class);
                    if (resultInfoEntity.getCode() == 1) {
                        if ("balance".equals(payType)) {
                            // A balance-only payment completes on the server, so the app goes
                            // straight to the home screen; alipay instead passes the returned data
                            // on to payUtils.
                            utilsManage.startIntentAc(HomeActivity.class, null);

                        } else {
                            payUtils.requestAlipayOrderData(resultInfoEntity.getData());
                        }
                    } else {
                        showToast(resultInfoEntity.getMsg());
                    }
                } else if ("wxpay".equals(payType)) {
                    // The wxpay reply has a different shape, so it is parsed as WechateOrderBean
                    // and sent to payUtils as a pay request.
                    WechateOrderBean wechateOrderBean = new Gson().fromJson(response, WechateOrderBean.class);
                    if (wechateOrderBean.getCode() == 1) {
                        payUtils.sendPayRequest(wechateOrderBean);
                    } else {
                        showToast(wechateOrderBean.getMsg());
                    }
                }

                break;

            case 4:
                //修改时间返回
                try {
                    // If the reply has no msg field, JSONException is caught and the list is not
                    // reloaded.
                    JSONObject object = new JSONObject(response);
                    String msg = object.getString("msg");
                    showToast(msg);
                    requestOrderHttp();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
        // Only the refresh spinner is stopped; the list keeps its current rows.
        mSwipeRefreshLayout.setRefreshing(false);
    }


    /**
     * 订单列表
     */
    private void requestOrderHttp() {
        // Tagged as request type 1, with the fragment's status as the filter.
        HashMap<String, String> map = new HashMap<>();
        map.put("order_status", manageacid);
        getP().requestGet(1, urlManage.user_order_my, map);
    }

    /**
     * 修改到店安排时间
     */
    private void modifyOrderTime(String time) {
        HashMap<String, String> map = new HashMap<>();
        // Uses the orderId stored when the reservation dialog was opened from a row.
        map.put("order_id", String.valueOf(orderId));
        map.put("reserve_time", time);
        getP().requestGet(4, urlManage.user_order_edit, map);
    }


    /**
     * Splits the remaining seconds into minutes and seconds, steps one second down and shows only
     * minutes and seconds. For example, 125 becomes 2 min 5 s, then 2 min 4 s, shown as "02:04".
     * 120 becomes 1 min 0 s; the second wraps to 59 and the minute to 1, giving "01:59". 3600
     * becomes 1 h 0 min 0 s and wraps to 0 h 59 min 59 s, giving "59:59".
     */
    private void setTimeShow(long mTimeSecond, MyRecycleAdapter.MyViewHolder holder) {
        int mHour, mMin, mSecond;//小时,分钟,秒数
        long mDay;//天数
        mHour = (int) (mTimeSecond / 3600);
        mMin = (int) (mTimeSecond / 60 % 60);
        mSecond = (int) (mTimeSecond % 60);
        mDay = mHour / 24;
        mSecond--;
        if (mSecond < 0) {
            mSecond = 59;
            mMin--;
            if (mMin < 0) {
                mHour--;
                mMin = 59;
            }
        }

        String mHh, mMm, mSs;//转换后时,分,秒
        if (mHour < 10)
            mHh = "0" + mHour + "";
        else
            mHh = mHour + "";
        if (mMin < 10)
            mMm = "0" + mMin + "";
        else
            mMm = mMin + "";
        if (mSecond < 10)
            mSs = "0" + mSecond + "";
        else
            mSs = mSecond + "";

        holder.setText(R.id.ongong_time, "剩余 " + "" + mMm + ":" + mSs);

        Logger.e("TAG", "mMin==>" + mMm + "mSecond==>" + mSs);
        // count is one field shared by every row. It resets when the stepped time lands on 0
        // minutes and 0 seconds, and in every tick whose minute shows "59" it grows, reloading the
        // list on each tenth such call.
        if (mMin == 0 && mSecond == 0){
            count = 0;
        }
        if (mMm.equals("59")){
            count++;
            if (count % 10 == 0){
                requestOrderHttp();
            }
        }

        Logger.e("TAG", "count==>" + count);
    }

    /**
     * Counter used by setTimeShow across all rows; it starts at 0 and is never reset on reload.
     */
    int count;


    /*******************dialog***********************************/

    private LinearLayout payLayout;
    private TextView payMoney;
    private TextView payType;
    private TextView payRed;
    private TextView payNum;
    private View payMessagely;

    private LinearLayout paytypeLayout;
    private TextView paytypeMoney;
    private TextView paytypeQx;
    private Button paytypeQd;
    private TextView paytypeZfb;
    private ImageView paytypeZfbiv;
    private TextView paytypeWx;
    private ImageView paytypeWxiv;
    private TextView paytypeChj;
    private ImageView paytypeChjiv;
    /**
     * The red packet from the last balance reply; null until a reply carries one, and its money is
     * taken off the price when paying by balance.
     */
    private BalanceEntity.DataBean.MaxbagBean maxbag = null;
    /**
     * Balance string from the last balance reply; null until the first one arrives, which the
     * balance option checks for.
     */
    private String balance;
    private PayUtils payUtils;


    /**
     * Inflates a fresh bottom dialog on each call and reassigns the pay view fields to it, so case
     * 2 of requestCurrencyView updates the dialog most recently shown. The summary panel and the
     * pay-type panel share one dialog, and the handlers switch between them.
     */
    public void showDialogPayType(String money, int num) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_paytype, null);
        final Dialog dialog = utilsManage.dialog(getActivity(), view, Gravity.BOTTOM, false);

        paytypeQx = (TextView) view.findViewById(R.id.paytype_qx);
        paytypeQd = (Button) view.findViewById(R.id.paytype_qd);

        payLayout = (LinearLayout) view.findViewById(R.id.pay_layout);
        payMoney = (TextView) view.findViewById(R.id.pay_money);
        payNum = (TextView) view.findViewById(R.id.pay_num);
        payType = (TextView) view.findViewById(R.id.pay_type);
        payRed = (TextView) view.findViewById(R.id.pay_red);


        paytypeLayout = (LinearLayout) view.findViewById(R.id.paytype_layout);
        paytypeMoney = (TextView) view.findViewById(R.id.paytype_money);
        paytypeZfb = (TextView) view.findViewById(R.id.paytype_zfb);
        paytypeZfbiv = (ImageView) view.findViewById(R.id.paytype_zfbiv);
        paytypeWx = (TextView) view.findViewById(R.id.paytype_wx);
        paytypeWxiv = (ImageView) view.findViewById(R.id.paytype_wxiv);
        paytypeChj = (TextView) view.findViewById(R.id.paytype_chj);
        paytypeChjiv = (ImageView) view.findViewById(R.id.paytype_chjiv);

        payMessagely = (View) view.findViewById(R.id.pay_messagely);

        payMoney.setText(money);
        paytypeMoney.setText(money);
        payNum.setText(String.valueOf(num));


        // Shows whatever balance is already known; case 2 overwrites this text when the new
        // balance arrives.
        paytypeChj.setText("储户金支付（余额￥" + balance + "）");

        if (maxbag != null) {
            payRed.setText("优惠" + maxbag.getMoney());
        }

        // isType was set by the pay click: true for group orders, which show payMessagely.
        if (isType) {
            payMessagely.setVisibility(View.VISIBLE);
        } else {
            payMessagely.setVisibility(View.GONE);
        }


        payRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (maxbag != null) {
                    utilsManage.startIntentAc(MineWalletRedActivity.class, null);
                } else {
                    showToast("没有获取到红包列表");
                }
            }
        });

        // Tapping the pay type swaps the summary panel for the list of pay methods.
        payType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payLayout.setVisibility(View.GONE);
                paytypeLayout.setVisibility(View.VISIBLE);
            }
        });

        paytypeZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType.setText("支付宝");
                mapPayOrder.put("pay_type", "alipay");
                // When a partial balance is already stored in mapPayOrder, the balance check stays
                // visible next to alipay, so both are used.
                if (TextUtils.isEmpty(mapPayOrder.get("balance"))) {
                    paytypeZfbiv.setVisibility(View.VISIBLE);
                    paytypeWxiv.setVisibility(View.GONE);
                    paytypeChjiv.setVisibility(View.GONE);
                    payLayout.setVisibility(View.VISIBLE);
                    paytypeLayout.setVisibility(View.GONE);
                } else {
                    paytypeZfbiv.setVisibility(View.VISIBLE);
                    paytypeWxiv.setVisibility(View.GONE);
                    paytypeChjiv.setVisibility(View.VISIBLE);
                    payLayout.setVisibility(View.VISIBLE);
                    paytypeLayout.setVisibility(View.GONE);
                }


            }
        });
        paytypeWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType.setText("微信");
                mapPayOrder.put("pay_type", "wxpay");
                // Same rule as alipay: a stored partial balance keeps the balance check visible
                // next to wxpay.
                if (TextUtils.isEmpty(mapPayOrder.get("balance"))) {
                    paytypeZfbiv.setVisibility(View.GONE);
                    paytypeWxiv.setVisibility(View.VISIBLE);
                    paytypeChjiv.setVisibility(View.GONE);
                    payLayout.setVisibility(View.VISIBLE);
                    paytypeLayout.setVisibility(View.GONE);
                } else {
                    paytypeZfbiv.setVisibility(View.GONE);
                    paytypeWxiv.setVisibility(View.VISIBLE);
                    paytypeChjiv.setVisibility(View.VISIBLE);
                    payLayout.setVisibility(View.VISIBLE);
                    paytypeLayout.setVisibility(View.GONE);
                }


            }
        });

        paytypeChj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks the balance option until case 2 has filled balance.
                if (balance == null) {
                    showToast("正在获取余额");
                    return;
                }
                paytypeZfbiv.setVisibility(View.GONE);
                paytypeWxiv.setVisibility(View.GONE);
                paytypeChjiv.setVisibility(View.VISIBLE);

                // The balance must be at least the price minus the red packet to pay by balance
                // alone. With balance 100 and price 90, pay_type becomes "balance" and "balance"
                // becomes "90.0". With balance 80 and price 90, only "balance" = "80" is stored
                // and the type list stays open, so the balance is used alongside another method.
                // balance must be numeric here.
                float amount = Float.valueOf(money) - (maxbag != null ? Float.valueOf(maxbag.getMoney()) : 0);
                if (Float.valueOf(balance) >= amount) {
                    payLayout.setVisibility(View.VISIBLE);
                    paytypeLayout.setVisibility(View.GONE);
                    payType.setText("储户金");
                    mapPayOrder.put("pay_type", "balance");
                    mapPayOrder.put("balance", String.valueOf(amount));
                } else {
                    mapPayOrder.put("balance", balance);
                }
            }
        });

        // Cancel first steps back from the pay-type list to the summary, and only dismisses the
        // dialog from the summary.
        paytypeQx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paytypeLayout.getVisibility() == View.VISIBLE) {
                    payLayout.setVisibility(View.VISIBLE);
                    paytypeLayout.setVisibility(View.GONE);
                } else {
                    dialog.dismiss();
                }
            }
        });
        paytypeQd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type = payType.getText().toString();
                // Sends the red packet id with the order whenever one was loaded.
                if (maxbag != null) {
                    mapPayOrder.put("packet_user_id", maxbag.getId() + "");
                }
                // Request type 3 sends the whole mapPayOrder, including whatever pay_type and
                // balance the dialog added; the dialog closes without waiting for the reply.
                getP().requestGet(3, urlManage.order_pg_pay, mapPayOrder);
                dialog.dismiss();
            }
        });
    }

    private void requestSserBalance() {
        // Tagged as request type 2; the reply fills balance and maxbag.
        getP().requestGet(2, urlManage.user_balance);
    }


    /**
     * Set by the pay click; true for any order type other than 1.
     */
    private boolean isType;
    //时间修改的弹窗
    private TimeModifyDialog timeModifyDialog;
    /**
     * Id of the order whose reservation dialog was opened last; modifyOrderTime reads it.
     */
    private int orderId;


    @Override
    public void onDetach() {
        super.onDetach();
        Logger.e("TAG", "onDetach");
        // Stops every row countdown so none ticks after the fragment leaves.
        for (Timer t : timers) {
            t.cancel();
        }
        timers.clear();
    }
}
