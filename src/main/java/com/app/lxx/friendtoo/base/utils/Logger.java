package com.app.lxx.friendtoo.base.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class Logger {

    public static void e(String tag, String msg) {
        // Log.e throws on a null message.
        Log.e(tag, msg == null ? "null" : msg);
    }
}
