/*
 * Edits the seven-day booking settings of one goods item. The GoodId bundle extra feeds a GET
 * (request code 1). Its days fill a day grid, and its today entry seeds the three switch rows, the
 * selected day index and the slot grid. The switch rows and two bottom dialogs rewrite the days'
 * reserve_time lists: one dialog picks a valid period on four hour and minute wheels, the other
 * picks slots generated with a step of 30. timeBeanList holds the slots of the day at pistionDay.
 * The top-bar right button serialises every day into a JSON array and POSTs it (request code 2),
 * and a success code closes the screen.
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
import com.app.lxx.friendtoo.base.utils.LoadDailog.LoadDialog;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter sends the requests, and answers come back through requestCurrencyView with the
 * request code used when sending. resultTvRight runs for the top-bar right button registered in
 * initlayoutview.
 */
public class GroupPtscYdszActivityCopy extends BaseActivity<CurrencyPresentToken> implements CurrencyView, BaseActivity.TopBarTvRight {

    private RecyclerView myRecyclerViewDay;
    private MyRecyclerView myRecyclerViewYd;
    /**
     * Index into arrayListDay of the day whose slots timeBeanList shows. It starts at 0 and moves
     * to today's index when the GET answers.
     */
    private int pistionDay = 0;
    private List<GoodsSevenEntity.DataBean> arrayListDay = new ArrayList<>();
    /**
     * Slots of the selected day, shown in the main slot grid and the reservation dialog. It holds
     * the same bean objects as that day's reserve_time, so flipping is_select here also changes
     * the day. After the reservation dialog is confirmed, it is that day's list itself.
     */
    private List<GoodsSevenEntity.DataBean.ReserveTimeBean> timeBeanList = new ArrayList<>();
    private TvTwoRightCustomer ydszYxsd;
    private TvTwoRightCustomer ydszGmyd;
    private View ydszList;
    private TvTwoRightCustomer ydszGmzt;
    private MyRecycleAdapter<GoodsSevenEntity.DataBean> myRecycleAdapterDay;
    private MyRecycleAdapter<GoodsSevenEntity.DataBean.ReserveTimeBean> myRecycleAdapterSysj;
    /**
     * Adapter of the reservation dialog's grid. It is a field because the select-all listener is
     * created before it and reads it only when it fires.
     */
    MyRecycleAdapter<GoodsSevenEntity.DataBean.ReserveTimeBean> finalMyRecycleAdapter;
    /**
     * Wheel picks of the valid period as two-digit text, such as "08" and "30". They stay empty
     * until a period is loaded or the period dialog is opened.
     */
    String startHour = "", startMinute = "", endHour = "", endMinute = "";
    /**
     * Wheel labels. An hour's index equals its number, so a saved "08" maps back to position 8.
     */
    ArrayList<String> stringsHour = new ArrayList<>();
    ArrayList<String> stringsMinute = new ArrayList<>();
    private String goodId;
    /**
     * Valid period as "HH:MM - HH:MM". The default "1" and the value "0" are both read as no
     * period set.
     */
    private String valid_time = "1";
    /**
     * Set by a slot tap in the reservation dialog, so the select-all switch's listener does not
     * overwrite single selections when that tap changes the switch state.
     */
    boolean isGmydClickRy = false;
    private TvTwoRightCustomer startClick;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        // Registers this activity as handler of the top-bar right button, which leads to
        // resultTvRight.
        setTopBarTvRight(this, "确定", getResources().getColor(R.color.appTheme));
        Bundle bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        goodId = bundleExtra.getString("GoodId");
        // Views must be bound before the adapters below, since the day adapter reads ydszGmyd's
        // switch when binding a cell.
        initView();
        // The loading dialog stays up until requestCurrencyView or requestCurrencyViewFailed
        // dismisses it.
        LoadDialog.show(this.context);
        initYxsdTime();

        myRecycleAdapterDay = new MyRecycleAdapter<GoodsSevenEntity.DataBean>(context, arrayListDay, R.layout.item_group_ptsc_ptsp_ydsz, false) {
            @Override
            protected void setPositionClick(int anInt) {
                // Tapping a day makes it the selected one and redraws the grid so the highlight
                // moves.
                pistionDay = anInt;
                notifyDataSetChanged();
                List<GoodsSevenEntity.DataBean.ReserveTimeBean> data = arrayListDay.get(pistionDay).getReserve_time();
                // The field is replaced by a new list holding the day's bean objects, so the slot
                // adapter must be handed the new list. Toggling those beans still changes the
                // day's data.
                timeBeanList = new ArrayList<>();
                for (GoodsSevenEntity.DataBean.ReserveTimeBean timeBean : data) {
                    timeBeanList.add(timeBean);
                }
                myRecycleAdapterSysj.setList(timeBeanList);
                myRecycleAdapterSysj.notifyDataSetChanged();
            }

            @Override
            protected void initData(MyViewHolder myViewHolder, int i) {
                GoodsSevenEntity.DataBean entity = arrayListDay.get(i);
                myViewHolder.setText(R.id.week, entity.getWeek());
                // Today's cell shows a fixed label instead of its day text.
                if (entity.getIs_today()==1){
                    myViewHolder.setText(R.id.day, "今天");
                }else {
                    myViewHolder.setText(R.id.day, entity.getDay());
                }
                View click = myViewHolder.getView(R.id.click);

                List<GoodsSevenEntity.DataBean.ReserveTimeBean> reserve_time = entity.getReserve_time();
                // The marker under a day shows only when the day has slots and its check() returns
                // true. An empty or null slot list hides it.
                if (reserve_time != null && reserve_time.size() > 0) {
                    if (entity.check()) {
                        click.setVisibility(View.VISIBLE);
                    } else {
                        click.setVisibility(View.INVISIBLE);
                    }
                } else {
                    click.setVisibility(View.INVISIBLE);
                }

                // With reservation on, the selected day is highlighted and the rest are white.
                // With it off, every cell is greyed.
                if (ydszGmyd.selectSwitch.isChecked()) {
                    myViewHolder.setViewBackground(R.id.ptsp_ydsz, R.color.white);
                    if (i == pistionDay) {
                        myViewHolder.setViewBackground(R.id.ptsp_ydsz, R.color.CF09632);
                    } else {
                        myViewHolder.setViewBackground(R.id.ptsp_ydsz, R.color.white);
                    }
                } else {
                    myViewHolder.setViewBackground(R.id.ptsp_ydsz, R.color.DCDCDC);
                }


            }
        };

        myRecyclerViewDay.setLayoutManager(utilsManage.gridLayoutManager(this.context, 7, false));
        myRecyclerViewDay.setAdapter(myRecycleAdapterDay);

        myRecycleAdapterSysj = new MyRecycleAdapter<GoodsSevenEntity.DataBean.ReserveTimeBean>(context, timeBeanList, R.layout.item_group_ptsc_ptsp_sysz, false) {
            @Override
            protected void initData(MyViewHolder myViewHolder, int i) {
                GoodsSevenEntity.DataBean.ReserveTimeBean reserveTimeBean = timeBeanList.get(i);
                myViewHolder.setText(R.id.time_item, reserveTimeBean.getTime());
                // Selected slots (is_select "1") get the grey outlined background, others plain
                // white.
                if (reserveTimeBean.getIs_select().equals("1")) {
                    myViewHolder.setViewBackground(R.id.time_itemly, R.drawable.backdrop_gary_gline_r30);
                } else {
                    myViewHolder.setViewBackground(R.id.time_itemly, R.drawable.backdrop_whit_r30);
                }
            }

            @Override
            protected void setPositionClick(int anInt) {
            }
        };

        myRecyclerViewYd.setLayoutManager(utilsManage.gridLayoutManager(this.context, 4, false));
        myRecyclerViewYd.addItemDecoration(new DividerGridItemDecoration(this.context, 2, 20, Color.parseColor("#00FFFFFF")));
        myRecyclerViewYd.setAdapter(myRecycleAdapterSysj);
        // The GET's answer fills arrayListDay and sets the switches; until then both grids are
        // empty.
        requestGoodsSeven();
    }

    /**
     * Attaches the listeners of the period and reservation rows. It runs only after the GET
     * answers or fails, so the setChecked calls made while loading open no dialogs. A later call
     * replaces the earlier listeners.
     */
    private void onSelectSwitch() {
        //有效时段选择框
        ydszYxsd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row reopens the period dialog only while the period is on.
                if (ydszYxsd.selectSwitch.isChecked()) {
                    showDialogYxsd();
                }
            }
        });

        ydszYxsd.selectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Turning the period on opens its dialog. Turning it off shows the default text
                // and rebuilds every day's slots over the whole day. valid_time keeps its value,
                // but resultTvRight sends "1" while this switch is off.
                if (isChecked) {
                    showDialogYxsd();
                } else {
                    ydszYxsd.tvCont.setText("用户购买的团购每天只能在设置时段内可用");
                    // setMyRecyclerViewDian appends to timeBeanList, so it is emptied first.
                    timeBeanList.clear();
                    setMyRecyclerViewDian("00:00", "24:00");
                }

            }
        });


        //购买预定选择框
        ydszGmyd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ydszGmyd.selectSwitch.isChecked()) {
                    showDialogGmyd();

                }
            }
        });
        ydszGmyd.selectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ydszList.setVisibility(View.VISIBLE);
                    timeBeanList.clear();
                    // With a period set, slots span it: "08:00 - 09:30" loses its spaces to
                    // "08:00-09:30" and splits into "08:00" and "09:30". Otherwise the whole day
                    // from 00:00 to 24:00 is used.
                    if (ydszYxsd.selectSwitch.isChecked()) {
                        String replace = valid_time.replace(" ", "");
                        String[] split = replace.split("-");
                        String s = split[0];
                        String s1 = split[1];
                        setMyRecyclerViewDian(s, s1);
                    } else {
                        setMyRecyclerViewDian("00:00", "24:00");
                    }
                    showDialogGmyd();
                    myRecyclerViewDay.setBackgroundResource(R.color.white);

                } else {
                    // INVISIBLE hides the slot area but keeps its space in the layout.
                    ydszList.setVisibility(View.INVISIBLE);
//                        未选中
                    timeBeanList.clear();

                    myRecycleAdapterSysj.setList(timeBeanList);
                    myRecycleAdapterSysj.notifyDataSetChanged();

                    // Drops every day's slots; turning reservation on again regenerates them.
                    for (GoodsSevenEntity.DataBean dataBean : arrayListDay) {
                        dataBean.setReserve_time(new ArrayList<GoodsSevenEntity.DataBean.ReserveTimeBean>());
                    }
                    myRecycleAdapterDay.setList(arrayListDay);

                }
                myRecycleAdapterDay.notifyDataSetChanged();
            }

        });
    }


    /**
     * Regenerates each day's slots from checkTime1 to checkTime2 with step 30 through
     * DateTimeUtils, copying each time and is_select into the entity's bean type. The utility runs
     * once per day, so days do not share bean objects. The day grid gets its list but is not
     * redrawn here; callers do that.
     */
    private void setMyRecyclerViewDian(String checkTime1, String checkTime2) {

        for (GoodsSevenEntity.DataBean dataBean : arrayListDay) {
            List<GoodsSevenEntity.DataBean.ReserveTimeBean> reserveTimeBeans = new ArrayList<>();
            List<ReserveTimeBean> intervalTimeList = DateTimeUtils.getIntervalTimeList(checkTime1, checkTime2, 30);
            for (ReserveTimeBean reserveTimeBean : intervalTimeList) {
                GoodsSevenEntity.DataBean.ReserveTimeBean reserveTimeBean1 = new GoodsSevenEntity.DataBean.ReserveTimeBean();
                reserveTimeBean1.setTime(reserveTimeBean.getTime());
                reserveTimeBean1.setIs_select(reserveTimeBean.getIs_select());
                reserveTimeBeans.add(reserveTimeBean1);
            }
            dataBean.setReserve_time(reserveTimeBeans);
        }
        myRecycleAdapterDay.setList(arrayListDay);

        // Appends rather than replaces, so callers clear timeBeanList first. The appended beans
        // are the selected day's own objects, so later toggles in timeBeanList change that day
        // too.
        timeBeanList.addAll(arrayListDay.get(pistionDay).getReserve_time());
        myRecycleAdapterSysj.setList(timeBeanList);
        myRecycleAdapterSysj.notifyDataSetChanged();
    }

    /**
     * Turns the on-screen state into the time_json array and posts it. Each day object carries
     * is_today, date, day, week and week_num plus three switch-driven values. For example, with
     * period and reservation both off, a day gets is_refund from the status switch, valid_time "1"
     * and an empty reserve_time array.
     */
    @Override
    public void resultTvRight() {
        try {
            JSONArray jArr = new JSONArray();
            for (GoodsSevenEntity.DataBean dayData : arrayListDay) {
                JSONObject dayJson = new JSONObject();
                dayJson.put("is_today", dayData.getIs_today());
                dayJson.put("date", dayData.getDate());
                dayJson.put("day", dayData.getDay());
                dayJson.put("week", dayData.getWeek());
                dayJson.put("week_num", dayData.getWeek_num());
                // The status switch applies to every day: on sends "2", off sends "1". This
                // matches the load step, which turns the switch off only for "1".
                dayJson.put("is_refund", ydszGmzt.selectSwitch.isChecked() ? "2" : "1");
                List<GoodsSevenEntity.DataBean.ReserveTimeBean> reserveTimeBeans = dayData.getReserve_time();

                // Each day's own valid_time is sent while the period is on; confirming the period
                // dialog writes the same value into all days.
                if (ydszYxsd.selectSwitch.isChecked()) {
                    dayJson.put("valid_time", dayData.getValid_time());
                } else {
                    dayJson.put("valid_time", "1");
                }
                // Slots go out as time and is_select pairs only with reservation on; otherwise an
                // empty array is sent.
                if (ydszGmyd.selectSwitch.isChecked()) {
                    JSONArray daytimeJson = new JSONArray();
                    for (GoodsSevenEntity.DataBean.ReserveTimeBean timeBean : reserveTimeBeans) {
                        JSONObject timetempJSON = new JSONObject();
                        timetempJSON.put("time", timeBean.getTime());
                        timetempJSON.put("is_select", timeBean.getIs_select());
                        daytimeJson.put(timetempJSON);
                    }
                    dayJson.put("reserve_time", daytimeJson);
                } else {
                    dayJson.put("reserve_time", new JSONArray());
                }
                jArr.put(dayJson);
            }
            requestGoodsEdit(jArr.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestCurrencyView(int requestCode, String Json) {
        // Request code 1 is the seven-day GET, 2 the edit POST. The loading dialog is dismissed
        // after either.
        switch (requestCode) {
            case 1:
                GoodsSevenEntity goodsSevenEntity = new Gson().fromJson(Json, GoodsSevenEntity.class);
                int code = goodsSevenEntity.getCode();
                // Only a code of 1 applies the data. Any other code leaves the grids empty but
                // still attaches the listeners below.
                if (code == 1) {
                    List<GoodsSevenEntity.DataBean> data = goodsSevenEntity.getData();
                    for (int i = 0; i < data.size(); i++) {
                        GoodsSevenEntity.DataBean dataBean = data.get(i);
                        List<GoodsSevenEntity.DataBean.ReserveTimeBean> reserve_time = dataBean.getReserve_time();
                        //获得今天数据
                        if (dataBean.getIs_today() == 1) {
                            // Only the entry flagged as today seeds the screen. Its index becomes
                            // the selected day, and its valid_time, slots and is_refund set the
                            // three switches.
                            pistionDay = i;
                            valid_time = dataBean.getValid_time();
                            // "1" and "0" mean no period; any other value is shown as the period
                            // text.
                            if (valid_time.equals("1")||valid_time.equals("0")) {
                                ydszYxsd.selectSwitch.setChecked(false);
                            } else {
                                ydszYxsd.selectSwitch.setChecked(true);
                                ydszYxsd.tvCont.setText(valid_time);
                            }

                            // A today entry with any slots turns reservation on and shows the slot
                            // area.
                            if (reserve_time.size() > 0) {
                                ydszGmyd.selectSwitch.setChecked(true);
                                ydszList.setVisibility(View.VISIBLE);
                            } else {
                                ydszGmyd.selectSwitch.setChecked(false);
                            }
                            // timeBeanList receives today's bean objects, so edits made through it
                            // reach today's data.
                            timeBeanList.addAll(reserve_time);

                            // Splits the period into the wheel start values: "08:00 - 09:30" gives
                            // startHour "08", startMinute "00", endHour "09" and endMinute "30".
                            if (!valid_time.equals("1")&&!valid_time.equals("0")) {
                                String replace = valid_time.replace(" ", "");
                                String[] split = replace.split("-");
                                startHour = split[0].split(":")[0];
                                startMinute = split[0].split(":")[1];
                                endHour = split[1].split(":")[0];
                                endMinute = split[1].split(":")[1];

                            }

                            myRecycleAdapterSysj.setList(timeBeanList);
                            myRecycleAdapterSysj.notifyDataSetChanged();
                            // The whole day list is added inside the today branch, so the day grid
                            // fills only when some entry is flagged as today.
                            arrayListDay.addAll(data);
                            myRecycleAdapterDay.notifyDataSetChanged();

                            //获得购买状态
                            String is_refund = dataBean.getIs_refund();
                            // "1" turns the status switch off and any other non-empty value turns
                            // it on. An empty or missing value leaves it as it is.
                            if (!TextUtils.isEmpty(is_refund)) {
                                if (is_refund.equals("1")) {
                                    ydszGmzt.selectSwitch.setChecked(false);

                                } else {
                                    ydszGmzt.selectSwitch.setChecked(true);
                                }
                            }
                        }

                    }

                }
                // Attached after all the setChecked calls above, so loading fires none of the
                // listeners.
                onSelectSwitch();
                break;

            case 2:

                // The edit POST's message is shown either way; a code of 1 also closes the screen.
                ResultInfoEntity resultInfoEntity1 = new Gson().fromJson(Json, ResultInfoEntity.class);
                showToast(resultInfoEntity1.getMsg());
                if (resultInfoEntity1.getCode() == 1) {
                    finish();
                }
                break;


        }
        LoadDialog.dismiss(this.context);
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
        LoadDialog.dismiss(this.context);
        // Listeners are attached on failure too, so the switches still respond with empty data.
        onSelectSwitch();
    }

    private void initView() {
        myRecyclerViewDay = (RecyclerView) findViewById(R.id.myRecyclerViewDay);
        ydszYxsd = (TvTwoRightCustomer) findViewById(R.id.ydsz_yxsd);
        ydszGmyd = (TvTwoRightCustomer) findViewById(R.id.ydsz_gmyd);
        ydszGmzt = (TvTwoRightCustomer) findViewById(R.id.ydsz_gmzt);
        myRecyclerViewYd = (MyRecyclerView) findViewById(R.id.myRecyclerViewYd);
        ydszList = (View) findViewById(R.id.ydsz_list);
    }

    /**
     * Fills the wheel labels: 24 zero-padded hours such as "08点" and two minute entries, "00分" and
     * "30分". The wheel listeners strip the suffix again when reading a pick.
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
     * Opens the bottom dialog whose four wheels set start hour, start minute, end hour and end
     * minute. Each wheel writes its pick into the matching field and refreshes the preview text.
     * Confirming turns the picks into valid_time and regenerates every day's slots, all
     * unselected.
     */
    public void showDialogYxsd() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_ptsc_ydsz_yxsd, null);
        Dialog dialog = utilsManage.dialog(this, inflate, Gravity.BOTTOM, false);
        TextView yxsd_time = (TextView) inflate.findViewById(R.id.yxsd_time);
        LoopView loopview1 = (LoopView) inflate.findViewById(R.id.loopview1);
        LoopView loopview2 = (LoopView) inflate.findViewById(R.id.loopview2);
        LoopView loopview3 = (LoopView) inflate.findViewById(R.id.loopview3);
        LoopView loopview4 = (LoopView) inflate.findViewById(R.id.loopview4);
        inflate.findViewById(R.id.yxsd_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling with no saved period turns the switch off again, and its listener
                // rebuilds full-day slots. With a saved period, the switch stays on and nothing
                // changes.
                if (valid_time.equals("1")||valid_time.equals("0")) {
                    ydszYxsd.selectSwitch.setChecked(false);

                }
                dialog.dismiss();

            }
        });

        inflate.findViewById(R.id.yxsd_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks of 08, 00, 09 and 30 give valid_time "08:00 - 09:30".
                String hanldTime1 = startHour + ":" + startMinute;
                String hanldTime2 = endHour + ":" + endMinute;
                valid_time = hanldTime1 + " - " + hanldTime2;
                ydszYxsd.tvCont.setText(valid_time);

                List<ReserveTimeBean> intervalTimeList = DateTimeUtils.getIntervalTimeList(hanldTime1, hanldTime2, 30);

                for (int i = 0; i < arrayListDay.size(); i++) {
                    GoodsSevenEntity.DataBean dataBean = arrayListDay.get(i);
                    // Every day receives the same period.
                    dataBean.setValid_time(valid_time.equals("用户购买的团购每天只能在设置时段内可用")?"1":valid_time);
                    List<GoodsSevenEntity.DataBean.ReserveTimeBean> reserveTimeBeans= dataBean.getReserve_time();
                    // Each day's own list is cleared and refilled in place, so every holder of
                    // that list sees the new slots.
                    reserveTimeBeans.clear();
                    for (int j = 0; j < intervalTimeList.size(); j++) {
                        GoodsSevenEntity.DataBean.ReserveTimeBean timeBean = new GoodsSevenEntity.DataBean.ReserveTimeBean();
                        timeBean.setIs_select("0");
                        timeBean.setTime(intervalTimeList.get(j).getTime());
                        reserveTimeBeans.add(timeBean);

                    }

                    if (pistionDay == i) {
                        // The copy is taken before timeBeanList is cleared. After the reservation
                        // dialog is confirmed, the day's list and timeBeanList can be the same
                        // object, and clearing first would leave nothing to copy.
                        List<GoodsSevenEntity.DataBean.ReserveTimeBean> daySlots = new ArrayList<>(reserveTimeBeans);
                        timeBeanList.clear();
                        timeBeanList.addAll(daySlots);
                        myRecycleAdapterSysj.setList(timeBeanList);
                        myRecycleAdapterSysj.notifyDataSetChanged();
                    }
                    dataBean.setReserve_time(reserveTimeBeans);
                    arrayListDay.set(i, dataBean);
                }

                myRecycleAdapterDay.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        loopview1.setItems(stringsHour);

        // With no saved start hour the wheel opens at index 8, and the end hour wheel at 9. A
        // saved "08" opens at 8.
        if (TextUtils.isEmpty(startHour)) {
            loopview1.setInitPosition(8);
        } else {
            loopview1.setInitPosition(Integer.valueOf(startHour));

        }
        loopview3.setItems(stringsHour);
        if (TextUtils.isEmpty(endHour)) {
            loopview3.setInitPosition(9);
        } else {
            loopview3.setInitPosition(Integer.valueOf(endHour));

        }
        loopview2.setItems(stringsMinute);
        // Minute wheels open on "30" for any saved minute above zero, otherwise on "00". With none
        // saved, no start position is set.
        if (!TextUtils.isEmpty(startMinute)) {
            if (Float.valueOf(startMinute) > 0) {
                loopview2.setInitPosition(1);
            } else {
                loopview2.setInitPosition(0);
            }
        }
        loopview4.setItems(stringsMinute);
        if (!TextUtils.isEmpty(endMinute)) {

            if (Float.valueOf(endMinute) > 0) {
                loopview4.setInitPosition(1);
            } else {
                loopview4.setInitPosition(0);
            }
        }
        String currenttime = ydszYxsd.tvCont.getText().toString();
        // With no saved period, the picks are reset to 08:00 and 09:00 to match the default hour
        // wheel positions. Confirming without scrolling then gives "08:00 - 09:00".
        if (valid_time.equals("1")||valid_time.equals("0")) {
            startHour = stringsHour.get(8).replace("点", "");
            startMinute = "00";
            endHour = stringsHour.get(9).replace("点", "");
            endMinute = "00";
            yxsd_time.setText(startHour + ":" + startMinute + " - " + endHour + ":" + endMinute);
        } else {
            yxsd_time.setText(currenttime);

        }


        loopview1.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index maps to its hour label; index 14 gives "14" once the suffix is
                // removed.
                startHour = stringsHour.get(index).replace("点", "");
                yxsd_time.setText(startHour + ":" + startMinute + " - " + endHour + ":" + endMinute);


            }
        });

        loopview2.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                startMinute = stringsMinute.get(index).replace("分", "");
                yxsd_time.setText(startHour + ":" + startMinute + " - " + endHour + ":" + endMinute);
            }
        });

        loopview3.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                endHour = stringsHour.get(index).replace("点", "");
                yxsd_time.setText(startHour + ":" + startMinute + " - " + endHour + ":" + endMinute);
            }
        });

        loopview4.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                endMinute = stringsMinute.get(index).replace("分", "");
                yxsd_time.setText(startHour + ":" + startMinute + " - " + endHour + ":" + endMinute);
            }
        });

    }

    /**
     * Opens the bottom dialog for choosing the selected day's reservable slots, with its own grid
     * over timeBeanList and a select-all switch. Slot taps and the switch change is_select on
     * beans shared with the day's list, so each change applies as it is made. Confirming also
     * stores timeBeanList as the day's reserve_time and redraws both grids; cancelling only closes
     * the dialog.
     */
    public void showDialogGmyd() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_ptsc_ydsz_gmyd, null);
        Dialog dialog = utilsManage.dialog(this, inflate, Gravity.BOTTOM, false);
        RecyclerView myRecyclerView = inflate.findViewById(R.id.myRecyclerView);
        startClick = inflate.findViewById(R.id.start_click);
        inflate.findViewById(R.id.gmyd_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.gmyd_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds check covers an empty day list, where index 0 has no entry.
                if (pistionDay < arrayListDay.size()) {
                    GoodsSevenEntity.DataBean dataBean = arrayListDay.get(pistionDay);
                    // Stores the list object itself, so afterwards timeBeanList and the day's
                    // reserve_time are one list.
                    dataBean.setReserve_time(timeBeanList);
                    arrayListDay.set(pistionDay, dataBean);
                }
                myRecycleAdapterDay.setList(arrayListDay);
                myRecycleAdapterDay.notifyDataSetChanged();
                myRecycleAdapterSysj.setList(timeBeanList);
                myRecycleAdapterSysj.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        // The switch cannot be toggled by touch; it changes through the icon or as a result of
        // slot taps.
        startClick.selectSwitch.setEnabled(false);
        startClick.selectSwitch.setFocusable(false);
        // Starts checked and is unchecked if any slot is "0", so an empty list shows as all
        // selected. It is set before the listener is attached, so no callback runs.
        startClick.selectSwitch.setChecked(true);
        for (GoodsSevenEntity.DataBean.ReserveTimeBean timeBean : timeBeanList) {
            boolean is_select = timeBean.getIs_select().equals("0");
            if (is_select) {
                startClick.selectSwitch.setChecked(false);
                break;
            }
        }

        startClick.icOnclickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset here too, because a slot tap that leaves the switch state unchanged fires
                // no callback and leaves the flag set.
                isGmydClickRy = false;
                if (startClick.selectSwitch.isChecked()) {
                    startClick.selectSwitch.setChecked(false);
                } else {
                    startClick.selectSwitch.setChecked(true);
                }
            }
        });
        startClick.selectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only icon-driven changes reach here with the flag clear. They set every slot of
                // the selected day to "1" or "0" to match the switch.
                if (!isGmydClickRy) {

                    GoodsSevenEntity.DataBean dataBean = arrayListDay.get(pistionDay);
                    for (GoodsSevenEntity.DataBean.ReserveTimeBean timeBean : dataBean.getReserve_time()) {

                        if (isChecked) {
                            timeBean.setIs_select("1");
                        } else {
                            timeBean.setIs_select("0");
                        }
                    }
                    myRecycleAdapterDay.setList(arrayListDay);
                    myRecycleAdapterDay.notifyDataSetChanged();


                    // Applies the same value to timeBeanList and redraws the dialog grid from it.
                    for (GoodsSevenEntity.DataBean.ReserveTimeBean timeBean : timeBeanList) {
                        if (isChecked) {
                            timeBean.setIs_select("1");
                        } else {
                            timeBean.setIs_select("0");
                        }
                    }
                    finalMyRecycleAdapter.setList(timeBeanList);
                    finalMyRecycleAdapter.notifyDataSetChanged();
                }
                // Cleared after every callback, so the next change counts as icon-driven unless a
                // slot tap sets the flag again.
                isGmydClickRy = false;


            }
        });
        finalMyRecycleAdapter = new MyRecycleAdapter<GoodsSevenEntity.DataBean.ReserveTimeBean>(context, timeBeanList, R.layout.item_group_ptsc_ptsp_sysz, false) {
            @Override
            protected void initData(@NonNull MyViewHolder myViewHolder, int i) {
                GoodsSevenEntity.DataBean.ReserveTimeBean reserveTimeBean = timeBeanList.get(i);
                myViewHolder.setText(R.id.time_item, reserveTimeBean.getTime());
                if (reserveTimeBean.getIs_select().equals("1")) {
                    myViewHolder.setViewBackground(R.id.time_itemly, R.drawable.backdrop_gary_gline_r30);
                } else {
                    // Unselected slots here use an outlined white background, unlike the main slot
                    // grid.
                    myViewHolder.setViewBackground(R.id.time_itemly, R.drawable.backdrop_whit_line_g_r30);
                }

            }

            @Override
            protected void setPositionClick(int anInt) {
                // Marks the coming setChecked as tap-driven, so the listener leaves the other
                // slots alone.
                isGmydClickRy = true;
                GoodsSevenEntity.DataBean.ReserveTimeBean reserveTimeBean = timeBeanList.get(anInt);

                // Flips this one slot between "0" and "1".
                reserveTimeBean.setIs_select(reserveTimeBean.getIs_select().equals("0") ? "1" : "0");
                setList(timeBeanList);
                notifyDataSetChanged();
                // The switch ends up checked only if no slot is "0"; with 3 of 4 slots selected it
                // is unchecked.
                boolean isCheck = true;
                for (GoodsSevenEntity.DataBean.ReserveTimeBean timeBean : timeBeanList) {
                    if (timeBean.getIs_select().equals("0")) {
                        isCheck = false;
                    }
                }

                startClick.selectSwitch.setChecked(isCheck);
            }
        };
        myRecyclerView.setLayoutManager(utilsManage.gridLayoutManager(this.context, 4, true));
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(this.context, 2, 15, Color.parseColor("#00FFFFFF")));
        myRecyclerView.setAdapter(finalMyRecycleAdapter);

    }


    //    获取接口七天
    private void requestGoodsSeven() {
        // Request code 1 routes the answer to the seven-day branch of requestCurrencyView.
        Map<String, String> map = new HashMap<>();
        map.put("parent_goods_id", goodId);
        getP().requestGet(1, urlManage.goods_seven, map);
    }

    //编辑预售时段
    private void requestGoodsEdit(String time) {
        // Request code 2; time_json is the array built in resultTvRight.
        Map<String, String> map = new HashMap<>();
        map.put("parent_goods_id", goodId);
        map.put("time_json", time);
        getP().requestPost(2, urlManage.goods_edit, map);
    }


    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "预订设置";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_group_ptsc_ydsz;
    }
}
