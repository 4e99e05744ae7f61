/*
 * Shows a paged list of groups, or in recommended mode a list of goods, picked by the "type"
 * string in the launch bundle: "search", "pink", "near" or "screen". initlayoutview reads the
 * bundle, wires the group adapter, load-more on scroll and the keyboard search action, then sends
 * the first request the mode needs. Group queries (requestNearList, searchList) go out with
 * request code 1 and recommended goods (requestHttpTuiList) with code 2, and requestCurrencyView
 * parses each JSON reply, replacing the list when pageNum is 1 and appending otherwise. The filter
 * screen, opened for result with code 30, sends filter ids back through onActivityResult. pageNum,
 * the filter ids and isActivityResult are shared state that each request builder reads.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.LoadDailog.LoadDialog;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.AssembleListEntity;
import com.app.lxx.friendtoo.ui.entity.GroupDetailEntity;
import com.app.lxx.friendtoo.ui.entity.GroupListEntity;
import com.app.lxx.friendtoo.utils.TextStyleUtils;
import com.app.lxx.friendtoo.utils.recyclerview.EndLessOnScrollListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索、附近、筛选及推荐拼团列表
 */
public class SearchActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, View.OnClickListener {
    private ImageView ivBacks;
    private EditText searchEdtv;
    private TextView searchSxtv;
    private TextView searchGroup;
    private RecyclerView myRecyclerView;
    /**
     * Adapter for the group list, backed by dataBeanList; initPink may replace it on the
     * RecyclerView with the goods adapter.
     */
    private MyRecycleAdapter<GroupListEntity.DataBean> myRecycleAdapter;
    private List<GroupListEntity.DataBean> dataBeanList = new ArrayList<>();
    /**
     * 1-based page sent as "page". New queries reset it to 1 and load-more raises it, and a reply
     * that arrives while it is 1 replaces the list instead of appending.
     */
    private int pageNum = 1;
    /**
     * Rebuilt on every address tap in the goods list and handed to the address screen.
     */
    private GroupDetailEntity groupDetailEntity;
    /**
     * Filter ids (with region_id and quan_id below), sent only when non-empty. They come from the
     * launch bundle in "screen" mode or from the filter screen's result.
     */
    private String category_id = "";
    private String region_id = "";
    private String quan_id = "";

    /**
     * Set once the filter screen returns outside "pink" mode. From then on, load-more in "near"
     * mode pages the filtered query instead of the keyword query, until a keyword search clears it.
     */
    private boolean isActivityResult = false;
    /**
     * Empty-state view, shown whenever the list for the current reply is empty.
     */
    private View picture;
    /**
     * Mode string from the launch bundle; it picks the first request, the load-more branch and the
     * keyboard search branch.
     */
    private String type;
    /**
     * Name of the calling screen, "" when absent. "DiscoverTjptActivity" hides the group button
     * and, in pink mode, switches the list to goods.
     */
    private String fromAc;
    private Bundle bundleExtra;
    private AssembleListEntity assembleListEntity;
    /**
     * Pink-mode filters from the filter screen, sent as "is_pg" and "time" only when non-empty.
     */
    private String isPg = "";
    private String useTime = "";
    /**
     * Goods adapter over arrayTitle; only initPink creates it.
     */
    private MyRecycleAdapter adapterTitle1;
    private ArrayList<AssembleListEntity.DataBean> arrayTitle=new ArrayList<>();

    /**
     * Supplies the presenter that getP() returns for every request below.
     */
    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        // Must run first, because everything after it uses the bound views searchEdtv,
        // myRecyclerView and searchGroup.
        initView();
        bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        type = bundleExtra.getString("type");
        // Defaults to "" so the equals checks on fromAc below work when the caller leaves it out.
        fromAc = bundleExtra.getString("fromAc", "");
        // Rows read dataBeanList directly, so requestCurrencyView must change that same list
        // before notifying.
        myRecycleAdapter = new MyRecycleAdapter<GroupListEntity.DataBean>(context, dataBeanList, R.layout.item_group, false) {
            @Override
            protected void setPositionClick(int position) {
                // Opens the group screen and passes the id and is_qz as strings.
                GroupListEntity.DataBean dataBean = dataBeanList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("GroupId", "" + dataBean.getId());
                bundle.putString("GroupQz", "" + dataBean.getIs_qz());
                utilsManage.startIntentAc(GroupActivity.class, bundle);
            }

            @Override
            protected void initData(MyRecycleAdapter<GroupListEntity.DataBean>.MyViewHolder holder, int position) {
                final GroupListEntity.DataBean dataBean = dataBeanList.get(position);

                holder.setImagePicasso(R.id.group_icon, context, dataBean.getImage());
                holder.setText(R.id.group_title, dataBean.getName());
                holder.setText(R.id.group_number, "" + dataBean.getMembercount());
                // The rating badge shows only at 50 or more, so 49.9 hides it and 50 shows it; its
                // text is set either way.
                float hpd = dataBean.getHpd();
                if (hpd < 50) {
                    holder.setVisibile(R.id.group_hao, false);
                } else {
                    holder.setVisibile(R.id.group_hao, true);
                }
                holder.setText(R.id.group_hao, "\u597d\u8bc4\u5ea6" + hpd);

                holder.setText(R.id.group_time, "\u521b\u529e\u65f6\u95f4\n" + dataBean.getCreatetime());
                holder.setText(R.id.group_xiao, "\u6708\u9500\u552e\n" + dataBean.getMonthsales());
                holder.setText(R.id.group_juli, "\u8ddd\u79bb\n" + dataBean.getDistance());
                // This row's own nested list for labels, which shadows the activity's main
                // RecyclerView field.
                RecyclerView myRecyclerView = (RecyclerView) holder.getView(R.id.myRecyclerView);
                String labels = dataBean.getLabels();
                // Labels arrive as one comma-separated string. "a,,b" becomes ["a","b"] because
                // empty pieces are skipped, and a value with no comma becomes a single label.
                if (TextUtils.isEmpty(labels)) {
                    myRecyclerView.setVisibility(View.GONE);
                    holder.setVisibile(R.id.myrcyline, false);
                } else {
                    myRecyclerView.setVisibility(View.VISIBLE);
                    holder.setVisibile(R.id.myrcyline, true);
                    List<String> strings = new ArrayList<>();
                    if (!labels.contains(",")) {
                        strings.add(labels);
                    } else {
                        String[] split = labels.split(",");
                        for (int i = 0; i < split.length; i++) {
                            if (!TextUtils.isEmpty(split[i])) {
                                strings.add(split[i]);
                            }
                        }
                    }
                    // A fresh label adapter is built on each bind, and each label is shown with a
                    // "#" prefix.
                    MyRecycleAdapter myRecycleAdapter = new MyRecycleAdapter<String>(context, strings, R.layout.item_group_signitem, false) {
                        @Override
                        protected void initData(MyRecycleAdapter<String>.MyViewHolder holder, int position) {
                            holder.setText(R.id.signitem, "#" + strings.get(position));
                        }

                        @Override
                        protected void setPositionClick(int position) {

                        }
                    };
                    myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, 0, true));
                    myRecyclerView.setAdapter(myRecycleAdapter);
                }
            }


        };
        // The scroll listener below needs this same manager to tell when the end is reached.
        LinearLayoutManager linearLayoutManager = utilsManage.linearLayoutManager(context, 1, true);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        myRecyclerView.setAdapter(myRecycleAdapter);

        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Raised before the request so the builder sends the next page. For example, after
                // page 1 this sends "page"=2, and the reply is appended because pageNum is no
                // longer 1.
                pageNum++;
                String editKey = searchEdtv.getText().toString();
                if (type.equals("near")) {     //附近
                    // In near mode, once a filter result has come back, further pages follow the
                    // filter query instead of the keyword query.
                    if (isActivityResult) {
                        searchList();
                    } else {
                        requestNearList();
                    }
                } else if (type.equals("screen")) {        //筛选
                    searchList();
                } else if (type.equals("pink")) {
                    requestHttpTuiList();
                }
            }
        });

        searchEdtv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String trim = searchEdtv.getText().toString().trim();
                    // Blank input sends nothing, but the action is still consumed below.
                    if (!TextUtils.isEmpty(trim)) {
                        // Page 1 makes the reply replace the list. The dialog is dismissed in both
                        // the success and failure callbacks.
                        pageNum = 1;
                        LoadDialog.show(context);
                        if (type.equals("pink")) {
                            requestHttpTuiList();
                        } else {
                            // A keyword search outside pink mode leaves filter paging and uses
                            // requestNearList, which sends the keyword but no filter ids.
                            isActivityResult = false;
                            requestNearList();
                        }
                    }
                    // Returning true consumes the search key, so the keyboard does not handle it
                    // further.
                    return true;
                }
                return false;
            }
        });

        // Search mode sends nothing at start; results come only after a keyboard search or a tap
        // on the group button.
        if (type.equals("search")) {
            searchGroup.setVisibility(View.VISIBLE);
            if (fromAc.equals("DiscoverTjptActivity")) {
                searchGroup.setVisibility(View.GONE);
            }
        } else if (type.equals("pink")) {
            searchGroup.setVisibility(View.VISIBLE);
            if (fromAc.equals("DiscoverTjptActivity")) {
                searchGroup.setVisibility(View.GONE);
                initPink();
            }
        } else if (type.equals("near")) {
            searchGroup.setVisibility(View.GONE);
            requestNearList();
        } else if (type.equals("screen")) {
            searchGroup.setVisibility(View.GONE);
            category_id = bundleExtra.getString("category_id");
            region_id = bundleExtra.getString("region_id");
            quan_id = bundleExtra.getString("quan_id");
            searchList();
        }

    }


    /**
     * Builds the goods adapter over arrayTitle and attaches it in place of the group adapter. The
     * scroll listener stays, because it belongs to the RecyclerView and not to the adapter.
     */
    private void initPink() {
        adapterTitle1 = new MyRecycleAdapter<AssembleListEntity.DataBean>(context, arrayTitle, R.layout.item_discover_tjpt, false) {
            @Override
            protected void setPositionClick(int position) {
                // Opens the goods detail screen with a fixed type string and the goods id.
                AssembleListEntity.DataBean dataBean = arrayTitle.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("type", "\u8be6\u60c5");
                bundle.putString("GoodsId", "" + dataBean.getId());
                utilsManage.startIntentAc(GroupPtscShopXqActivity.class, bundle);
            }

            @Override
            protected void initData(MyRecycleAdapter<AssembleListEntity.DataBean>.MyViewHolder holder, int position) {
                final AssembleListEntity.DataBean dataBean = arrayTitle.get(position);
                // Shop name, image, counts, rating, address and location all come from the nested
                // qun object.
                final AssembleListEntity.DataBean.QunBean qun = dataBean.getQun();
                holder.setImagePicasso(R.id.group_icon, context, qun.getImage());
                holder.setText(R.id.group_title, qun.getName());
                holder.setText(R.id.number, "" + qun.getMembercount());
                holder.setText(R.id.salenum, "" + qun.getSalenum());

                // Here the rating is a string: empty hides both label and value. Otherwise it is
                // parsed and shown only at 50 or more, the same threshold as the group list.
                String hpd = qun.getHpd();
                if (TextUtils.isEmpty(hpd)) {
                    holder.setVisibile(R.id.hpdtv, false);
                    holder.setVisibile(R.id.hpd, false);
                } else {
                    float v = Float.valueOf(hpd);
                    if (v < 50) {
                        holder.setVisibile(R.id.hpdtv, false);
                        holder.setVisibile(R.id.hpd, false);
                    } else {
                        holder.setVisibile(R.id.hpdtv, true);
                        holder.setVisibile(R.id.hpd, true);
                    }
                    holder.setText(R.id.hpd, hpd);
                }

                holder.setText(R.id.address, qun.getAddress());
                holder.setText(R.id.distance, qun.getDistance());
                // Only the first of several comma-separated images is the cover, so "a.jpg,b.jpg"
                // shows "a.jpg".
                String images = dataBean.getImages();
                if (images.contains(",")) {
                    String[] image = images.split(",");
                    holder.setImagePicasso(R.id.shop_image, context, image[0]);
                } else {
                    holder.setImagePicasso(R.id.shop_image, context, images);
                }

                // is_pg 1 shows the group-buy layout with both prices. Any other value shows only
                // the group price in min_pgprice_tg.
                if (dataBean.getIs_pg() == 1) {
                    holder.setVisibile(R.id.is_pg, true);
                    holder.setVisibile(R.id.min_pgprice_ly, true);
                    holder.setVisibile(R.id.min_tgprice_ly, false);
                    holder.setText(R.id.min_tgprice, "\u56e2\u8d2d\u4ef7 \uffe5" + dataBean.getMin_tgprice());
                    holder.setText(R.id.min_pgprice, "" + dataBean.getMin_pgprice());
                } else {
                    holder.setVisibile(R.id.is_pg, false);
                    holder.setVisibile(R.id.min_pgprice_ly, false);
                    holder.setVisibile(R.id.min_tgprice_ly, true);

                    holder.setText(R.id.min_pgprice_tg, "" + dataBean.getMin_tgprice());
                }

                holder.setText(R.id.goods_name, dataBean.getGoods_name());

                // With no today_set, the valid_time view keeps whatever text it already holds.
                AssembleListEntity.DataBean.TodaySetBean today_set = dataBean.getToday_set();
                if (today_set != null) {
                    if (today_set != null) {
                        String valid_time = today_set.getValid_time();
                        String textContent = "";
                        // "1" and "0" both map to the fixed all-day text; any other value is shown
                        // after the prefix.
                        if (valid_time.equals("1") || valid_time.equals("0")) {
                            textContent = "\u9884\u8ba2\u53ef\u7528 " + "\u5168\u5929\u53ef\u7528";
                        } else {
                            textContent = "\u9884\u8ba2\u53ef\u7528 " + valid_time;
                        }
                        TextView valid_time_tv = (TextView) holder.getView(R.id.valid_time);
                        TextStyleUtils textStyleUtils = new TextStyleUtils();
                        // Colouring starts at index 4, just past the four escaped prefix
                        // characters, so the space and the time text are coloured.
                        textStyleUtils.setForegroundColorSpan(valid_time_tv, textContent, getResources().getColor(R.color.CF09632), 4, textContent.length());
                    }
                }
                // is_refund 2 shows is_refund_bt. Any other value, or a missing today_set, shows
                // is_refund_kt.
                if (today_set != null && today_set.getIs_refund() == 2) {
                    holder.setVisibile(R.id.is_refund_kt, false);
                    holder.setVisibile(R.id.is_refund_bt, true);
                } else {
                    holder.setVisibile(R.id.is_refund_kt, true);
                    holder.setVisibile(R.id.is_refund_bt, false);
                }

                // The address tap packs name, address and the lat/lng strings parsed to doubles
                // into a GroupDetailEntity, which is passed as a Serializable to the address
                // screen.
                holder.setOnClickListener(R.id.address_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        groupDetailEntity = new GroupDetailEntity();
                        GroupDetailEntity.DataBean dataBean1 = new GroupDetailEntity.DataBean();
                        dataBean1.setName(qun.getName());
                        dataBean1.setAddress(qun.getAddress());
                        dataBean1.setLat(Double.valueOf(qun.getLat()));
                        dataBean1.setLng(Double.valueOf(qun.getLng()));
                        groupDetailEntity.setData(dataBean1);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("GroupDetailEntity", groupDetailEntity);
                        utilsManage.startIntentAc(GroupAddressActivity.class, bundle);
                    }
                });
            }
        };
        // Uses a new vertical manager for the goods list, built the same way as the one in
        // initlayoutview.
        LinearLayoutManager linearLayoutManager = utilsManage.linearLayoutManager(context, 1, true);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        myRecyclerView.setAdapter(adapterTitle1);
    }

    /**
     * Keyword query: the trimmed text (possibly empty), the location from HomeActivity's static
     * fields and the page, sent with code 1.
     */
    private void requestNearList() {
        String trim = searchEdtv.getText().toString().trim();
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("keyword", trim);
        stringHashMap.put("lat", HomeActivity.latitude);
        stringHashMap.put("lng", HomeActivity.longitude);
        stringHashMap.put("page", "" + pageNum);
        ((CurrencyPresentToken) getP()).requestGet(1, urlManage.group_newar_list, stringHashMap);

    }

    /**
     * Same endpoint and code 1 as requestNearList but with filter ids instead of a keyword, so
     * both replies share one handler.
     */
    private void searchList() {
        HashMap<String, String> stringHashMap = new HashMap<>();
        if (!TextUtils.isEmpty(category_id)) {
            stringHashMap.put("category_id", category_id);
        }
        if (!TextUtils.isEmpty(region_id)) {
            stringHashMap.put("region_id", region_id);
        }

        if (!TextUtils.isEmpty(quan_id)) {
            stringHashMap.put("quan_id", quan_id);
        }
        stringHashMap.put("lat", HomeActivity.latitude);
        stringHashMap.put("lng", HomeActivity.longitude);
        stringHashMap.put("page", "" + pageNum);
        ((CurrencyPresentToken) getP()).requestGet(1, urlManage.group_newar_list, stringHashMap);
    }

    /**
     * Recommended goods query with code 2. "is_recomend" is always "1", and each optional filter
     * goes in only when non-empty.
     */
    private void requestHttpTuiList() {
        String trim = searchEdtv.getText().toString().trim();
        HashMap<String, String> stringHashMap1 = new HashMap<>();
        stringHashMap1.put("keyword", trim);
        stringHashMap1.put("lat", HomeActivity.latitude);
        stringHashMap1.put("lng", HomeActivity.longitude);
        stringHashMap1.put("is_recomend", "1");
        stringHashMap1.put("page", "" + pageNum);
        if (!TextUtils.isEmpty(isPg)) {
            stringHashMap1.put("is_pg", isPg);
        }
        if (!TextUtils.isEmpty(useTime)) {
            stringHashMap1.put("time", useTime);
        }

        if (!TextUtils.isEmpty(category_id)) {
            stringHashMap1.put("category_id", category_id);
        }
        if (!TextUtils.isEmpty(region_id)) {
            stringHashMap1.put("region_id", region_id);
        }
        if (!TextUtils.isEmpty(quan_id)) {
            stringHashMap1.put("quan_id", quan_id);
        }

        ((CurrencyPresentToken) getP()).requestGet(2, urlManage.group_parentgoods_index, stringHashMap1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 30 with returned data is handled; a filter screen closed without data
        // changes nothing.
        if (data != null) {
            if (requestCode == 30) {
                // Pink mode also writes the returned latitude and longitude into HomeActivity's
                // static fields, so later requests that read them use the new location.
                if (type.equals("pink")) {
                    Bundle extras = data.getExtras();
                    category_id = extras.getString("category_id");
                    region_id = extras.getString("region_id");
                    quan_id = extras.getString("quan_id");
                    pageNum=1;
                    HomeActivity.latitude = extras.getString("latitude");
                    HomeActivity.longitude = extras.getString("longitude");
                    useTime = extras.getString("useTime");
                    isPg = extras.getString("isPg");
                    requestHttpTuiList();
                } else {
                    // Outside pink mode, load-more in near mode now pages this filter query.
                    isActivityResult = true;
                    Bundle extras = data.getExtras();
                    category_id = extras.getString("category_id");
                    region_id = extras.getString("region_id");
                    quan_id = extras.getString("quan_id");
                    pageNum =1;
                    searchList();
                }
            }
        }
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        // Code 1 is a group page; code 2 is a goods page.
        if (requestCode == 1) {
            GroupListEntity groupListEntity = new Gson().fromJson(result, GroupListEntity.class);

            if (groupListEntity.getCode() == 1) {
                // Page 1 replaces the list and later pages append. A page with no data leaves the
                // list as it is but still notifies.
                if (pageNum == 1) {
                    dataBeanList.clear();
                }
                List<GroupListEntity.DataBean> data = groupListEntity.getData();
                if (data != null && data.size() > 0) {
                    dataBeanList.addAll(data);
                }
                myRecycleAdapter.notifyDataSetChanged();
                // The empty view is made INVISIBLE here but GONE in the goods branch.
                if (dataBeanList.size() > 0) {
                    picture.setVisibility(View.INVISIBLE);
                } else {
                    picture.setVisibility(View.VISIBLE);
                }
            }
        } else if (requestCode == 2) {
            assembleListEntity = new Gson().fromJson(result, AssembleListEntity.class);
            int code1 = assembleListEntity.getCode();
            if (code1 == 1) {
                if (pageNum == 1) {
                    arrayTitle.clear();
                }
                List<AssembleListEntity.DataBean> data1 = assembleListEntity.getData();
                arrayTitle.addAll(data1);
                // Re-attaching makes sure the goods adapter is the one shown on each goods reply.
                myRecyclerView.setAdapter(adapterTitle1);
                adapterTitle1.notifyDataSetChanged();
            }
            // The empty view is updated even when the code is not 1, going by what arrayTitle
            // still holds.
            if (arrayTitle.size()>0) {
                picture.setVisibility(View.GONE);
            } else {
                picture.setVisibility(View.VISIBLE);
            }
        }
        // The loading dialog closes after every reply, whatever its code.
        LoadDialog.dismiss(context);
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
        LoadDialog.dismiss(context);
    }

    @Override
    @NonNull
    public int setxmlview() {
        // Layout inflated for this screen.
        return R.layout.ac_search;
    }

    @Override
    protected boolean hidetitle() {
        // Returning true hides the base title bar; the screen has its own back button and search
        // box.
        return true;
    }

    @Override
    protected String settitle() {
        return "\u641c\u7d22";
    }

    /**
     * Binds the views, routes the three clicks to onClick and focuses the search box.
     */
    private void initView() {
        ivBacks = (ImageView) findViewById(R.id.iv_backs);
        searchEdtv = (EditText) findViewById(R.id.search_edtv);
        searchSxtv = (TextView) findViewById(R.id.search_sxtv);
        searchGroup = (TextView) findViewById(R.id.search_group);
        myRecyclerView = (RecyclerView) findViewById(R.id.myRecyclerView);
        picture = findViewById(R.id.picture);
        ivBacks.setOnClickListener(this);
        searchSxtv.setOnClickListener(this);
        searchGroup.setOnClickListener(this);

        // Focus is requested so the search box is the input target when the screen opens.
        searchEdtv.setEnabled(true);
        searchEdtv.setFocusable(true);
        searchEdtv.setFocusableInTouchMode(true);
        searchEdtv.requestFocus();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_backs:
                finish();
                break;

            // Opens the filter screen for result 30. "VisZnsx" is added for a DiscoverTjptActivity
            // caller and "nearVis" in near mode, both as the string "true".
            case R.id.search_sxtv:
                Intent intent = new Intent(context, ScreenActivity.class);
                if (fromAc.equals("DiscoverTjptActivity")) {
                    intent.putExtra("VisZnsx", "true");
                }
                if (type.equals("near")) {     //附近
                    intent.putExtra("nearVis", "true");
                }
                startActivityForResult(intent, 30);
                break;
            // Runs the keyword query from page 1 and hides the button once it is tapped.
            case R.id.search_group:
                pageNum = 1;
                LoadDialog.show(context);
                searchGroup.setVisibility(View.GONE);
                requestNearList();
                break;
        }
    }
}
