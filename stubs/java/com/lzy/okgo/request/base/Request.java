// Small replacement of OkGo 3.x (not served): base request (headers, tag, params) executed through OkHttp 3.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Gathers url, headers, params and tag; execute sends the built request through the shared OkHttp
 * client and posts the outcome to the main thread.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    public R headers(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, String value) {
        if (key != null && value != null) params.put(key, value);
        return (R) this;
    }

    public R params(Map<String, String> map) {
        for (Map.Entry<String, String> e : map.entrySet()) params(e.getKey(), e.getValue());
        return (R) this;
    }

    /** The OkHttp request with url, method and body; headers and tag are added by execute. */
    protected abstract okhttp3.Request.Builder build();

    /** Runs the call in the background; 2xx goes to onSuccess, anything else to onError, both on the main thread. */
    public void execute(final Callback<T> callback) {
        okhttp3.Request.Builder builder = build().tag(tag);
        for (Map.Entry<String, String> e : headers.entrySet()) builder.header(e.getKey(), e.getValue());
        final Handler main = new Handler(Looper.getMainLooper());
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(main, callback, new Response<T>(null, -1), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    // The reply is always read as text and cast to T, where OkGo lets the
                    // callback's convertResponse build T.
                    String body = response.body().string();
                    deliver(main, callback, new Response<T>((T) body, response.code()), response.isSuccessful());
                } catch (IOException e) {
                    deliver(main, callback, new Response<T>(null, response.code()), false);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(Handler main, final Callback<T> callback, final Response<T> response, final boolean ok) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (ok) callback.onSuccess(response);
                else callback.onError(response);
            }
        });
    }
}
