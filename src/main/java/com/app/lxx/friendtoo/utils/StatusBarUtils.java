/*
 * Sets a window's status bar color and, from Android 6.0, chooses dark or light status icons based
 * on how bright that color is.
 */
package com.app.lxx.friendtoo.utils;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class StatusBarUtils {

    /**
     * 设置状态栏颜色；浅色背景时（Android 6.0 起）改用深色状态栏图标。
     */
    public static void setColor(Window window, int color) {
        // Clearing the translucent flag and setting the bar-background flag are needed for
        // setStatusBarColor to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            // Weighted brightness from 0 to 1; white gives 1.0 and so dark icons, pure red gives
            // 0.299 and keeps light icons.
            double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
            // Any color with alpha of 127 or below keeps light icons, whatever its RGB values.
            if (Color.alpha(color) > 0x7F && luminance > 0.5) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
