/*
 * Lists the goods of one group inside GroupActivity. initview shows a loading dialog, reads
 * GroupId from the host activity, builds the adapter and requests group_parentgoods_index with
 * that group id and the user's location as request 1. requestCurrencyView refills the list and the
 * empty-state placeholder for code 1 and then dismisses the dialog. requestCurrencyViewFailed
 * shows the placeholder only if nothing was loaded, then dismisses the dialog. Tapping a row opens
 * the goods detail screen for its id.
 */
package com.app.lxx.friendtoo.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseFragment;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.LoadDailog.LoadDialog;
import com.app.lxx.friendtoo.ui.activity.GroupActivity;
import com.app.lxx.friendtoo.ui.activity.GroupPtscShopXqActivity;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.AssembleListEntity;
import com.app.lxx.friendtoo.utils.recyclerview.DividerGridItemDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 圈拍团
 */
public class GroupFragmentQpt extends BaseFragment<CurrencyPresentToken> implements CurrencyView {

    private RecyclerView myRecyclerView;
    private ArrayList<AssembleListEntity.DataBean> beanArrayList;
    private MyRecycleAdapter myRecycleAdapter;
    private String groupId;
    private View prcture;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected int setview() {
        return R.layout.fr_group_qpt;
    }

    @Override
    protected void initview() {

        // The dialog is dismissed in requestCurrencyView and in requestCurrencyViewFailed.
        LoadDialog.show(context);

        // The cast requires the host activity to be GroupActivity, and any other host throws
        // ClassCastException. "GroupId" is the key GroupFragment puts when it opens GroupActivity.
        groupId = ((GroupActivity) getActivity()).intentInfo().getString("GroupId");

        myRecyclerView = (RecyclerView) findviewById(R.id.myRecyclerView);
        // The code uses this view only to scroll the list back to its first item, not to leave the
        // screen.
        View view = findviewById(R.id.iv_goback);
        prcture = findviewById(R.id.picture);

        beanArrayList = new ArrayList<>();
        myRecycleAdapter = new MyRecycleAdapter<AssembleListEntity.DataBean>(context, beanArrayList, R.layout.item_group_qpt, false) {
            @Override
            protected void setPositionClick(int position) {
                int qz_state = GroupActivity.qz_state;
                //点击跳转商品详情

                AssembleListEntity.DataBean dataBean = beanArrayList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("type", "详情");
                // The detail screen receives the goods id as a string along with the fixed "type"
                // label.
                bundle.putString("GoodsId", "" + dataBean.getId());
                utilsManage.startIntentAc(GroupPtscShopXqActivity.class, bundle);

            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                AssembleListEntity.DataBean dataBean = beanArrayList.get(position);

                //商品图片
                String images = dataBean.getImages();
                // images holds comma-separated URLs, and only the first is shown. For example,
                // "a.jpg,b.jpg" shows a.jpg, while "a.jpg" with no comma is used whole.
                if (images.contains(",")) {
                    String[] split = images.split(",");
                    holder.setImagePicasso(R.id.qpt_iv, context, split[0]);
                } else {
                    holder.setImagePicasso(R.id.qpt_iv, context, images);
                }

                holder.setText(R.id.qpt_title, dataBean.getGoods_name());

                AssembleListEntity.DataBean.TodaySetBean today_set = dataBean.getToday_set();

                // With no today_set, the row shows the all-day label, clears qpt_time and hides
                // both refund badges. Every branch resets these views because rows are recycled.
                if (today_set == null) {
                    holder.setText(R.id.time_sy, "全天可用");
                    holder.setText(R.id.qpt_time, "");
                    holder.setVisibile(R.id.qpt_order_start_bt, false);
                    holder.setVisibile(R.id.qpt_order_start_kt, false);
                } else {
                    String valid_time = today_set.getValid_time();
                    //可不可退
                    //0不可退
                    if (today_set.getIs_refund() == 1) {
                        holder.setVisibile(R.id.qpt_order_start_bt, false);
                        holder.setVisibile(R.id.qpt_order_start_kt, true);
                    } else {
                        holder.setVisibile(R.id.qpt_order_start_bt, true);
                        holder.setVisibile(R.id.qpt_order_start_kt, false);
                    }

                    // A valid_time of "0" or "1" is shown as the all-day label, and any other
                    // value is shown verbatim. For example, "10:00-22:00" appears as is.
                    if (!((valid_time.equals("0")) || (valid_time.equals("1")))) {
                        holder.setText(R.id.qpt_time, valid_time);
                    } else {
                        holder.setText(R.id.qpt_time, "全天可用");
                    }
                }

                //判断是团购还是是拼购
                if (dataBean.getIs_pg() == 1) {  //1是拼购   0是团购
                    // The group-buy and pooled-buy price blocks are mutually exclusive per row,
                    // but both prices are written below so either block holds current text.
                    holder.setVisibile(R.id.ly_tg, false);
                    holder.setVisibile(R.id.ly_pg, true);

                } else {
                    holder.setVisibile(R.id.ly_tg, true);
                    holder.setVisibile(R.id.ly_pg, false);
                }

                //团购价格
                holder.setText(R.id.qpt_money, dataBean.getMin_price() + "");
                //拼购价格
                holder.setText(R.id.qpt_money_pg, dataBean.getMin_pgprice() + "");
            }
        };

        LinearLayoutManager linearLayoutManager = utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 0, 20, Color.parseColor("#00FFFFFF")));
        myRecyclerView.setAdapter(myRecycleAdapter);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myRecyclerView.smoothScrollToPosition(0);
            }
        });

        // The list is requested once, when the views are built. Unlike GroupFragment, onResume
        // does not fetch again.
        requestUserGroup();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void requestCurrencyView(int requestCode, String json) {

        // Only request code 1 is parsed. Any other code falls through, and the dialog is still
        // dismissed below.
        switch (requestCode) {
            case 1:
                Gson gson = new Gson();
                AssembleListEntity assembleListEntity = gson.fromJson(json, AssembleListEntity.class);
                // The list is cleared before the code is checked, so a reply with a code other
                // than 1 empties the list and shows the placeholder.
                beanArrayList.clear();
                if (assembleListEntity.getCode() == 1) {
                    beanArrayList.addAll(assembleListEntity.getData());
                }
                myRecycleAdapter.notifyDataSetChanged();

                if (beanArrayList.size() > 0) {
                    prcture.setVisibility(View.GONE);
                } else {
                    prcture.setVisibility(View.VISIBLE);
                }

                break;
        }

        // The dialog opened in initview is closed here after any code, so the loading indicator
        // never outlives a reply.
        LoadDialog.dismiss(context);
    }

    @Override
    public void requestCurrencyViewFailed(int requestType) {
        // Rows already loaded stay visible after a failure, and the placeholder appears only when
        // the list is still empty.
        if (beanArrayList.isEmpty()) {
            prcture.setVisibility(View.VISIBLE);
        }
        LoadDialog.dismiss(context);
    }

    private void requestUserGroup() {
        HashMap<String, String> map = new HashMap<>();
        // groupId is whatever GroupActivity's intent info held under "GroupId". HashMap accepts a
        // null value, so a missing id is still sent as a key.
        map.put("qun_id", groupId);
        map.put("lat", HomeActivity.latitude);
        map.put("lng", HomeActivity.longitude);
        map.put("lat", HomeActivity.latitude);
        map.put("lng", HomeActivity.longitude);
        // Code 1 here is the only case requestCurrencyView handles.
        getP().requestGet(1, urlManage.group_parentgoods_index, map);
    }
}
