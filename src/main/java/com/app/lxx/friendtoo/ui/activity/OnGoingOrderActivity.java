/*
 * Shows the details of one order. The order id from the launching bundle is sent to the
 * order_detail endpoint on every onResume, and Gson parses the JSON reply into an entity. When the
 * reply's code is 1, the entity is kept in a field, the header views (type label, address and
 * cancel button) are set, and a fixed list of label/value rows is rebuilt for the RecyclerView
 * adapter. Clicks on the type label, the address and the cancel button all read that stored
 * entity, so they do nothing until a successful reply has arrived. The cancel button opens a
 * confirm dialog that passes the whole entity, as a Serializable, to the cancel-order screen.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.OnGoingOrderEntity;
import com.app.lxx.friendtoo.ui.entity.OnGoingOrderItemEntity;
import com.app.lxx.friendtoo.utils.MapUtils;
import com.app.lxx.friendtoo.utils.TimeUtil;
import com.app.lxx.friendtoo.utils.recyclerview.DividerGridItemDecoration;
import com.app.lxx.friendtoo.utils.recyclerview.MyRecyclerView;
import com.app.lxx.friendtoo.widget.MyDialogMsg;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: (进行中的订单)
 */
public class OnGoingOrderActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, View.OnClickListener {

    private TextView orderType;
    private TextView orderAddress, ongoingOrderQxdd;
    private MyRecyclerView myRecyclerView;
    /**
     * Backing list shared with the adapter. Each reply clears and refills it in place, so the
     * adapter keeps the same list reference.
     */
    private ArrayList<OnGoingOrderItemEntity> orderEntities;
    private MyRecycleAdapter myRecycleAdapter;
    private String orderId;
    /**
     * Last parsed entity whose reply code was 1. It stays null until then, which makes onClick
     * return early.
     */
    private OnGoingOrderEntity onGoingOrderEntity;


    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_ongoing_order;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "订单详情";
    }


    @Override
    protected void initlayoutview() {
        // The launching intent must carry a bundle under UtilsManage.intentName holding the
        // "OrderId" string.
        orderId = getIntent().getBundleExtra(UtilsManage.intentName).getString("OrderId");
        // Views must be bound before the adapter setup below uses myRecyclerView.
        initView();
        orderEntities = new ArrayList<OnGoingOrderItemEntity>();
        // initData fills each row's title and content from orderEntities by position, and
        // setPositionClick is empty, so row taps do nothing.
        myRecycleAdapter = new MyRecycleAdapter<OnGoingOrderItemEntity>(context, orderEntities, R.layout.item_ongoing_order, false) {
            @Override
            protected void initData(MyViewHolder viewHolder, int position) {
                OnGoingOrderItemEntity onGoingOrderItemEntity = orderEntities.get(position);
                viewHolder.setText(R.id.order_title, onGoingOrderItemEntity.getTitle());
                viewHolder.setText(R.id.order_content, onGoingOrderItemEntity.getContent());
            }

            @Override
            protected void setPositionClick(int position) {

            }
        };
        myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, 1, false));
        // The colour has alpha 00, so the decoration paints in a fully transparent colour.
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 0, 15, Color.parseColor("#00FFFFFF")));
        myRecyclerView.setAdapter(myRecycleAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here rather than in initlayoutview fetches the order again each time the
        // screen comes back to the front, for example on returning from the cancel screen.
        requestOrderHttp();
    }

    @Override
    public void requestCurrencyViewFailed(int what) {

    }

    @Override
    public void requestCurrencyView(int what, String json) {
        // A code 1 entity is stored in a field so that onClick and the cancel screen can use it
        // later.
        OnGoingOrderEntity entity = new Gson().fromJson(json, OnGoingOrderEntity.class);
        if (entity.getCode() == 1) {
            onGoingOrderEntity = entity;
            OnGoingOrderEntity.DataBean dataBean = onGoingOrderEntity.getData();
            if (dataBean != null) {
                // Order type 1 is labelled 团购. Any other value is labelled 拼购 and hides the cancel
                // button.
                if (dataBean.getOrder_type() == 1) {
                    orderType.setText("团购");

                    // For refundable orders, the button is made visible only at status "5" or
                    // "10". Status "5" also turns it into a disabled 退款中 label with the
                    // group-order background. For other statuses its visibility is left as the
                    // layout or an earlier reply set it.
                    if (dataBean.getIs_refund() == 1) {
                        String str = dataBean.getOrder_status();
                        if (str.equals("5") || str.equals("10")) {
                            ongoingOrderQxdd.setVisibility(View.VISIBLE);
                        }
                        if (str.equals("5")) {
                            ongoingOrderQxdd.setText("退款中");
                            ongoingOrderQxdd.setEnabled(false);
                            ongoingOrderQxdd.setBackgroundResource(R.drawable.backdrop_group_order_r8);
                        }
                    } else {
                        ongoingOrderQxdd.setVisibility(View.GONE);
                    }

                } else {
                    orderType.setText("拼购");
                    ongoingOrderQxdd.setVisibility(View.GONE);
                }

                // getQun() is read without a null check here, as is getUser() further down.
                orderAddress.setText(dataBean.getQun().getAddress());
                // Clearing first stops repeated onResume replies from appending duplicate rows.
                orderEntities.clear();
                orderEntities.add(new OnGoingOrderItemEntity("产品名称", dataBean.getParent_goods_name()));
                orderEntities.add(new OnGoingOrderItemEntity("产品规格", dataBean.getGoods_name()));
                orderEntities.add(new OnGoingOrderItemEntity("预订时间", dataBean.getVilid_time()));
                orderEntities.add(new OnGoingOrderItemEntity("购买单价", "￥" + dataBean.getPay_price()));
                orderEntities.add(new OnGoingOrderItemEntity("预计返现", "￥" + dataBean.getPre_fanx()));
                orderEntities.add(new OnGoingOrderItemEntity("订单单号", dataBean.getOrder_no()));
                orderEntities.add(new OnGoingOrderItemEntity("付款账号", dataBean.getUser().getMobile()));

                // Maps pay_type to a label: "alipay" to 支付宝, "wxpay" to 微信, "hunhe" to 混合, and any
                // other value to 余额.
                String str = dataBean.getPay_type();
                orderEntities.add(new OnGoingOrderItemEntity("付款方式", str.equals("alipay") ? "支付宝" : str.equals("wxpay") ? "微信" : str.equals("hunhe") ? "混合" : "余额"));
                orderEntities.add(new OnGoingOrderItemEntity("下单时间", TimeUtil.getDateToString(dataBean.getCreatetime())));
                orderEntities.add(new OnGoingOrderItemEntity("付款时间", TimeUtil.getDateToString(dataBean.getPay_time())));
                // Appending "" turns the count into text for the row's content.
                orderEntities.add(new OnGoingOrderItemEntity("购买数量", dataBean.getTotal_num() + ""));
                orderEntities.add(new OnGoingOrderItemEntity("实际金额", dataBean.getPay_price()));
                // The adapter reads orderEntities directly, so this full refresh is what makes the
                // rebuilt rows appear.
                myRecycleAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initView() {
        orderType = (TextView) findViewById(R.id.order_type);
        orderAddress = (TextView) findViewById(R.id.order_address);
        myRecyclerView = (MyRecyclerView) findViewById(R.id.myRecyclerView);
        ongoingOrderQxdd = (TextView) findViewById(R.id.ongoing_order_qxdd);
        orderType.setOnClickListener(this);
        orderAddress.setOnClickListener(this);
        ongoingOrderQxdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Before the first successful reply there is no data to act on, so every click is ignored.
        if (onGoingOrderEntity == null) {
            return;
        }
        final OnGoingOrderEntity.DataBean dataBean = onGoingOrderEntity.getData();
        int id = v.getId();
        switch (id) {
            case R.id.order_type: {
                //商品详情
                OnGoingOrderEntity.DataBean.ParentGoodsBean parentGoodsBean = dataBean.getParent_goods();
                // A parent goods record with a non-empty deletetime is treated as gone: a toast is
                // shown and no screen opens. When the record is null, the detail screen still
                // opens with parent_good_id.
                if (null != parentGoodsBean) {
                    if (!TextUtils.isEmpty(parentGoodsBean.getDeletetime())) {
                        showToast("该商品不存在");
                        return;
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("type", "详情");
                bundle.putString("GoodsId", dataBean.getParent_good_id() + "");
                utilsManage.startIntentAc(GroupPtscShopXqActivity.class, bundle);
            }
            break;
            case R.id.order_address: {
                //查看地图
                OnGoingOrderEntity.DataBean.QunBean dataBean1 = dataBean.getQun();
                showToast("正在拉起地图");
                // The map call receives a JSON string with the group's lat, lng and address. A
                // JSONException is only logged, and no map is opened.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("lat", dataBean1.getLat());
                    jsonObject.put("lng", dataBean1.getLng());
                    jsonObject.put("address", dataBean1.getAddress());
                    MapUtils.openTencentMap(context, jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.ongoing_order_qxdd: {
                //取消订单
                final MyDialogMsg myDialogMsg = new MyDialogMsg(context);
                myDialogMsg.setTitle("取消订单");
                myDialogMsg.setMessage("确定取消订单\n支付费用将返还到储户金中");
                myDialogMsg.setNoOnclickListener("取消", new MyDialogMsg.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        myDialogMsg.dismiss();
                    }
                });
                myDialogMsg.setYesOnclickListener("确定", new MyDialogMsg.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        myDialogMsg.dismiss();
                        Bundle bundle = new Bundle();
                        // The whole stored entity is passed so the cancel screen can fill its
                        // views without another request.
                        bundle.putSerializable("OnGoingOrderEntity", onGoingOrderEntity);
                        utilsManage.startIntentAc(OnGoingOrderQxActivity.class, bundle);
                    }
                });
                myDialogMsg.show();
            }
            break;
        }
    }

    /**
     * 获取订单详情
     */
    private void requestOrderHttp() {
        HashMap<String, String> hashMap = new HashMap<>();
        // order_id is the only parameter. Request id 1 returns as what in requestCurrencyView,
        // which does not check it.
        hashMap.put("order_id", orderId);
        getP().requestGet(1, urlManage.order_detail, hashMap);
    }
}
