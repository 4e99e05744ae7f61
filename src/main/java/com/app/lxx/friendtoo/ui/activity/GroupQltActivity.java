/*
 * Posts one chat message to a group. The submit view is enabled only while the text box holds
 * text. A tap sends the text, the group id from the intent and HomeActivity's coordinates as
 * request 1. The reply is not processed.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.UtilsManage;

import java.util.HashMap;

/**
 * 群聊天
 */

public class GroupQltActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView {

    private View btnSubmit;
    private TextView chatTv;
    private String groupId;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        Bundle bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        // The bundle key here is groupId with a lower-case g, unlike the GroupId key read by the
        // label and income screens.
        groupId = bundleExtra.getString("groupId");
        chatTv = findViewById(R.id.chat_tv);
        btnSubmit = findViewById(R.id.btn_submit);
        chatTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the button state always follows the current text. Empty
                // text disables the button and gives it the unselected background; any text
                // enables it and gives it the selected one.
                if (TextUtils.isEmpty(s.toString())){
                    btnSubmit.setEnabled(false);
                    btnSubmit.setBackgroundResource(R.drawable.btn_select_n);
                }else{
                    btnSubmit.setEnabled(true);
                    btnSubmit.setBackgroundResource(R.drawable.btn_select_y);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitGroupChat();
            }
        });
    }

    @Override
    public void requestCurrencyView(int identification, String o) {

    }

    @Override
    public void requestCurrencyViewFailed(int identification) {

    }

    private void submitGroupChat() {
        HashMap<String, String> map = new HashMap<>();
        map.put("qun_id", groupId);
        // The text is sent as the title parameter exactly as typed, and the box is not cleared
        // after sending.
        map.put("title",chatTv.getText().toString());//消息内容
        map.put("lat", HomeActivity.latitude);
        map.put("lng", HomeActivity.longitude);
        // Sent as a GET through the shared presenter; requestCurrencyView ignores the
        // identification 1 reply.
        getP().requestGet(1, urlManage.group_chat_add, map);
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.fr_group_main_qlt;
    }

    @Override
    protected String settitle() {
        return "群聊天";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }
}
