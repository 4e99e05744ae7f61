/*
 * Sends GET and POST requests through OkGo without a token and reports each reply to the getV
 * listener, tagged with the caller's whatD number. Success calls the two-argument resuleGetV with
 * the raw body; a network error calls the one-argument overload. There is no attach step: the
 * listener set by setGetV is read when each reply arrives, and replies are dropped while it is
 * null.
 */
package com.app.lxx.friendtoo.base.utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.Map;

/**
 * 登录界面的网络请求（不带 token）
 */
public class NetWorkUtils {
    private getV getV;

    public void setGetV(getV getV) {
        this.getV = getV;
    }

    public void requestGetHttpModel(int whatD, String url, Map<String, String> params) {
        send(OkGo.<String>get(url), whatD, url, params);
    }

    /** 密码等不宜出现在地址中的参数放在表单里发送 */
    public void requestPostHttpModel(int whatD, String url, Map<String, String> params) {
        send(OkGo.<String>post(url), whatD, url, params);
    }

    private void send(Request<String, ?> request, final int whatD, final String url, Map<String, String> params) {
        if (params != null) {
            request.params(params);
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (getV != null) {
                    getV.resuleGetV(whatD, response.body());
                }
            }

            @Override
            public void onError(Response<String> response) {
                Logger.e(url, "onError " + response.code());
                if (getV != null) {
                    getV.resuleGetV(whatD);
                }
            }
        });
    }

    public interface getV {
        /**
         * 请求成功
         */
        void resuleGetV(int whatD, String body);

        /**
         * 请求失败
         */
        void resuleGetV(int whatD);
    }
}
