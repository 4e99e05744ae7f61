/*
 * Shows a fixed notice text, held in code, rendered through TextHtml into a single TextView. The
 * title bar is shown with an empty title, and no request is made.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.utils.TextHtml;

/**
 * @Description: ("消费须知")
 */
public class OnGoingOrderQrxfxzActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView {

    private TextView qrxfName;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_ongoing_order_qrxf_xz;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "";
    }

    @Override
    protected void initlayoutview() {
        initView();
        // The leading spaces indent the first line of the notice.
        String mStrInfo = "     每个人都有属于自己的战斗，挣脱过去，活在当下，还有创造未来。" +
                "每个人都有属于自己的战斗，挣脱过去，活在当下，还有创造.";
       // Both NoSuchMethodError and any Exception are swallowed, so a rendering failure leaves the
       // view without this text.
       try {
           TextHtml textHtml = new TextHtml(context, qrxfName);
           textHtml.setTextHtml(mStrInfo);
       }catch (NoSuchMethodError|Exception e){

       }
    }

    @Override
    public void requestCurrencyViewFailed(int what) {

    }

    @Override
    public void requestCurrencyView(int what, String json) {

    }

    private void initView() {
        qrxfName = (TextView) findViewById(R.id.qrxf_xz);
    }
}
