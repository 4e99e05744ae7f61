/*
 * Broadcast receiver whose onReceive only calls Logger.e with a fixed tag and message, ignoring
 * the context and intent.
 */
package com.app.lxx.friendtoo.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.lxx.friendtoo.base.utils.Logger;

public class OutLoginBroad  extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.e("sss","ssss");
    }
}
