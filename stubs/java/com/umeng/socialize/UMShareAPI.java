// Stand-in for the Umeng share SDK (not served): WeChat sign-in answered with a local identity kept in SharedPreferences.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    /** SharedPreferences file holding the identity (keys uid, unionid, openid, name, iconurl). */
    public static final String PREFS = "umeng_standin_identity";

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void setShareConfig(UMShareConfig config) {
    }

    /** Answers on the main thread with onStart, then onComplete(platform, 2, identity). */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("openid")) {
            String id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uid", "u" + id).putString("unionid", "u" + id).putString("openid", "o" + id)
                    .putString("name", "微信用户").putString("iconurl", "").apply();
        }
        final Map<String, String> data = new HashMap<>();
        for (String key : new String[]{"uid", "unionid", "openid", "name", "iconurl"}) data.put(key, prefs.getString(key, ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, 2, data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
