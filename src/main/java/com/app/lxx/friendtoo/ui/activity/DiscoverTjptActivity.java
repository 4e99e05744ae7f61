/*
 * Shows a paged list of goods in two tabs, both fetched from the same endpoint through the
 * presenter. The first tab sends is_recomend=1 under request code 1; the second omits it and uses
 * code 2. The tabs share one backing list, one page counter and one set of filter values.
 * Switching tabs or returning from the filter screen resets the page to 1, clears the list and
 * requests again. Scrolling to the end asks for the next page while the last response still held
 * data. Each response is parsed with Gson into AssembleListEntity and either replaces or extends
 * the list; an empty list shows a placeholder view.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.LoadDailog.LoadDialog;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.AssembleListEntity;
import com.app.lxx.friendtoo.ui.entity.GroupDetailEntity;
import com.app.lxx.friendtoo.utils.TextStyleUtils;
import com.app.lxx.friendtoo.utils.recyclerview.EndLessOnScrollListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the view side of the presenter pair: it issues requests through getP() and receives the
 * JSON back in requestCurrencyView or requestCurrencyViewFailed.
 */
public class DiscoverTjptActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, View.OnClickListener {

    private ImageView topIvright;
    private TextView topTitle1;
    private TextView topTitle2;
    private RecyclerView myRecyclerView;
    /**
     * Placeholder view, made visible after a response only when arrayTitle holds no rows.
     */
    private View picture;
    /**
     * Both adapters are built over the same arrayTitle list, so any clear or addAll shows in
     * whichever adapter is attached.
     */
    private MyRecycleAdapter adapterTitle1;
    private MyRecycleAdapter adapterTitle2;
    /**
     * Backing rows for the list; page 1 responses replace its contents and later pages append to
     * it.
     */
    private ArrayList<AssembleListEntity.DataBean> arrayTitle = new ArrayList<>();
    private AssembleListEntity assembleListEntity;
    /**
     * True while the first tab is active. It picks which request to send, which adapter to attach
     * and which response code is accepted.
     */
    private boolean titleClick = true;
    /**
     * Page sent as the "page" query value; a response that arrives while it is 1 clears the list
     * before adding rows.
     */
    private int pageNum = 1;
    /**
     * Cleared when a successful response has null or empty data, which stops onLoadMore from
     * sending further requests until a non-empty page arrives.
     */
    private boolean isLoad = true;
    /**
     * Filter values set from the filter screen's result; an empty value leaves that key out of the
     * query.
     */
    private String category_id = "";
    private String region_id = "";
    private String quan_id = "";
    private String isPg = "";
    /**
     * Starts as null, which TextUtils.isEmpty treats as empty, so no "time" key is sent until a
     * filter result sets one.
     */
    private String useTime;
    private GroupDetailEntity groupDetailEntity;
    /**
     * Read from HomeActivity's static fields once, when this instance is created; later changes to
     * those fields do not reach these copies.
     */
    String latitude = HomeActivity.latitude;
    String longitude = HomeActivity.longitude;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        // Binds the views first, because the recycler setup below uses myRecyclerView.
        initView();

        // Row binder for the first tab. Each row takes shop data from the nested QunBean and goods
        // data from the DataBean itself.
        adapterTitle1 = new MyRecycleAdapter<AssembleListEntity.DataBean>(context, arrayTitle, R.layout.item_discover_tjpt, false) {
            @Override
            protected void setPositionClick(int position) {
                // A tap on a row opens the goods detail screen and passes the item id as a string
                // under "GoodsId".
                AssembleListEntity.DataBean item = arrayTitle.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("type", "详情");
                bundle.putString("GoodsId", item.getId() + "");
                utilsManage.startIntentAc(GroupPtscShopXqActivity.class, bundle);
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                AssembleListEntity.DataBean dataBean = arrayTitle.get(position);
                AssembleListEntity.DataBean.QunBean qun = dataBean.getQun();

                holder.setImagePicasso(R.id.group_icon, context, qun.getImage());
                holder.setText(R.id.group_title, qun.getName());
                holder.setText(R.id.number, qun.getMembercount() + "");
                holder.setText(R.id.salenum, qun.getSalenum() + "");
                String hpd = qun.getHpd();
                // The rating views are shown only when hpd parses to 50 or more. For example,
                // "49.5" hides them and "50" shows them; the text is set whenever hpd is
                // non-empty.
                if (TextUtils.isEmpty(hpd)) {
                    holder.setVisibile(R.id.hpdtv,false);
                    holder.setVisibile(R.id.hpd,false);
                } else {
                    if (Float.valueOf(hpd) < 50) {
                        holder.setVisibile(R.id.hpdtv,false);
                        holder.setVisibile(R.id.hpd,false);
                    }else {
                        holder.setVisibile(R.id.hpdtv,true);
                        holder.setVisibile(R.id.hpd,true);
                    }
                    holder.setText(R.id.hpd, hpd);
                }
                holder.setText(R.id.address, qun.getAddress());
                holder.setText(R.id.distance, qun.getDistance());
                // images is a comma-separated list and only its first entry is loaded. For
                // example, "a.jpg,b.jpg" loads "a.jpg"; a value with no comma is loaded as it is.
                String images = dataBean.getImages();
                if (images.contains(",")) {
                    String[] a = images.split(",");
                    holder.setImagePicasso(R.id.shop_image, context, a[0]);
                } else {
                    holder.setImagePicasso(R.id.shop_image, context, images);
                }

                // When is_pg is 1, the row shows the layout with both prices. Any other value
                // shows only the min_tgprice value, in a separate view inside the other layout.
                if (dataBean.getIs_pg() == 1) {
                    holder.setVisibile(R.id.is_pg, true);
                    holder.setVisibile(R.id.min_pgprice_ly, true);
                    holder.setVisibile(R.id.min_tgprice_ly, false);
                    holder.setText(R.id.min_tgprice, "团购价 ￥" + dataBean.getMin_tgprice());
                    holder.setText(R.id.min_pgprice, dataBean.getMin_pgprice() + "");
                } else {
                    holder.setVisibile(R.id.is_pg, false);
                    holder.setVisibile(R.id.min_pgprice_ly, false);
                    holder.setVisibile(R.id.min_tgprice_ly, true);
                    holder.setText(R.id.min_pgprice_tg, dataBean.getMin_tgprice() + "");
                }
                holder.setText(R.id.goods_name, dataBean.getGoods_name());

                AssembleListEntity.DataBean.TodaySetBean todaySet = dataBean.getToday_set();
                if (todaySet != null) {
                    if (todaySet != null) {
                        String valid_time = todaySet.getValid_time();
                        // A valid_time of "1" or "0" is swapped for a fixed label; any other value
                        // is shown unchanged after the prefix.
                        if (valid_time.equals("1") || valid_time.equals("0")) {
                            valid_time = "全天可用";
                        }
                        valid_time = "预订可用 " + valid_time;
                        TextView viewById = (TextView) holder.getView(R.id.valid_time);
                        // The prefix is four characters followed by a space, so a span from index
                        // 4 to the end colours the space and everything appended after it.
                        new TextStyleUtils().setForegroundColorSpan(viewById, valid_time, getResources().getColor(R.color.CF09632), 4, valid_time.length());
                    }
                }
                // The second refund view is shown only when is_refund is 2. Every other value, and
                // a row with no today_set, shows the first view.
                if (todaySet != null && todaySet.getIs_refund() == 2) {
                    holder.setVisibile(R.id.is_refund_kt, false);
                    holder.setVisibile(R.id.is_refund_bt, true);
                } else {
                    holder.setVisibile(R.id.is_refund_kt, true);
                    holder.setVisibile(R.id.is_refund_bt, false);
                }

                // Tapping the address copies the shop's name, address and coordinates into a new
                // GroupDetailEntity. Lat and lng are parsed from strings with Double.valueOf. The
                // entity is passed as a Serializable to the map screen.
                holder.setOnClickListener(R.id.address_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        groupDetailEntity = new GroupDetailEntity();
                        GroupDetailEntity.DataBean dataBean = new GroupDetailEntity.DataBean();
                        dataBean.setName(qun.getName());
                        dataBean.setAddress(qun.getAddress());
                        dataBean.setLat(Double.valueOf(qun.getLat()));
                        dataBean.setLng(Double.valueOf(qun.getLng()));
                        groupDetailEntity.setData(dataBean);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("GroupDetailEntity", groupDetailEntity);
                        utilsManage.startIntentAc(GroupAddressActivity.class, bundle);
                    }
                });

            }
        };
        // Row binder for the second tab, with the same bindings as the first. One difference: the
        // hpd text is set even when hpd is empty.
        adapterTitle2 = new MyRecycleAdapter<AssembleListEntity.DataBean>(context, arrayTitle, R.layout.item_discover_tjpt, false) {
            @Override
            protected void setPositionClick(int position) {
                AssembleListEntity.DataBean item = arrayTitle.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("type", "详情");
                bundle.putString("GoodsId", item.getId() + "");
                utilsManage.startIntentAc(GroupPtscShopXqActivity.class, bundle);
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                AssembleListEntity.DataBean dataBean = arrayTitle.get(position);
                AssembleListEntity.DataBean.QunBean qun = dataBean.getQun();
                holder.setImagePicasso(R.id.group_icon, context, qun.getImage());

                holder.setText(R.id.group_title, qun.getName());
                holder.setText(R.id.number, qun.getMembercount() + "");
                holder.setText(R.id.salenum, qun.getSalenum() + "");
                String hpd = qun.getHpd();

                // Short-circuit evaluation means an empty hpd never reaches Float.valueOf;
                // otherwise a value below 50 hides the rating.
                if (TextUtils.isEmpty(hpd) || Float.valueOf(hpd) < 50) {
                    holder.setVisibile(R.id.hpdtv,false);
                    holder.setVisibile(R.id.hpd,false);
                }else {
                    holder.setVisibile(R.id.hpdtv,true);
                    holder.setVisibile(R.id.hpd,true);
                }

                holder.setText(R.id.hpd, hpd);
                holder.setText(R.id.address, qun.getAddress());
                holder.setText(R.id.distance, qun.getDistance());
                String images = dataBean.getImages();
                if (images.contains(",")) {
                    String[] a = images.split(",");
                    holder.setImagePicasso(R.id.shop_image, context, a[0]);
                } else {
                    holder.setImagePicasso(R.id.shop_image, context, images);
                }

                if (dataBean.getIs_pg() == 1) {
                    holder.setVisibile(R.id.is_pg, true);
                    holder.setVisibile(R.id.min_pgprice_ly, true);
                    holder.setVisibile(R.id.min_tgprice_ly, false);
                    holder.setText(R.id.min_tgprice, "团购价 ￥" + dataBean.getMin_tgprice());
                    holder.setText(R.id.min_pgprice, dataBean.getMin_pgprice() + "");
                } else {
                    holder.setVisibile(R.id.is_pg, false);
                    holder.setVisibile(R.id.min_pgprice_ly, false);
                    holder.setVisibile(R.id.min_tgprice_ly, true);
                    holder.setText(R.id.min_pgprice_tg, dataBean.getMin_tgprice() + "");
                }
                holder.setText(R.id.goods_name, dataBean.getGoods_name());
                AssembleListEntity.DataBean.TodaySetBean todaySet = dataBean.getToday_set();
                if (todaySet != null) {
                    String valid_time = todaySet.getValid_time();
                    if (valid_time.equals("1") || valid_time.equals("0")) {
                        valid_time = "全天可用";
                    }
                    valid_time = "预订可用 " + valid_time;
                    TextView viewById = (TextView) holder.getView(R.id.valid_time);
                    new TextStyleUtils().setForegroundColorSpan(viewById, valid_time, getResources().getColor(R.color.CF09632), 4, valid_time.length());
                }
                if (todaySet != null && todaySet.getIs_refund() == 2) {
                    holder.setVisibile(R.id.is_refund_kt, false);
                    holder.setVisibile(R.id.is_refund_bt, true);
                } else {
                    holder.setVisibile(R.id.is_refund_kt, true);
                    holder.setVisibile(R.id.is_refund_bt, false);
                }

                holder.setOnClickListener(R.id.address_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        groupDetailEntity = new GroupDetailEntity();
                        GroupDetailEntity.DataBean dataBean = new GroupDetailEntity.DataBean();
                        dataBean.setName(qun.getName());
                        dataBean.setAddress(qun.getAddress());
                        dataBean.setLat(Double.valueOf(qun.getLat()));
                        dataBean.setLng(Double.valueOf(qun.getLng()));
                        groupDetailEntity.setData(dataBean);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("GroupDetailEntity", groupDetailEntity);
                        utilsManage.startIntentAc(GroupAddressActivity.class, bundle);
                    }
                });

            }
        };
        // The same layout manager is handed to the scroll listener below, so the listener reads
        // positions from the manager that lays out this list.
        LinearLayoutManager layoutManager = utilsManage.linearLayoutManager(context, OrientationHelper.VERTICAL, true);
        myRecyclerView.setLayoutManager(layoutManager);
        myRecyclerView.setAdapter(adapterTitle1);
        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                pageNum = ++pageNum;
                if (isLoad) {
                    if (titleClick) {
                        requestHttpTuiList();
                    } else {
                        requestHttpGroupList();
                    }
                }
            }
        });
        // First load for the default tab. The dialog is closed in requestCurrencyView or in
        // requestCurrencyViewFailed.
        LoadDialog.show(context);
        requestHttpTuiList();
    }

    @Override
    public void requestCurrencyView(int request, String json) {
        // A response whose request code does not belong to the active tab is dropped; code 1 is
        // the first tab and code 2 the second.
        if ((request == 1) != titleClick) {
            return;
        }
        assembleListEntity = new Gson().fromJson(json, AssembleListEntity.class);
        // Only code 1 changes the list. Any other code leaves the rows untouched, but still
        // updates the placeholder and closes the dialog.
        if (assembleListEntity.getCode() == 1) {
            // A page-1 response replaces the rows; a later page appends to them.
            if (pageNum == 1) {
                arrayTitle.clear();
            }
            List<AssembleListEntity.DataBean> data = assembleListEntity.getData();
            if (data != null) {
                if (data.size() > 0) {
                    isLoad = true;
                    arrayTitle.addAll(data);
                } else {
                    isLoad = false;
                }
            } else {
                isLoad = false;
            }
            // Reattaches the active tab's adapter before notifying, so the list shows the tab that
            // sent this request code.
            if (titleClick) {
                myRecyclerView.setAdapter(adapterTitle1);
                adapterTitle1.notifyDataSetChanged();
            } else {
                myRecyclerView.setAdapter(adapterTitle2);
                adapterTitle2.notifyDataSetChanged();
            }
        }
        // Checked after every accepted response, successful or not, so the placeholder matches
        // whatever rows remain.
        if (arrayTitle.size() > 0) {
            picture.setVisibility(View.GONE);
        } else {
            picture.setVisibility(View.VISIBLE);
        }
        LoadDialog.dismiss(context);
    }

    @Override
    public void requestCurrencyViewFailed(int request) {
        // On failure only the dialog is closed; the rows, pageNum and isLoad keep their values.
        LoadDialog.dismiss(context);
    }

    /**
     * Looks up the views and routes clicks on the back icon, both tab titles, the search button
     * and the filter button to onClick.
     */
    private void initView() {
        topIvright = (ImageView) findViewById(R.id.top_ivright);
        topTitle1 = (TextView) findViewById(R.id.top_title1);
        topTitle2 = (TextView) findViewById(R.id.top_title2);
        myRecyclerView = (RecyclerView) findViewById(R.id.myRecyclerView);
        picture = findViewById(R.id.picture);
        topIvright.setOnClickListener(this);
        topTitle1.setOnClickListener(this);
        topTitle2.setOnClickListener(this);
        findViewById(R.id.discover_sou).setOnClickListener(this);
        findViewById(R.id.discover_shai).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_ivright:
                finish();
                break;
            case R.id.discover_sou:
                Bundle bundle = new Bundle();
                // The search screen gets a "type" that depends on the active tab, plus "fromAc"
                // naming this screen.
                if (titleClick) {
                    bundle.putString("type", "pink");
                } else {
                    bundle.putString("type", "search");
                }
                bundle.putString("fromAc", "DiscoverTjptActivity");
                utilsManage.startIntentAc(SearchActivity.class, bundle);
                break;
            case R.id.discover_shai:
                // Request code 30 is the one onActivityResult matches to read the chosen filters
                // back.
                Intent intent = new Intent(context, ScreenActivity.class);
                intent.putExtra("fromAc", "DiscoverTjptActivity");
                intent.putExtra("VisZnsx", "true");
                startActivityForResult(intent, 30);
                break;
            case R.id.top_title1:
                // Acts only when switching from the second tab; a tap on the tab already active
                // does nothing. Paging and filters are reset, and the list is cleared and redrawn
                // empty before the new request, so old rows disappear at once.
                if (!titleClick) {
                    pageNum = 1;
                    category_id = "";
                    region_id = "";
                    quan_id = "";
                    isPg = "";
                    useTime = "";
                    titleClick = true;
                    arrayTitle.clear();
                    topTitle1.setBackgroundResource(R.drawable.backdrop_twocolor_yzpt);
                    topTitle2.setBackgroundResource(R.color.transparent);
                    topTitle1.setTextColor(getResources().getColor(R.color.white));
                    topTitle2.setTextColor(getResources().getColor(R.color.tv_black));
                    myRecyclerView.setAdapter(adapterTitle1);
                    adapterTitle1.notifyDataSetChanged();
                    LoadDialog.show(context);
                    requestHttpTuiList();
                }
                break;
            case R.id.top_title2:
                // Mirror of the first tab's branch: it resets paging and filters, swaps the
                // highlight and attaches the second adapter before requesting with code 2.
                if (titleClick) {
                    pageNum = 1;
                    category_id = "";
                    region_id = "";
                    quan_id = "";
                    isPg = "";
                    useTime = "";
                    titleClick = false;
                    arrayTitle.clear();
                    topTitle1.setBackgroundResource(R.color.transparent);
                    topTitle2.setBackgroundResource(R.drawable.backdrop_twocolor_yzpt);
                    topTitle1.setTextColor(getResources().getColor(R.color.tv_black));
                    topTitle2.setTextColor(getResources().getColor(R.color.white));
                    myRecyclerView.setAdapter(adapterTitle2);
                    adapterTitle2.notifyDataSetChanged();
                    LoadDialog.show(context);
                    requestHttpGroupList();
                }
                break;
        }
    }

    /**
     * Builds the first tab's query from lat, lng, is_recomend=1 and page, then adds each filter
     * only when it is non-empty. Code 1 tags the response so requestCurrencyView can drop it if
     * the second tab is active by then.
     */
    private void requestHttpTuiList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("lat", latitude);
        map.put("lng", longitude);
        map.put("is_recomend", "1");
        map.put("page", pageNum + "");
        if (!TextUtils.isEmpty(isPg)) {
            map.put("is_pg", isPg);
        }
        if (!TextUtils.isEmpty(useTime)) {
            map.put("time", useTime);
        }
        if (!TextUtils.isEmpty(category_id)) {
            map.put("category_id", category_id);
        }
        if (!TextUtils.isEmpty(region_id)) {
            map.put("region_id", region_id);
        }
        if (!TextUtils.isEmpty(quan_id)) {
            map.put("quan_id", quan_id);
        }
        getP().requestGet(1, urlManage.group_parentgoods_index, map);
    }

    /**
     * Same query as the first tab without is_recomend, sent to the same URL under code 2.
     */
    private void requestHttpGroupList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("lat", latitude);
        map.put("lng", longitude);
        map.put("page", pageNum + "");
        if (!TextUtils.isEmpty(isPg)) {
            map.put("is_pg", isPg);
        }
        if (!TextUtils.isEmpty(useTime)) {
            map.put("time", useTime);
        }
        if (!TextUtils.isEmpty(category_id)) {
            map.put("category_id", category_id);
        }
        if (!TextUtils.isEmpty(region_id)) {
            map.put("region_id", region_id);
        }
        if (!TextUtils.isEmpty(quan_id)) {
            map.put("quan_id", quan_id);
        }
        getP().requestGet(2, urlManage.group_parentgoods_index, map);
    }

    ///筛选返回接收
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned Intent under code 30 applies its extras. A
        // missing key yields null, which the request builders treat as empty and leave out.
        if (data != null) {
            switch (requestCode) {
                case 30:
                    Bundle extras = data.getExtras();
                    category_id = extras.getString("category_id");
                    region_id = extras.getString("region_id");
                    quan_id = extras.getString("quan_id");
                    isPg = extras.getString("isPg");
                    useTime = extras.getString("useTime");

                    // New filters start over from the first page. The list is cleared and handed
                    // back to the active adapter before the request, so stale rows are not shown
                    // while it loads.
                    pageNum = 1;
                    arrayTitle.clear();
                    if (titleClick) {
                        adapterTitle1.setList(arrayTitle);
                        adapterTitle1.notifyDataSetChanged();
                        requestHttpTuiList();
                    } else {
                        adapterTitle2.setList(arrayTitle);
                        adapterTitle2.notifyDataSetChanged();
                        requestHttpGroupList();
                    }
                    break;
            }
        }
    }

    @Override
    protected boolean hidetitle() {
        // Returning true is read by BaseActivity; this layout supplies its own top bar with the
        // two tab titles.
        return true;
    }

    @Override
    protected String settitle() {
        return "友至拼团";
    }

    @NonNull
    @Override
    public int setxmlview() {
        // Layout inflated by BaseActivity; it must contain every view id that initView looks up.
        return R.layout.ac_discover_tjpt;
    }
}
