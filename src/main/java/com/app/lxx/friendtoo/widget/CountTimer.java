/*
 * Countdown for a get-code TextView. While it runs, each tick shows the remaining whole seconds
 * and makes the view unclickable. When time runs out, the view shows a retry label and becomes
 * clickable again.
 */
package com.app.lxx.friendtoo.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时的工具类
 *
 */
public class CountTimer extends CountDownTimer {

    private boolean backChange = true;
    private TextView tvGetCode;

    public CountTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.tvGetCode = textView;
    }

    public void setBackChange(boolean backChange) {
        this.backChange = backChange;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        tvGetCode.setText((millisUntilFinished / 1000) + "s后重新获取");
        tvGetCode.setClickable(false);
        tvGetCode.setTextSize(12);
    }

    @Override
    public void onFinish() {
        tvGetCode.setTextSize(12);
        tvGetCode.setText("重新获取验证码");
        tvGetCode.setClickable(true);
    }
}
