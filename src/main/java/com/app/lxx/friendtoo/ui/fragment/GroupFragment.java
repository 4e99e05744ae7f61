/*
 * Lists the groups near the user's location and refreshes them whenever the fragment resumes or
 * the user pulls to refresh. requestUserGroup sends HomeActivity's static latitude and longitude
 * to group_quns through the presenter as request 1. requestCurrencyView parses the reply with
 * Gson, refills arrayList in place when the code is 1, refreshes the adapter and toggles the
 * empty-state placeholder. Each row shows the group's summary, its latest order and an optional
 * news card, and tapping a row opens GroupActivity for that group. The search and nearby buttons
 * share one click handler that opens SearchActivity in different modes.
 */
package com.app.lxx.friendtoo.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseFragment;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.activity.GroupActivity;
import com.app.lxx.friendtoo.ui.activity.GroupQzxContActivity;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.activity.SearchActivity;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.GroupListEntity;
import com.app.lxx.friendtoo.utils.recyclerview.DividerGridItemDecoration;
import com.app.lxx.friendtoo.utils.recyclerview.EndLessOnScrollListener;
import com.app.lxx.friendtoo.utils.recyclerview.MyRecyclerView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupFragment extends BaseFragment<CurrencyPresentToken> implements CurrencyView, View.OnClickListener {

    private View near_group;
    private LinearLayout imageSearch;
    private RecyclerView myRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The same list is handed to myRecycleAdapter, and its callbacks read it by position, so
     * responses clear and refill this instance rather than assigning a new one.
     */
    private ArrayList<GroupListEntity.DataBean> arrayList;
    private MyRecycleAdapter<GroupListEntity.DataBean> myRecycleAdapter;
    //暂无图片
    private LinearLayout prcture;


    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected int setview() {
        return R.layout.fr_group;
    }

    @Override
    protected void initview() {

        imageSearch = (LinearLayout) findviewById(R.id.image_search);
        near_group = findviewById(R.id.near_group);
        myRecyclerView = (RecyclerView) findviewById(R.id.myRecyclerView);
        prcture = (LinearLayout) findviewById(R.id.prcture);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findviewById(R.id.mSwipeRefreshLayout);

        arrayList = new ArrayList<>();
        myRecycleAdapter = new MyRecycleAdapter<GroupListEntity.DataBean>(context, arrayList, R.layout.item_loading, false) {
            // This field is shared by every row the adapter binds and is overwritten on each bind
            // that has an order, so it only holds a meaningful label during a single initData
            // call.
            private String orderStatus;

            @Override
            protected void setPositionClick(int position) {
                GroupListEntity.DataBean scshopListBean = arrayList.get(position);
                Bundle bundle = new Bundle();
                // Ids travel as strings built with + "". The whole bean also goes through
                // putSerializable, which compiles only because DataBean is Serializable.
                bundle.putString("GroupId", scshopListBean.getId() + "");
                bundle.putString("GroupQz", scshopListBean.getIs_qz() + "");
                bundle.putSerializable("GroupListEntity", scshopListBean);
                utilsManage.startIntentAc(GroupActivity.class, bundle);
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                final GroupListEntity.DataBean dataBean = arrayList.get(position);

                holder.setImagePicasso(R.id.loding_icon, context, dataBean.getImage());
                holder.setText(R.id.loding_title, dataBean.getName());
                holder.setText(R.id.loding_number, dataBean.getMembercount() + "");
                // Rows at or above 50 show the rating badge, so 49.9 hides it and 50 shows it. The
                // label text is written in both cases.
                float hpd = dataBean.getHpd();
                if (hpd < 50) {
                    holder.setVisibile(R.id.loding_hao, false);
                } else {
                    holder.setVisibile(R.id.loding_hao, true);
                }
                holder.setText(R.id.loding_hao, "好评度 " + hpd);
                holder.setText(R.id.group_ddnum, "今日订单 " + dataBean.getToday_count() + " 笔");
                // Only an is_qz value of 1 shows the news marker, and every other value hides it.
                if (dataBean.getIs_qz() == 1) {
                    holder.setVisibile(R.id.loding_news, true);
                } else {
                    holder.setVisibile(R.id.loding_news, false);
                }

                GroupListEntity.DataBean.OrderBean order = dataBean.getOrder();
                // Both branches set group_order's visibility because RecyclerView reuses row
                // views. Without the else branch, a row with no order could keep a recycled row's
                // order block.
                if (order != null) {
                    holder.setText(R.id.time_use, order.getReserve_time() + "");
                    GroupListEntity.DataBean.OrderBean.UserBean user = order.getUser();
                    CircleImageView circleImageView = (CircleImageView) holder.getView(R.id.order_head);
                    String avatar = user.getAvatar();
                    if (!TextUtils.isEmpty(avatar)) {
                        Picasso.with(context).load(avatar).error(R.drawable.icon_null_hd).into(circleImageView);
                    }
                    holder.setVisibile(R.id.group_order, true);

                    // An order_type of 1 picks the first label, and any other value picks the
                    // second.
                    String order_type = order.getOrder_type() == 1 ? "团购" : "拼购";
                    // For example, nickname "Ann", the first label and total_num 3 produce "Ann
                    // <label>     x3", with five spaces before the x.
                    holder.setText(R.id.order_name, user.getNickname() + " " + order_type + "     x" + order.getTotal_num());
                    //10进行中 20取消 30已核销 40已评价 5待退款 6已退款
                    orderStatus = order.getOrder_status();
                    // Codes outside the listed ones skip every branch and are shown as the raw
                    // server string. For example, "50" is displayed as "50".
                    if (orderStatus.equals("10")) {
                        orderStatus = "进行中";
                    } else if (orderStatus.equals("20")) {
                        orderStatus = "取消";
                    } else if (orderStatus.equals("30")) {
                        orderStatus = "已核销";
                    } else if (orderStatus.equals("40")) {
                        orderStatus = "已评价";
                    } else if (orderStatus.equals("5")) {
                        orderStatus = "待退款";
                    } else if (orderStatus.equals("6")) {
                        orderStatus = "已退款";
                    }
                    holder.setText(R.id.order_start, orderStatus);
                    holder.setText(R.id.order_title, order.getParent_goods_name());
                    holder.setText(R.id.order_content, order.getGoods_name());
                    holder.setText(R.id.order_money, "￥" + order.getTotal_price());

                } else {
                    holder.setVisibile(R.id.group_order, false);
                }

                List chat = dataBean.getChat();
                if (chat != null) {
                    if (chat.size() > 0) {
                        holder.setVisibile(R.id.group_hdline, true);
                    } else {
                        holder.setVisibile(R.id.group_hdline, false);
                    }
                } else {
                    holder.setVisibile(R.id.group_hdline, false);
                }
                holder.setVisibile(R.id.group_hdline, false);

                // The news card is hidden when zixun is absent. When it is present, the card's
                // click stores the group's is_qz in the static GroupActivity.qz_state before
                // opening the article, so screens launched later can read it.
                final GroupListEntity.DataBean.ZixunBean zixun = dataBean.getZixun();
                if (zixun != null) {
                    holder.setVisibile(R.id.group_zxly, true);
                    // An empty image string leaves group_image untouched, so a recycled row may
                    // still show an earlier row's picture.
                    if (!TextUtils.isEmpty(zixun.getImage())) {
                        holder.setImagePicasso(R.id.group_image, context, zixun.getImage());
                    }
                    holder.setText(R.id.group_title, zixun.getTitle());
                    holder.setText(R.id.group_read, "已读 " + zixun.getNumber());
                    holder.setText(R.id.group_time, zixun.getJg_time());
                    holder.setOnClickListener(R.id.group_zxly, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GroupActivity.qz_state = dataBean.getIs_qz();
                            Bundle bundle = new Bundle();
                            bundle.putString("id", "" + zixun.getId());
                            utilsManage.startIntentAc(GroupQzxContActivity.class, bundle);
                        }
                    });
                } else {
                    holder.setVisibile(R.id.group_zxly, false);
                }


                MyRecyclerView myRecyclerView = (MyRecyclerView) holder.getView(R.id.myRecyclerView);
                final MyRecycleAdapter<String> adapter = new MyRecycleAdapter<String>(context, chat, R.layout.item_loading_acitem, false) {
                    @Override
                    protected void setPositionClick(int position) {
                    }

                    @Override
                    protected void initData(MyViewHolder holder, int position) {

                    }
                };

                myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

            }
        };

        LinearLayoutManager linearLayoutManager = utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        // The colour's alpha byte is 00, so this decoration paints nothing and only adds spacing
        // between rows.
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 0, 20, Color.parseColor("#00FFFFFF")));
        myRecyclerView.setAdapter(myRecycleAdapter);

        //加载更多
        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {

            }
        });

        // A pull-to-refresh re-sends the same location request. Both response callbacks turn the
        // spinner off.
        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                requestUserGroup();
            }
        });

        near_group.setOnClickListener(this);
        imageSearch.setOnClickListener(this);
    }

    /**
     * The list is fetched again every time the fragment resumes, for example on returning from
     * GroupActivity or SearchActivity, so it reflects changes made there.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestUserGroup();
    }

    @Override
    public void requestCurrencyView(int requestCode, String json) {
        // The spinner is stopped before parsing, so it stops whatever code the server returns.
        mSwipeRefreshLayout.setRefreshing(false);

        Gson gson = new Gson();
        GroupListEntity groupListEntity = gson.fromJson(json, GroupListEntity.class);
        // When the code is not 1, the previous rows stay on screen, and the placeholder check
        // below still runs against them.
        if (groupListEntity.getCode() == 1) {
            arrayList.clear();
            List<GroupListEntity.DataBean> data = groupListEntity.getData();
            for (GroupListEntity.DataBean bean : data) {
                arrayList.add(bean);
            }
            myRecycleAdapter.notifyDataSetChanged();
        }

        // The placeholder is shown only when no rows are held. After a non-1 response this
        // reflects the earlier data rather than the latest reply.
        if (arrayList.size() > 0) {
            prcture.setVisibility(View.GONE);
        } else {
            prcture.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestType) {
        // A failed request only stops the spinner, leaving the current rows and the placeholder as
        // they were.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        // One bundle serves both buttons. Only its "type" value differs, "search" for the search
        // bar and "near" for nearby groups.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.image_search:   //搜索
                bundle.putString("type", "search");
                utilsManage.startIntentAc(SearchActivity.class, bundle);
                break;

            case R.id.near_group: //附近圈子
                bundle.putString("type", "near");
                utilsManage.startIntentAc(SearchActivity.class, bundle);
                break;
        }
    }

    /**
     * The request always uses code 1, and requestCurrencyView does not branch on the code, so
     * every reply is parsed as a GroupListEntity. The location comes from HomeActivity's static
     * fields as they are at call time.
     */
    private void requestUserGroup() {
        HashMap<String, String> map = new HashMap<>();
        map.put("lat", HomeActivity.latitude);
        map.put("lng", HomeActivity.longitude);
        getP().requestGet(1, urlManage.group_quns, map);
    }

}
