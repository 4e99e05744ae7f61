/*
 * Sends GET and POST requests through OkGo without any token header and hands each reply body
 * unchanged to the attached CurrencyView, tagged with the caller's type number. Both methods share
 * send, which adds the optional params and executes; unlike the token presenter, a 401 reply is
 * not checked and reaches requestCurrencyView like any other body.
 */
package com.app.lxx.friendtoo.base.mvp;

import com.app.lxx.friendtoo.base.base.BasePresenter;
import com.app.lxx.friendtoo.base.utils.Logger;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.Map;

/**
 * 通用的P层，不带 token（注册、找回密码等未登录的界面）
 */
public class CurrencyPresenterNo extends BasePresenter<CurrencyView> {

    public void requestGet(int type, String url, Map<String, String> params) {
        send(OkGo.<String>get(url), type, url, params);
    }

    /** 密码等不宜出现在地址中的参数放在表单里发送 */
    public void requestPost(int type, String url, Map<String, String> params) {
        send(OkGo.<String>post(url), type, url, params);
    }

    private void send(Request<String, ?> request, final int type, final String url, Map<String, String> params) {
        if (params != null) {
            request.params(params);
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Logger.e(url, response.body());
                // view is read when the reply arrives, so a reply that comes back after dettchView
                // is dropped.
                if (view != null) {
                    view.requestCurrencyView(type, response.body());
                }
            }

            @Override
            public void onError(Response<String> response) {
                Logger.e(url, "onError " + response.code());
                if (view != null) {
                    view.showToast("网络异常，请稍后重试");
                    view.requestCurrencyViewFailed(type);
                }
            }
        });
    }
}
