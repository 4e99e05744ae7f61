package com.app.lxx.friendtoo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.lxx.friendtoo.R;

/**
 * Confirm dialog with a "取消" and a "确定" button. Both buttons call their listener (if any) and
 * then dismiss the dialog. Values set before show() are applied when the views are created.
 */
public class MyDialogMsg extends Dialog {
    private TextView title;
    private TextView message;
    private Button yes;
    private Button no;
    private String titleString;
    private String msgString;
    private String yesString;
    private String noString;
    private boolean yesVisible = true;
    private boolean noVisible = true;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public MyDialogMsg(Context context) {
        super(context, R.style.custom_dialog);
    }

    public void setTitle(String titleString) {
        this.titleString = titleString;
        applyValues();
    }

    public void setMessage(String msgString) {
        this.msgString = msgString;
        applyValues();
    }

    /**
     * @param str null keeps the default text "确定"
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesString = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
        applyValues();
    }

    /**
     * @param str null keeps the default text "取消"
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noString = str;
        }
        this.noOnclickListener = onNoOnclickListener;
        applyValues();
    }

    /**
     * true shows the button (the default), false hides it.
     */
    public void setYesVisibility(boolean visible) {
        yesVisible = visible;
        applyValues();
    }

    /**
     * true shows the button (the default), false hides it.
     */
    public void setNoVisibility(boolean visible) {
        noVisible = visible;
        applyValues();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_msg);
        title = (TextView) findViewById(R.id.msg_title);
        message = (TextView) findViewById(R.id.msg_message);
        yes = (Button) findViewById(R.id.msg_yes);
        no = (Button) findViewById(R.id.msg_no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
                dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
                dismiss();
            }
        });
        applyValues();
    }

    /**
     * Does nothing before onCreate; unset texts keep the layout's own.
     */
    private void applyValues() {
        if (title == null) {
            return;
        }
        if (titleString != null) {
            title.setText(titleString);
        }
        if (msgString != null) {
            message.setText(msgString);
        }
        if (yesString != null) {
            yes.setText(yesString);
        }
        if (noString != null) {
            no.setText(noString);
        }
        yes.setVisibility(yesVisible ? View.VISIBLE : View.GONE);
        no.setVisibility(noVisible ? View.VISIBLE : View.GONE);
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
