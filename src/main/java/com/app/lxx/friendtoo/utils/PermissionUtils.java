/*
 * Thin wrappers over the androidx runtime-permission calls: check one permission, request a set,
 * or check a whole set. checkPermissionsGroup reuses the single check and returns at the first
 * permission that is not granted.
 */
package com.app.lxx.friendtoo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限工具
 */
public class PermissionUtils {

    /**
     * Matched by its string value inside checkPermissionsGroup.
     */
    private static final String BACKGROUND_LOCATION = "android.permission.ACCESS_BACKGROUND_LOCATION";

    /**
     * 是否已授予该权限
     */
    public static boolean checkPersmission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请权限，结果回到 Activity 的 onRequestPermissionsResult
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 是否全部权限都已授予。后台定位权限在 Android 10 以前不存在，不参与判断。
     */
    public static boolean checkPermissionsGroup(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Below SDK Q this entry is skipped, so a set of fine location plus background
            // location counts as granted there once fine location is.
            if (BACKGROUND_LOCATION.equals(permission) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                continue;
            }
            if (!checkPersmission(context, permission)) {
                return false;
            }
        }
        // Reached only when no entry failed, so an empty array also returns true.
        return true;
    }
}
