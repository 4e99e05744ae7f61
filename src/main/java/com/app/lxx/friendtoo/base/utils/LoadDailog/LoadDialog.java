package com.app.lxx.friendtoo.base.utils.LoadDailog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.lxx.friendtoo.R;

/**
 * 加载中的弹框，同一时间只有一个
 */
public class LoadDialog {
    private static Dialog dialog;

    public static void show(Context context) {
        show(context, null);
    }

    public static void show(Context context, String message) {
        // A new show replaces the dialog that is still open.
        dismiss(context);
        View view = LayoutInflater.from(context).inflate(R.layout.fw_load_dialog, null);
        if (!TextUtils.isEmpty(message)) {
            ((TextView) view.findViewById(R.id.fw_load_message)).setText(message);
        }
        dialog = new Dialog(context, R.style.fw_load_dialog);
        dialog.setContentView(view);
        // The back key closes it, because some screens never dismiss it after a failed request.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == d) {
                    dialog = null;
                }
            }
        });
        dialog.show();
    }

    public static void dismiss(Context context) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // the activity is already gone
            }
            dialog = null;
        }
    }
}
