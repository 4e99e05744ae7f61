/*
 * Shows a paged list of the user's orders for one status and lets the user cancel, pay for or
 * reschedule an order. Every server call goes through the presenter with a request id, and each
 * reply comes back into requestCurrencyView, which switches on that id: 1 is the order list, 2 the
 * wallet balance, 3 payment submission, 4 the reservation time edit and 5 cancellation. Rows show
 * either a single-buy or a group-buy layout. When the status is "1", each row also runs a
 * one-second countdown timer kept in rowTimers. The pay button rebuilds mapPayOrder, asks for the
 * balance and opens a bottom dialog whose choices add pay_type, balance and packet entries to that
 * map before request 3 sends it. pageNum, arrayList, mapPayOrder, balance, maxbag and orderId are
 * shared by the scroll, refresh, timer and dialog callbacks.
 */
package com.app.lxx.friendtoo.ui.fragment;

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
import com.app.lxx.friendtoo.ui.ongoingManage.PeoplePgNumListAc;
import com.app.lxx.friendtoo.utils.recyclerview.DividerGridItemDecoration;
import com.app.lxx.friendtoo.utils.recyclerview.EndLessOnScrollListener;
import com.app.lxx.friendtoo.widget.MyDialogMsg;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MineOrderFragment extends BaseFragment<CurrencyPresentToken> implements CurrencyView {

    private RecyclerView myRecyclerView;
    /**
     * Backing list of the outer adapter. A reply for page 1 clears it, and a reply for any later
     * page appends to it.
     */
    private List<OrderListEntity.DataBean> arrayList = new ArrayList<>();
    private MyRecycleAdapter myRecycleAdapter;
    /**
     * Page that requestOrderHttp asks for next. The endless-scroll listener raises it, while
     * refresh, countdown expiry and successful edit or cancel replies reset it to 1; case 1 also
     * reads it to decide whether to clear the list.
     */
    private int pageNum = 1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout picture;
    /**
     * Order status as a string, sent as order_status. The value "1" turns on the countdown and
     * turns off row navigation and time editing.
     */
    private String manageacid;
    /**
     * Keyed by view holder rather than by position, so a recycled holder can find and cancel the
     * timer it started for an earlier row.
     */
    private final HashMap<MyRecycleAdapter.MyViewHolder, Timer> rowTimers = new HashMap<>();
    private TextView paytypeQx;
    private Button paytypeQd;
    private PayUtils payUtils;
    private LinearLayout payLayout;
    private TextView payMoney;
    private TextView payNum;
    private TextView payType;
    private TextView payRed;
    private LinearLayout paytypeLayout;
    private TextView paytypeMoney;
    private TextView paytypeZfb;
    private ImageView paytypeZfbiv;
    private TextView paytypeWx;
    private ImageView paytypeWxiv;
    private TextView paytypeChj;
    private ImageView paytypeChjiv;
    private View payMessagely;
    /**
     * Parameters of the pending payment. The pay click builds a new map, the dialog choices add to
     * it, and case 3 reads its pay_type to choose how to parse the reply.
     */
    private HashMap<String, String> mapPayOrder;
    /**
     * Wallet balance text from the latest successful request-2 reply. It stays null until such a
     * reply arrives.
     */
    private String balance;
    /**
     * True when the order being paid is not a single-buy order (order_type other than 1). It
     * decides whether the dialog shows pay_messagely.
     */
    private boolean isType;
    /**
     * Id of the order whose time dialog was opened last; the dialog's result callback sends it
     * through modifyOrderTime.
     */
    private int orderId;
    private TimeModifyDialog timeModifyDialog;
    /**
     * Red packet from the latest balance reply. Wallet payment subtracts its money, and confirm
     * sends its id as packet_user_id.
     */
    private BalanceEntity.DataBean.MaxbagBean maxbag = null;

    @Override
    protected int setview() {
        return R.layout.ac_recycler_swipe_lyp10;
    }

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initview() {
        // getArguments() must be non-null here. The int is turned into a string so it can be sent
        // as a parameter and compared with "1"; a missing argument gives "0".
        manageacid = getArguments().getInt("MANAGEACID", 0) + "";
        mSwipeRefreshLayout = findviewById(R.id.mSwipeRefreshLayout);
        picture = findviewById(R.id.picture);
        myRecyclerView = findviewById(R.id.myRecyclerView);
        myRecycleAdapter = new MyRecycleAdapter<OrderListEntity.DataBean>(context, arrayList, R.layout.item_order, false) {
            Long useTime;

            @Override
            protected void setPositionClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("OrderId", arrayList.get(position).getId() + "");
                if (!manageacid.equals("1"))
                    utilsManage.startIntentAc(OnGoingOrderActivity.class, bundle);
            }

            @Override
            protected void initData(MyViewHolder holder, final int position) {

                // getLitestoregoods() is dereferenced without a check, so every order is expected
                // to carry its goods object.
                OrderListEntity.DataBean dataBean = arrayList.get(position);
                OrderListEntity.DataBean.QunBean qun = dataBean.getQun();
                if (qun != null)
                    holder.setText(R.id.store_name, qun.getName());
                holder.setImagePicasso(R.id.image, context, dataBean.getLitestoregoods().getImages());
                holder.setText(R.id.store_start, dataBean.getShow_status());
                holder.setText(R.id.title, dataBean.getParent_goods_name());
                holder.setText(R.id.detial, dataBean.getGoods_name());
                holder.setText(R.id.money, dataBean.getPay_price());
                holder.setText(R.id.ongoing_pgfx, "预计返现 ￥" + dataBean.getPre_fanx());
                holder.setText(R.id.number, "x" + dataBean.getTotal_num());
                OrderListEntity.DataBean.CombinationBean combination = dataBean.getCombination();
                if (combination != null) {
                    holder.setText(R.id.time_sd, combination.getValidtime_str());
                    holder.setText(R.id.pin_number, combination.getPink_peaple()+"/"+combination.getPeople());
                }
                holder.setText(R.id.time, dataBean.getValid_time());
                // Order type 1 is single buy. For those rows the refund flag chooses which one of
                // the two buttons is shown, and setOnGoingItem then hides the group-buy widgets.
                if (dataBean.getOrder_type() == 1) {
                    //判断是否是退款
                    if (dataBean.getIs_refund() == 1) {
                        holder.setVisibile(R.id.ongong_type_bt, false);
                        holder.setVisibile(R.id.ongong_type_kt, true);
                    } else {
                        holder.setVisibile(R.id.ongong_type_bt, true);
                        holder.setVisibile(R.id.ongong_type_kt, false);
                    }
                    setOnGoingItem(holder, false);
                } else {
                    setOnGoingItem(holder, true);
                }
                // The old timer is removed before the status check, so a holder bound into a list
                // without countdowns also stops any timer it still had.
                Timer oldTimer = rowTimers.remove(holder);
                if (oldTimer != null)
                    oldTimer.cancel();
                if (manageacid.equals("1")) {
                    holder.setVisibile(R.id.ongoing_dd_ly, true);
                    // pg_endtime is taken as Unix seconds and compared with the current time in
                    // seconds. An end time 600 seconds ahead gives useTime 600, which setTimeShow
                    // displays as 09:59.
                    useTime = Long.valueOf(dataBean.getPg_endtime()) - System.currentTimeMillis() / 1000;
                    if (useTime > 0) {
                        setTimeShow(useTime, holder);// 倒计时
                        // Each bind cancels the row's earlier Timer and starts another, kept per
                        // row. onDetach cancels them all when it runs.
                        final Timer rowTimer = new Timer();
                        rowTimers.put(holder, rowTimer);
                        // A delay of 0 and a period of 1000 make the first tick run at once and
                        // later ticks run about every second.
                        rowTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                ((Activity) context).runOnUiThread(new Runnable() {   //定时任务需要放到主线程去执行
                                    @Override
                                    public void run() {
                                        // The remaining time is recomputed from the clock on each
                                        // tick instead of being counted down, so late or skipped
                                        // ticks do not make the display drift.
                                        useTime = Long.valueOf(dataBean.getPg_endtime()) - System.currentTimeMillis() / 1000;
                                        if (useTime <= 0) {
                                            rowTimer.cancel();
                                            // On expiry the row's text is cleared and the list
                                            // reloads from page 1, which clears arrayList when the
                                            // reply arrives.
                                            holder.setText(R.id.ongong_time, "");
                                            pageNum = 1;
                                            requestOrderHttp();
                                            return;
                                        }
                                        setTimeShow(useTime, holder);
                                    }
                                });
                            }
                        }, 0, 1000);
                    } else {
                        // An order already past its end time shows no countdown and gets no timer.
                        holder.setText(R.id.ongong_time, "");
                    }
                } else {
                    holder.setVisibile(R.id.ongoing_dd_ly, false);
                }
                holder.setOnClickListener(R.id.ongong_cancel, new View.OnClickListener() {// 取消订单
                    @Override
                    public void onClick(View v) {
                        // Takes the id from the order bound to this row. submitOrderHttp asks for
                        // confirmation before anything is sent.
                        int id = dataBean.getId();
                        submitOrderHttp(id);
                    }
                });

                holder.setOnClickListener(R.id.people_ly, new View.OnClickListener() {// 查看拼单成员
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("OrderListEntity", dataBean);
                        utilsManage.startIntentAc(PeoplePgNumListAc.class, bundle);
                    }
                });


                // When the order has members, an inner horizontal list of avatars is built with a
                // new adapter on every bind; tapping an avatar opens the same members screen as
                // people_ly.
                List<OrderListEntity.DataBean.PinksBean> pinks = dataBean.getPinks();
                if (pinks != null) {
                    RecyclerView myRecyclerView = holder.getView(R.id.myRecyclerView);
                    MyRecycleAdapter myRecycleAdapter = new MyRecycleAdapter<OrderListEntity.DataBean.PinksBean>(context,
                            pinks, R.layout.item_ongoing_item, false) {

                        @Override
                        protected void setPositionClick(int position) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("OrderListEntity", dataBean);
                            utilsManage.startIntentAc(PeoplePgNumListAc.class, bundle);
                        }

                        @Override
                        protected void initData(MyViewHolder holder, int position) {
                            // Each member entry must carry a user object for its avatar to be
                            // read.
                            String avatar = pinks.get(position).getUser().getAvatar();
                            holder.setImagePicasso(R.id.image, context, avatar);
                        }
                    };
                    myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
                    myRecyclerView.setAdapter(myRecycleAdapter);
                    // setOnScrollListener replaces any listener already set rather than adding
                    // one, so rebinding a holder does not stack listeners. people_ivback shows
                    // while the list moves and hides when the state returns to 0, which is idle.
                    myRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            holder.setVisibile(R.id.people_ivback, true);
                            if (newState == 0)
                                holder.setVisibile(R.id.people_ivback, false);
                        }
                    });
                }
                //列表
                RecyclerView myRecyclerView = holder.getView(R.id.myRecyclerView);
                List<String> list = new ArrayList<>();
                for (int i = 0; i < 13; i++)
                    list.add("");

                holder.setOnClickListener(R.id.ongoing_qrxf, new View.OnClickListener() {// 确认续费
                    @Override
                    public void onClick(View v) {
                        utilsManage.startIntentAc(OnGoingOrderQrxfActivity.class,null);
                    }
                });
                holder.setOnClickListener(R.id.ongong_payorder, new View.OnClickListener() {// 支付
                    @Override
                    public void onClick(View v) {
                        // A new map on each click keeps entries from an earlier order, such as
                        // pay_type, balance or packet_user_id, out of this payment.
                        mapPayOrder = new HashMap<>();
                        OrderListEntity.DataBean data = arrayList.get(position);
                        OrderListEntity.DataBean.CombinationBean combination1 = data.getCombination();
                        OrderListEntity.DataBean.LitestoregoodsBean litestoregoods = data.getLitestoregoods();
                        String order_no = data.getOrder_no();
                        int id = data.getId();
                        String total_price = data.getTotal_price();
                        String total_num = data.getTotal_num();

                        // Single-buy orders send combination_id 0. Group orders read the
                        // combination's id and the reservation time, so those orders must have a
                        // combination.
                        if (data.getOrder_type() == 1) {// 是单买
                            isType = false;
                            mapPayOrder.put("combination_id", "0");
                            mapPayOrder.put("order_type", "1");
                        } else {
                            isType = true;
                            mapPayOrder.put("combination_id", combination1.getId() + "");
                            mapPayOrder.put("reserve_time", data.getReserve_time());
                            mapPayOrder.put("order_type", "2");
                        }
                        mapPayOrder.put("goods_id", litestoregoods.getGoods_id() + "");
                        mapPayOrder.put("total_num", total_num);
                        mapPayOrder.put("order_id", String.valueOf(id));
                        // Case 2 writes the balance and red packet into paytypeChj and payRed. It
                        // relies on showDialogPayType, called just below, having assigned those
                        // views to the new dialog before the reply is handled.
                        requestSserBalance();
                        // total_num must be numeric text, or Integer.valueOf throws.
                        showDialogPayType(total_price, Integer.valueOf(total_num));
                    }
                });
                // Opens the reservation time dialog for lists other than status "1", and only when
                // the order has today_set with a non-null time list.
                holder.setOnClickListener(R.id.store_content_ly, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!manageacid.equals("1")) {
                            OrderListEntity.DataBean dataBean = arrayList.get(position);
                            OrderListEntity.DataBean.TodaySetBean today_set = dataBean.getToday_set();
                            // Stored before the dialog opens so the dialog's result callback can
                            // send the id with the new time.
                            orderId = dataBean.getId();
                            String reserve_time = dataBean.getReserve_time();
                            // reserve_time is split on spaces into a date and an end time: "A B C"
                            // gives startDate A and endTime C, and a value with no space gives
                            // both as the whole string.
                            String[] split = reserve_time.split(" ");
                            String startDate = split[0];
                            String endTime = split[split.length - 1];
                            if (today_set != null) {
                                List<OrderListEntity.DataBean.TodaySetBean.ReserveTimeBean> reserve_time1 = today_set.getReserve_time();
                                if (reserve_time1 != null) {
                                    ArrayList<ReserveTimeBean> timeBeans = new ArrayList<>();
                                    for (OrderListEntity.DataBean.TodaySetBean.ReserveTimeBean reserveTimeBean : reserve_time1) {
                                        ReserveTimeBean bean = new ReserveTimeBean();
                                        // Converts each server slot into the dialog's own bean
                                        // type, with the int flag turned into text.
                                        bean.setIs_select(reserveTimeBean.getIs_select() + "");
                                        bean.setTime(reserveTimeBean.getTime());
                                        timeBeans.add(bean);
                                    }
                                    timeModifyDialog.showDialog(timeBeans, startDate, endTime);
                                }
                            }
                        }
                    }
                });
            }

        };
        LinearLayoutManager linearLayoutManager = utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        DividerGridItemDecoration dividerItemDecoration = new DividerGridItemDecoration(context, 0, 20, Color.parseColor("#00FFFFFF"));
        myRecyclerView.addItemDecoration(dividerItemDecoration);
        ((SimpleItemAnimator) myRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        myRecyclerView.setAdapter(myRecycleAdapter);

        // The listener's currentPage is ignored; the fragment's own pageNum picks the page, and
        // its reply is appended because the page is not 1.
        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                pageNum++;
                requestOrderHttp();
            }
        });
        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                // Resets to page 1 so the reply replaces the list rather than appending to it.
                pageNum = 1;
                requestOrderHttp();
            }
        });
        // First load of page 1 once the list, scroll and refresh wiring is in place.
        requestOrderHttp();
        // PayUtils starts Alipay or WeChat payment when case 3 receives a successful order reply.
        payUtils = new PayUtils(getActivity(), new PayUtils.PayMentCallback() {
            @Override
            public void resultPayCallback(String result) {
            }
        });
        // The dialog's chosen time goes to the server as request 4, together with the orderId
        // saved when the dialog was opened.
        timeModifyDialog = new TimeModifyDialog(getActivity(), new TimeModifyDialog.resultTimeModifyDialog() {
            @Override
            public void resultTimeModify(String startDate) {
                modifyOrderTime(startDate);
            }
        });
    }

    /**
     * Hides the five group-buy widgets, then shows them again only when b is true, which is for
     * group orders. Resetting first matters because holders are reused between single and group
     * rows. b also chooses which one of ongong_pingly and ongong_tuanly is visible.
     */
    private void setOnGoingItem(MyRecycleAdapter.MyViewHolder holder, boolean b) {
        holder.setVisibile(R.id.ongoing_pg_icon, false);
        holder.setVisibile(R.id.ongoing_pgfx, false);
        holder.setVisibile(R.id.ongoing_people, false);
        holder.setVisibile(R.id.ongoing_people_line, false);
        holder.setVisibile(R.id.time_sdly, false);
        if (b) {
            holder.setVisibile(R.id.ongoing_pg_icon, b);
            holder.setVisibile(R.id.ongoing_pgfx, b);
            holder.setVisibile(R.id.ongoing_people, b);
            holder.setVisibile(R.id.ongoing_people_line, b);
            holder.setVisibile(R.id.time_sdly, b);
            holder.setVisibile(R.id.ongong_pingly, true);
            holder.setVisibile(R.id.ongong_tuanly, false);
        } else {
            holder.setVisibile(R.id.ongong_pingly, false);
            holder.setVisibile(R.id.ongong_tuanly, true);
        }
    }

    @Override
    public void requestCurrencyView(int requestId, String jsonString) {
        switch (requestId) {
            //订单列表
            case 1:
                OrderListEntity orderListEntity = new Gson().fromJson(jsonString, OrderListEntity.class);
                // The list is cleared before the code is checked, so a failed reply for page 1
                // leaves the list empty and shows the placeholder.
                if (pageNum == 1)
                    arrayList.clear();
                if (orderListEntity.getCode() == 1) {
                    List<OrderListEntity.DataBean> data = orderListEntity.getData();
                    arrayList.addAll(data);
                }
                myRecycleAdapter.notifyDataSetChanged();
                // picture is the empty-list view, shown only when no orders are loaded.
                if (arrayList.size() > 0)
                    picture.setVisibility(View.GONE);
                else
                    picture.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            case 2://余额
                BalanceEntity balanceEntity = new Gson().fromJson(jsonString, BalanceEntity.class);
                // Only code 1 updates balance and maxbag. paytypeChj and payRed must already hold
                // the views of a dialog opened by showDialogPayType.
                if (balanceEntity.getCode() == 1) {
                    BalanceEntity.DataBean data = balanceEntity.getData();
                    balance = data.getBalance();
                    maxbag = data.getMaxbag();
                    paytypeChj.setText("储户金支付（余额￥" + balance + "）");
                    if (maxbag != null)
                        payRed.setText("优惠" + maxbag.getMoney());
                }
                break;
            case 3:// 提交订单
                // pay_type is always set here, because the confirm button refuses to send request
                // 3 without it.
                String payTypeCode = mapPayOrder.get("pay_type");
                // Alipay and wallet replies share one shape. A wallet success goes straight to
                // HomeActivity, while an Alipay success passes its data to PayUtils; WeChat
                // replies are parsed as a separate bean.
                if (payTypeCode.equals("alipay") || payTypeCode.equals("balance")) {
                    ResultInfoEntity resultInfoEntity = new Gson().fromJson(jsonString, ResultInfoEntity.class);
                    if (resultInfoEntity.getCode() == 1) {
                        if (payTypeCode.equals("balance")) {
                            utilsManage.startIntentAc(HomeActivity.class, null);
                        } else {
                            payUtils.requestAlipayOrderData(resultInfoEntity.getData());
                        }
                    } else showToast(resultInfoEntity.getMsg());
                } else if (payTypeCode.equals("wxpay")) {
                    WechateOrderBean wechateOrderBean = new Gson().fromJson(jsonString, WechateOrderBean.class);
                    if (wechateOrderBean.getCode() == 1) {
                        payUtils.sendPayRequest(wechateOrderBean);
                    } else showToast(wechateOrderBean.getMsg());
                }
                break;
            case 4:
                try {
                    // A reply whose JSON cannot be read, or that has no msg, skips both the toast
                    // and the reload.
                    JSONObject jsonObject = new JSONObject(jsonString);
                    showToast(jsonObject.getString("msg"));
                    // Reloads from page 1 so the reply replaces the list.
                    pageNum = 1;
                    requestOrderHttp();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                ResultInfoEntity resultInfoEntity = new Gson().fromJson(jsonString, ResultInfoEntity.class);
                // The message is shown on both success and failure; only success reloads the list
                // from page 1.
                showToast(resultInfoEntity.getMsg());
                if (resultInfoEntity.getCode() == 1) {
                    pageNum = 1;
                    requestOrderHttp();
                }
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestId) {
        // A failed request only stops the refresh spinner. pageNum keeps the value it had when the
        // request was made.
        mSwipeRefreshLayout.setRefreshing(false);
    }


    //订单接口
    private void requestOrderHttp() {
        HashMap<String, String> map = new HashMap<>();
        // Asks for one page of orders of the fragment's status; case 1 handles the reply.
        map.put("order_status", manageacid);
        map.put("page", String.valueOf(pageNum));
        getP().requestGet(1, urlManage.user_order_my, map);
    }


    // 修改预约时间
    private void modifyOrderTime(String startDate) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", String.valueOf(orderId));
        map.put("reserve_time", startDate);
        // Sends the chosen reservation time for orderId as request 4; case 4 shows the message and
        // reloads from page 1.
        getP().requestGet(4, urlManage.user_order_edit, map);

    }

    /**
     * Nothing is sent until the user confirms. On confirmation an empty reason is added and the
     * map is posted as request 5, which case 5 handles.
     */
    private void submitOrderHttp(int getId) {
        HashMap hashMap = new HashMap();
        hashMap.put("order_id", String.valueOf(getId));
        if (!utilsManage.isNull(hashMap)) {
            MyDialogMsg myDialogMsg = new MyDialogMsg(context);
            myDialogMsg.setMessage("一旦取消，订单无法恢复" + "\n" + "是否继续？");
            myDialogMsg.setYesOnclickListener(null, new MyDialogMsg.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    hashMap.put("reason", "");
                    getP().requestPost(5, urlManage.order_refund, hashMap);
                }
            });
            myDialogMsg.show();
        }
    }

    /**
     * Splits the remaining seconds into hours, minutes within the hour and seconds, takes one
     * second off with borrowing, and shows only minutes and seconds. 3725 gives 1 h 2 min 5 s,
     * then 4 s, shown as 02:04. 3600 gives 1 h 0 min 0 s; the borrow turns it into 0 h 59 min 59
     * s, shown as 59:59.
     */
    private void setTimeShow(long longUnix, MyRecycleAdapter.MyViewHolder holder) {
        int mDay = 0;
        int mHour = 0;
        int mMin = 0;
        int mSecond = 0;
        long temp = longUnix / 3600;
        mHour = (int) temp;
        mMin = (int) (longUnix / 60 % 60);
        mSecond = (int) (longUnix % 60);
        mDay = (int) temp / 24;

        mSecond = mSecond - 1;
        if (mSecond < 0) {
            mMin--;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                mSecond = 59;
            } else
                mSecond = 59;
        }

        String sMin = null;
        String sHour = null;
        String sSecond = null;

        if (mHour < 10) {
            sHour = "0" + mHour;
        } else {
            sHour = "" + mHour;
        }
        if (mMin < 10) {
            sMin = "0" + mMin;
        } else {
            sMin = "" + mMin;
        }

        if (mSecond < 10) {
            sSecond = "0" + mSecond;
        } else {
            sSecond = "" + mSecond;
        }
        holder.setText(R.id.ongong_time, "剩余 " + sMin + ":" + sSecond);
        //使每隔10s进行网络请求
        if (mMin == 0 && mSecond == 0)
            count = 0;
        if (mMin == 59) {
            count++;
            if (count % 10 == 0)
                requestOrderHttp();
        }
        Logger.e("TAG", "mMin==>" + sMin+"mSecond==>" + sSecond);
    }

    /**
     * One counter shared by all rows' timers, so ticks from different rows add to the same total.
     */
    int count;

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.e("TAG", "onDetach");
        // Stops every row countdown when the fragment leaves its activity, so no timer runs on
        // after detach.
        for (Timer rowTimer : rowTimers.values())
            rowTimer.cancel();
        rowTimers.clear();
    }

    private void requestSserBalance() {
        // Request 2 has no parameters; case 2 stores the balance and the red packet.
        getP().requestGet(2, urlManage.user_balance);
    }

    /**
     * Builds a new dialog view on every call and points the view fields at it, so case 2 and the
     * click handlers work on the newest dialog. The dialog switches between two panels: payLayout
     * sums up the order, and paytypeLayout picks the payment method.
     */
    public void showDialogPayType(String total_price, int total_num) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_dialog_paytype, null);
        Dialog dialog = utilsManage.dialog(getActivity(), inflate, Gravity.BOTTOM, false);
        paytypeQx = inflate.findViewById(R.id.paytype_qx);
        paytypeQd = inflate.findViewById(R.id.paytype_qd);
        payLayout = inflate.findViewById(R.id.pay_layout);
        payMoney = inflate.findViewById(R.id.pay_money);
        payNum = inflate.findViewById(R.id.pay_num);
        payType = inflate.findViewById(R.id.pay_type);
        payRed = inflate.findViewById(R.id.pay_red);


        paytypeLayout = inflate.findViewById(R.id.paytype_layout);
        paytypeMoney = inflate.findViewById(R.id.paytype_money);
        paytypeZfb = inflate.findViewById(R.id.paytype_zfb);
        paytypeZfbiv = inflate.findViewById(R.id.paytype_zfbiv);
        paytypeWx = inflate.findViewById(R.id.paytype_wx);
        paytypeWxiv = inflate.findViewById(R.id.paytype_wxiv);
        paytypeChj = inflate.findViewById(R.id.paytype_chj);
        paytypeChjiv = inflate.findViewById(R.id.paytype_chjiv);
        payMessagely = inflate.findViewById(R.id.pay_messagely);

        this.payMoney.setText(total_price);
        paytypeMoney.setText(total_price);
        payNum.setText(String.valueOf(total_num));
        // Shows the balance from the latest request-2 reply; a reply that arrives later rewrites
        // this label.
        paytypeChj.setText("储户金支付（余额￥" + balance + "）");
        if (maxbag != null)
            payRed.setText("优惠" + maxbag.getMoney());
        if (isType)// 拼单
            payMessagely.setVisibility(View.VISIBLE);
        else
            payMessagely.setVisibility(View.GONE);

        payRed.setOnClickListener(new View.OnClickListener() {// 选择优惠
            @Override
            public void onClick(View v) {
                // The red packet screen opens only after a balance reply has supplied maxbag.
                if (maxbag != null) {
                    utilsManage.startIntentAc(MineWalletRedActivity.class, null);
                } else showToast("没有获取到红包列表");
            }
        });
        payType.setOnClickListener(new View.OnClickListener() {// 选择支付方式
            // Opens the method chooser in place of the summary; each method choice below switches
            // back.
            @Override
            public void onClick(View v) {
                payLayout.setVisibility(View.GONE);
                paytypeLayout.setVisibility(View.VISIBLE);
            }
        });

        paytypeZfb.setOnClickListener(new View.OnClickListener() {// 支付宝
            @Override
            public void onClick(View v) {
                payType.setText("支付宝");
                mapPayOrder.put("pay_type", "alipay");
                // A "balance" entry left by an earlier wallet tap keeps the wallet mark visible
                // next to the Alipay mark, while pay_type becomes alipay.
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
        paytypeWx.setOnClickListener(new View.OnClickListener() {// 微信
            @Override
            public void onClick(View v) {
                payType.setText("微信");
                mapPayOrder.put("pay_type", "wxpay");
                // Same rule as Alipay: an earlier wallet tap keeps its mark visible next to the
                // WeChat mark.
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
        paytypeChj.setOnClickListener(new View.OnClickListener() {// 钱包
            @Override
            public void onClick(View v) {
                // Amount due after the red packet of the latest balance reply: a total_price of
                // 100.00 with a packet of 5 gives 95.0. Only the wallet check and the recorded
                // balance use this value, while the dialog shows total_price undiscounted.
                float finalPayMoney = Float.valueOf(total_price) - (maxbag != null ? Float.valueOf(maxbag.getMoney()) : 0);
                paytypeZfbiv.setVisibility(View.GONE);
                paytypeWxiv.setVisibility(View.GONE);
                paytypeChjiv.setVisibility(View.VISIBLE);
                // A balance at least equal to the amount due selects wallet payment. Until a
                // request-2 reply has set balance, the wallet is not selected.
                if (balance != null && Float.valueOf(balance) >= finalPayMoney) {
                    payLayout.setVisibility(View.VISIBLE);
                    paytypeLayout.setVisibility(View.GONE);
                    payType.setText("储户金");
                    mapPayOrder.put("pay_type", "balance");
                    mapPayOrder.put("balance", String.valueOf(finalPayMoney));
                } else {
                    // With too little balance the chooser stays open and pay_type is left as it
                    // was. The full balance is still stored under "balance", so a later Alipay or
                    // WeChat choice keeps the wallet mark.
                    mapPayOrder.put("balance", balance);
                }
            }
        });

        paytypeQx.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                // Cancel first goes back from the chooser to the summary; only from the summary
                // does it close the dialog.
                if (paytypeLayout.getVisibility() == View.VISIBLE) {
                    payLayout.setVisibility(View.VISIBLE);
                    paytypeLayout.setVisibility(View.GONE);
                } else
                    dialog.dismiss();
            }
        });
        paytypeQd.setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View v) {
                String payTypeName = payType.getText().toString();
                // pay_type is set only by an Alipay or WeChat choice or by a wallet choice with
                // enough balance, so the confirm button does nothing until one of these happens.
                if (TextUtils.isEmpty(mapPayOrder.get("pay_type"))) {
                    showToast("请选择支付方式");
                    return;
                }
                // The red packet id is added only when a balance reply supplied one. The dialog
                // closes right after sending, and case 3 handles the reply.
                if (maxbag != null)
                    mapPayOrder.put("packet_user_id", maxbag.getId() + "");
                getP().requestGet(3, urlManage.order_pg_pay, mapPayOrder);
                dialog.dismiss();
            }
        });
    }
}
