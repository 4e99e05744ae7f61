/*
 * Shows a text held on the server as HTML, picked by the "type" string in the launch bundle.
 * settitle reads type from the bundle and returns it as the title; initlayoutview maps it to a
 * config name and requests common_config; the reply's HTML is rendered into the RichEditText.
 * initlayoutview reads the type that settitle stores, so it depends on settitle being called
 * first.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.entity.CommonConfigEntity;
import com.app.lxx.friendtoo.utils.TextHtml;
import com.google.gson.Gson;
import com.scrat.app.richtext.RichEditText;

import java.util.HashMap;

/**
 *用户协议，隐私政策，红包规则，商户入驻政策，消费须知
 */
public class TextViewActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView {
    /**
     * Set in settitle and used both as the title and to pick the config name.
     */
    private String type;
    private RichEditText extracttext;
    /**
     * Wraps the plain TextView, while the fetched HTML goes to extracttext.
     */
    private TextHtml textHtml;
    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        TextView textview = (TextView) findViewById(R.id.textview);
         extracttext = (RichEditText) findViewById(R.id.rich_text);
        textHtml=new TextHtml(context,textview);

        // Five fixed type strings map to config names; any other type sends no request.
        if (type.equals("\u7528\u6237\u534f\u8bae")){
            requestCommonConfig("yhxieyi");
        }else if (type.equals("\u9690\u79c1\u653f\u7b56")){
            requestCommonConfig("rszc");
        }else if (type.equals("\u7ea2\u5305\u89c4\u5219")){
            requestCommonConfig("rule");
        }else if (type.equals("\u5546\u6237\u5165\u9a7b\u653f\u7b56")){
            requestCommonConfig("rzxieyi");
        }else if (type.equals("\u6d88\u8d39\u987b\u77e5")){
            requestCommonConfig("xfx");
        }

    }

    /**
     * Sends the config name with request code 1, the only code this screen uses.
     */
    private void requestCommonConfig(String name) {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("name", name);
        ((CurrencyPresentToken) getP()).requestGet(1, urlManage.common_config, stringHashMap);
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        // Code 1 renders data.value as HTML; any other code shows the server's msg as a toast.
        CommonConfigEntity commonConfigEntity = new Gson().fromJson(result, CommonConfigEntity.class);
        if (commonConfigEntity.getCode() == 1) {
            extracttext.fromHtml(commonConfigEntity.getData().getValue());
        } else {
            showToast(commonConfigEntity.getMsg());
        }

    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_only_textview;
    }

    @Override
    protected boolean hidetitle() {
        // False keeps the base title bar, which shows the type string.
        return false;
    }

    @Override
    protected String settitle() {
        Bundle bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        type = bundleExtra.getString("type");
        return type;
    }
}
