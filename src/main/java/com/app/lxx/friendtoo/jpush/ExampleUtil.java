package com.app.lxx.friendtoo.jpush;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.app.lxx.friendtoo.base.utils.UtilsManage;

/**
 * Device and app details logged when push is set up.
 */
public class ExampleUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * JPUSH_APPKEY from the manifest meta-data, or null when it is not there.
     */
    public static String getAppKey(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                return ai.metaData.getString("JPUSH_APPKEY");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * versionName of the app, "" when it cannot be read.
     */
    public static String GetVersion(Context context) {
        return UtilsManage.getVersionName(context);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The phone's IMEI; defaultValue when it is refused (no READ_PHONE_STATE, or Android 10+)
     * or unknown.
     */
    public static String getImei(Context context, String defaultValue) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? defaultValue : imei;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
