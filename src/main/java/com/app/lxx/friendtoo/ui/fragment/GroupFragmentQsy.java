/*
 * Shows a community's detail page inside GroupActivity. initview reads the group id from the host
 * activity, binds the views and sets up the lists. onResume sends the detail request with the
 * user's location, and requestCurrencyView fills the header, intro web view, member grid and join
 * button from the reply. The reply is also copied into GroupActivity's static fields (product and
 * activity counts, address, qz_state) so other screens of that activity can read them. The join
 * button sends a second request whose reply (code 2) puts the button into a pending state.
 */
package com.app.lxx.friendtoo.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseFragment;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.LoadDailog.LoadDialog;
import com.app.lxx.friendtoo.ui.activity.GroupActivity;
import com.app.lxx.friendtoo.ui.activity.GroupAddressActivity;
import com.app.lxx.friendtoo.ui.activity.GroupPpmActivity;
import com.app.lxx.friendtoo.ui.activity.GroupQltActivity;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.GroupDetailEntity;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.utils.recyclerview.DividerGridItemDecoration;
import com.app.lxx.friendtoo.utils.recyclerview.EndLessOnScrollListener;
import com.app.lxx.friendtoo.widget.WebLoadText;
import com.google.gson.Gson;
import com.scrat.app.richtext.RichEditText;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the CurrencyView of its own presenter, so both the detail and the join request report
 * back through requestCurrencyView, told apart by request code.
 */
public class GroupFragmentQsy extends BaseFragment<CurrencyPresentToken> implements CurrencyView, View.OnClickListener {
    //本地接收的群id
    private String groupId;
    private CircleImageView groupIcon;//社区头像
    private ImageView groupNews;//消息提示
    private TextView groupTitle;//社区标题
    private TextView groupPpMore;//群成员更多
    private RichEditText groupTv;//群介绍
    private WebView mWebView;
    private ArrayList<String> arrayListQl;
    private RecyclerView myRecyclerViewQl;
    private MyRecycleAdapter<String> myRecycleAdapterQl;
    private View groupCyly;//是否显示
    private RecyclerView myRecyclerViewCy;
    private MyRecycleAdapter myRecycleAdapterCy;
    private ArrayList<GroupDetailEntity.DataBean.MembersBean> arrayListCy;
    private TextView groupNum;//成员数量(70人)
    private TextView groupHpd;//好评度数(97好评度)
    private TextView groupAddress;//社区地址
    private TextView groupJuli;//距离(830M)
    private TextView gropChat;//进群聊天
    private TextView groupStart;//立即入群,申请中等显示否/申请中
    private View groupTvly;//隐藏打开的view
    /**
     * Created only when the server answers that the community does not exist; onDestroy cancels
     * it.
     */
    private Timer timer;
    /**
     * Starts as the GroupQz extra and is overwritten with the string form of qz_state on every
     * successful detail reply.
     */
    private String groupQz = "";//是否群长
    /**
     * Holds the last parsed detail reply so the address row and the more-members button can pass
     * it on; it stays null until the first reply arrives.
     */
    private GroupDetailEntity groupDetailEntity;//获取群数据

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initview() {
        // The dialog stays up until a reply, a request failure or the close timer dismisses it.
        LoadDialog.show(context);
        // The cast means this fragment can only be hosted by GroupActivity; any other host throws
        // ClassCastException. The bundle supplies the GroupId and GroupQz keys.
        Bundle bundle =((GroupActivity) getActivity()).intentInfo();
        groupId = bundle.getString("GroupId");
        groupQz = bundle.getString("GroupQz");
        // Views must be bound here before the adapters and layout managers below are attached to
        // the RecyclerViews.
        initView();
        arrayListQl = new ArrayList<>();
        myRecycleAdapterQl = new MyRecycleAdapter<String>(context, arrayListQl, R.layout.item_loading_acitem, false) {
            @Override
            protected void setPositionClick(int position) {

            }

            @Override
            protected void initData(MyViewHolder holder, int position) {

            }
        };
        LinearLayoutManager linearLayoutManager = utilsManage.linearLayoutManager(context, 1, false);
        myRecyclerViewQl.setLayoutManager(linearLayoutManager);
        myRecyclerViewQl.addItemDecoration(new DividerGridItemDecoration(context, 0, 20, Color.parseColor("#00FFFFFF")));
        myRecyclerViewQl.setAdapter(myRecycleAdapterQl);
        myRecyclerViewQl.addOnScrollListener(new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {

            }
        });
        arrayListCy = new ArrayList<>();
        // The grid adapter reads arrayListCy directly, and requestCurrencyView refills that same
        // list in place, so the list instance must not be replaced.
        myRecycleAdapterCy = new MyRecycleAdapter<GroupDetailEntity.DataBean.MembersBean>(context, arrayListCy,
                R.layout.item_group_people, false) {
            @Override
            protected void setPositionClick(int position) {

            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                GroupDetailEntity.DataBean.MembersBean membersBean = arrayListCy.get(position);
                GroupDetailEntity.DataBean.MembersBean.UserBean userBean = membersBean.getUser();
                holder.setImagePicasso(R.id.people_head, context, userBean.getAvatar());
                // Prefers the member's in-group nickname and falls back to the account nickname;
                // e.g. an empty Qun_nick with nickname "A" shows "A".
                if (TextUtils.isEmpty(membersBean.getQun_nick())) {
                    holder.setText(R.id.people_title, userBean.getNickname());
                } else {
                    holder.setText(R.id.people_title, membersBean.getQun_nick());
                }
            }
        };
        GridLayoutManager gridLayoutManager = utilsManage.gridLayoutManager(context, 5, false);
        myRecyclerViewCy.setLayoutManager(gridLayoutManager);
        myRecyclerViewCy.addItemDecoration(new DividerGridItemDecoration(context, 2, 6, Color.parseColor("#00FFFFFF")));
        myRecyclerViewCy.setAdapter(myRecycleAdapterCy);
        myRecyclerViewCy.addOnScrollListener(new EndLessOnScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {

            }
        });
        findviewById(R.id.address_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Hands the last detail reply to the address screen through the bundle, so that
                // screen can work from the same data without fetching it again.
                bundle.putSerializable("GroupDetailEntity", groupDetailEntity);
                utilsManage.startIntentAc(GroupAddressActivity.class, bundle);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, so changes made in screens opened from here show up on
        // return.
        requestUserGroup();
    }

    @Override
    public void requestCurrencyView(int requsetCode, String jsonData) {
        // Code 1 is the detail reply from requestUserGroup and code 2 is the join reply from
        // requestUserGroupJoin.
        switch (requsetCode) {
            case 1:
                groupDetailEntity = new Gson().fromJson(jsonData, GroupDetailEntity.class);
                // A code of 1 means success; any other code only shows the server's message.
                if (groupDetailEntity.getCode() == 1) {
                    GroupDetailEntity.DataBean dataBean = groupDetailEntity.getData();
                    GroupActivity.productNum = dataBean.getProduct_num();
                    GroupActivity.activityNum = dataBean.getActivity_num();
                    GroupActivity.address = dataBean.getAddress();
                    String image = dataBean.getImage();
                    if (!TextUtils.isEmpty(image)) {
                        Picasso.with(context).load(image).into(groupIcon);
                    }
                    String name = dataBean.getName();
                    //社区名
                    groupTitle.setText(name);
                    //人数
                    groupNum.setText(dataBean.getMembercount());
                    String hpd = dataBean.getHpd();
                    // The rating string is parsed as a float; below 50 the label is hidden but
                    // keeps its space (INVISIBLE, not GONE). E.g. "48.5" hides it, while "97"
                    // shows it as "好评度97".
                    if (Float.valueOf(hpd) < 50) {
                        groupHpd.setVisibility(View.INVISIBLE);
                    } else {
                        groupHpd.setVisibility(View.VISIBLE);
                    }
                    groupHpd.setText("好评度" + hpd);
                    groupAddress.setText(dataBean.getAddress());
                    groupJuli.setText(dataBean.getDistance());
                    String tv = dataBean.getInfo();
                    // An empty or null intro is replaced by a fixed placeholder text before it is
                    // loaded into the web view.
                    if (TextUtils.isEmpty(tv)) {
                        tv = "暂无社群简介";
                    }
                    WebLoadText.initWebView(mWebView, tv);
                    dataBean.getChat();
                    // Clearing first keeps repeated resumes from adding the same members twice.
                    arrayListCy.clear();
                    //群成员

                    List<GroupDetailEntity.DataBean.MembersBean> members = dataBean.getMembers();
                    for (GroupDetailEntity.DataBean.MembersBean men : members) {
                        arrayListCy.add(men);
                    }
                    myRecycleAdapterCy.notifyDataSetChanged();
                    // The whole member section is hidden when the reply has no members.
                    if (arrayListCy.size() > 0) {
                        groupCyly.setVisibility(View.VISIBLE);
                    } else {
                        groupCyly.setVisibility(View.GONE);
                    }
                    //群聊判断
                    //1 为群长
                    //2 为群长副
                    //3 为申请中
                    //其他 可以申请入群
                    int qz_state = dataBean.getQz_state();
                    GroupActivity.qz_state = qz_state;
                    // The state is compared in string form, e.g. qz_state 3 becomes "3" and
                    // selects the pending style. The last branch resets background, visibility,
                    // text and enabled state together, so that the button is fully restored from
                    // any earlier style.
                    groupQz = String.valueOf(GroupActivity.qz_state);
                    if (groupQz.equals("1") || groupQz.equals("2")) {
                        groupStart.setVisibility(View.GONE);
                    } else if (groupQz.equals("3")) {
                        groupStart.setText("待审核");
                        groupStart.setEnabled(false);
                        groupStart.setBackgroundResource(R.drawable.btn_select_n);
                    } else {
                        groupStart.setBackgroundResource(R.drawable.btn_select_y);
                        groupStart.setVisibility(View.VISIBLE);
                        groupStart.setText("申请入群");
                        groupStart.setEnabled(true);
                    }
                } else {
                    String msg = groupDetailEntity.getMsg();
                    showToast(msg);
                    // Only this exact message closes the screen, 1000 ms after the toast. Other
                    // error messages leave the page open.
                    if (msg.equals("社群不存在")) {
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                LoadDialog.dismiss(context);
                                getActivity().finish();
                            }
                        }, 1000);
                    }
                }
                break;
            case 2:
                // In the join reply, the message text decides whether the button is hidden. In
                // every case the button is then set to the disabled pending style, so it cannot be
                // pressed twice.
                ResultInfoEntity resultInfoEntity = new Gson().fromJson(jsonData, ResultInfoEntity.class);
                showToast(resultInfoEntity.getMsg());
                if (resultInfoEntity.getMsg().equals("加群成功")) {
                    groupStart.setVisibility(View.GONE);
                }
                groupStart.setText("待审核");
                groupStart.setEnabled(false);
                groupStart.setBackgroundResource(R.drawable.btn_select_n);
                break;
        }
        // The dialog is dismissed after either request code.
        LoadDialog.dismiss(context);
    }

    @Override
    public void requestCurrencyViewFailed(int requsetCode) {
        // A failed request only closes the dialog, and the views keep whatever the last reply put
        // in them.
        LoadDialog.dismiss(context);
    }

    /**
     * Binds the views of fr_group_main. The chat, more-members and join views all route to this
     * fragment's onClick.
     */
    private void initView() {
        groupIcon = findviewById(R.id.group_icon);
        groupNews = findviewById(R.id.group_news);
        groupTitle = findviewById(R.id.group_title);
        groupPpMore = findviewById(R.id.group_pp_more);
        groupTv = findviewById(R.id.group_tv);
        mWebView = findviewById(R.id.mWebView);
        myRecyclerViewQl = findviewById(R.id.myRecyclerViewQl);
        groupCyly = findviewById(R.id.group_cyly);
        myRecyclerViewCy = findviewById(R.id.myRecyclerViewCy);
        groupNum = findviewById(R.id.group_num);
        groupHpd = findviewById(R.id.group_hpd);
        groupAddress = findviewById(R.id.group_address);
        groupJuli = findviewById(R.id.group_juli);
        gropChat = findviewById(R.id.grop_chat);
        groupStart = findviewById(R.id.group_start);
        groupTvly = findviewById(R.id.group_tvly);
        gropChat.setOnClickListener(this);
        groupPpMore.setOnClickListener(this);
        groupStart.setOnClickListener(this);

    }

    @Override
    protected int setview() {
        return R.layout.fr_group_main;
    }

    @Override
    public void onClick(View view) {
        // A fresh bundle is made for each click and filled according to the view that was tapped.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.grop_chat:
                // This key is lowercase "groupId", unlike the "GroupId" key read from the host's
                // bundle.
                bundle.putString("groupId", groupId);
                utilsManage.startIntentAc(GroupQltActivity.class, bundle);
                break;
            case R.id.group_pp_more:
                bundle.putString("TypeAc", "邀请成员加入社群");
                // The detail entity passed here is null if the button is tapped before the first
                // detail reply.
                bundle.putSerializable("GroupDetailEntity", groupDetailEntity);
                utilsManage.startIntentAc(GroupPpmActivity.class, bundle);
                break;
            case R.id.group_start:
                // The reply to this request comes back as code 2.
                requestUserGroupJoin();
                break;
        }
    }

    /**
     * Sends the group id and HomeActivity's static latitude and longitude as lat and lng; the
     * reply is handled as code 1.
     */
    private void requestUserGroup() {
        HashMap<String, String> paramsUser = new HashMap<>();
        paramsUser.put("qun_id", groupId);
        paramsUser.put("lat", HomeActivity.latitude);
        paramsUser.put("lng", HomeActivity.longitude);
        getP().requestGet(1, urlManage.group_detail, paramsUser);
    }

    /**
     * Only the group id is sent for a join.
     */
    private void requestUserGroupJoin() {
        HashMap<String, String> paramsGroup = new HashMap<>();
        paramsGroup.put("qun_id", groupId);
        getP().requestGet(2, urlManage.group_join, paramsGroup);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling drops a pending close task, so it cannot run after the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
