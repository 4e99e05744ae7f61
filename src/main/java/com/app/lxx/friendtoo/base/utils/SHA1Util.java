/*
 * Reads the app's first signing certificate from PackageManager and returns its SHA1 digest as
 * colon-separated uppercase hex pairs.
 */
package com.app.lxx.friendtoo.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * 签名证书的 SHA1（配置地图 key 用）
 */
public class SHA1Util {

    /**
     * @return 例如 AB:CD:...，取不到时返回 null
     */
    public static String getCertificateSHA1Fingerprint(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            byte[] digest = MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // Masking with 0xFF keeps negative bytes from printing sign-extended, so a byte of
                // -1 gives FF.
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a missing package or signature, ends in null.
            return null;
        }
    }
}
