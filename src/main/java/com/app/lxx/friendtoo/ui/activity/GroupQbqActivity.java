/*
 * Lets the user view, add and remove the labels of one group, up to ten. The labels are held
 * twice: as the comma-joined string labels, which the server returns and receives, and as the list
 * strings that the adapter shows. Every add or remove updates both, refreshes the count text and
 * then posts labels as request 2. On start, request 1 loads the group detail and fills the list
 * from its comma-separated labels.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.GroupDetailEntity;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.utils.recyclerview.DividerGridItemDecoration;
import com.app.lxx.friendtoo.widget.TvTwoRightCustomer;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 群标签
 */

public class GroupQbqActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView,View.OnClickListener {
    private TvTwoRightCustomer groupQbqAdd;
    private TextView groupQbqNum;
    private RecyclerView myRecyclerView;
    private MyRecycleAdapter<String> myRecycleAdapter;
    /**
     * Backing list of the adapter, kept in the same order as the pieces of labels.
     */
    private ArrayList<String> strings = new ArrayList<>();
    private String groupId;
    /**
     * Comma-joined form of strings, posted as-is by submitGroupLabels; an empty string means no
     * labels.
     */
    private String labels = "";

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        Bundle bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        groupId = bundleExtra.getString("GroupId");
        initView();

        myRecycleAdapter = new MyRecycleAdapter<String>(context, strings, R.layout.item_group_qbq, false) {
            @Override
            protected void setPositionClick(int position) {

            }

            @Override
            protected void initData(MyRecycleAdapter<String>.MyViewHolder holder, final int position) {
                holder.setText(R.id.lables,strings.get(position));
                holder.setOnClickListener(R.id.close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the tapped label and rebuilds labels from the remaining entries,
                        // with a comma before every entry except the first. Removing b from a, b,
                        // c leaves labels as a,c. Removing the only label leaves labels empty, and
                        // that empty value is still submitted.
                        labels = "";
                        strings.remove(position);
                        StringBuilder stringBuilder = new StringBuilder();
                        if (strings.size() > 0){
                            for (int i = 0; i < strings.size(); i++) {
                                String s = strings.get(i);
                                if (i != 0){
                                    stringBuilder.append(","+s);
                                }else{
                                    stringBuilder.append(s);
                                }
                            }
                            labels = stringBuilder.toString();
                        }
                        setList(strings);
                        groupQbqNum.setText("现有标签 "+strings.size()+" 个");
                        notifyDataSetChanged();

                        submitGroupLabels();
                    }
                });
            }
        };

        myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 0, 15, Color.parseColor("#00FFFFFF")));
        myRecyclerView.setAdapter(myRecycleAdapter);

        requestUserGroup();
    }

    @Override
    public void requestCurrencyView(int identification, String o) {
        if (identification == 1){
            GroupDetailEntity groupDetailEntity = new Gson().fromJson(o,GroupDetailEntity.class);
            GroupDetailEntity.DataBean data = groupDetailEntity.getData();
            // labels is overwritten from the server, so later additions append to the stored
            // value. A value with a comma is split into pieces (a,b gives two entries); otherwise
            // the whole non-empty string is one entry. The entries are appended to whatever
            // strings already holds. An empty value leaves the list and the count text untouched.
            labels = data.getLabels();
            if (!TextUtils.isEmpty(labels)){
                if (labels.contains(",")){
                    String[] split = labels.split(",");
                    for (int i = 0; i < split.length; i++) {
                        strings.add(split[i]);
                    }
                }else{
                    strings.add(labels);
                }
                groupQbqNum.setText("现有标签 "+strings.size()+" 个");
                myRecycleAdapter.notifyDataSetChanged();
            }

        }else if (identification == 2){
            // The reply to a label update is only shown as a toast; the list was already changed
            // locally before the post.
            String msg = new Gson().fromJson(o, ResultInfoEntity.class).getMsg();
            showToast(msg);
        }
    }

    @Override
    public void requestCurrencyViewFailed(int identification) {

    }

    private void initView() {
        groupQbqAdd = findViewById(R.id.group_qbq_add);
        groupQbqNum = findViewById(R.id.group_qbq_num);
        myRecyclerView = findViewById(R.id.myRecyclerView);

        groupQbqAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.group_qbq_add) {
            // The ten-label cap is checked only here, against the current list size, before the
            // dialog opens.
            if (strings.size() < 10){
                showDialogBq();
            }else{
                showToast("您最多可以添加10个群标签");
            }
        }
    }

    /**
     * Opens the add-label dialog. Cancel just dismisses it. Confirm adds the typed text if it is
     * not empty; otherwise it shows the empty-input message and keeps the dialog open.
     */
    public void showDialogBq(){
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_qbq_add,null);
        final Dialog dialog = utilsManage.dialog(this, inflate, Gravity.BOTTOM, false);
        final TextView qbq_type = inflate.findViewById(R.id.qbq_type);
        inflate.findViewById(R.id.qbq_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                dialog.dismiss();
            }
        });
        final View qb_qr = inflate.findViewById(R.id.qbq_qd);//群标签 确认
        qb_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //群标签
                String type = qbq_type.getText().toString();
                if (!TextUtils.isEmpty(type)){
                    dialog.dismiss();

                    // The first label becomes the whole string, and later ones are appended after
                    // a comma, so labels a plus b gives a,b. The text is added as typed, so input
                    // containing a comma becomes separate labels when the group is reloaded.
                    if (TextUtils.isEmpty(labels)) {
                        labels = type;
                    } else {
                        labels = labels + "," + type;
                    }
                    strings.add(type);
                    myRecycleAdapter.setList(strings);
                    myRecycleAdapter.notifyDataSetChanged();
                    groupQbqNum.setText("现有标签 "+strings.size()+" 个");

                    submitGroupLabels();
                }else{
                    showToast(getString(R.string.message_isnull));
                }
            }
        });
    }

    /**
     * 群信息
     */
    private void requestUserGroup() {
        // Request 1 fetches the group detail by qun_id with HomeActivity's stored coordinates; the
        // identification 1 branch handles it.
        HashMap<String, String> map = new HashMap();
        map.put("qun_id", groupId);
        map.put("lat", HomeActivity.latitude);
        map.put("lng", HomeActivity.longitude);
        getP().requestGet(1, urlManage.group_detail, map);
    }

    /**
     * 设置标签
     */
    private void submitGroupLabels() {
        // Request 2 posts the full current labels string for the group id, not just the label that
        // was added or removed.
        HashMap<String, String> map = new HashMap();
        map.put("id", groupId);
        map.put("labels", labels);
        getP().requestPost(2, urlManage.group_qun_edit, map);
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_group_qbq;
    }

    @Override
    protected String settitle() {
        return "添加群标签";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }
}
