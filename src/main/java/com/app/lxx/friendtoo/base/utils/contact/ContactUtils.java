/*
 * Reads every phone number in the address book as name and number pairs and hands the list to the
 * resultContact listener. addPermissByPermissionList either asks for READ_CONTACTS or, when it is
 * already granted, reads at once; after asking, the activity must pass its
 * onRequestPermissionsResult here, which reads on a grant and delivers null on a refusal. The
 * listener should be set before either call; null means no permission, while an empty list means
 * no numbers.
 */
package com.app.lxx.friendtoo.base.utils.contact;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * 读取手机通讯录（姓名 + 号码）
 */
public class ContactUtils {
    /**
     * 0 is the call-phone request of the address-book screen.
     */
    private static final int REQUEST_CODE = 101;
    private Activity activity;
    private resultContact resultContact;

    public ContactUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * @return true 表示还没有通讯录权限
     */
    public boolean checkPermissByPermissionList() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 有权限时读取通讯录交给回调（可在子线程调用）；没有权限时申请权限
     */
    public void addPermissByPermissionList() {
        if (checkPermissByPermissionList()) {
            // Posted to the main thread because this method may be called from a worker thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE);
                }
            });
        } else {
            // Read and delivered on the caller's thread, so the listener may run off the main
            // thread.
            deliver(readContacts());
        }
    }

    public void setResultContact(resultContact resultContact) {
        this.resultContact = resultContact;
    }

    /**
     * 申请权限的结果：允许时读取通讯录，拒绝时回调 null
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty grantResults, as when the request is interrupted, counts as refused.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            deliver(readContacts());
        } else {
            deliver(null);
        }
    }

    private void deliver(ArrayList<MyContacts> list) {
        if (resultContact != null) {
            resultContact.resultContact(list);
        }
    }

    private ArrayList<MyContacts> readContacts() {
        ArrayList<MyContacts> list = new ArrayList<>();
        // One row per phone number, so a contact with two numbers appears twice with the same
        // name.
        Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 1 is NUMBER and column 0 is DISPLAY_NAME, following the projection order.
                String phone = cursor.getString(1);
                // Numbers are often stored as "138 0013 8000" or "138-0013-8000".
                list.add(new MyContacts(cursor.getString(0), phone == null ? "" : phone.replace(" ", "").replace("-", "")));
            }
            cursor.close();
        }
        return list;
    }

    public interface resultContact {
        void resultContact(ArrayList<MyContacts> list);
    }
}
