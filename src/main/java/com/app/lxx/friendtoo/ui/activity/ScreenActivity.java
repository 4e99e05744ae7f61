/*
 * Runs a filter screen that collects a category, an area and an evaluation switch and time, then
 * hands them back to the caller as string extras. On layout it fires three presenter requests
 * tagged 1, 2 and 3. Their JSON replies arrive in requestCurrencyView and fill the hot-category
 * grid, the city and district tree, and the two-level category tree. The hot grid and the category
 * dialog both write category_id, and each clears the other's highlight, so only the latest pick
 * survives. The confirm action in the top bar packs every field into a Bundle and finishes with
 * result code 27.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.CatesTreeEntity;
import com.app.lxx.friendtoo.ui.entity.GroupTypeEntity;
import com.app.lxx.friendtoo.ui.entity.ScreenDzBean;
import com.app.lxx.friendtoo.utils.recyclerview.MyRecyclerView;
import com.app.lxx.friendtoo.widget.DialogUtil.ScreeUseTime;
import com.app.lxx.friendtoo.widget.TvRightCustomer;
import com.app.lxx.friendtoo.widget.TvTwoRightCustomer;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives presenter replies through CurrencyView, the top-bar confirm tap through TopBarTvRight,
 * and taps on the address, category and time rows through onClick.
 */
public class ScreenActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, BaseActivity.TopBarTvRight, View.OnClickListener {


    /**
     * Filled only by a successful type 1 reply, which clears it first. It backs the hot grid, so
     * positions in that adapter index straight into it.
     */
    private List<GroupTypeEntity.DataBean> beanArrayList = new ArrayList<>();//分类
    private MyRecyclerView myRecyclerViewRm;//热门
    /**
     * The three values below are read from HomeActivity's static fields when this object is built,
     * and are sent as the type 2 request parameters.
     */
    private String adcode = HomeActivity.cityCode;
    private String lat = HomeActivity.latitude;
    private String lng = HomeActivity.longitude;
    private TvRightCustomer screenAddress;

    /**
     * Fl1 and Fl2 are rebuilt on every showdialogFl call. Only Fl2 is referenced from the Fl1
     * click handler, so Fl2 must exist before any parent row is tapped.
     */
    private MyRecycleAdapter myRecycleAdapterRm, myRecycleAdapterFl1, myRecycleAdapterFl2;
    private MyRecycleAdapter<ScreenDzBean.DataBean.DistrictsBean> myRecycleAdapterDz2;
    private ScreeUseTime screeUseTime;
    /**
     * Cities from the type 2 reply, appended without clearing. Each item's click flag lives on the
     * object, so the last tapped city stays highlighted when the dialog is reopened.
     */
    private List<ScreenDzBean.DataBean> qunTypeList = new ArrayList<>();
    //分类
    private List<CatesTreeEntity.DataBean> catesTreeBean = new ArrayList<>();

    /**
     * These ids start as empty strings and are returned as-is when the user never touches the
     * matching control.
     */
    private String category_id = "";
    private String region_id = "";
    private String quan_id = "";
    private String isPg = "";
    private String useTime = "";
    private String l = "";
    private TvRightCustomer screenClsaaify;
    private LinearLayout screenZnly;
    /**
     * Position of the highlighted hot item, or -1 when none is highlighted. The category dialog
     * sets it back to -1 when it picks a category.
     */
    private int classify = -1;
    private String visZnsx = "";//有值代表智能哨兵去的筛选
    private TvTwoRightCustomer screenJpgsp;
    private TvRightCustomer screenPgsjsx;
    /**
     * The same list instance is handed to myRecycleAdapterDz2, so clearing and refilling it here
     * changes what that adapter shows.
     */
    private List<ScreenDzBean.DataBean.DistrictsBean> districtsBeanList = new ArrayList<>();

    /**
     * Index into qunTypeList of the last tapped city. District row 0 uses it to put the city name
     * in the address title.
     */
    private int clickCity = 0;//记录选中的市
    private List<CatesTreeEntity.DataBean.ChildlistBeanX> catesTreeBeanChild = new ArrayList<>();
    private String fromAc;
    /**
     * Both coordinates stay null until a hot item is tapped or a city with a non-empty center is
     * tapped. They are returned unchanged, null included.
     */
    private String longitude;
    private String latitude;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "筛选";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_screen;
    }

    @Override
    protected void initlayoutview() {
        // The confirm text starts gray and switches to the theme color once any choice is made. It
        // goes back to gray only when a hot item is toggled off while both titles are empty.
        setTopBarTvRight(this, "确定", getResources().getColor(R.color.tv_gray));
        initView();
        // The hint shows HomeActivity's current city and district until a title is set on the row.
        screenAddress.tvTitle.setHint(HomeActivity.city + HomeActivity.district);
        screenClsaaify.tvTitle.setHint("选择分类");

        myRecycleAdapterRm = new MyRecycleAdapter<GroupTypeEntity.DataBean>(context, beanArrayList, R.layout.item_screen, false) {
            @Override
            protected void setPositionClick(int position) {
                String tvAddress = screenAddress.tvTitle.getText().toString();
                String tvFl = screenClsaaify.tvTitle.getText().toString();

                GroupTypeEntity.DataBean dataBean = beanArrayList.get(position);
                // Tapping the already highlighted item toggles it off and clears category_id.
                if (classify == position) {//点击了已经默认选中的
                    category_id = "";
                    // Both branches reset the coordinates to HomeActivity's values, which
                    // overrides any city center picked earlier in the address dialog.
                    latitude = HomeActivity.latitude;
                    longitude = HomeActivity.longitude;

                    classify = -1;

                    // The titles were read before setMyRecycleFl runs, so the category title
                    // checked here is its value before it gets cleared.
                    if (TextUtils.isEmpty(tvAddress) && TextUtils.isEmpty(tvFl))
                        setTopBarTvRightColor(getResources().getColor(R.color.tv_gray));
                    else
                        setTopBarTvRightColor(getResources().getColor(R.color.appTheme));

                } else {
                    category_id = dataBean.getId() + "";
                    classify = position;

                    latitude = HomeActivity.latitude;
                    longitude = HomeActivity.longitude;

                    setTopBarTvRightColor(getResources().getColor(R.color.appTheme));//点击了，有值就变色

                }
                // Rebinds every item so the old and the new highlight swap in one pass.
                notifyDataSetChanged();

                // A hot pick replaces any category dialog pick. The dialog's title and click flags
                // are cleared, while category_id keeps the value set just above.
                setMyRecycleFl();
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                GroupTypeEntity.DataBean dataBean = beanArrayList.get(position);
                holder.setText(R.id.screen_title, dataBean.getName());
                // The selected item shows the colored image, every other item shows the gray
                // image.
                if (classify == position && classify != -1) {
                    holder.setImagePicasso(R.id.screen_head, context, dataBean.getImage());
                    holder.setViewBackground(R.id.screen_layout, R.drawable.backdrop_whit_vline_rl210);
                    holder.setTextColor(R.id.screen_title, getResources().getColor(R.color.appTheme));
                } else {
                    holder.setImagePicasso(R.id.screen_head, context, dataBean.getGray_image());
                    holder.setViewBackground(R.id.screen_layout, R.drawable.backdrop_whit_gline_rl210);
                    holder.setTextColor(R.id.screen_title, getResources().getColor(R.color.tv_787878));
                }
            }
        };

        myRecyclerViewRm.setLayoutManager(utilsManage.gridLayoutManager(context, 4, false));
        myRecyclerViewRm.setAdapter(myRecycleAdapterRm);

        // Replies come back through requestCurrencyView under these same numbers. Both dialogs
        // read the lists they fill, so opening a dialog before its reply arrives shows an empty
        // list.
        requestClassifyHot();//请求热门
        requestQunQuan();//获取微同圈圈筛选
        requestCatesTree();//分组分类信息

        visZnsx = getIntent().getStringExtra("VisZnsx");//有值代表智能哨兵去的筛选
        fromAc = getIntent().getStringExtra("fromAc");
        String nearVis = getIntent().getStringExtra("nearVis");
        // A non-empty VisZnsx extra reveals screenZnly. A non-empty nearVis extra hides the rmtjly
        // and flsxly sections.
        if (!TextUtils.isEmpty(visZnsx))
            screenZnly.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(nearVis)) {
            findViewById(R.id.rmtjly).setVisibility(View.GONE);
            findViewById(R.id.flsxly).setVisibility(View.GONE);
        }
        screeUseTime = new ScreeUseTime(this, utilsManage);

        // The time row starts muted with its right text hidden. The switch listener below only
        // changes the row's title color.
        screenPgsjsx.tvTitle.setTextColor(getResources().getColor(R.color.C787878));
        screenPgsjsx.tvRightTv.setVisibility(View.INVISIBLE);

        screenJpgsp.selectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    screenPgsjsx.tvTitle.setTextColor(getResources().getColor(R.color.appTheme));
                } else {
                    screenPgsjsx.tvTitle.setTextColor(getResources().getColor(R.color.C787878));
                }
            }
        });
    }

    @Override
    public void requestCurrencyView(int REQUESTTYPE, String resData) {
        // REQUESTTYPE is the first argument that was passed to requestGet or requestPost.
        switch (REQUESTTYPE) {
            case 1:
                GroupTypeEntity groupTypeEntity = new Gson().fromJson(resData, GroupTypeEntity.class);
                // Only code 1 counts as success. Any other code leaves the lists exactly as they
                // were.
                if (groupTypeEntity.getCode() == 1) {
                    beanArrayList.clear();
                    beanArrayList.addAll(groupTypeEntity.getData());
                    myRecycleAdapterRm.notifyDataSetChanged();
                }
                break;

            case 2:
                ScreenDzBean dzBean = new Gson().fromJson(resData, ScreenDzBean.class);
                if (dzBean.getCode() == 1) {
                    List<ScreenDzBean.DataBean> circles = dzBean.getData();
                    if (circles != null) {
                        // A null data array is skipped, so the city list simply stays as it was.
                        qunTypeList.addAll(circles);
                    }
                }
                break;
            case 3:
                CatesTreeEntity catesTreeEntity = new Gson().fromJson(resData, CatesTreeEntity.class);
                if (catesTreeEntity.getCode() == 1) {
                    List<CatesTreeEntity.DataBean> data = catesTreeEntity.getData();
                    catesTreeBean.addAll(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Failures are ignored, so the lists keep their current contents.
     */
    @Override
    public void requestCurrencyViewFailed(int requestType) {

    }

    @Override
    public void resultTvRight() {

        // Every key is written each time. Unchosen ids go out as empty strings, and the
        // coordinates may go out as null.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("category_id", category_id);
        bundle.putString("region_id", region_id);
        bundle.putString("quan_id", quan_id);
        bundle.putString("latitude", latitude);
        bundle.putString("longitude", longitude);
        String value = screenPgsjsx.tvRightTv.getText().toString();
        // The time is taken from the row's right text, so a time chosen earlier is still sent even
        // if the switch was later turned off.
        bundle.putString("useTime", TextUtils.isEmpty(value) ? "" : value);
        // isPg is recomputed here on every confirm: "1" when the switch is on, otherwise empty.
        if (screenJpgsp.selectSwitch.isChecked()) {
            isPg = "1";
        } else {
            isPg = "";
        }
        bundle.putString("isPg", isPg);
        intent.putExtras(bundle);
        // The caller reads the Bundle only under result code 27.
        setResult(27, intent);
        finish();
    }


    /**
     * 初始化控件
     */
    private void initView() {
        myRecyclerViewRm = findViewById(R.id.myRecyclerView);

        screenAddress = findViewById(R.id.screen_address);
        screenClsaaify = findViewById(R.id.screen_clsaaify);

        // All three rows route to this activity's onClick, which dispatches on the view id.
        screenAddress.setOnClickListener(this);
        screenClsaaify.setOnClickListener(this);


        screenZnly = findViewById(R.id.screen_znly);


        screenJpgsp = findViewById(R.id.screen_jpgsp);

        screenPgsjsx = findViewById(R.id.screen_pgsjsx);//评估时间筛选
        screenPgsjsx.setOnClickListener(this);

    }

    /**
     * 请求热门
     */
    private void requestClassifyHot() {
        // GET with no parameters, tagged 1.
        getP().requestGet(1, urlManage.group_recom_cates);
    }

    //微同圈圈筛选
    private void requestQunQuan() {
        // POST with the area code and coordinates captured when the fields were initialized,
        // tagged 2.
        HashMap<String, String> map = new HashMap<>();
        map.put("adcode", adcode);
        map.put("lat", lat);
        map.put("lng", lng);
        getP().requestPost(2, urlManage.group_qun_areatree, map);
    }

    private void requestCatesTree() {
        // POST with no body map, tagged 3.
        getP().requestPost(3, urlManage.group_cates_tree);
    }

    /**
     * 显示地址选择
     */
    public void showdialogDz() {
        // Each call inflates a new view and dialog and replaces myRecycleAdapterDz2. The shared
        // lists outlive the dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_create_shwz, null);
        final Dialog dialog = utilsManage.dialog(this, view, Gravity.BOTTOM, true);

        view.findViewById(R.id.view_cancel);


        RecyclerView myRecyclerView = view.findViewById(R.id.myRecyclerView);

        //市区列表
        RecyclerView myRecyclerViews = view.findViewById(R.id.myRecyclerViews);
        myRecyclerViews.setVisibility(View.VISIBLE);

        // The left list shows cities, the right list shows the districts of the tapped city.
        MyRecycleAdapter<ScreenDzBean.DataBean> myRecycle = new MyRecycleAdapter<ScreenDzBean.DataBean>(context, qunTypeList, R.layout.item_group_create_shwz, false) {
            @Override
            protected void setPositionClick(int position) {
                clickCity = position;
                // Single select: every flag is cleared, then only the tapped city is set.
                for (ScreenDzBean.DataBean dataBean : qunTypeList) {
                    dataBean.setClick(false);
                }
                ScreenDzBean.DataBean dataBean = qunTypeList.get(position);
                dataBean.setClick(true);
                setList(qunTypeList);
                notifyDataSetChanged();

                // The district list is rebuilt in place from the tapped city, and is left empty if
                // that city has no districts.
                districtsBeanList.clear();
                List<ScreenDzBean.DataBean.DistrictsBean> districts = dataBean.getDistricts();
                if (districts != null && districts.size() > 0) {
                    districtsBeanList.addAll(districts);
                }


                myRecycleAdapterDz2.setList(districtsBeanList);
                myRecycleAdapterDz2.notifyDataSetChanged();

                // center 为 "经度,纬度"
                String center = dataBean.getCenter();
                // The center is split at the comma. For example "113.26,23.13" gives longitude
                // "113.26" and latitude "23.13". An empty center leaves the previous coordinates
                // in place.
                if (!TextUtils.isEmpty(center)) {
                    String[] split = center.split(",");
                    latitude = split[1];
                    longitude = split[0];
                }

            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                ScreenDzBean.DataBean dataBean = qunTypeList.get(position);
                holder.setText(R.id.create_shwz, dataBean.getName());
                if (dataBean.isClick()) {
                    holder.setTextColor(R.id.create_shwz, getResources().getColor(R.color.appTheme));
                } else {
                    holder.setTextColor(R.id.create_shwz, getResources().getColor(R.color.tv_gray));
                }
            }
        };
        myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, RecyclerView.VERTICAL, true));
        myRecyclerView.setAdapter(myRecycle);

        //设置区县
        myRecycleAdapterDz2 = new MyRecycleAdapter<ScreenDzBean.DataBean.DistrictsBean>(context, districtsBeanList, R.layout.item_group_create_shwz, false) {
            @Override
            protected void setPositionClick(int position) {

                // A district tap sets quan_id on every row and closes the dialog.
                ScreenDzBean.DataBean.DistrictsBean districtsBean = districtsBeanList.get(position);

                screenAddress.setTitle(districtsBean.getName());//设置区
                quan_id = districtsBean.getId() + "";

                setTopBarTvRightColor(getResources().getColor(R.color.appTheme));
                // Row 0 is the only row that sets region_id, from its adcode. It also replaces the
                // district title just set with the name of the selected city. Other rows clear
                // region_id.
                if (position == 0) {
                    region_id = districtsBean.getAdcode();
                    screenAddress.setTitle(qunTypeList.get(clickCity).getName());
                } else {
                    region_id = "";
                }


                dialog.dismiss();

            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                ScreenDzBean.DataBean.DistrictsBean districtsBean = districtsBeanList.get(position);
                holder.setText(R.id.create_shwz, districtsBean.getName());
                if (districtsBean.isClick()) {
                    holder.setTextColor(R.id.create_shwz, getResources().getColor(R.color.appTheme));
                } else {
                    holder.setTextColor(R.id.create_shwz, getResources().getColor(R.color.tv_gray));
                }
            }
        };
        myRecyclerViews.setLayoutManager(utilsManage.linearLayoutManager(context, RecyclerView.VERTICAL, true));
        myRecyclerViews.setAdapter(myRecycleAdapterDz2);


        // Both cancel views only close the dialog. Coordinates set by a city tap before cancelling
        // stay in effect.
        view.findViewById(R.id.view_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.sjwz_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 显示分类选择
     */
    public void showdialogFl() {
        // Same dialog layout as the address picker, reused for parent categories on the left and
        // child categories on the right.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_create_shwz, null);
        final Dialog dialog = utilsManage.dialog(this, view, Gravity.BOTTOM, true);

        view.findViewById(R.id.view_cancel);

        RecyclerView myRecyclerView = view.findViewById(R.id.myRecyclerView);
        RecyclerView myRecyclerViews = view.findViewById(R.id.myRecyclerViews);
        myRecyclerViews.setVisibility(View.VISIBLE);

        // Parent list. A tap shows that parent's children on the right.
        myRecycleAdapterFl1 = new MyRecycleAdapter<CatesTreeEntity.DataBean>(context, catesTreeBean, R.layout.item_group_create_shwz, false) {
            @Override
            protected void setPositionClick(int position) {
                //添加对应的二级分类
                //二级分类适配器
                List<CatesTreeEntity.DataBean.ChildlistBeanX> childlist = catesTreeBean.get(position).getChildlist();
                // The child list is shared with myRecycleAdapterFl2 and is refilled in place.
                catesTreeBeanChild.clear();
                catesTreeBeanChild.addAll(childlist);
                myRecycleAdapterFl2.setList(catesTreeBeanChild);
                myRecycleAdapterFl2.notifyDataSetChanged();
                // Marks only the tapped parent as clicked and clears all the others.
                for (int i = 0; i < catesTreeBean.size(); i++) {
                    CatesTreeEntity.DataBean dataBean = catesTreeBean.get(i);
                    dataBean.setClick(false);
                    if (position == i) {
                        dataBean.setClick(true);
                        // A parent without children counts as a final choice. Its id becomes
                        // category_id, the hot highlight is dropped, and the dialog closes.
                        if (catesTreeBeanChild.size() == 0) {
                            screenClsaaify.setTitle(dataBean.getName());
                            category_id = dataBean.getId() + "";

                            setTopBarTvRightColor(getResources().getColor(R.color.appTheme));

                            classify = -1;
                            myRecycleAdapterRm.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    }
                }


                // Rebinds the parents so the new highlight shows. If a leaf parent was chosen, the
                // dialog is already closed by this point.
                myRecycleAdapterFl1.setList(catesTreeBean);
                myRecycleAdapterFl1.notifyDataSetChanged();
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
        myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, RecyclerView.VERTICAL, true));
        myRecyclerView.setAdapter(myRecycleAdapterFl1);

        //添加对应的二级分类
        myRecycleAdapterFl2 = new MyRecycleAdapter<CatesTreeEntity.DataBean.ChildlistBeanX>(context, catesTreeBeanChild, R.layout.item_group_create_shwz, false) {
            @Override
            protected void setPositionClick(int position) {
                // Single select over the children. The tapped child's name and id become the
                // category title and category_id.
                for (int i = 0; i < catesTreeBeanChild.size(); i++) {
                    CatesTreeEntity.DataBean.ChildlistBeanX dataBean = catesTreeBeanChild.get(i);
                    dataBean.setClick(false);
                    if (position == i) {
                        dataBean.setClick(true);
                        screenClsaaify.setTitle(dataBean.getName());
                        category_id = dataBean.getId() + "";
                    }
                }


                myRecycleAdapterFl2.setList(catesTreeBeanChild);
                myRecycleAdapterFl2.notifyDataSetChanged();

                setTopBarTvRightColor(getResources().getColor(R.color.appTheme));
                // Drops the hot grid highlight, so the dialog pick replaces any hot pick.
                classify = -1;
                myRecycleAdapterRm.notifyDataSetChanged();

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


        myRecyclerViews.setLayoutManager(utilsManage.linearLayoutManager(context, RecyclerView.VERTICAL, true));
        myRecyclerViews.setAdapter(myRecycleAdapterFl2);


        // Cancelling keeps any choice made earlier and changes nothing.
        view.findViewById(R.id.view_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.sjwz_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Rm列表清空一级，二级分类点击效果
     */
    private void setMyRecycleFl() {
        // Only the title and click flags are reset here. category_id is left to the caller, which
        // has already set or cleared it.
        screenClsaaify.tvTitle.setText("");
        for (int i = 0; i < catesTreeBean.size(); i++) {
            catesTreeBean.get(i).setClick(false);
        }
        for (int i = 0; i < catesTreeBeanChild.size(); i++) {
            catesTreeBeanChild.get(i).setClick(false);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped row.
        switch (view.getId()) {
            case R.id.screen_address://地址筛选
                showdialogDz();
                break;
            case R.id.screen_clsaaify://分类筛选
                showdialogFl();
                break;
            case R.id.screen_pgsjsx://评估时间

                // The time dialog opens only while the switch is on. With the switch off, tapping
                // the row does nothing.
                if (screenJpgsp.selectSwitch.isChecked()) {
                    screeUseTime.showDialog(new ScreeUseTime.resultScreeUseTime() {
                        @Override
                        public void resltString(String str) {
                            // The chosen string goes into the row's right text, which
                            // resultTvRight reads as useTime.
                            screenPgsjsx.setRightTv(str);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
