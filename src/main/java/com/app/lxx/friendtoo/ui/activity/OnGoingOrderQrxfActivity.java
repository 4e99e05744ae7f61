/*
 * Shows a confirm-consumption screen built entirely from strings in the launching bundle. The
 * store name, image URL, product name and details go into views, and the order id is encoded into
 * a 1024x1024 QR code. An overlay view is made invisible when orderStatus is "10" and visible
 * otherwise. No request is made here, and both presenter callbacks are empty. Tapping the notice
 * label opens the text screen with 消费须知 as its type.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.utils.RoundedImageView;
import com.app.lxx.friendtoo.utils.scan.EncodingHandler;
import com.squareup.picasso.Picasso;

/**
 * @Description: ("确认消费")
 */
public class OnGoingOrderQrxfActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, View.OnClickListener {

    /**
     * Passed as the "type" extra when opening TextViewActivity.
     */
    private final String shadeName = "消费须知";
    private TextView qrxfName;
    private RoundedImageView qrxfShopiv;
    private TextView qrxfItle;
    private TextView qrxfContent;
    private ImageView qrxfSjhxm;
    private TextView qrxfXfxz;
    private View qrxfSjhxmb;


    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_ongoing_order_qrxf;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "确认消费";
    }

    @Override
    protected void initlayoutview() {

        Bundle bundle = getIntent().getBundleExtra(UtilsManage.intentName);
        // These keys must match the ones the launching screen put into the bundle.
        String store = bundle.getString("store");
        String image = bundle.getString("image");
        String name = bundle.getString("name");
        String detial = bundle.getString("detial");
        String orderId = bundle.getString("orderId");
        // orderStatus must be non-null, since equals is called on it below.
        String orderStatus = bundle.getString("orderStatus");


        initView();
        qrxfName.setText(store);
        Picasso.with(context).load(image).into(qrxfShopiv);
        qrxfItle.setText(name);
        qrxfContent.setText(detial);

        // INVISIBLE keeps the overlay's space in the layout, unlike GONE.
        if (orderStatus.equals("10")) {
            qrxfSjhxmb.setVisibility(View.INVISIBLE);
        } else {
            qrxfSjhxmb.setVisibility(View.VISIBLE);
        }
        try {
            // The payload is the prefix "YzOrderID:" followed by the id, so id 42 gives
            // "YzOrderID:42". Any encoding failure is only logged and leaves the image unset.
            Bitmap qrCodeBitmap = EncodingHandler.createQRCode("YzOrderID:" + orderId, 1024, 1024, null);
            qrxfSjhxm.setImageBitmap(qrCodeBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void requestCurrencyViewFailed(int what) {

    }

    @Override
    public void requestCurrencyView(int what, String json) {

    }

    private void initView() {
        qrxfName = (TextView) findViewById(R.id.qrxf_name);
        qrxfShopiv = (RoundedImageView) findViewById(R.id.qrxf_shopiv);
        qrxfItle = (TextView) findViewById(R.id.qrxf_itle);
        qrxfContent = (TextView) findViewById(R.id.qrxf_content);
        qrxfSjhxm = (ImageView) findViewById(R.id.qrxf_sjhxm);
        qrxfXfxz = (TextView) findViewById(R.id.qrxf_xfxz);
        qrxfSjhxmb = (View) findViewById(R.id.qrxf_sjhxmb);
        qrxfXfxz.setOnClickListener(this);
    }

    /**
     * Only qrxfXfxz registers this listener, so every click opens the text screen.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle=new Bundle();
        bundle.putString("type",shadeName);
        utilsManage.startIntentAc(TextViewActivity.class,bundle);
    }
}
