/*
 * Shows the result of a WeChat Pay request and lets the user leave the result screen. The SDK
 * handle is created when the layout is initialised and is fed the launching intent, or any later
 * intent delivered through onNewIntent. The SDK then calls onResp. onResp binds the views through
 * init, fills in the status and today's date, and wires the finish button. That button reads the
 * status text back to decide whether to open the home screen or the order list.
 */
package com.app.lxx.friendtoo.wxapi;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.activity.MineOrderActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WXPayEntryActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, IWXAPIEventHandler {

    private Button orderPayForOver;
    private TextView orderPayForStatus;
    private TextView orderPayForMoney;
    private TextView orderPayForTime;
    private TextView order_payfor_type;
    private TextView orderPayForNum;
    /**
     * Created in initlayoutview, so onNewIntent assumes the layout setup has already run before a
     * second intent arrives.
     */
    private IWXAPI api;


    public WXPayEntryActivity() {
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }



    @Override
    protected String settitle() {
        return "微信支付";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.weixin_pay_success;
    }

    @Override
    protected void initlayoutview() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so any later getIntent call sees this delivery rather than
        // the original launch.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Toast.makeText(context,baseReq.toString(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResp(BaseResp resp) {
        // The view fields stay null until init runs, so it must come before any setText. It runs
        // again on every response, re-binding the views, re-attaching the listener and refreshing
        // the date.
        init();
        // Responses of any other type only get the init pass, so the status view keeps its layout
        // text.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                orderPayForStatus.setText("支付成功");
                orderPayForMoney.setText("支付成功");
            }else {
                orderPayForStatus.setText("支付失败");
                orderPayForMoney.setText("支付失败");
            }
            //支付回调返回码，0表示成功
        }
    }
    public void init() {
        orderPayForStatus = (TextView) findViewById(R.id.order_status);
        orderPayForTime = (TextView) findViewById(R.id.order_payfor_time);
        orderPayForMoney = (TextView) findViewById(R.id.order_payfor_money);
        orderPayForNum = (TextView) findViewById(R.id.order_payfor_num);
        order_payfor_type = (TextView) findViewById(R.id.order_payfor_type);
        orderPayForOver = (Button) findViewById(R.id.orderPayForOver);
        order_payfor_type.setText("微信支付");
        orderPayForOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing depends on an exact match with the literal written in onResp. Any status
                // other than success, including one onResp never set, leads to the order list.
                if (orderPayForStatus.getText().toString().equals("支付成功")) {//支付成功
                    utilsManage.startIntentAc(HomeActivity.class,null);
                    finish();
                } else {
                    utilsManage.startIntentAc(MineOrderActivity.class,null);
                    finish();
                }
            }
        });
        // Formats as a four-digit year and two-digit month and day, each followed by its Chinese
        // unit character. It uses the device clock when the response arrives, not a time reported
        // by the payment.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        orderPayForTime.setText(time);
    }

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }
    @Override
    public void requestCurrencyView(int taskid, String modulename) {

    }

    @Override
    public void requestCurrencyViewFailed(int taskid) {

    }

}
