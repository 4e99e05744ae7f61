/*
 * Lets the user edit the bookable time settings of one goods item for a run of days loaded from
 * the server, then posts them back. initlayoutview reads the goods id, wires a day grid and a
 * time-slot grid that share the lists dataBeanArrayList and timeBeanList, and requests the days
 * with task flag 1, and requestCurrencyView fills the state from today's entry. The yxsd switch
 * and its wheel dialog set a start–end range, and confirming that dialog cuts the range into
 * unselected slots for every day; the gmyd switch and dialog toggle the is_select flag of the
 * selected day's slots. Pressing the right top-bar text turns every day into JSON and posts it
 * with flag 2, and the screen closes when the reply's code is 1.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.Logger;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.bean.ReserveTimeBean;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.GoodsSevenEntity;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.utils.DateTimeUtils;
import com.app.lxx.friendtoo.utils.recyclerview.DividerGridItemDecoration;
import com.app.lxx.friendtoo.utils.recyclerview.MyRecyclerView;
import com.app.lxx.friendtoo.widget.TvTwoRightCustomer;
import com.google.gson.Gson;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预定设置
 */
public class GroupPtscYdszActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView,BaseActivity.TopBarTvRight{

    /**
     * Adapter of the slot grid inside the gmyd dialog. It is replaced each time showDialogGmyd
     * runs, and the all-select listener refreshes whichever instance was built last.
     */
    MyRecycleAdapter<GoodsSevenEntity.DataBean.ReserveTimeBean> finalMyRecycleAdapter;
    private MyRecyclerView myRecyclerViewYd;
    /**
     * Container that the gmyd switch's checked-change listener shows or hides.
     */
    private View ydszList;
    private MyRecycleAdapter<GoodsSevenEntity.DataBean> myRecycleAdapterDay;
    private MyRecycleAdapter<GoodsSevenEntity.DataBean.ReserveTimeBean> myRecycleAdapterSysj;
    /**
     * One entry per day from the server, shown in the 7-column day grid and sent by resultTvRight;
     * it is filled only in requestCurrencyView.
     */
    private List<GoodsSevenEntity.DataBean> dataBeanArrayList = new ArrayList<>();
    /**
     * Working copy of the selected day's slots: both the page grid and the gmyd dialog grid render
     * it, and gmyd confirm copies it back into the day's reserve_time. It is filled with addAll,
     * so its entries are the same objects as the day's, and toggling is_select here also changes
     * that day.
     */
    private List<GoodsSevenEntity.DataBean.ReserveTimeBean> timeBeanList = new ArrayList<>();
    /**
     * Index into dataBeanArrayList; day clicks set it, and loading sets it to today's index.
     */
    private int pistionDay = 0;//当前选中的日期位置
    /**
     * 有效时段
     */
    private TvTwoRightCustomer ydszYxsd;
    /**
     * 根据预定设置
     */
    private TvTwoRightCustomer ydszGmyd;
    /**
     * 购买或退款
     */
    private TvTwoRightCustomer ydszGmzt;

    /**
     * 星期几
     */
    private RecyclerView myRecyclerViewDay;

    /**
     * 商品id
     */
    private String goodId;
    /**
     * 有效时段，"1"或"0"为全天
     */
    private String valid_time = "1";

    /**
     * 全选开关
     */
    private TvTwoRightCustomer startClick;
    @Override
    protected String settitle() {
        return "预订设置";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_group_ptsc_ydsz;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    /**
     * Order matters here. initView must bind the views before the adapters and listeners use them,
     * both adapters must exist before onClick's listeners can fire, and the wheel labels are built
     * before any dialog can open. The data request goes last so that its reply finds the adapters
     * ready.
     */
    @Override
    protected void initlayoutview() {
        setTopBarTvRight(this,"确定",getResources().getColor(R.color.appTheme));
        // The starting Intent must carry a Bundle under UtilsManage.intentName with a GoodId
        // string; both requests send that id as parent_goods_id.
        Bundle bundle = getIntent().getBundleExtra(UtilsManage.intentName);
        goodId = bundle.getString("GoodId");
        initView();

        myRecycleAdapterDay = new MyRecycleAdapter<GoodsSevenEntity.DataBean>(context,dataBeanArrayList,R.layout.item_group_ptsc_ptsp_ydsz,false){

            // A day click makes that day the selected one and reloads timeBeanList from its
            // reserve_time. Setting the gmyd switch runs that switch's checked-change listener
            // only when the state actually changes, and the listener then shows or hides the slot
            // list.
            @Override
            protected void setPositionClick(int positionClick) {
                pistionDay = positionClick;
                timeBeanList.clear();

                List<GoodsSevenEntity.DataBean.ReserveTimeBean> reserve_time = dataBeanArrayList.get(pistionDay).getReserve_time();
                if(reserve_time.size() > 0){
                    timeBeanList.addAll(reserve_time);
                    ydszGmyd.selectSwitch.setChecked(true);
                }else{
                    ydszGmyd.selectSwitch.setChecked(false);
                }
                myRecycleAdapterSysj.setList(timeBeanList);
                myRecycleAdapterSysj.notifyDataSetChanged();
                // Redraws the day grid so that the highlight moves to the new pistionDay.
                notifyDataSetChanged();
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                GoodsSevenEntity.DataBean dataBean = dataBeanArrayList.get(position);
                holder.setText(R.id.week,dataBean.getWeek());
                // is_today 1 shows the fixed 今天 label instead of the date.
                if(dataBean.getIs_today() == 1){
                    holder.setText(R.id.day,"今天");
                }else{
                    holder.setText(R.id.day,dataBean.getDay());
                }
                //是否有设置预定时间
                View click = holder.getView(R.id.click);
                List<GoodsSevenEntity.DataBean.ReserveTimeBean> reserveTimeBeanList = dataBean.getReserve_time();
                if(reserveTimeBeanList == null || reserveTimeBeanList.size() == 0){
                    //没有设置时间，就隐藏
                    click.setVisibility(View.INVISIBLE);
                }else {
                    //有选择
                    if(dataBean.check()){
                        click.setVisibility(View.VISIBLE);
                    }else{
                        //没有选择
                        click.setVisibility(View.INVISIBLE);
                    }
                }
                //位置选择效果
                if(ydszYxsd.selectSwitch.isChecked()){

                    // With yxsd on, every cell is reset to white and only pistionDay gets the
                    // CF09632 background; with yxsd off all cells are grey, so the grid has to be
                    // redrawn whenever that switch changes.
                    holder.setViewBackground(R.id.ptsp_ydsz, R.color.white);
                    if(position == pistionDay){
                        holder.setViewBackground(R.id.ptsp_ydsz, R.color.CF09632);
                    }else{
                        holder.setViewBackground(R.id.ptsp_ydsz, R.color.white);
                    }
                }else{
                    holder.setViewBackground(R.id.ptsp_ydsz, R.color.DCDCDC);
                }
            }
        };
        // Seven columns, one cell per day entry.
        myRecyclerViewDay.setLayoutManager(utilsManage.gridLayoutManager(context,7,false));
        myRecyclerViewDay.setAdapter(myRecycleAdapterDay);


        // Read-only slot grid on the page: its click handler is empty, so slots are toggled only
        // in the gmyd dialog.
        myRecycleAdapterSysj = new MyRecycleAdapter<GoodsSevenEntity.DataBean.ReserveTimeBean>(context,timeBeanList,R.layout.item_group_ptsc_ptsp_sysz,false){

            @Override
            protected void initData(MyViewHolder holder, int position) {
                GoodsSevenEntity.DataBean.ReserveTimeBean reserveTimeBean = timeBeanList.get(position);
                holder.setText(R.id.time_item,reserveTimeBean.getTime());
                // is_select is a string flag, "1" for a chosen slot and "0" otherwise.
                if(reserveTimeBean.getIs_select().equals("1")){
                    holder.setViewBackground(R.id.time_itemly,R.drawable.backdrop_gary_gline_r30);
                }else{
                    holder.setViewBackground(R.id.time_itemly,R.drawable.backdrop_whit_r30);
                }
            }

            @Override
            protected void setPositionClick(int positionClick) {
            }
        };
        // Four slots per row; the decoration adds transparent spacing between them.
        myRecyclerViewYd.setLayoutManager(utilsManage.gridLayoutManager(context,4,false));
        //设置间距
        myRecyclerViewYd.addItemDecoration(new DividerGridItemDecoration(context, 2, 20, Color.parseColor("#00FFFFFF")));
        myRecyclerViewYd.setAdapter(myRecycleAdapterSysj);

        //点击事件监听
        onClick();

        //时间
        initYxsdTime();

        requestGoodsSeven();
    }

    /**
     * Installs listeners on the yxsd row, the gmyd row and the gmyd switch. The yxsd switch's own
     * checked-change listener is added later in requestCurrencyView, after the loaded state has
     * been applied.
     */
    private void onClick() {
        //有效时段开启时弹出时段选择，关闭时清空所有日期的预定时间
        ydszYxsd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row reads the switch's current state. Turning yxsd off empties
                // every day's reserve_time, so resultTvRight will then send valid_time "1" and an
                // empty reserve_time for each day.
                if(ydszYxsd.selectSwitch.isChecked()){
                    showDialogYxsd();
                }else{
                    for (GoodsSevenEntity.DataBean dataBean : dataBeanArrayList) {
                        dataBean.setReserve_time(new ArrayList<GoodsSevenEntity.DataBean.ReserveTimeBean>());
                    }
                }
            }
        });

        ydszGmyd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row opens the dialog only when gmyd is already on; it never changes the
                // switch itself.
                if(ydszGmyd.selectSwitch.isChecked()){
                    showDialogGmyd();
                }
            }
        });
        /**
         * 打开gmyd时，先判断yxsd是否打开，如果是关闭的，gmyd的switch也关闭
         */
        ydszGmyd.selectSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CompoundButton toggles the switch and runs the checked-change listener before
                // this click listener, so isChecked already holds the new state here. Forcing the
                // switch off when yxsd is off fires that listener a second time, with false.
                Logger.e("Switch","OnClick");
                //有效时段未开启时不能开启gmyd
                if(!ydszYxsd.selectSwitch.isChecked()){
                    ydszGmyd.selectSwitch.setChecked(false);
                    return ;
                }
                if(ydszGmyd.selectSwitch.isChecked()){
                    showDialogGmyd();
                }
            }
        });
        ydszGmyd.selectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.e("Switch","OnChecked");
                //每次切换先判断有效时段
                if(ydszYxsd.selectSwitch.isChecked()){
                    if(isChecked){
                        //没有时间列表且不是全天时，按有效时段生成时间列表
                        if(timeBeanList.size() == 0){
                            // Example: valid_time "08:00 - 09:00" loses its spaces to become
                            // "08:00-09:00" and splits on "-" into "08:00" and "09:00", which go
                            // to getIntervalTimeList with a step of 30. The values "1" and "0"
                            // mean all day, so no slots are built for them.
                            if (!valid_time.equals("1") && !valid_time.equals("0") ){
                                String[] split = valid_time.replace(" ", "").split("-");
                                List<ReserveTimeBean> intervalTimeList1 = DateTimeUtils.getIntervalTimeList(split[0], split[1], 30);
                                for (ReserveTimeBean reserveTimeBean : intervalTimeList1) {
                                    // Copies each returned entry's time and is_select into this
                                    // screen's nested bean type, because getIntervalTimeList
                                    // returns the bean package's ReserveTimeBean.
                                    GoodsSevenEntity.DataBean.ReserveTimeBean reserveTimeBean1 = new GoodsSevenEntity.DataBean.ReserveTimeBean();
                                    reserveTimeBean1.setTime(reserveTimeBean.getTime());
                                    reserveTimeBean1.setIs_select(reserveTimeBean.getIs_select());
                                    timeBeanList.add(reserveTimeBean1);
                                }
                                myRecycleAdapterSysj.setList(timeBeanList);
                                myRecycleAdapterSysj.notifyDataSetChanged();
                            }
                        }
                        // While gmyd is on, the day grid is white and the list is visible; while
                        // gmyd is off, the grid is grey and the list is hidden.
                        myRecyclerViewDay.setBackgroundResource(R.color.white);
                        ydszList.setVisibility(View.VISIBLE);
                    }else{
                        myRecyclerViewDay.setBackgroundResource(R.color.E6E6E6);
                        ydszList.setVisibility(View.INVISIBLE);
                    }
                }
                // Runs whatever state yxsd is in and sets the list's visibility from isChecked
                // alone, so this block decides the final visibility.
                if(isChecked){
                    ydszList.setVisibility(View.VISIBLE);
                }else{
                    ydszList.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Builds one JSON object per day, in list order, and sends the array as time_json. is_refund
     * comes from the gmzt switch, "2" when checked and "1" when not, with the same value for every
     * day. A JSONException stops the whole send and is only printed.
     */
    @Override
    public void resultTvRight() {
        //确定点击
        try{
            JSONArray jsonArray = new JSONArray();
            for (GoodsSevenEntity.DataBean dataBean : dataBeanArrayList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("is_today",dataBean.getIs_today());
                jsonObject.put("date",dataBean.getDate());
                jsonObject.put("day",dataBean.getDay());
                jsonObject.put("week",dataBean.getWeek());
                jsonObject.put("week_num",dataBean.getWeek_num());
                jsonObject.put("is_refund",ydszGmzt.selectSwitch.isChecked() ? "2" : "1");
                List<GoodsSevenEntity.DataBean.ReserveTimeBean> reserve_time = dataBean.getReserve_time();
                // A day without slots is sent as all day: valid_time "1" and an empty
                // reserve_time.
                if(reserve_time == null || reserve_time.size() == 0){
                    jsonObject.put("valid_time","1");//1为全天
                    jsonObject.put("reserve_time",new JSONArray());
                }else{
                    // The label text 全天可用 is mapped to "1"; any other value, such as "08:00 -
                    // 09:00", is sent as stored.
                    jsonObject.put("valid_time",dataBean.getValid_time().equals("全天可用") ? "1" : dataBean.getValid_time());
                    JSONArray jsonArray1 = new JSONArray();
                    for (GoodsSevenEntity.DataBean.ReserveTimeBean reserveTimeBean : reserve_time) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("time",reserveTimeBean.getTime());
                        jsonObject1.put("is_select",reserveTimeBean.getIs_select());
                        jsonArray1.put(jsonObject1);
                    }
                    jsonObject.put("reserve_time",jsonArray1);
                }
                jsonArray.put(jsonObject);
            }
            //请求后台接口
            requestGoodsEdit(jsonArray.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void requestCurrencyViewFailed(int from_task_flag) {

    }

    /**
     * Dispatches on the task flag given when the request was made: 1 for the day list, 2 for the
     * edit reply.
     */
    @Override
    public void requestCurrencyView(int from_task_flag, String json) {
        switch (from_task_flag){
            case 1://获取数据
                GoodsSevenEntity goodsSevenEntity = new Gson().fromJson(json, GoodsSevenEntity.class);
                // Only code 1 loads data. Any other code leaves the lists empty but still installs
                // the yxsd listener below.
                if(goodsSevenEntity.getCode() == 1){
                    List<GoodsSevenEntity.DataBean> data = goodsSevenEntity.getData();
                    for (int i = 0;i < data.size() ;i++) {
                        GoodsSevenEntity.DataBean dataBean = data.get(i);
                        //为首次进入 是那一个item的状态
                        if(dataBean.getIs_today() == 1){
                            // Today's entry drives the page: its valid_time sets the yxsd switch
                            // and label, its is_refund sets gmzt, and its slots seed timeBeanList.
                            valid_time = dataBean.getValid_time();
                            // These setChecked calls run before the yxsd checked-change listener
                            // exists, so loading never opens the yxsd dialog or clears the days.
                            if (valid_time.equals("1") || valid_time.equals("0")) {
                                ydszYxsd.selectSwitch.setChecked(false);
                            }else {
                                //有效时段开启
                                ydszYxsd.selectSwitch.setChecked(true);
                                ydszYxsd.tvCont.setText(valid_time);
                            }
                            //是否退款
                            String is_refund = dataBean.getIs_refund();
                            // An empty is_refund leaves gmzt as it is; "1" turns it off and any
                            // other value turns it on.
                            if(!TextUtils.isEmpty(is_refund)){
                                if(is_refund.equals("1")){
                                    ydszGmzt.selectSwitch.setChecked(false);
                                }else{
                                    ydszGmzt.selectSwitch.setChecked(true);
                                }
                            }
                            pistionDay = i;
                            //获取item，判断是否有reserve_time,如果有就开启，没有就关闭
                            List<GoodsSevenEntity.DataBean.ReserveTimeBean> reserve_time = dataBean.getReserve_time();
                            // addAll copies references, so the selected day and timeBeanList share
                            // slot objects.
                            timeBeanList.addAll(reserve_time);

                            if (timeBeanList.size() > 0) {
                                // Setting gmyd runs its checked-change listener, which shows or
                                // hides the slot list.
                                ydszGmyd.selectSwitch.setChecked(true);
                            } else {
                                ydszGmyd.selectSwitch.setChecked(false);
                            }
                            //赋值弹框的开始和结束时间
                            if (!valid_time.equals("1") && !valid_time.equals("0") &&
                                    !valid_time.equals("全天可用")) {
                                // Example: "10:30 - 12:00" gives startHour "10", startMinute "30",
                                // endHour "12" and endMinute "00", which later place the wheels of
                                // the yxsd dialog. The code assumes HH:MM on each side of a single
                                // "-"; a value without "-" or ":" throws
                                // ArrayIndexOutOfBoundsException.
                                String[] split = valid_time.replace(" ", "").split("-");
                                String[] split1 = split[0].split(":");
                                String[] split2 = split[1].split(":");
                                startHour = split1[0];
                                startMinute = split1[1];
                                endHour = split2[0];
                                endMinute = split2[1];
                            }

                            myRecycleAdapterSysj.setList(timeBeanList);
                            myRecycleAdapterSysj.notifyDataSetChanged();

                            // The full list is added here, inside today's branch, so the day grid
                            // is filled only when some entry has is_today 1.
                            dataBeanArrayList.addAll(data);
                            myRecycleAdapterDay.notifyDataSetChanged();
                        }
                    }
                }
                // Installed only after a reply arrives, and again on every flag-1 reply. Turning
                // yxsd on opens the range dialog. Turning it off also turns gmyd off, empties
                // every day's slots and sets the label to 全天可用, which the dialog and resultTvRight
                // treat as all day.
                ydszYxsd.selectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            //开启有效时段，弹出时段选择
                            showDialogYxsd();
                            myRecycleAdapterDay.notifyDataSetChanged();
                        }else{
                            //关闭有效时段就要关闭gmyd
                            ydszGmyd.selectSwitch.setChecked(false);
                            for (GoodsSevenEntity.DataBean dataBean : dataBeanArrayList) {
                                dataBean.setReserve_time(new ArrayList<GoodsSevenEntity.DataBean.ReserveTimeBean>());
                            }
                            ydszYxsd.tvCont.setText("全天可用");
                            myRecycleAdapterDay.notifyDataSetChanged();
                        }

                    }
                });
                break;
            case 2:
                // Edit reply: the message is always shown, and the screen closes only when code is
                // 1.
                ResultInfoEntity resultInfoEntity = new Gson().fromJson(json, ResultInfoEntity.class);
                showToast(resultInfoEntity.getMsg());
                if(resultInfoEntity.getCode() == 1){
                    //修改成功
                    finish();
                }
                break;
        }
    }

    private void initView() {
        myRecyclerViewDay = (RecyclerView)findViewById(R.id.myRecyclerViewDay);
        ydszYxsd = (TvTwoRightCustomer)findViewById(R.id.ydsz_yxsd);
        ydszGmyd = (TvTwoRightCustomer)findViewById(R.id.ydsz_gmyd);
        ydszGmzt = (TvTwoRightCustomer)findViewById(R.id.ydsz_gmzt);
        myRecyclerViewYd = (MyRecyclerView)findViewById(R.id.myRecyclerViewYd);
        ydszList = findViewById(R.id.ydsz_list);
    }

    /**
     * Wheel labels: 24 hour labels and two minute labels, filled once by initYxsdTime.
     */
    ArrayList<String> stringsHour = new ArrayList();
    ArrayList<String> stringsMinute = new ArrayList();
    /**
     * 开始时间 时
     */
    String startHour = "";
    /**
     * 开始时间 分
     */
    String startMinute = "";
    /**
     * 结束时间 时
     */
    String endHour = "";
    /**
     * 结束时间 分
     */
    String endMinute = "";

    /**
     * Each hour label's index equals its hour; for example, index 8 is "08点", so stripping 点 gives
     * the two-digit hour that both the parser and setInitPosition use. The minute labels allow
     * only 00 and 30, in step with the 30 passed to getIntervalTimeList.
     */
    private void initYxsdTime() {
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                stringsHour.add("0" + i + "点");
            } else {
                stringsHour.add(i + "点");
            }
        }
        stringsMinute.add("00分");
        stringsMinute.add("30分");
    }

    /**
     * 有效时段的弹框
     */
    public void showDialogYxsd(){
        // Opens a bottom dialog with four wheels for start hour, start minute, end hour and end
        // minute. The wheels edit the shared startHour, startMinute, endHour and endMinute fields
        // and the label text that confirm reads.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_ptsc_ydsz_yxsd,null);
        final Dialog dialog = utilsManage.dialog(this, view, Gravity.BOTTOM, false);

        final TextView yxsd_time = (TextView)view.findViewById(R.id.yxsd_time);
        LoopView loopHour = (LoopView) view.findViewById(R.id.loopview1);
        LoopView loopMinute = (LoopView) view.findViewById(R.id.loopview2);
        LoopView loopEndHour = (LoopView) view.findViewById(R.id.loopview3);
        LoopView loopEndMinute = (LoopView) view.findViewById(R.id.loopview4);
        //取消
        view.findViewById(R.id.yxsd_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the fields as the wheels left them. It turns yxsd off only when no
                // range is in force, and that switch change runs the listener from
                // requestCurrencyView, which also turns gmyd off and empties the days.
                if (valid_time.equals("1") || valid_time.equals("0") || ydszYxsd.tvCont.getText().toString().equals("全天可用")) {
                    //取消弹框关闭switch
                    ydszYxsd.selectSwitch.setChecked(false);
                }
                dialog.dismiss();
            }
        });
        //确定
        view.findViewById(R.id.yxsd_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored range is the label text, for example "08:00 - 09:30", while the slots
                // are cut from the four fields; the wheel listeners keep the two in step.
                valid_time = yxsd_time.getText().toString();
                ydszYxsd.tvCont.setText(valid_time);
                //选择的开始时间和结束时间，默认为8-9点
                //按30分钟切分时段，全部设为未选中
                List<ReserveTimeBean> intervalTimeList = DateTimeUtils.getIntervalTimeList(startHour+":"+startMinute, endHour + ":" + endMinute, 30);
                // Every day gets the same range and a fresh set of unselected slots, so any
                // earlier is_select choices are lost.
                for(int i = 0 ; i < dataBeanArrayList.size();i++ ){
                    GoodsSevenEntity.DataBean dataBean = dataBeanArrayList.get(i);
                    if(valid_time.equals("全天可用")) {
                        dataBean.setValid_time("1");
                    }else {
                        dataBean.setValid_time(valid_time);
                    }
                    List<GoodsSevenEntity.DataBean.ReserveTimeBean> reserve_time = dataBean.getReserve_time();
                    // Clears the day's existing list in place rather than replacing it.
                    reserve_time.clear();

                    for(int j = 0 ; j < intervalTimeList.size();j++){
                        GoodsSevenEntity.DataBean.ReserveTimeBean reserveTimeBean = new GoodsSevenEntity.DataBean.ReserveTimeBean();
                        reserveTimeBean.setIs_select("0");
                        reserveTimeBean.setTime(intervalTimeList.get(j).getTime());
                        reserve_time.add(reserveTimeBean);
                    }
                    //判断有效时段是否是被选为当前点击item，如果是，就需要重新绘制timeBeanList
                    if(pistionDay == i){
                        timeBeanList.clear();
                        timeBeanList.addAll(reserve_time);
                        myRecycleAdapterSysj.setList(timeBeanList);
                        myRecycleAdapterSysj.notifyDataSetChanged();
                    }
                    dataBean.setReserve_time(reserve_time);//这里修改原item对象，并没有更新list
                    dataBeanArrayList.set(i,dataBean);//实际上是又set了一次
                }
                myRecycleAdapterDay.notifyDataSetChanged();

                dialog.dismiss();
            }
        });
        //设置数据源
        loopHour.setItems(stringsHour);
        //有效时段判断，如果是全天的开始时间和结束时间为8，9
        if (TextUtils.isEmpty(startHour)) {
            // An empty start hour defaults to index 8; otherwise Integer.valueOf turns "08" into
            // 8, the matching label index. The end hour works the same way with 9.
            loopHour.setInitPosition(8);
        } else {
            loopHour.setInitPosition(Integer.valueOf(startHour));
        }
        loopEndHour.setItems(stringsHour);
        if (TextUtils.isEmpty(endHour)) {
            loopEndHour.setInitPosition(9);
        } else {
            loopEndHour.setInitPosition(Integer.valueOf(endHour));
        }

        loopMinute.setItems(stringsMinute);
        if (!TextUtils.isEmpty(startMinute)) {
            // Any minute above zero picks "30分" and zero picks "00分"; an empty field leaves the
            // wheel at its own starting position.
            if (Float.valueOf(startMinute) > 0) {
                loopMinute.setInitPosition(1);
            } else {
                loopMinute.setInitPosition(0);
            }
        }
        loopEndMinute.setItems(stringsMinute);
        if (!TextUtils.isEmpty(endMinute)) {
            if (Float.valueOf(endMinute) > 0) {
                loopEndMinute.setInitPosition(1);
            } else {
                loopEndMinute.setInitPosition(0);
            }
        }
        //初始化数据，先判断本地是全天，还是有时段
        String ydszYxsdcont = ydszYxsd.tvCont.getText().toString();
        // When the range is all day, the fields are reset to 08:00 and 09:00 after the wheels were
        // placed, so the label reads "08:00 - 09:00". Otherwise the label copies the yxsd text.
        if (valid_time.equals("1") || valid_time.equals("0") || ydszYxsdcont.equals("全天可用")) {
            //全天时默认8点到9点
            startHour = stringsHour.get(8).replace("点", "");
            startMinute = "00";
            endHour = stringsHour.get(9).replace("点", "");
            endMinute = "00";
            yxsd_time.setText(startHour + ":" + startMinute + " - " + endHour + ":" + endMinute);
        }else {
            yxsd_time.setText(ydszYxsdcont);
        }
        //点击滚轮方法
        loopHour.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Each wheel writes one field and rebuilds the label from all four, keeping the
                // "HH:MM - HH:MM" format that the loader parses.
                startHour = stringsHour.get(index).replace("点", "");
                yxsd_time.setText(startHour + ":" + startMinute + " - " + endHour + ":" + endMinute);
            }
        });
        loopMinute.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                startMinute = stringsMinute.get(index).replace("分", "");
                yxsd_time.setText(startHour + ":" + startMinute + " - " + endHour + ":" + endMinute);
            }
        });
        loopEndHour.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                endHour = stringsHour.get(index).replace("点", "");
                yxsd_time.setText(startHour + ":" + startMinute + " - " + endHour + ":" + endMinute);
            }
        });
        loopEndMinute.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                endMinute = stringsMinute.get(index).replace("分", "");
                yxsd_time.setText(startHour + ":" + startMinute + " - " + endHour + ":" + endMinute);
            }
        });
    }

    /**
     * True while a slot click is setting the all-select switch, so that switch's listener skips
     * the bulk update. The listener clears the flag after any change. Because setChecked with an
     * unchanged value fires no callback, the image click also clears the flag before toggling.
     */
    boolean isGmydClickRy = false;//判断是否点击item，还是开关
    /**
     * Opens a bottom dialog that lists timeBeanList for the selected day, with an all-select
     * switch. Slot taps flip is_select on the shared beans at once. Confirm then copies
     * timeBeanList into that day's reserve_time, and cancel only dismisses, so flips already made
     * stay.
     */
    public void showDialogGmyd(){
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_ptsc_ydsz_gmyd,null);
        final Dialog dialog = utilsManage.dialog(this, view, Gravity.BOTTOM, false);

        RecyclerView myRecyclerView = (RecyclerView)view.findViewById(R.id.myRecyclerView);
       startClick = (TvTwoRightCustomer)view.findViewById(R.id.start_click);
        view.findViewById(R.id.gmyd_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.gmyd_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //gmyd选中的时间内容
                if (pistionDay < dataBeanArrayList.size()) {
                    // The index check is needed because dataBeanArrayList stays empty until a
                    // reply with a today entry arrives. The day's list is cleared in place and
                    // refilled with the same bean objects that timeBeanList holds.
                    List<GoodsSevenEntity.DataBean.ReserveTimeBean> reserve_time = dataBeanArrayList.get(pistionDay).getReserve_time();
                    if(reserve_time.size() > 0){
                        reserve_time.clear();
                    }
                    for(int i = 0 ; i < timeBeanList.size();i++ ){
                        GoodsSevenEntity.DataBean.ReserveTimeBean s = timeBeanList.get(i);
                        reserve_time.add(s);
                    }
                }
                //更新日期列表item
                myRecycleAdapterDay.setList(dataBeanArrayList);
                myRecycleAdapterDay.notifyDataSetChanged();
                //更新时间列表item
                myRecycleAdapterSysj.setList(timeBeanList);
                myRecycleAdapterSysj.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        //判断当前状态是否为全选，
        startClick.selectSwitch.setEnabled(false);
        startClick.selectSwitch.setFocusable(false);
        // The switch is disabled and unfocusable, so users change it only through icOnclickImage.
        // It starts checked and is turned off if any slot has is_select "0"; for example, slots
        // "1","0","1" leave it off.
        startClick.selectSwitch.setChecked(true);
        for (GoodsSevenEntity.DataBean.ReserveTimeBean reserveTimeBean : timeBeanList) {
            if(reserveTimeBean.getIs_select().equals("0")){
                startClick.selectSwitch.setChecked(false);
            }
        }
        startClick.icOnclickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the flag so that the toggle below runs the bulk update.
                isGmydClickRy = false;
                if(startClick.selectSwitch.isChecked()){
                    startClick.selectSwitch.setChecked(false);
                }else
                    startClick.selectSwitch.setChecked(true);
            }
        });
        //点击全选按钮的回调
        startClick.selectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Bulk update: sets every slot of the selected day, then every entry in
                // timeBeanList, to "1" or "0". The two lists may hold the same objects, in which
                // case the second loop only repeats the values.
                if(!isGmydClickRy){
                    //点击全部选择时，更新日期和时间面板列表
                    List<GoodsSevenEntity.DataBean.ReserveTimeBean> reserve_time = dataBeanArrayList.get(pistionDay).getReserve_time();
                    for (GoodsSevenEntity.DataBean.ReserveTimeBean reserveTimeBean : reserve_time) {
                        if(isChecked){
                            reserveTimeBean.setIs_select("1");
                        }else{
                            reserveTimeBean.setIs_select("0");
                        }
                    }
                    myRecycleAdapterDay.setList(dataBeanArrayList);
                    myRecycleAdapterDay.notifyDataSetChanged();

                    for (GoodsSevenEntity.DataBean.ReserveTimeBean reserveTimeBean : timeBeanList) {
                        if(isChecked){
                            reserveTimeBean.setIs_select("1");
                        }else{
                            reserveTimeBean.setIs_select("0");
                        }
                    }
                    finalMyRecycleAdapter.setList(timeBeanList);
                    finalMyRecycleAdapter.notifyDataSetChanged();
                }
               isGmydClickRy = false;
            }
        });

        finalMyRecycleAdapter = new MyRecycleAdapter<GoodsSevenEntity.DataBean.ReserveTimeBean>(context,timeBeanList,R.layout.item_group_ptsc_ptsp_sysz,false){

            @Override
            protected void setPositionClick(int positionClick) {
                //这里的timeBeanList只是当前选中日期的时间列表，下面只判断当前面板的item是否全部选中
                isGmydClickRy = true;

                // Flips one slot and redraws, then sets the all-select switch to whether no slot
                // is "0". With the flag set, that switch change does not run the bulk update.
                GoodsSevenEntity.DataBean.ReserveTimeBean reserveTimeBean = timeBeanList.get(positionClick);
                String is_select = reserveTimeBean.getIs_select();
                reserveTimeBean.setIs_select(is_select.equals("0") ? "1" : "0");

                setList(timeBeanList);
                notifyDataSetChanged();
                boolean isall = true;
                for (GoodsSevenEntity.DataBean.ReserveTimeBean reserveTimeBean1 : timeBeanList) {
                    if(reserveTimeBean1.getIs_select().equals("0")){
                        isall = false;
                    }
                }
               startClick.selectSwitch.setChecked(isall);
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                GoodsSevenEntity.DataBean.ReserveTimeBean reserveTimeBean = timeBeanList.get(position);
                holder.setText(R.id.time_item,reserveTimeBean.getTime());
                if(reserveTimeBean.getIs_select().equals("1")){
                    holder.setViewBackground(R.id.time_itemly,R.drawable.backdrop_gary_gline_r30);
                }else{
                    // Unselected slots in the dialog use an outlined white background, unlike the
                    // plain white in the page grid.
                    holder.setViewBackground(R.id.time_itemly,R.drawable.backdrop_whit_line_g_r30);
                }
            }

        };
        myRecyclerView.setLayoutManager(utilsManage.gridLayoutManager(context,4,true));
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 2, 15, Color.parseColor("#00FFFFFF")));
        myRecyclerView.setAdapter(finalMyRecycleAdapter);
    }

    /**
     * 获取7天数据
     */
    private void requestGoodsSeven() {
        // Flag 1 routes the reply to the day-list branch of requestCurrencyView.
        HashMap<String, String> params = new HashMap<>();
        params.put("parent_goods_id",goodId);
        ((CurrencyPresentToken) getP()).requestGet(1,urlManage.goods_seven,params);
    }
    /**
     * 编辑
     */
    private void requestGoodsEdit(String timeJson) {
        // time_json carries the array built by resultTvRight. Flag 2 routes the reply to the
        // branch that shows the message and closes the screen on success.
        HashMap<String, String> params = new HashMap<>();
        params.put("parent_goods_id",goodId);
        params.put("time_json",timeJson);
        ((CurrencyPresentToken) getP()).requestPost(2,urlManage.goods_edit,params);
    }
}
