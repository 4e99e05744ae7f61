/*
 * Keeps the running Application in a static field, used where no Context is passed in, and
 * initializes OkGo once at startup.
 */
package com.app.lxx.friendtoo.base.utils;

import android.app.Application;

import com.lzy.okgo.OkGo;

public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OkGo.getInstance().init(this);
    }
}
