/*
 * Shows one group income record: it reads a record id and an order id from the launch bundle,
 * sends one GET with request code 1, and fills the detail screen from the JSON reply.
 * initlayoutview binds the views before it sends the request, because the reply callback writes
 * straight into those fields. A reply whose code is not 1, or a failed request, leaves the layout
 * as it was inflated.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.entity.IncomeContEntity;
import com.app.lxx.friendtoo.utils.RoundedImageView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * ================================================
 * Description:社群收入明细
 * <p>
 * ================================================
 */
public class GroupQsrMxActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView {

    /**
     * Record id read from the "GroupQsrId" extra and sent as the "id" query parameter.
     */
    private String groupQsrId;
    /**
     * Order id read from the "GroupQsrDdId" extra and sent as "order_id".
     */
    private String groupQsrDdId;
    private TextView qsrMxMoney;
    private TextView qsrMxMeney;
    private TextView qsrMxName;
    private TextView qsrMxSpec;
    private TextView qsrMxNumber;
    private TextView qsrMxPrice;
    private TextView qsrMxZhifu;
    private TextView qsrMxFuwufei;
    private TextView qsrMxYear;
    private TextView qsrMxTime;
    private RoundedImageView qsrMxHead;
    private TextView qsrMxUser;
    private TextView qsrMxYears;
    private TextView qsrMxTimes;
    private TextView qsrMxOrder;
    private TextView qsrMxStart;

    @Override
    protected String settitle() {
        return "收入明细";
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_group_qsr_mx;

    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected void initlayoutview() {
        // Callers put both ids in a Bundle stored under UtilsManage.intentName, not as top-level
        // intent extras.
        Bundle extras = getIntent().getBundleExtra(UtilsManage.intentName);
        groupQsrId = extras.getString("GroupQsrId");
        groupQsrDdId = extras.getString("GroupQsrDdId");
        // The views must be bound first; the reply arrives later in requestCurrencyView and writes
        // into these fields.
        initView();
        requestProfileIncome();
    }

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    public void requestCurrencyView(int requestCode, String resultj) {
        // Only code 1 counts as success; any other code parses the reply and then ignores it.
        IncomeContEntity incomeContEntity = new Gson().fromJson(resultj, IncomeContEntity.class);
        if (incomeContEntity.getCode() == 1) {
            IncomeContEntity.DataBean dataBean = incomeContEntity.getData();
            IncomeContEntity.DataBean.OrderBean orderBean = dataBean.getOrder();
            IncomeContEntity.DataBean.UserBean userBean = dataBean.getUser();
            // Amount rows get a "￥" prefix and quantity rows an "x" prefix; the other rows show
            // the raw strings.
            qsrMxMoney.setText("￥" + dataBean.getMoney());
            qsrMxMeney.setText(dataBean.getMemo());
            qsrMxName.setText(dataBean.getParent_name());
            qsrMxSpec.setText(dataBean.getGoods_name());
            qsrMxNumber.setText("x" + dataBean.getMemo());
            qsrMxPrice.setText("￥" + dataBean.getMoney());
            qsrMxZhifu.setText("￥" + orderBean.getPay_price());
            // Shows how the payment is made up, e.g. pay_price 10 and packet_money 2 give "用户支付￥10
            // + 蓄力红包￥2".
            qsrMxFuwufei.setText("用户支付￥" + orderBean.getPay_price() + " + 蓄力红包￥" + orderBean.getPacket_money());
            // createtime is split on spaces: for a value "D T", split[0] = "D" goes to the date
            // row and split[1] = "T" to the time row.
            String[] split = dataBean.getCreatetime().split(" ");
            qsrMxYear.setText(split[0]);
            qsrMxTime.setText(split[1]);
            qsrMxYears.setText(dataBean.getMemo());
            qsrMxTimes.setText(dataBean.getMemo());
            qsrMxOrder.setText(dataBean.getMemo());
            qsrMxStart.setText(dataBean.getMemo());
            // The user block is optional; without it the name and avatar keep their layout
            // defaults.
            if (userBean != null) {
                qsrMxUser.setText(userBean.getUsername());
                // Picasso loads the avatar URL asynchronously into the rounded image view.
                Picasso.with(context).load(userBean.getAvatar()).into(qsrMxHead);
            }

        }
    }

    /**
     * Failures are ignored, so the screen keeps its empty layout.
     */
    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    /**
     * 收入明细
     */
    private void requestProfileIncome() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", groupQsrId);
        map.put("order_id", groupQsrDdId);
        // Request code 1 is the only code this screen sends, so requestCurrencyView does not
        // branch on it.
        getP().requestGet(1, urlManage.group_profile_income_detail, map);


    }

    private void initView() {
        qsrMxMoney = (TextView) findViewById(R.id.qsr_mx_money);
        qsrMxMeney = (TextView) findViewById(R.id.qsr_mx_meney);
        qsrMxName = (TextView) findViewById(R.id.qsr_mx_name);
        qsrMxSpec = (TextView) findViewById(R.id.qsr_mx_spec);
        qsrMxNumber = (TextView) findViewById(R.id.qsr_mx_number);
        qsrMxPrice = (TextView) findViewById(R.id.qsr_mx_price);
        qsrMxZhifu = (TextView) findViewById(R.id.qsr_mx_zhifu);
        qsrMxFuwufei = (TextView) findViewById(R.id.qsr_mx_fuwufei);
        qsrMxYear = (TextView) findViewById(R.id.qsr_mx_year);
        qsrMxTime = (TextView) findViewById(R.id.qsr_mx_time);
        qsrMxHead = (RoundedImageView) findViewById(R.id.qsr_mx_head);
        qsrMxUser = (TextView) findViewById(R.id.qsr_mx_user);
        qsrMxYears = (TextView) findViewById(R.id.qsr_mx_years);
        qsrMxTimes = (TextView) findViewById(R.id.qsr_mx_times);
        qsrMxOrder = (TextView) findViewById(R.id.qsr_mx_order);
        qsrMxStart = (TextView) findViewById(R.id.qsr_mx_start);
    }
}
