/*
 * Lists a community's news posts inside GroupActivity. initview builds the list adapter and the
 * publish button. onResume requests the posts for the current user, community and location, and
 * requestCurrencyView replaces the list and the daily view count. Tapping a row opens that post by
 * id. The publish button opens the editor only when GroupActivity.qz_state is 1, a value the
 * community detail fragment stores from its reply.
 */
package com.app.lxx.friendtoo.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseFragment;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.LoadDailog.LoadDialog;
import com.app.lxx.friendtoo.ui.activity.GroupActivity;
import com.app.lxx.friendtoo.ui.activity.GroupQzxContActivity;
import com.app.lxx.friendtoo.ui.activity.GroupQzxFbActivity;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.GroupZxEntity;
import com.app.lxx.friendtoo.utils.TimeUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

//群资讯Fragment
public class GroupFragmentQzx extends BaseFragment<CurrencyPresentToken> implements CurrencyView {
    private RecyclerView myRecyclerView;
    private MyRecycleAdapter myRecycleAdapter;
    private ArrayList<GroupZxEntity.DataBean> beanArrayList;
    private TextView qzxLl;//今日浏览
    private String groupId;
    private GroupZxEntity groupZxEntity;//群资讯模型
    private View prcture;//图片

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initview() {
        // The dialog is dismissed when the list reply or a failure comes back.
        LoadDialog.show(context);
        // Requires GroupActivity as host; only the GroupId key is read.
        Bundle bundle =((GroupActivity) getActivity()).intentInfo();
        groupId = bundle.getString("GroupId");
        qzxLl = findviewById(R.id.qzx_ll);
        View viewById = findviewById(R.id.qzx_fb);
        prcture = findviewById(R.id.picture);
        myRecyclerView = findviewById(R.id.myRecyclerView);
        beanArrayList = new ArrayList<>();
        // The adapter reads beanArrayList directly, and requestCurrencyView refills that same list
        // in place.
        myRecycleAdapter = new MyRecycleAdapter<GroupZxEntity.DataBean>(context, beanArrayList, R.layout.item_group_qzx, false) {
            @Override
            protected void setPositionClick(int position) {
                GroupZxEntity.DataBean dataBean = beanArrayList.get(position);
                Bundle bundle = new Bundle();
                // The post id is passed as a string under the key "id".
                bundle.putString("id", dataBean.getId() + "");
                utilsManage.startIntentAc(GroupQzxContActivity.class, bundle);
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                GroupZxEntity.DataBean dataBean = beanArrayList.get(position);
                // createtime must be a numeric string; it is parsed as a long and then formatted
                // by TimeUtil.
                String getDateToString = TimeUtil.getDateToString(Long.valueOf(dataBean.getCreatetime()));
                holder.setText(R.id.qzx_time, getDateToString);
                String image = dataBean.getImage();
                if (!TextUtils.isEmpty(image)) {
                    holder.setImagePicasso(R.id.qzx_image, context, image);
                }
                holder.setText(R.id.qzx_title, dataBean.getTitle());
                holder.setText(R.id.qzx_content, dataBean.getTitle());
                holder.setText(R.id.qzx_num, "已读 " + dataBean.getNumber());
                // Only the first row shows lineView; every other row hides it.
                if (position == 0) {
                    holder.setVisibile(R.id.lineView,true);
                }else {
                    holder.setVisibile(R.id.lineView,false);
                }
            }
        };
        myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, 1, true));
        myRecyclerView.setAdapter(myRecycleAdapter);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果是群主
                if (GroupActivity.qz_state == 1) {
                    utilsManage.startIntentAc(GroupQzxFbActivity.class, null);
                } else {
                    showToast("群主可发布资讯");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, so a post published from the editor appears on return.
        requestUserGroup();
    }

    @Override
    public void requestCurrencyView(int requsetCode, String jsonData) {
        // Every reply is parsed as the list reply without checking the request code, because code
        // 1 is the only request this fragment sends.
        groupZxEntity = new Gson().fromJson(jsonData, GroupZxEntity.class);
        beanArrayList.clear();
        beanArrayList.addAll(groupZxEntity.getData());
        myRecycleAdapter.notifyDataSetChanged();
        qzxLl.setText("今日预览  " + groupZxEntity.getNumber());
        // The placeholder picture is shown only when the list is empty.
        if (beanArrayList.size() > 0) {
            prcture.setVisibility(View.GONE);
        } else {
            prcture.setVisibility(View.VISIBLE);
        }
        LoadDialog.dismiss(context);
    }

    @Override
    public void requestCurrencyViewFailed(int requsetCode) {
        LoadDialog.dismiss(context);
    }

    @Override
    protected int setview() {
        return R.layout.fr_group_qzx;
    }

    private void requestUserGroup() {
        HashMap<String, String> paramsGroupd = new HashMap<>();
        // The user id comes from the stored preferences, and the location from HomeActivity's
        // static fields.
        paramsGroupd.put("user_id", shareference.getUserId());
        paramsGroupd.put("qun_id", groupId);
        paramsGroupd.put("lat", HomeActivity.latitude);
        paramsGroupd.put("lng", HomeActivity.longitude);
        getP().requestGet(1, urlManage.group_qunzixun_list, paramsGroupd);
    }
}
