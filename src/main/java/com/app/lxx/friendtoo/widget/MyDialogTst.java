/*
 * Dialog with the custom_dialog style that shows a title, a message and an OK button that
 * dismisses it. setTitle and setMessage only store non-null strings, and onCreate binds them to
 * the views. They must therefore be set before the dialog is first shown; later calls do not
 * update what is displayed.
 */
package com.app.lxx.friendtoo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.lxx.friendtoo.R;

public class MyDialogTst extends Dialog {
    private TextView title;
    private TextView message;
    private Button ok;
    private String titleString;
    private String msgString;

    public MyDialogTst(Context context) {
        super(context, R.style.custom_dialog);
    }

    /**
     * This takes a String, so it overloads rather than overrides Dialog.setTitle(CharSequence); a
     * caller holding a CharSequence reaches the base method instead.
     */
    public void setTitle(String titleString) {
        if (titleString != null) {
            this.titleString = titleString;
        }

    }

    public void setMessage(String msgString) {
        if (msgString != null) {
            this.msgString = msgString;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_toast_dialog);
        this.initView();
        this.ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyDialogTst.this.dismiss();
            }
        });
    }

    private void initView() {
        this.title = (TextView)this.findViewById(R.id.title);
        this.message = (TextView)this.findViewById(R.id.message);
        this.ok = (Button)this.findViewById(R.id.ok);
        if (this.titleString != null) {
            this.title.setText(this.titleString);
        }

        // An empty message, like a null one, leaves the layout's own message text in place.
        if (!TextUtils.isEmpty(this.msgString)) {
            this.message.setText(this.msgString);
        }

    }
}
