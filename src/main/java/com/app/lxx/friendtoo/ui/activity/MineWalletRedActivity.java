/*
 * Shows the user's red packets from a single GET request and, in pick mode, lets the user choose
 * one to return to the caller. initlayoutview wires an adapter over arrayList, sets up the list
 * and then issues the request. The success callback requestCurrencyView refills that same list and
 * shows or hides the empty placeholder. Each row shows the price, a usable or used style, the days
 * remaining and a nested strip of user avatars. When the launching intent carries a non-empty
 * "readpack" extra, tapping a usable packet sends back its id and price with result code 27 and
 * closes the screen.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.RedBaoListEntity;
import com.app.lxx.friendtoo.utils.RoundedImageView;
import com.app.lxx.friendtoo.utils.recyclerview.DividerGridItemDecoration;
import com.app.lxx.friendtoo.utils.recyclerview.EndLessOnScrollListener;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包列表
 */
public class MineWalletRedActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, BaseActivity.TopBarTvRight {

    private RecyclerView myRecyclerView;
    /**
     * The adapter is built over this list, and each success callback refills it in place before
     * notifyDataSetChanged.
     */
    private ArrayList<RedBaoListEntity.DataBean> arrayList = new ArrayList<>();
    private MyRecycleAdapter myRecycleAdapter;
    /**
     * Empty-state view, visible only while arrayList has no entries after a response.
     */
    private LinearLayout picture;
    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        //右边的规则按钮
        setTopBarTvRight(MineWalletRedActivity.this, "规则", getResources().getColor(R.color.appTheme));
        picture = (LinearLayout) findViewById(R.id.picture);
        myRecyclerView = (RecyclerView) findViewById(R.id.myRecyclerView);

        // Read once and captured by the click handler; a non-empty value switches the screen into
        // pick mode.
        String readpack = getIntent().getStringExtra("readpack");

        myRecycleAdapter = new MyRecycleAdapter<RedBaoListEntity.DataBean>(context, arrayList, R.layout.item_wallect_red, false) {
            @Override
            protected void setPositionClick(int position) {
                RedBaoListEntity.DataBean dataBean = arrayList.get(position);

                // Outside pick mode, taps on a packet do nothing.
                if (!TextUtils.isEmpty(readpack)) {
                    // Only status "1" counts as usable; every other value is treated as already
                    // used.
                    if(dataBean.getStatus().equals("1")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // Id and price are turned into strings, so the caller must read them with
                        // getString.
                        bundle.putString("readpackId", dataBean.getPacket_user_id() + "");
                        bundle.putString("readpackPr", dataBean.getPrice() + "");
                        intent.putExtras(bundle);
                        // The caller recognises the chosen packet by this result code 27 together
                        // with the two extras.
                        setResult(27, intent);
                        finish();
                    }else {
                        showToast("该红包已使用");
                    }
                }
            }

            @Override
            protected void initData(MyViewHolder holderdata, int position) {
                RedBaoListEntity.DataBean dataBean = arrayList.get(position);

                // The price is shown after a currency sign, e.g. price 5 becomes "￥5".
                holderdata.setText(R.id.red_money,"￥"+dataBean.getPrice());
                // The status test matches the one in setPositionClick, so a row drawn as usable is
                // also one that can be picked.
                if((dataBean.getStatus()).equals("1")){
                    holderdata.setText(R.id.red_start,"可使用红包");
                    holderdata.setViewBackground(R.id.layout_top,R.drawable.icon_red_sx);
                    holderdata.setViewBackground(R.id.layout_bottom,R.drawable.icon_red_xx);
                }else {
                    holderdata.setText(R.id.red_start,"已使用红包");
                    holderdata.setViewBackground(R.id.layout_top,R.drawable.icon_red_sw);
                    holderdata.setViewBackground(R.id.layout_bottom,R.drawable.icon_red_xw);
                }

                // Endtime is shown as a day count, e.g. 3 gives "有效期还剩3天".
                holderdata.setText(R.id.red_time,"有效期还剩"+dataBean.getEndtime()+"天");

                // This is the row's own nested list, and it shadows the activity field of the same
                // name.
                RecyclerView myRecyclerView = (RecyclerView) holderdata.getView(R.id.myRecyclerView);
                List<RedBaoListEntity.DataBean.UserBean> userList = dataBean.getUser();

                // A new inner adapter is created on every bind, over the user list of this packet
                // only.
                MyRecycleAdapter mainRecyclerAdapter = new MyRecycleAdapter<RedBaoListEntity.DataBean.UserBean>(context, userList, R.layout.item_wallect_reditem, false) {
                    @Override
                    protected void setPositionClick(int position) {
                    }

                    @Override
                    protected void initData(MyRecycleAdapter<RedBaoListEntity.DataBean.UserBean>.MyViewHolder holder, final int position) {
                        RedBaoListEntity.DataBean.UserBean userBean = userList.get(position);

                        RoundedImageView imgPic = (RoundedImageView) holder.getView(R.id.head);
                        String image_path = userBean.getAvatar();
                        // An empty avatar path falls back to the bundled default image.
                        if (TextUtils.isEmpty(image_path)) {
                            Picasso.with(context)
                                    .load(R.drawable.icon_app_private1)
                                    .fit()
                                    .centerCrop()
                                    .into(imgPic);
                        } else {
                            if (!(image_path.contains("http://") || image_path.contains("https://"))) {
                                image_path = "";
                            }

                            if (TextUtils.isEmpty(image_path)) {
                                Picasso.with(context)
                                        .load(R.drawable.icon_app_private1)
                                        .fit().centerCrop()
                                        .into(imgPic);
                            } else {
                                // RGB_565 uses 2 bytes per pixel instead of 4, and the same
                                // default image covers both loading and failure.
                                Picasso.with(context).
                                        load(image_path)
                                        .config(Bitmap.Config.RGB_565)
                                        .fit().centerCrop()
                                        .placeholder(R.drawable.icon_app_private1)
                                        .error(R.drawable.icon_app_private1)
                                        .into(imgPic);
                            }
                        }

                    }
                };
                // The layout manager and adapter are replaced on every bind, so a recycled row
                // never keeps the previous packet's users.
                myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(MineWalletRedActivity.this.context, 0, true));
                myRecyclerView.setAdapter(mainRecyclerAdapter);

            }
        };

        LinearLayoutManager layoutManager = utilsManage.linearLayoutManager(context, 1, true);

        myRecyclerView.setLayoutManager(layoutManager);
        // The colour has zero alpha, so whatever the decoration draws is invisible.
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 0, 20, Color.parseColor("#00FFFFFF")));
        myRecyclerView.setAdapter(myRecycleAdapter);

        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
            }
        });

        // The request is sent only after the adapter is attached, so the callback can notify it.
        requestRedBaoList();
    }

    /**
     * 右边按钮的点击事件
     */
    @Override
    public void resultTvRight() {
        // Opens the text screen with type "红包规则" to show the packet rules.
        Bundle bundle = new Bundle();
        bundle.putString("type", "红包规则");
        utilsManage.startIntentAc(TextViewActivity.class, bundle);
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {//请求接口成功
        // The list is cleared before parsing, so a repeated response replaces rows rather than
        // appending, and a response with a code other than 1 leaves the list empty.
        arrayList.clear();
        Gson gson = new Gson();
        RedBaoListEntity redBaoListEntity = gson.fromJson(result, RedBaoListEntity.class);
        // Code 1 marks success; data is added only when it is also non-null.
        if (redBaoListEntity.getCode() == 1) {
            List<RedBaoListEntity.DataBean> data = redBaoListEntity.getData();

            if (data != null) {
                arrayList.addAll(data);
                myRecycleAdapter.notifyDataSetChanged();
            }
        }

        // The placeholder check runs even on failure codes, so an error response shows the empty
        // view.
        if (arrayList.size() > 0) {
            picture.setVisibility(View.GONE);
        } else {
            picture.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    //我的蓄力红包列表
    private void requestRedBaoList() {
        // Request code 1 is passed back to the callbacks, which ignore it.
        getP().requestGet(1, urlManage.hfive_packet);
    }
    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "蓄力红包";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_recycler_only_lyp10;
    }
}
