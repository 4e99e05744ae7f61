/*
 * Starts Alipay and WeChat payments for an activity. Alipay runs on a new thread because PayTask
 * blocks until the payment screen returns, then posts resultStatus to PayMentCallback on the main
 * thread. WeChat only sends a PayReq built from the server's order fields; its outcome never
 * reaches PayMentCallback. Both WeChat overloads pass their data to one private sender, so
 * WechateOrderBean.getData must yield an OrderCreatEntity.DataBean too.
 */
package com.app.lxx.friendtoo.base.utils.paymanage;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.app.lxx.friendtoo.ui.entity.OrderCreatEntity;
import com.app.lxx.friendtoo.ui.entity.WechateOrderBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 支付宝、微信支付
 */
public class PayUtils {
    /**
     * Must be the id WXPayEntryActivity registers.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private Activity activity;
    private PayMentCallback payMentCallback;

    public PayUtils(Activity activity, PayMentCallback payMentCallback) {
        this.activity = activity;
        this.payMentCallback = payMentCallback;
    }

    /**
     * 支付宝支付（在子线程调起），结果状态在主线程交给回调，"9000" 为成功
     *
     * @param orderInfo 服务器返回的订单信息
     */
    public void requestAlipayOrderData(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // true lets Alipay show its own loading indicator while the call waits.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing resultStatus key reaches the callback as null.
                        payMentCallback.resultPayCallback(result.get("resultStatus"));
                    }
                });
            }
        }).start();
    }

    /**
     * 微信支付（结果在 WXPayEntryActivity 中返回）
     */
    public void sendPayRequest(OrderCreatEntity orderCreatEntity) {
        sendPayRequest(orderCreatEntity.getData());
    }

    /**
     * 微信支付（结果在 WXPayEntryActivity 中返回）
     */
    public void sendPayRequest(WechateOrderBean wechateOrderBean) {
        sendPayRequest(wechateOrderBean.getData());
    }

    private void sendPayRequest(OrderCreatEntity.DataBean data) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
        // registerApp runs on every payment, and the same id fills req.appId, so the request and
        // the registered app agree.
        api.registerApp(WX_APP_ID);
        PayReq req = new PayReq();
        req.appId = WX_APP_ID;
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackageX();
        req.nonceStr = data.getNoncestr();
        // Timestamp, nonce, package and sign all come straight from the server, so the signature
        // it computed still matches; none is recomputed here.
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        api.sendReq(req);
    }

    public interface PayMentCallback {
        /**
         * @param resultStatus 支付宝的结果状态，"9000" 为支付成功
         */
        void resultPayCallback(String resultStatus);
    }
}
