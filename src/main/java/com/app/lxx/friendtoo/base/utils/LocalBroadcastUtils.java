/*
 * Wraps LocalBroadcastManager for in-app broadcasts identified only by an action string, with no
 * extras. initLocalBroadcast registers one receiver that calls the resultLocalBroadcast listener,
 * startLocalBroadcast sends an action, and onDestroy unregisters.
 */
package com.app.lxx.friendtoo.base.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 本地广播工具
 */
public class LocalBroadcastUtils {
    private LocalBroadcastManager manager;
    /**
     * Kept so onDestroy can unregister it; null before initLocalBroadcast and after onDestroy.
     */
    private BroadcastReceiver receiver;
    private resultLocalBroadcast resultLocalBroadcast;

    public LocalBroadcastUtils(Context context) {
        manager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * 注册广播
     */
    public void initLocalBroadcast(String action) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The listener is set after registering, so it is read when the broadcast arrives.
                if (resultLocalBroadcast != null) {
                    resultLocalBroadcast.resultLocalBroadcastData();
                }
            }
        };
        manager.registerReceiver(receiver, new IntentFilter(action));
    }

    public void setResultLocalBroadcast(resultLocalBroadcast resultLocalBroadcast) {
        this.resultLocalBroadcast = resultLocalBroadcast;
    }

    /**
     * 发送广播
     */
    public void startLocalBroadcast(String action) {
        // Reaches only receivers registered on the LocalBroadcastManager in this process, not
        // other apps.
        manager.sendBroadcast(new Intent(action));
    }

    /**
     * 注销广播
     */
    public void onDestroy() {
        if (receiver != null) {
            manager.unregisterReceiver(receiver);
            // Cleared so a second onDestroy does nothing.
            receiver = null;
        }
    }

    public interface resultLocalBroadcast {
        void resultLocalBroadcastData();
    }
}
