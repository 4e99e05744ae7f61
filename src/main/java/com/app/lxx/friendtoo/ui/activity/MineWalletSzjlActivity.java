/*
 * Lists the user's income and expense records fetched with one GET request. initlayoutview sets up
 * an adapter over arrayList and then issues the request. The success callback requestCurrencyView
 * appends the parsed records to that list and toggles the empty placeholder. Each row takes its
 * colour and sign from the numeric value of its money string.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.WalletSzjlEntity;
import com.app.lxx.friendtoo.utils.recyclerview.DividerGridItemDecoration;
import com.app.lxx.friendtoo.utils.recyclerview.EndLessOnScrollListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支记录
 */
public class MineWalletSzjlActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView {

    private RecyclerView myRecyclerView;
    /**
     * This list is shared with the adapter; the callback adds to it and then notifies the adapter.
     */
    private ArrayList<WalletSzjlEntity.DataBean> arrayList = new ArrayList<>();
    private MyRecycleAdapter myRecycleAdapter;
    /**
     * Empty-state view, shown while arrayList is empty after a response.
     */
    private LinearLayout picture;
    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        picture = (LinearLayout) findViewById(R.id.picture);

        myRecyclerView = (RecyclerView) findViewById(R.id.myRecyclerView);

        myRecycleAdapter = new MyRecycleAdapter<WalletSzjlEntity.DataBean>(context, arrayList, R.layout.item_wallect_szjl, false) {
            @Override
            protected void initData(MyViewHolder holderdata, int position) {
                WalletSzjlEntity.DataBean dataBean = arrayList.get(position);
                // The amount arrives as a string and is parsed below only to decide the sign and
                // colour.
                String money = dataBean.getMoney();

                String money1 = "";
                CardView relativeLayout = (CardView) holderdata.getView(R.id.szjl_ly);
                // Positive amounts get the theme colour and a "+" prefix, e.g. "12.5" is shown as
                // "+12.5". Zero or negative amounts get colour CFF5050 and are shown as received,
                // e.g. "-3" stays "-3" and "0" stays "0".
                if(Float.valueOf(money)>0f){
                    relativeLayout.setCardBackgroundColor(getResources().getColor(R.color.appTheme));//设置背景颜色
                    holderdata.setTextColor(R.id.money,getResources().getColor(R.color.appTheme));
                    money1 = "+";
                }else {
                    relativeLayout.setCardBackgroundColor(getResources().getColor(R.color.CFF5050));//背景颜色
                    holderdata.setTextColor(R.id.money,getResources().getColor(R.color.CFF5050));

                }
                // Maps parent name, amount, goods name, creation time and memo onto the row's text
                // views.
                holderdata.setText(R.id.title,dataBean.getParent_name());
                holderdata.setText(R.id.money,money1+dataBean.getMoney());
                holderdata.setText(R.id.content,dataBean.getGoods_name());
                holderdata.setText(R.id.time,dataBean.getCreatetime());
                holderdata.setText(R.id.order,dataBean.getMemo());

            }
            @Override
            protected void setPositionClick(int position) {

            }
        };

        LinearLayoutManager layoutManager = utilsManage.linearLayoutManager(context, 1,true);

        myRecyclerView.setLayoutManager(layoutManager);
        // The divider colour has zero alpha, so nothing visible is drawn.
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 0,20, Color.parseColor("#00FFFFFF")));
        myRecyclerView.setAdapter(myRecycleAdapter);

        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
            }
        });

        // The request is issued after the adapter is attached, so the callback can refresh it
        // directly.
        requestMoneyLog();
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {//请求接口成功
        // The list is not cleared first, so each successful response is appended to the rows
        // already shown.
        Gson gson = new Gson();
        WalletSzjlEntity walletszjlEntity = gson.fromJson(result, WalletSzjlEntity.class);
        // Only code 1 adds rows; any other code leaves the list unchanged.
        if(walletszjlEntity.getCode()==1){
            List<WalletSzjlEntity.DataBean> data = walletszjlEntity.getData();

            arrayList.addAll(data);
            myRecycleAdapter.notifyDataSetChanged();
        }

        // The placeholder follows the list size after every response, whatever its code.
        if (arrayList.size() > 0) {
            picture.setVisibility(View.GONE);
        } else {
            picture.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    //我的收支记录列表
    private void requestMoneyLog() {
        // Request code 1 comes back in the callbacks, which do not read it.
        getP().requestGet(1, urlManage.user_user_moneylog);
    }
    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "收支记录";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_recycler_only_lyp10;
    }
}
