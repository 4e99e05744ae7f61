/*
 * Adapts a list of income records to an ExpandableListView. Each DataBean is a group row showing
 * its date and total, and each entry of its detail list is a child row with memo, names, payment
 * status, amount and time. Both row kinds reuse recycled views through holder objects stored as
 * view tags.
 */
package com.app.lxx.friendtoo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.entity.IncomeEntity;

import java.util.List;

public class GroupQsrAdapter extends BaseExpandableListAdapter {
    private Context mcontext;
    /**
     * Held by reference as passed in; the list view re-reads it only when it is told to refresh.
     */
    private List<IncomeEntity.DataBean> dataBeanList;

    public GroupQsrAdapter(Context mcontext, List<IncomeEntity.DataBean> data) {
        this.mcontext = mcontext;
        this.dataBeanList = data;
    }

    @Override
    public int getGroupCount() {
        return dataBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every DataBean needs a non-null detail list, because its size is read directly here; an
        // empty list gives a group that expands to nothing.
        return dataBeanList.get(groupPosition).getDetail().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataBeanList.get(groupPosition).getDetail();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            // Inflating with attachToRoot false sizes the row against the parent but leaves adding
            // it to the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_qsr_partent, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tvTitle = convertView.findViewById(R.id.group_qsr_title);
            groupViewHolder.tvCont = convertView.findViewById(R.id.group_qsr_time);
            convertView.setTag(groupViewHolder);
        } else {
            // A recycled row already carries its holder, so findViewById runs only once for each
            // inflated view.
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        IncomeEntity.DataBean dataBean = dataBeanList.get(groupPosition);
        groupViewHolder.tvTitle.setText(dataBean.getDate());
        // The total is the fixed prefix followed by the raw money value, with no number formatting
        // here.
        groupViewHolder.tvCont.setText("收入合计 ￥" + dataBean.getMoney());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_qsr_child, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.tvNumber = convertView.findViewById(R.id.group_qsr_child_ddbh);
            childViewHolder.tvName = convertView.findViewById(R.id.group_qsr_child_spmc);
            childViewHolder.tvSpec = convertView.findViewById(R.id.group_qsr_child_ggmc);
            childViewHolder.tvStart = convertView.findViewById(R.id.group_qsr_child_state);
            childViewHolder.tvMoney = convertView.findViewById(R.id.group_qsr_child_money);
            childViewHolder.tvTime = convertView.findViewById(R.id.group_qsr_child_time);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Children are read straight from the group's detail list, so childPosition must be below
        // that list's size.
        IncomeEntity.DataBean.DetailBean detailBean= dataBeanList.get(groupPosition).getDetail().get(childPosition);
        childViewHolder.tvNumber.setText(detailBean.getMemo());
        childViewHolder.tvName.setText("商品名称:"+detailBean.getParent_name());
        childViewHolder.tvSpec.setText("规格名称:"+detailBean.getGoods_name());
        childViewHolder.tvStart.setText(detailBean.getPay_status());
        childViewHolder.tvMoney.setText(detailBean.getMoney());
        // Appending an empty string turns the time value into text, so this setText call always
        // takes the CharSequence overload, whatever the field's type.
        childViewHolder.tvTime.setText(detailBean.getCreatetime()+"");
        return convertView;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holders cache a row's TextViews, with one kind per row type because the group and child
     * layouts differ.
     */
    static class GroupViewHolder {
        TextView tvTitle, tvCont;
    }

    static class ChildViewHolder {
        TextView tvNumber, tvName,tvSpec, tvStart, tvMoney, tvTime;
    }
}
