/*
 * Shows a short toast centred on screen, using a custom layout whose toast_text view carries the
 * given text. All the work, including show(), happens in the constructor, so creating the object
 * is the whole call.
 */
package com.app.lxx.friendtoo.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lxx.friendtoo.R;

public class MyToast {
    public MyToast(Context context, String toastCont) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast_view,null);
        TextView textView = (TextView) view.findViewById(R.id.toast_text);
        textView.setText(toastCont);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }
}
