/*
 * Shows a group's income: a total and an expandable list of entries, where each child opens
 * GroupQsrMxActivity. initlayoutview reads GroupId, binds the adapter to dataBeanList and issues
 * request 1. A code 1 reply sets the total and replaces the list contents. Expanding one top-level
 * entry collapses all the others, so at most one stays open.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.adapter.GroupQsrAdapter;
import com.app.lxx.friendtoo.ui.entity.IncomeEntity;
import com.app.lxx.friendtoo.utils.StatusBarUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 群收入
 */

public class GroupQsrActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView {

    private String groupId;
    private ExpandableListView expandableListView;
    private GroupQsrAdapter groupQsrAdapter;
    private TextView money;
    /**
     * Shared with GroupQsrAdapter by reference, so it is cleared and refilled in place rather than
     * reassigned. This keeps the adapter pointed at the current data.
     */
    private List<IncomeEntity.DataBean> dataBeanList = new ArrayList<>();

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        StatusBarUtils.setColor(getWindow(), Color.parseColor("#FFB34A"));
        Bundle bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        groupId = bundleExtra.getString("GroupId");

        expandableListView = findViewById(R.id.expend_list);
        money = findViewById(R.id.money);

        groupQsrAdapter = new GroupQsrAdapter(context,dataBeanList);
        expandableListView.setAdapter(groupQsrAdapter);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false lets the list perform its normal expand or collapse when a
                // header is tapped.
                return false;
            }
        });//点击两级标题
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                //点击两级内容

                IncomeEntity.DataBean.DetailBean detailBean = dataBeanList.get(groupPosition).getDetail().get(childPosition);

                Bundle bundle = new Bundle();
                bundle.putString("GroupQsrId",""+detailBean.getId());//群收入的详情id
                bundle.putString("GroupQsrDdId",""+detailBean.getOrder_id());//订单id
                utilsManage.startIntentAc(GroupQsrMxActivity.class, bundle);

                return true;
            }
        });
        //只展开一个一级菜单
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // collapseGroup is called for every header except the one just opened, even
                // headers already closed. For example, opening entry 2 of 4 collapses 0, 1 and 3.
                int count = groupQsrAdapter.getGroupCount();
                for (int i=0;i<count;i++){
                    if (i != groupPosition){
                        expandableListView.collapseGroup(i);
                    }
                }
            }
        });

        // This view in the layout acts as the screen's back control by finishing the activity.
        findViewById(R.id.iv_backs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        requestProfileIncome();
    }

    @Override
    public void requestCurrencyView(int identification, String o) {
        IncomeEntity incomeEntity = new Gson().fromJson(o,IncomeEntity.class);
        // Any other code leaves the total and the list as they were.
        if (incomeEntity.getCode() == 1){
            // Concatenating with an empty string turns the sum into text for display.
            money.setText(""+incomeEntity.getSum());

            List<IncomeEntity.DataBean> data = incomeEntity.getData();
            dataBeanList.clear();
            dataBeanList.addAll(data);
            groupQsrAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void requestCurrencyViewFailed(int identification) {

    }

    /**
     * 请求群收入
     */
    private void requestProfileIncome() {
        // Request 1 fetches the income for the group id. requestCurrencyView parses every reply as
        // IncomeEntity without checking identification.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", groupId);
        getP().requestGet(1, urlManage.group_profile_income, map);
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_group_qsr;
    }

    @Override
    protected String settitle() {
        return "群收入";
    }

    @Override
    protected boolean hidetitle() {
        // Among these screens, only this one returns true; its back control is the iv_backs view
        // wired in initlayoutview.
        return true;
    }
}
