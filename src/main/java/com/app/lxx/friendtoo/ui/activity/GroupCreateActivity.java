/*
 * A form for creating a group. The user picks a group type from a wheel dialog, picks a merchant
 * location in GroupCreateSjwzActivity via startActivityForResult, and picks a merchant category
 * from a two-level category tree. The tree is requested at startup and collected in catesTreeBean
 * under request code 1. The location fields start with HomeActivity's static values and are
 * replaced by the extras returned from the picker. On submit the form is gathered into hashMap,
 * checked with utilsManage.isNull, and forwarded as string extras to GroupCreateJbzlActivity.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.CatesTreeEntity;
import com.app.lxx.friendtoo.ui.entity.GroupTypeEntity;
import com.app.lxx.friendtoo.utils.RoundedImageView;
import com.app.lxx.friendtoo.utils.TextStyleUtils;
import com.app.lxx.friendtoo.widget.TvRightCustomer;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 创建社群页面
 */
public class GroupCreateActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, View.OnClickListener {

    private LinearLayout crreteSqlxly; //社群类型布局
    private TextView crreteSqlxtv;//社群类型选择
    private RoundedImageView crreteLogo;// 社群logo选择
    private EditText crreteSjmc;// 商家名称
    private EditText crreteLxfs;//联系方式
    private TvRightCustomer crreteShwz;// 商户位置
    private TvRightCustomer crreteShlb;//商户类别
    private TextView crreteXy;
    private TextView crreteBtn;
    private Bundle dataExtras;
    private HashMap<String, String> hashMap;
    private ArrayList<GroupTypeEntity.DataBean> beanArrayList = new ArrayList<>();
    /**
     * Child-list adapter of the category dialog. It is reassigned on each showdialogFl call, and
     * the parent adapter's click handler reaches it through this field.
     */
    private MyRecycleAdapter myRecycleAdapters;
    /**
     * These location values are captured from HomeActivity's static fields when the Activity is
     * constructed; only onActivityResult changes them afterwards.
     */
    private String formatAddress = HomeActivity.address;
    private String city = HomeActivity.city;
    private String adCode = HomeActivity.adCode;
    private String district = HomeActivity.district;
    private String province = HomeActivity.province;
    private String latitude = HomeActivity.latitude;
    private String longitude = HomeActivity.longitude;
    /**
     * Stays null until a category is chosen in the dialog; submit puts it into hashMap before the
     * isNull check.
     */
    private String categoryId;//社群分类id


    /**
     * Group id returned by the location picker under "SqId"; it is sent as quan_id.
     */
    private String sqId = "";
    /**
     * The child adapter is built on this same list object, and it is cleared and refilled in
     * place, so the adapter sees the new children.
     */
    private List<CatesTreeEntity.DataBean.ChildlistBeanX> catesTreeBeanChild = new ArrayList<>();
    private List<CatesTreeEntity.DataBean> catesTreeBean = new ArrayList<>();

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        initView();
        TextStyleUtils textStyleUtils = new TextStyleUtils();
        // The span range 12–20 covers the last eight of the sentence's 20 characters, the policy
        // name that this view opens when clicked.
        textStyleUtils.setForegroundColorSpan(crreteXy, "确认申请即代表阅读并同意友至商户入驻政策", getResources().getColor(R.color.appTheme), 12, 20);
        // Request code 1 is the one matched in requestCurrencyView.
        requestGroupClassify();
    }

    @Override
    public void requestCurrencyView(int requestCode, String response) {
        if (requestCode == 1) {
            CatesTreeEntity catesTreeEntity = new Gson().fromJson(response, CatesTreeEntity.class);
            // Only a response with code 1 is used. Entries are appended, so the dialog lists
            // whatever has arrived by the time it opens; it stays empty if the request failed or
            // is still pending.
            if (catesTreeEntity.getCode() == 1) {
                List<CatesTreeEntity.DataBean> data = catesTreeEntity.getData();
                catesTreeBean.addAll(data);
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }


    @Override
    protected String settitle() {
        return "创建社群";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_group_create;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }


    private void initView() {
        crreteSqlxly = (LinearLayout) findViewById(R.id.group_typely);
        crreteSqlxtv = (TextView) findViewById(R.id.crrete_sqlxtv);
        crreteLogo = (RoundedImageView) findViewById(R.id.crrete_logo);
        crreteSjmc = (EditText) findViewById(R.id.crrete_sjmc);
        crreteLxfs = (EditText) findViewById(R.id.crrete_lxfs);
        crreteShwz = (TvRightCustomer) findViewById(R.id.crrete_shwz);
        crreteShlb = (TvRightCustomer) findViewById(R.id.crrete_shlb);
        crreteXy = (TextView) findViewById(R.id.crrete_xy);
        crreteBtn = (TextView) findViewById(R.id.crrete_btn);
        crreteSqlxly.setOnClickListener(this);
        crreteSqlxtv.setOnClickListener(this);
        crreteLogo.setOnClickListener(this);
        crreteShwz.setOnClickListener(this);
        crreteShlb.setOnClickListener(this);
        crreteXy.setOnClickListener(this);
        crreteBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Read before the switch because the location case and the submit case both need the
        // current location title.
        String shwz = crreteShwz.tvTitle.getText().toString();
        switch (view.getId()) {
            // These ids share one picker, which is given crreteSqlxtv as its target; submit later
            // reads the chosen type from that view's text.
            case R.id.group_typely:
            case R.id.crrete_sqlxtv:
            case R.id.crrete_logo:
                ArrayList<String> data = new ArrayList<>();
                data.add("商家社群");
                data.add("活动社群");
                utilsManage.showWheelViewDialog(this, crreteSqlxtv, "请选择社群类别", data);
                break;
            case R.id.crrete_shwz:
                Intent intent = new Intent(context, GroupCreateSjwzActivity.class);
                // The previous selection is passed back only when a real address is shown, not the
                // "选择商户位置" placeholder.
                if (!TextUtils.isEmpty(shwz) && !shwz.equals("选择商户位置")) {
                    intent.putExtra("SHWZSTRING", shwz);
                    intent.putExtra("SHWZBUNDLE", dataExtras);
                }
                // 0X7F (127) is the request code matched in onActivityResult.
                startActivityForResult(intent, 0X7F);
                break;
            case R.id.crrete_shlb:
                showdialogFl();
                break;
            case R.id.crrete_xy:
                Bundle bundle = new Bundle();
                bundle.putString("type", "商户入驻政策");
                utilsManage.startIntentAc(TextViewActivity.class, bundle);
                break;
            case R.id.crrete_btn:
                hashMap = new HashMap<>();
                hashMap.put("name", crreteSjmc.getText().toString());
                String groupTypeName = crreteSqlxtv.getText().toString();
                // An empty type stops the submit before any other validation.
                if (TextUtils.isEmpty(groupTypeName)) {
                    showToast("未选择社群类别");
                    return;
                }
                // "商家社群" maps to type "1"; any other non-empty text, such as "活动社群", maps to "2".
                if (groupTypeName.equals("商家社群")) {
                    hashMap.put("type", "1");
                } else {
                    hashMap.put("type", "2");
                }
                hashMap.put("store", crreteShlb.tvRightTv.getText().toString());
                hashMap.put("lat", latitude);
                hashMap.put("lng", longitude);
                hashMap.put("address", shwz);
                hashMap.put("city", city);
                hashMap.put("region_id", adCode);
                hashMap.put("tel", crreteLxfs.getText().toString());
                hashMap.put("category_id", categoryId);
                hashMap.put("quan_id", sqId);
                // If the isNull check reports a problem, the user gets the message_isnull toast
                // and stays on the form.
                if (utilsManage.isNull(hashMap)) {
                    showToast(getString(R.string.message_isnull));
                    return;
                }
                dataInfo();
                break;
        }
    }


    /**
     * 基础资料
     */
    private void dataInfo() {
        // Every hashMap entry is copied as a string extra under the same key, so the next screen
        // reads name, type, lat and so on by those keys.
        List<String> keys = new ArrayList<>(hashMap.keySet());
        Bundle bundle = new Bundle();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String type = hashMap.get(key);
            bundle.putString(key, type);
        }
        utilsManage.startIntentAc(GroupCreateJbzlActivity.class, bundle);
    }


    /**
     * Builds a bottom dialog with two lists: top-level categories on the left and the tapped
     * category's children on the right. A new dialog and a new pair of adapters are created on
     * every call.
     */
    public void showdialogFl() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_create_shwz, null);
        Dialog dialog = utilsManage.dialog(this, inflate, Gravity.BOTTOM, false);
        RecyclerView myRecycleView = (RecyclerView) inflate.findViewById(R.id.myRecyclerView);
        RecyclerView myRecycleViews = (RecyclerView) inflate.findViewById(R.id.myRecyclerViews);
        // The child list is made visible here even while it is still empty.
        myRecycleViews.setVisibility(View.VISIBLE);
        // The parent click handler uses myRecycleAdapters, which is assigned below; taps can only
        // arrive after this method returns, so the field is set by then.
        MyRecycleAdapter myRecycleAdapter = new MyRecycleAdapter<CatesTreeEntity.DataBean>(context, catesTreeBean, R.layout.item_group_create_shwz, false) {
            @Override
            protected void setPositionClick(int position) {
                List<CatesTreeEntity.DataBean.ChildlistBeanX> childlist = catesTreeBean.get(position).getChildlist();
                catesTreeBeanChild.clear();
                catesTreeBeanChild.addAll(childlist);
                myRecycleAdapters.setList(catesTreeBeanChild);
                myRecycleAdapters.notifyDataSetChanged();
                // Clears every item's click flag and sets only the tapped one, so exactly one
                // parent is highlighted. For example, tapping position 2 leaves items 0, 1 and 3
                // onward unhighlighted.
                for (int i = 0; i < catesTreeBean.size(); i++) {
                    CatesTreeEntity.DataBean dataBean = catesTreeBean.get(i);
                    dataBean.setClick(false);
                    if (position == i) {
                        dataBean.setClick(true);
                        // A parent with no children is a final choice: its name and id become the
                        // category and the dialog closes.
                        if (catesTreeBeanChild.size() == 0) {
                            crreteShlb.setRightTv(dataBean.getName());
                            categoryId = dataBean.getId() + "";
                            dialog.dismiss();
                        }
                    }
                }
                setList(catesTreeBean);
                notifyDataSetChanged();
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                CatesTreeEntity.DataBean dataBean = catesTreeBean.get(position);
                holder.setText(R.id.create_shwz, dataBean.getName());
                if (dataBean.isClick()) {
                    holder.setTextColor(R.id.create_shwz, getResources().getColor(R.color.appTheme));
                } else {
                    holder.setTextColor(R.id.create_shwz, getResources().getColor(R.color.tv_gray));
                }
            }
        };
        myRecycleView.setLayoutManager(utilsManage.linearLayoutManager(context, 1, true));
        myRecycleView.setAdapter(myRecycleAdapter);
        myRecycleAdapters = new MyRecycleAdapter<CatesTreeEntity.DataBean.ChildlistBeanX>(context, catesTreeBeanChild, R.layout.item_group_create_shwz, false) {
            @Override
            protected void setPositionClick(int position) {
                // Same single-selection pass over the children. The tapped child sets the category
                // label and categoryId, and the dialog then closes.
                for (int i = 0; i < catesTreeBeanChild.size(); i++) {
                    CatesTreeEntity.DataBean.ChildlistBeanX dataBean = catesTreeBeanChild.get(i);
                    dataBean.setClick(false);
                    if (position == i) {
                        dataBean.setClick(true);
                        crreteShlb.setRightTv(dataBean.getName());
                        categoryId = dataBean.getId() + "";
                    }
                }
                setList(catesTreeBeanChild);
                notifyDataSetChanged();
                dialog.dismiss();
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                CatesTreeEntity.DataBean.ChildlistBeanX dataBean = catesTreeBeanChild.get(position);
                holder.setText(R.id.create_shwz, dataBean.getName());
                if (dataBean.isClick()) {
                    holder.setTextColor(R.id.create_shwz, getResources().getColor(R.color.appTheme));
                } else {
                    holder.setTextColor(R.id.create_shwz, getResources().getColor(R.color.tv_gray));
                }
            }
        };
        myRecycleViews.setLayoutManager(utilsManage.linearLayoutManager(context, 1, true));
        myRecycleViews.setAdapter(myRecycleAdapters);
        inflate.findViewById(R.id.sjwz_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 获取社群分类
     */
    private void requestGroupClassify() {
        getP().requestPost(1, urlManage.group_cates_tree);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a returned Intent nothing changes; resultCode is not checked, so any returned
        // data is applied.
        if (data != null) {
            switch (requestCode) {
                case 0X7F:
                    // Kept so it can be passed back as "SHWZBUNDLE" the next time the picker is
                    // opened. The keys read below must match those set by the picker.
                    dataExtras = data.getExtras();
                    formatAddress = dataExtras.getString("formatAddress");
                    city = dataExtras.getString("city");
                    adCode = dataExtras.getString("adCode");
                    district = dataExtras.getString("district");
                    province = dataExtras.getString("province");
                    latitude = dataExtras.getString("latitude");
                    longitude = dataExtras.getString("longitude");
                    sqId = dataExtras.getString("SqId");
                    // An empty address leaves the current title, and so the value submitted as
                    // address, unchanged.
                    if (!TextUtils.isEmpty(formatAddress)) {
                        crreteShwz.tvTitle.setText(formatAddress);
                    }
                    break;
            }
        }
    }
}
