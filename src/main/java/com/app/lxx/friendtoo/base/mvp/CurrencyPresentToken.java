/*
 * Sends GET and POST requests through OkGo with the stored login token in a "token" header, and
 * hands each raw reply to the attached CurrencyView tagged with the caller's type number. Every
 * overload goes through send, which adds the optional params and the header, then executes with a
 * Reply that remembers the type and url. A reply whose JSON code is 401 becomes a failure
 * callback, after checkLogin clears the stored login and broadcasts LOGOUT_BROADCAST once per
 * stored token. The view from BasePresenter is read when the reply arrives.
 */
package com.app.lxx.friendtoo.base.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.app.lxx.friendtoo.base.base.BasePresenter;
import com.app.lxx.friendtoo.base.utils.LocalBroadcastUtils;
import com.app.lxx.friendtoo.base.utils.Logger;
import com.app.lxx.friendtoo.base.utils.MyApplication;
import com.app.lxx.friendtoo.base.utils.Shareference;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 通用的P层，请求头带登录的 token
 */
public class CurrencyPresentToken extends BasePresenter<CurrencyView> {
    /**
     * Received by HomeActivity, which clears the login and opens MainActivity.
     */
    private static final String LOGOUT_BROADCAST = "android.intent.action.homeactivity";
    /**
     * Optional; when null, as after the no-argument constructor, the Shareference and the
     * broadcast use the MyApplication instance instead.
     */
    private Context context;

    public CurrencyPresentToken() {
    }

    public CurrencyPresentToken(Context context) {
        this.context = context;
    }

    public void requestGet(int type, String url) {
        requestGet(type, url, null);
    }

    public void requestGet(int type, String url, Map<String, String> params) {
        send(OkGo.<String>get(url), type, url, params);
    }

    public void requestPost(int type, String url) {
        requestPost(type, url, null);
    }

    public void requestPost(int type, String url, Map<String, String> params) {
        send(OkGo.<String>post(url), type, url, params);
    }

    private void send(Request<String, ?> request, int type, String url, Map<String, String> params) {
        if (params != null) {
            request.params(params);
        }
        // The token is looked up on each send rather than kept in this presenter, so a login made
        // after construction is used.
        request.headers("token", getShareference().getUserToken());
        // Each request gets its own Reply, so replies that overlap keep their own type and url.
        request.execute(new Reply(type, url));
    }

    private Shareference getShareference() {
        return new Shareference(context != null ? context : MyApplication.getInstance());
    }

    /**
     * code 401 = 登录已失效：清除登录信息并通知首页。只在还存有 token 时发送，
     * 所以同时返回的多个 401 只会发送一次广播。返回是否为 401（界面按请求失败处理）。
     */
    private boolean checkLogin(String body) {
        try {
            // A null body, a body that is not a JSON object, or any code other than 401 counts as
            // still logged in; optInt gives 0 when code is missing.
            if (body == null || new JSONObject(body).optInt("code") != 401) {
                return false;
            }
        } catch (JSONException e) {
            return false;
        }
        Shareference shareference = getShareference();
        // An empty token means an earlier 401 already logged out, so this one reports failure
        // without broadcasting again.
        if (TextUtils.isEmpty(shareference.getUserToken())) {
            return true;
        }
        shareference.logoutUser();
        // Sent only after logoutUser has run.
        new LocalBroadcastUtils(context != null ? context : MyApplication.getInstance())
                .startLocalBroadcast(LOGOUT_BROADCAST);
        return true;
    }

    private class Reply extends StringCallback {
        private final int type;
        private final String url;

        Reply(int type, String url) {
            this.type = type;
            this.url = url;
        }

        @Override
        public void onSuccess(Response<String> response) {
            Logger.e(url, response.body());
            // A 401 goes to requestCurrencyViewFailed; every other body reaches
            // requestCurrencyView raw, whatever its code.
            if (checkLogin(response.body())) {
                if (view != null) {
                    view.requestCurrencyViewFailed(type);
                }
            } else if (view != null) {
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
    }
}
