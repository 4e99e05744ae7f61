/*
 * Keeps a static list of activities that join with addac and leave with removeac, so finshApp can
 * finish all of them at once.
 */
package com.app.lxx.friendtoo.base.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录运行中的Activity
 */
public class ActivityManger {
    private static List<Activity> activities = new ArrayList<>();

    public static void addac(Activity activity) {
        activities.add(activity);
    }

    public static void removeac(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭记录的所有Activity（不结束进程，之前启动的新界面会留下）
     */
    public static void finshApp() {
        // A copy, because finishing leads to removeac.
        for (Activity activity : new ArrayList<>(activities)) {
            // Skips those already closing, so finish is not called twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
