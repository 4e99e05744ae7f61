/*
 * Lets the user cancel one order and ask for a refund. It reads the serialized order entity from
 * the launching bundle, fills the views (group name and image, valid time, goods name, count and
 * total price) and keeps the order id. The reason row opens a bottom wheel dialog, and confirming
 * it copies the chosen entry into that row's title. The confirm button posts order_id plus that
 * title text as reason to order_refund, after a second confirm dialog. Each reply's msg is
 * toasted, and code 1 moves to the home screen.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.entity.OnGoingOrderEntity;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.utils.RoundedImageView;
import com.app.lxx.friendtoo.widget.MyDialogMsg;
import com.app.lxx.friendtoo.widget.TvRightCustomer;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description: ("取消订单")
 */
public class OnGoingOrderQxActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, View.OnClickListener {

    private RoundedImageView orderQxImage;
    /**
     * Rebuilt with the same six reasons each time showDialog runs.
     */
    private ArrayList<String> listDialog;
    /**
     * Reason currently under the wheel. It is reset to index 2 on each open and updated on each
     * scroll.
     */
    private String contDialog;
    private TvRightCustomer orderQxTjyy;
    private TextView orderQxQrtk, orderQxName, orderQxTime, orderQxNumber, orderQxMoney, orderQxSpec;
    private LinearLayout orderQxStatebt, orderQxStatekt;
    /**
     * Set from the entity here and sent as order_id in the refund request.
     */
    private String orderId;


    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_ongoing_order_qx;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "取消订单";
    }

    @Override
    protected void initlayoutview() {
        initView();
        Bundle bundle = getIntent().getBundleExtra(UtilsManage.intentName);
        OnGoingOrderEntity entity = (OnGoingOrderEntity) bundle.getSerializable("OnGoingOrderEntity");
        OnGoingOrderEntity.DataBean dataBean = entity.getData();
        if (null != dataBean) {
            orderId = dataBean.getId();
            orderQxName.setText(dataBean.getQun().getName());
            String time = dataBean.getVilid_time();
            // An empty time or the value "1" both show 全天可用; anything else is shown as it is.
            if (TextUtils.isEmpty(time)) {
                orderQxTime.setText("全天可用");
            } else if (time.equals("1")) {
                orderQxTime.setText("全天可用");
            } else {
                orderQxTime.setText(time);
            }
            // is_refund 1 shows the statekt layout and hides statebt; any other value does the
            // reverse.
            if (dataBean.getIs_refund() == 1) {
                orderQxStatebt.setVisibility(View.GONE);
                orderQxStatekt.setVisibility(View.VISIBLE);
            } else {
                orderQxStatebt.setVisibility(View.VISIBLE);
                orderQxStatekt.setVisibility(View.GONE);
            }
            String icon = dataBean.getQun().getImage();
            // No load starts for an empty image URL. A failed load shows icon_kong_sq.
            if (!TextUtils.isEmpty(icon)) {
                Picasso.with(context).load(icon).error(R.drawable.icon_kong_sq).into(orderQxImage);
            }
            orderQxSpec.setText(dataBean.getParent_goods_name());
            orderQxNumber.setText("x" + dataBean.getTotal_num());
            orderQxMoney.setText(dataBean.getTotal_price());
        }
    }

    /**
     * 退款
     */
    private void submitOrderHttp() {
        final HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("order_id", orderId);
        // The reason is whatever text the row shows. Before the wheel dialog has been confirmed,
        // this is the row's initial title.
        stringMap.put("reason", orderQxTjyy.tvTitle.getText().toString());
        // The confirm dialog appears only when utilsManage.isNull returns false for these
        // parameters.
        if (!utilsManage.isNull(stringMap)) {
            MyDialogMsg myDialogMsg = new MyDialogMsg(context);
            myDialogMsg.setMessage("一旦取消，订单无法恢复\n是否继续？");
            // Confirming posts request id 1 to order_refund. This listener does not dismiss the
            // dialog.
            myDialogMsg.setYesOnclickListener(null, new MyDialogMsg.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    getP().requestPost(1, urlManage.order_refund, stringMap);
                }
            });
            myDialogMsg.show();
        }
    }

    @Override
    public void requestCurrencyViewFailed(int what) {

    }

    @Override
    public void requestCurrencyView(int what, String json) {
        ResultInfoEntity entity = new Gson().fromJson(json, ResultInfoEntity.class);
        // The message is toasted whatever the code; only code 1 leads to HomeActivity.
        showToast(entity.getMsg());
        if (entity.getCode() == 1) {
            utilsManage.startIntentAc(HomeActivity.class, null);
        }
    }

    private void initView() {
        orderQxTjyy = (TvRightCustomer) findViewById(R.id.order_qx_tjyy);
        orderQxQrtk = (TextView) findViewById(R.id.order_qx_qrtk);
        orderQxName = (TextView) findViewById(R.id.order_qx_name);
        orderQxTime = (TextView) findViewById(R.id.order_qx_time);
        orderQxStatebt = (LinearLayout) findViewById(R.id.order_qx_statebt);
        orderQxStatekt = (LinearLayout) findViewById(R.id.order_qx_statekt);
        orderQxImage = (RoundedImageView) findViewById(R.id.order_qx_image);
        orderQxSpec = (TextView) findViewById(R.id.order_qx_spec);
        orderQxNumber = (TextView) findViewById(R.id.order_qx_number);
        orderQxMoney = (TextView) findViewById(R.id.order_qx_money);
        orderQxTjyy.setOnClickListener(this);
        orderQxQrtk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.order_qx_tjyy: {
                showDialog();
            }
            break;
            case R.id.order_qx_qrtk: {
                submitOrderHttp();
            }
            break;

        }
    }


    /**
     * 底部dialog--退款原因
     */
    private void showDialog() {
        // A new view, dialog and reason list are built on every call.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_order_qxtkyy, null);
        final Dialog dialog = utilsManage.dialog(this, view, Gravity.BOTTOM, false);
        view.findViewById(R.id.qxtkyy_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.qxtkyy_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming copies contDialog into the row title, which submitOrderHttp later
                // reads as the reason. Cancelling leaves the title unchanged.
                orderQxTjyy.setTitle(contDialog);
            }
        });
        TextView textView = view.findViewById(R.id.qxtkyy_tv);
        textView.setText("退款原因");
        LoopView loopView = view.findViewById(R.id.loopview);
        listDialog = new ArrayList<>();
        listDialog.add("商家通知无法服务");
        listDialog.add("商家通知价格有变");
        listDialog.add("产品与介绍不符");
        listDialog.add("计划有变去不了");
        listDialog.add("有更好的，换一家店");
        listDialog.add("买错了，再看看");
        loopView.setItems(listDialog);
        // Index 2 is the third entry, 产品与介绍不符, so confirming without scrolling picks that reason.
        // contDialog is set here to match the wheel's starting position.
        loopView.setInitPosition(2);
        contDialog = listDialog.get(2);
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                // i indexes listDialog, the same list given to setItems.
                contDialog = listDialog.get(i);
            }
        });
    }
}
