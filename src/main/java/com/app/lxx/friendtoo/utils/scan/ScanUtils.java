package com.app.lxx.friendtoo.utils.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.lxx.friendtoo.base.utils.UtilsManage;

/**
 * 扫一扫: opens CaptureActivity for a result and hands the scanned text to the callback.
 * Construct with the no-arg constructor, then call the method ScanUtils(activity, callback) once.
 */
public class ScanUtils {
    /**
     * Request code of the scanner; HomeActivity itself uses 0 and 887.
     */
    public static final int SCAN_CODE = 1101;
    private Activity activity;
    private resultScanCallback callback;

    public void ScanUtils(Activity activity, resultScanCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * The bundle goes to CaptureActivity under UtilsManage.intentName.
     */
    public void startQrCodeAc(Bundle bundle) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra(UtilsManage.intentName, bundle);
        activity.startActivityForResult(intent, SCAN_CODE);
    }

    /**
     * Every result of the host is passed in; only a successful scan reaches the callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SCAN_CODE && resultCode == Activity.RESULT_OK && data != null) {
            callback.callbackResult(data.getStringExtra(CaptureActivity.SCAN_RESULT));
        }
    }

    /**
     * The scanner reads a picked image, which needs no runtime permission, so nothing is asked
     * and the forwarded results are not used.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public interface resultScanCallback {
        void callbackResult(String result);
    }
}
