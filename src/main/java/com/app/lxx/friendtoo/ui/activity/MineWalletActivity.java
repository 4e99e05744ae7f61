/*
 * Shows the wallet balance and links to two sub-screens. initlayoutview binds the balance view,
 * wires both rows to onClick and fires one GET through the presenter. The reply comes back to
 * requestCurrencyView, which parses it as BalanceEntity. A code of 1 puts data.balance into the
 * text view, and any other code toasts msg.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.ui.entity.BalanceEntity;
import com.google.gson.Gson;

/**
 * 储户金: the wallet balance, with the entries to 收支记录 and 蓄力红包.
 */
public class MineWalletActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, View.OnClickListener {

    /**
     * Set only by requestCurrencyView, so it keeps the layout's text until a successful reply
     * arrives.
     */
    private TextView walletBalance;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        walletBalance = (TextView) findViewById(R.id.wallet_balance);
        findViewById(R.id.wallet_szjl).setOnClickListener(this);
        findViewById(R.id.wallet_red).setOnClickListener(this);

        // Request code 1 is the only request this screen makes, so neither callback looks at
        // requestCode.
        getP().requestGet(1, urlManage.user_balance);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallet_szjl:
                utilsManage.startIntentAc(MineWalletSzjlActivity.class, null);
                break;
            case R.id.wallet_red:
                // Without the "readpack" extra the red-packet screen is a plain list.
                utilsManage.startIntentAc(MineWalletRedActivity.class, null);
                break;
        }
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        BalanceEntity balanceEntity = new Gson().fromJson(result, BalanceEntity.class);
        if (balanceEntity.getCode() == 1) {
            walletBalance.setText(balanceEntity.getData().getBalance());
        } else {
            showToast(balanceEntity.getMsg());
        }
    }

    /**
     * A failed request changes nothing on screen and shows no message.
     */
    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "储户金";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_mine_wallet;
    }
}
