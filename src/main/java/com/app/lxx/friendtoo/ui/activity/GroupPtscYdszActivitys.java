/*
 * Edits the booking settings of one group-buy product for seven days, loading them with a GET and
 * saving them with a POST that sends every day as a JSON array. Days fill a seven-column grid and
 * the selected day's half-hour slots fill a four-column grid below it. Three switch rows control
 * the daily valid period, the bookable slots and the refund flag, and each can open a bottom
 * dialog. Both the main slot grid and the slot dialog show timeBeanList, whose slot objects are
 * often the same objects as the selected day's reserve_time, so editing one edits the other.
 * Switch listeners are attached only after the load answers, whether it succeeds or fails.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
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
 * Network results arrive in requestCurrencyView, keyed by the request code given to the presenter
 * (1 for loading, 2 for saving), and the top bar's right button calls resultTvRight.
 */
public class GroupPtscYdszActivitys extends BaseActivity<CurrencyPresentToken> implements CurrencyView, BaseActivity.TopBarTvRight {
    /**
     * Holds the seven days as the server sent them, filled only when the load's data contains an
     * entry marked as today.
     */
    private List<GoodsSevenEntity.DataBean> dataBeanArrayList = new ArrayList<>();//第一个recyclerview
    /**
     * Adapter of the slot dialog; it stays null until showDialogGmyd first runs and is rebuilt
     * each time that dialog opens.
     */
    MyRecycleAdapter<GoodsSevenEntity.DataBean.ReserveTimeBean> finalMyRecycleAdapter;
    private RecyclerView myRecyclerViewDay, myRecyclerViewYd;

    private TvTwoRightCustomer startClick;
    /**
     * Slots of the selected day, shown by both slot adapters; after a day tap or a load it holds
     * that day's own slot objects, not copies.
     */
    private List<GoodsSevenEntity.DataBean.ReserveTimeBean> timeBeanList = new ArrayList<>();
    private TvTwoRightCustomer ydszYxsd, ydszGmyd, ydszGmzt;
    private MyRecycleAdapter<GoodsSevenEntity.DataBean> myRecycleAdapterDay;
    private MyRecycleAdapter<GoodsSevenEntity.DataBean.ReserveTimeBean> myRecycleAdapterSysj;
    /**
     * Stays "1" or "0" while no daily period is set; otherwise it holds a range such as "08:30 -
     * 17:00" that is later split on "-".
     */
    private String valid_time = "1";
    /**
     * Index into dataBeanArrayList of the selected day; the load sets it to today's index and a
     * tap on a day changes it.
     */
    private int pistionDay = 0;
    /**
     * Two-digit hour and minute strings of the period being edited, such as "08" and "30"; they
     * stay empty until a period is loaded or the period dialog opens.
     */
    String startHour = "";
    String startMinute = "";
    String endHour = "";
    String endMinute = "";
    /**
     * Picker labels built once by initYxsdTime; the hour index equals the hour, which the period
     * dialog relies on.
     */
    ArrayList<String> stringsHour = new ArrayList<>();
    ArrayList<String> stringsMinute = new ArrayList<>();
    private View ydszList;
    private String goodId;

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "预订设置";
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_group_ptsc_ydsz;
    }

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {

        setTopBarTvRight(this, "确定", getResources().getColor(R.color.appTheme));
        // The product id comes from the launching Intent's bundle and is sent as parent_goods_id
        // on both requests.
        goodId = getIntent().getBundleExtra(UtilsManage.intentName).getString("GoodId");
        // Views must be bound before the day adapter is created, because its initData reads the
        // reservation switch.
        initView();

        myRecycleAdapterDay = new MyRecycleAdapter<GoodsSevenEntity.DataBean>(context, dataBeanArrayList, R.layout.item_group_ptsc_ptsp_ydsz, false) {

            @Override
            protected void setPositionClick(int position) {
                // Tapping a day makes it the selected day and shows its own slot objects in the
                // lower grid, then redraws the days so the highlight moves.
                pistionDay = position;
                timeBeanList.clear();
                List<GoodsSevenEntity.DataBean.ReserveTimeBean> reserve_time = dataBeanArrayList.get(pistionDay).getReserve_time();
                if (reserve_time.size() > 0) {
                    timeBeanList.addAll(reserve_time);
                }
                myRecycleAdapterSysj.setList(timeBeanList);
                myRecycleAdapterSysj.notifyDataSetChanged();
                notifyDataSetChanged();
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                GoodsSevenEntity.DataBean dataBean = dataBeanArrayList.get(position);
                holder.setText(R.id.week, dataBean.getWeek());
                // A day with is_today == 1 shows the word for today instead of its date.
                if (dataBean.getIs_today() == 1) {
                    holder.setText(R.id.day, "今天");
                } else {
                    holder.setText(R.id.day, dataBean.getDay());
                }
                View click = holder.getView(R.id.click);
                List<GoodsSevenEntity.DataBean.ReserveTimeBean> reserve_time = dataBean.getReserve_time();
                // The marker appears only when the day has at least one slot and dataBean.check()
                // also returns true.
                if (reserve_time != null && reserve_time.size() > 0) {
                    if (dataBean.check()) {
                        click.setVisibility(View.VISIBLE);
                    } else {
                        click.setVisibility(View.INVISIBLE);
                    }
                } else {
                    click.setVisibility(View.INVISIBLE);
                }
                // While the reservation switch is on, only the selected day gets the highlight
                // color; while it is off, every day is drawn in the gray color.
                if (ydszGmyd.selectSwitch.isChecked()) {
                    holder.setViewBackground(R.id.ptsp_ydsz, R.color.white);
                    if (position == pistionDay) {
                        holder.setViewBackground(R.id.ptsp_ydsz, R.color.CF09632);
                    } else {
                        holder.setViewBackground(R.id.ptsp_ydsz, R.color.white);
                    }
                } else {
                    holder.setViewBackground(R.id.ptsp_ydsz, R.color.DCDCDC);
                }
            }
        };

        // Seven columns, so the seven days fit on one row.
        myRecyclerViewDay.setLayoutManager(utilsManage.gridLayoutManager(context, 7, false));
        myRecyclerViewDay.setAdapter(myRecycleAdapterDay);

        // Read-only slot grid: a tap does nothing here, and slots are toggled only in the
        // reservation dialog.
        myRecycleAdapterSysj = new MyRecycleAdapter<GoodsSevenEntity.DataBean.ReserveTimeBean>(context, timeBeanList, R.layout.item_group_ptsc_ptsp_sysz, false) {

            @Override
            protected void initData(MyViewHolder holder, int position) {
                GoodsSevenEntity.DataBean.ReserveTimeBean reserveTimeBean = timeBeanList.get(position);
                holder.setText(R.id.time_item, reserveTimeBean.getTime());
                // A slot whose is_select is "1" counts as chosen and gets the gray lined
                // background.
                if (reserveTimeBean.getIs_select().equals("1")) {
                    holder.setViewBackground(R.id.time_itemly, R.drawable.backdrop_gary_gline_r30);
                } else {
                    holder.setViewBackground(R.id.time_itemly, R.drawable.backdrop_whit_r30);
                }
            }

            @Override
            protected void setPositionClick(int position) {

            }

        };
        myRecyclerViewYd.setLayoutManager(utilsManage.gridLayoutManager(context, 4, false));
        // The divider color has zero alpha, so only the spacing shows.
        myRecyclerViewYd.addItemDecoration(new DividerGridItemDecoration(context, 2, 20, Color.parseColor("#00FFFFFF")));
        myRecyclerViewYd.setAdapter(myRecycleAdapterSysj);

        // Picker labels must exist before the period dialog can open.
        initYxsdTime();

        // Listeners are attached only in the result callbacks, so the setChecked calls made while
        // loading do not open dialogs.
        requestGoodsSeven();

    }

    /**
     * 有效时段回调
     */
    private void onSelectSwitch() {
        //         是否开启有效时间段
        ydszYxsd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row reopens the period dialog only while the period is on.
                if (ydszYxsd.selectSwitch.isChecked()) {
                    showDialogYxsd();
                }
            }
        });
        ydszYxsd.selectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the period off resets the row's text and fills the slot grid with the
                // whole day; valid_time itself is not reset here.
                if (isChecked) {
                    showDialogYxsd();
                } else {
                    ydszYxsd.tvCont.setText("用户购买的团购每天只能在设置时段内可用");
                    setMyRecyclerViewDian("00:00", "24:00");
                }
            }
        });
//        是否开启能预订时间
        ydszGmyd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Android, tapping the switch itself toggles it before its click listener runs,
                // so turning it on first runs the checked-change handler below and then this
                // dialog opens.
                if (ydszGmyd.selectSwitch.isChecked()) {
                    showDialogGmyd();
                }
            }
        });
        ydszGmyd.selectSwitch.setOnClickListener(new View.OnClickListener() {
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
                // Turning booking on regenerates the slot grid, limited to the daily period when
                // one is on, or covering 00:00 to 24:00 otherwise.
                if (isChecked) {
                    ydszList.setVisibility(View.VISIBLE);
                    if (ydszYxsd.selectSwitch.isChecked()) {
                        // Spaces are removed before splitting, so "08:30 - 17:00" gives "08:30"
                        // and "17:00".
                        String[] split = valid_time.replace(" ", "").split("-");
                        String start = split[0];
                        String end = split[1];
                        setMyRecyclerViewDian(start, end);
                    } else {
                        setMyRecyclerViewDian("00:00", "24:00");
                    }

                    myRecyclerViewDay.setBackgroundResource(R.color.white);
                } else {
                    // Turning booking off empties the grid and marks every slot of every day as
                    // not chosen, but keeps the slots themselves.
                    ydszList.setVisibility(View.INVISIBLE);
                    timeBeanList.clear();
                    myRecycleAdapterSysj.setList(timeBeanList);
                    myRecycleAdapterSysj.notifyDataSetChanged();
                    for (GoodsSevenEntity.DataBean dataBean : dataBeanArrayList) {
                        List<GoodsSevenEntity.DataBean.ReserveTimeBean> reserve_time1 = dataBean.getReserve_time();
                        for (GoodsSevenEntity.DataBean.ReserveTimeBean bean : reserve_time1) {
                            bean.setIs_select("0");
                        }
                    }
                }
                // Redraws the days because their backgrounds depend on the reservation switch.
                myRecycleAdapterDay.notifyDataSetChanged();
            }
        });

    }

    /**
     * 设置点
     */
    private void setMyRecyclerViewDian(String start, String end) {
        // Fills the grid from start to end, with 30 passed as the step to DateTimeUtils; the new
        // slot objects belong to no day until the reservation dialog's confirm copies them into
        // the selected day.
        timeBeanList.clear();
        List<ReserveTimeBean> intervalTimeList = DateTimeUtils.getIntervalTimeList(start, end, 30);
        for (ReserveTimeBean bean : intervalTimeList) {
            GoodsSevenEntity.DataBean.ReserveTimeBean reserveTimeBean = new GoodsSevenEntity.DataBean.ReserveTimeBean();
            reserveTimeBean.setTime(bean.getTime());
            reserveTimeBean.setIs_select(bean.getIs_select());
            timeBeanList.add(reserveTimeBean);
        }

        myRecycleAdapterSysj.setList(timeBeanList);
        myRecycleAdapterSysj.notifyDataSetChanged();
    }

    @Override
    public void resultTvRight() {

        try {
            // One JSON object goes out for each loaded day, in the same order as
            // dataBeanArrayList.
            JSONArray list = new JSONArray();
            for (GoodsSevenEntity.DataBean dataBean : dataBeanArrayList) {
                JSONObject object = new JSONObject();
                object.put("is_today", dataBean.getIs_today());
                object.put("date", dataBean.getDate());
                object.put("day", dataBean.getDay());
                object.put("week", dataBean.getWeek());
                object.put("week_num", dataBean.getWeek_num());

                // A checked refund switch is sent as "2" and an unchecked one as "1", the same
                // mapping the load reads back.
                object.put("is_refund", ydszGmzt.selectSwitch.isChecked() ? "2" : "1");
                List<GoodsSevenEntity.DataBean.ReserveTimeBean> reserve_time = dataBean.getReserve_time();
                // With the period off, every day gets "1", the value the load treats as no period.
                if (ydszYxsd.selectSwitch.isChecked()) {
                    object.put("valid_time", dataBean.getValid_time());
                } else {
                    object.put("valid_time", "1");
                }

                JSONArray array = new JSONArray();
                // With booking off, each day still sends its reserve_time key, but as an empty
                // array.
                if (ydszGmyd.selectSwitch.isChecked()) {
                    for (GoodsSevenEntity.DataBean.ReserveTimeBean bean : reserve_time) {
                        JSONObject o = new JSONObject();
                        o.put("time", bean.getTime());
                        o.put("is_select", bean.getIs_select());
                        array.put(o);
                    }
                    object.put("reserve_time", array);
                } else {
                    object.put("reserve_time", new JSONArray());
                }
                list.put(object);
            }
            // The request is sent only if building the JSON succeeded; a JSONException is just
            // printed and nothing is posted.
            requestGoodsEdit(list.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void requestCurrencyView(int what, String result) {
        switch (what) {
            case 1:
                GoodsSevenEntity goodsSevenEntity = new Gson().fromJson(result, GoodsSevenEntity.class);
                // Only code 1 is handled; any other code leaves the screen empty.
                if (goodsSevenEntity.getCode() == 1) {
                    List<GoodsSevenEntity.DataBean> data = goodsSevenEntity.getData();
                    for (int i = 0; i < data.size(); i++) {
                        GoodsSevenEntity.DataBean dataBean = data.get(i);
                        // Only the entry marked as today sets the switches, the selected day and
                        // the slot grid; the other days only enter the day list.
                        if (dataBean.getIs_today() == 1) {
                            //                     是否有无设置有效时间
                            valid_time = dataBean.getValid_time();
                            // "1" and "0" both mean no daily period; any other value is shown as
                            // the row text.
                            if (valid_time.equals("1") || valid_time.equals("0")) {
                                ydszYxsd.selectSwitch.setChecked(false);
                            } else {
                                ydszYxsd.selectSwitch.setChecked(true);
                                ydszYxsd.tvCont.setText(valid_time);
                            }

                            pistionDay = i;
                            //                       是否设置预约时间
                            List<GoodsSevenEntity.DataBean.ReserveTimeBean> reserve_time = dataBean.getReserve_time();
                            if (reserve_time.size() > 0) {
                                ydszGmyd.selectSwitch.setChecked(true);
                                ydszList.setVisibility(View.VISIBLE);
                            } else {
                                ydszGmyd.selectSwitch.setChecked(false);
                            }
                            // Adds today's own slot objects, so changes made in the grid or dialog
                            // land directly in today's reserve_time.
                            timeBeanList.addAll(reserve_time);
                            //                       是否设置有效期
                            if (!valid_time.equals("1") && !valid_time.equals("0")) {
                                // Splits a value such as "08:30 - 17:00" into startHour "08",
                                // startMinute "30", endHour "17" and endMinute "00" to preset the
                                // period pickers.
                                String[] split = valid_time.replace(" ", "").split("-");
                                startHour = split[0].split(":")[0];
                                startMinute = split[0].split(":")[1];
                                endHour = split[1].split(":")[0];
                                endMinute = split[1].split(":")[1];
                            }
                            myRecycleAdapterSysj.setList(timeBeanList);
                            myRecycleAdapterSysj.notifyDataSetChanged();
                            // All days are added here, inside the today branch, so a response
                            // without a today entry leaves the day grid empty.
                            dataBeanArrayList.addAll(data);
                            myRecycleAdapterDay.notifyDataSetChanged();
                            //                        是否设置可退款
                            String is_refund = dataBean.getIs_refund();
                            // An empty is_refund leaves the refund switch as the layout set it.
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
                break;
            case 2:
                // Shows the server's message either way, and closes the screen only when the save
                // returns code 1.
                ResultInfoEntity resultInfoEntity = new Gson().fromJson(result, ResultInfoEntity.class);
                showToast(resultInfoEntity.getMsg());
                if (resultInfoEntity.getCode() == 1) {
                    finish();
                }
                break;
        }
        // Runs after each result, so listeners are set, or set again, only once the loaded state
        // is on the switches.
        onSelectSwitch();
    }

    @Override
    public void requestCurrencyViewFailed(int what) {
        // Still attaches the listeners, so the switches work even when loading failed.
        onSelectSwitch();
    }

    private void initView() {
        myRecyclerViewDay = findViewById(R.id.myRecyclerViewDay);
        ydszYxsd = findViewById(R.id.ydsz_yxsd);
        ydszGmyd = findViewById(R.id.ydsz_gmyd);
        ydszGmzt = findViewById(R.id.ydsz_gmzt);
        myRecyclerViewYd = findViewById(R.id.myRecyclerViewYd);
        ydszList = findViewById(R.id.ydsz_list);
    }

    /**
     * 有效时段时间
     */
    private void initYxsdTime() {
        // Hours get a leading zero, giving labels from "00点" to "23点", so removing the suffix
        // always gives a two-digit hour.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                stringsHour.add("0" + i + "点");
            } else {
                stringsHour.add(i + "点");
            }
        }
        // Only full and half hours can be picked, to match the 30 step used for slot generation.
        stringsMinute.add("00分");
        stringsMinute.add("30分");
    }

    /**
     * 有效时段dialog
     */
    @SuppressLint("SetTextI18n")
    public void showDialogYxsd() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_ptsc_ydsz_yxsd, null);
        Dialog dialog = utilsManage.dialog(this, inflate, Gravity.BOTTOM, false);
        TextView yxsdTime = inflate.findViewById(R.id.yxsd_time);
        LoopView loopView1 = inflate.findViewById(R.id.loopview1);
        LoopView loopView2 = inflate.findViewById(R.id.loopview2);
        LoopView loopView3 = inflate.findViewById(R.id.loopview3);
        LoopView loopView4 = inflate.findViewById(R.id.loopview4);

        inflate.findViewById(R.id.yxsd_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling with no period saved turns the switch back off, and its listener then
                // restores the row text and the whole-day slots.
                if (valid_time.equals("1") || valid_time.equals("0")) {
                    ydszYxsd.selectSwitch.setChecked(false);
                }
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.yxsd_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmed period is rebuilt from the four picker fields, for example "08"
                // and "00" with "17" and "30" giving "08:00 - 17:30".
                String startTime = startHour + ":" + startMinute;
                String endTime = endHour + ":" + endMinute;
                valid_time = startTime + " - " + endTime;
                ydszYxsd.tvCont.setText(valid_time);
                List<ReserveTimeBean> intervalTimeList = DateTimeUtils.getIntervalTimeList(startTime, endTime, 30);
                for (int i = 0; i < dataBeanArrayList.size(); i++) {
                    GoodsSevenEntity.DataBean dataBean = dataBeanArrayList.get(i);
                    // Each day stores "1" if valid_time equals the row's default sentence, and the
                    // new range otherwise.
                    dataBean.setValid_time(valid_time.equals("用户购买的团购每天只能在设置时段内可用") ? "1" : valid_time);
                    List<GoodsSevenEntity.DataBean.ReserveTimeBean> reserve_time = dataBean.getReserve_time();
                    // Each day's slots are replaced by fresh slots that are not chosen, with new
                    // objects for each day, so earlier choices are lost when a period is
                    // confirmed.
                    reserve_time.clear();
                    for (int j = 0; j < intervalTimeList.size(); j++) {
                        GoodsSevenEntity.DataBean.ReserveTimeBean reserveTimeBean = new GoodsSevenEntity.DataBean.ReserveTimeBean();
                        reserveTimeBean.setIs_select("0");
                        reserveTimeBean.setTime(intervalTimeList.get(j).getTime());
                        reserve_time.add(reserveTimeBean);
                    }
                    // The selected day's new slot objects also go into timeBeanList, so the main
                    // grid shows them and stays linked to that day.
                    if (pistionDay == i) {
                        timeBeanList.clear();
                        timeBeanList.addAll(reserve_time);
                        myRecycleAdapterSysj.setList(timeBeanList);
                        myRecycleAdapterSysj.notifyDataSetChanged();
                    }
                    dataBean.setReserve_time(reserve_time);
                    dataBeanArrayList.set(i, dataBean);

                }
                myRecycleAdapterDay.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        loopView1.setItems(stringsHour);
        if (TextUtils.isEmpty(startHour)) {
            // Position 8 is "08点", because the index equals the hour.
            loopView1.setInitPosition(8);
        } else {
            // startHour is a two-digit string such as "08", which parses to the matching index.
            loopView1.setInitPosition(Integer.valueOf(startHour));
        }

        loopView3.setItems(stringsHour);
        if (TextUtils.isEmpty(endHour)) {
            loopView3.setInitPosition(9);
        } else {
            loopView3.setInitPosition(Integer.valueOf(endHour));
        }

        loopView2.setItems(stringsMinute);
        // Any minute above zero selects "30分"; if no minute is stored yet, the picker keeps its
        // own default.
        if (!TextUtils.isEmpty(startMinute)) {
            if (Float.valueOf(startMinute) > 0) {
                loopView2.setInitPosition(1);
            } else {
                loopView2.setInitPosition(0);
            }
        }
        loopView4.setItems(stringsMinute);
        if (!TextUtils.isEmpty(endMinute)) {
            if (Float.valueOf(endMinute) > 0) {
                loopView4.setInitPosition(1);
            } else {
                loopView4.setInitPosition(0);
            }
        }

        String tvCont = ydszYxsd.tvCont.getText().toString();
        // With no period saved, the fields are reset to 08:00 - 09:00 for the preview; the picker
        // positions were already set above from the fields' previous values.
        if (valid_time.equals("1") || valid_time.equals("0")) {
            startHour = stringsHour.get(8).replace("点", "");
            startMinute = "00";
            endHour = stringsHour.get(9).replace("点", "");
            endMinute = "00";
            yxsdTime.setText(startHour + ":" + startMinute + " - " + endHour + ":" + endMinute);
        } else {
            yxsdTime.setText(tvCont);
        }

        loopView1.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Each picker rewrites one field and redraws the whole preview; picking index 17
                // in the end-hour picker sets endHour to "17".
                startHour = stringsHour.get(index).replace("点", "");
                yxsdTime.setText(startHour + ":" + startMinute + " - " + endHour + ":" + endMinute);
            }
        });
        loopView2.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                startMinute = stringsMinute.get(index).replace("分", "");
                yxsdTime.setText(startHour + ":" + startMinute + " - " + endHour + ":" + endMinute);
            }
        });
        loopView3.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                endHour = stringsHour.get(index).replace("点", "");
                yxsdTime.setText(startHour + ":" + startMinute + " - " + endHour + ":" + endMinute);
            }
        });
        loopView4.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                endMinute = stringsMinute.get(index).replace("分", "");
                yxsdTime.setText(startHour + ":" + startMinute + " - " + endHour + ":" + endMinute);
            }
        });
    }

    /**
     * Set by a single-slot tap in the slot dialog, so the "select all" switch listener skips its
     * bulk update when its state is changed only to match the slots.
     */
    boolean isGmydClickRy = false;
    /**
     * 可预订时间
     */
    public void showDialogGmyd() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_ptsc_ydsz_gmyd, null);
        Dialog dialog = utilsManage.dialog(this, inflate, Gravity.BOTTOM, false);
        RecyclerView myRecyclerView = inflate.findViewById(R.id.myRecyclerView);
        startClick = inflate.findViewById(R.id.start_click);

        inflate.findViewById(R.id.gmyd_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel copies nothing into the day, but is_select changes made in the dialog
                // were already written on the shared slot objects.
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.gmyd_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm replaces the selected day's slots with the contents of timeBeanList,
                // which may be whole-day slots made by setMyRecyclerViewDian.
                if (pistionDay < dataBeanArrayList.size()) {
                    List<GoodsSevenEntity.DataBean.ReserveTimeBean> reserve_time = dataBeanArrayList.get(pistionDay).getReserve_time();
                    if (reserve_time.size() > 0) {
                        reserve_time.clear();
                    }
                    reserve_time.addAll(timeBeanList);
                }
                myRecycleAdapterDay.setList(dataBeanArrayList);
                myRecycleAdapterDay.notifyDataSetChanged();
                myRecycleAdapterSysj.setList(timeBeanList);
                myRecycleAdapterSysj.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        // The switch cannot be tapped directly; only the icon below toggles it.
        startClick.selectSwitch.setEnabled(false);
        startClick.selectSwitch.setFocusable(false);
        startClick.selectSwitch.setChecked(true);
        // The switch starts on only if no slot is unchosen, so an empty slot list also starts it
        // on.
        for (GoodsSevenEntity.DataBean.ReserveTimeBean bean : timeBeanList) {
            if (bean.getIs_select().equals("0")) {
                startClick.selectSwitch.setChecked(false);
            }
        }

        startClick.icOnclickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the flag first, because a tap that left the switch state unchanged fires
                // no change event and would leave the flag set.
                isGmydClickRy = false;
                if (startClick.selectSwitch.isChecked()) {
                    startClick.selectSwitch.setChecked(false);
                } else {
                    startClick.selectSwitch.setChecked(true);
                }
            }
        });

        // Attached after the initial setChecked calls, so setting the initial state does not run
        // the bulk update.
        startClick.selectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A change from the icon sets every slot of the selected day and every slot in
                // timeBeanList to "1" or "0" to match the switch.
                if (!isGmydClickRy) {
                    List<GoodsSevenEntity.DataBean.ReserveTimeBean> reserve_time = dataBeanArrayList.get(pistionDay).getReserve_time();
                    for (GoodsSevenEntity.DataBean.ReserveTimeBean bean : reserve_time) {
                        if(isChecked){
                            bean.setIs_select("1");
                        }else {
                            bean.setIs_select("0");
                        }
                    }
                    myRecycleAdapterDay.setList(dataBeanArrayList);
                    myRecycleAdapterDay.notifyDataSetChanged();

                    for (GoodsSevenEntity.DataBean.ReserveTimeBean bean : timeBeanList) {
                        if(isChecked){
                            bean.setIs_select("1");
                        }else {
                            bean.setIs_select("0");
                        }
                    }
                    // finalMyRecycleAdapter is assigned further down in this method, but this
                    // listener runs only on user action, after the assignment.
                    finalMyRecycleAdapter.setList(timeBeanList);
                    finalMyRecycleAdapter.notifyDataSetChanged();
                }
                // Reset so the next change is treated as coming from the icon again.
                isGmydClickRy = false;
            }
        });

        finalMyRecycleAdapter = new MyRecycleAdapter<GoodsSevenEntity.DataBean.ReserveTimeBean>(context, timeBeanList, R.layout.item_group_ptsc_ptsp_sysz, false) {
            @Override
            protected void setPositionClick(int position) {
                // Raised before the switch is updated below, so the bulk listener does not undo
                // this single change.
                isGmydClickRy = true;
                GoodsSevenEntity.DataBean.ReserveTimeBean reserveTimeBean = timeBeanList.get(position);
                // Flips one slot, so "0" becomes "1" and "1" becomes "0".
                reserveTimeBean.setIs_select(reserveTimeBean.getIs_select().equals("0") ? "1" : "0");
                setList(timeBeanList);
                notifyDataSetChanged();
                boolean allSelected = true;
                for (GoodsSevenEntity.DataBean.ReserveTimeBean bean : timeBeanList) {
                    if (bean.getIs_select().equals("0")) {
                        allSelected = false;
                    }
                }
                // Keeps the switch on only while every slot is chosen; one unchosen slot turns it
                // off.
                startClick.selectSwitch.setChecked(allSelected);
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                GoodsSevenEntity.DataBean.ReserveTimeBean reserveTimeBean = timeBeanList.get(position);
                holder.setText(R.id.time_item, reserveTimeBean.getTime());
                if (reserveTimeBean.getIs_select().equals("1")) {
                    holder.setViewBackground(R.id.time_itemly, R.drawable.backdrop_gary_gline_r30);
                } else {
                    // Unchosen slots use a lined white background here, unlike the plain white one
                    // in the main grid.
                    holder.setViewBackground(R.id.time_itemly, R.drawable.backdrop_whit_line_g_r30);
                }
            }

        };
        myRecyclerView.setLayoutManager(utilsManage.gridLayoutManager(context, 4, true));
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 2, 15, Color.parseColor("#00FFFFFF")));
        myRecyclerView.setAdapter(finalMyRecycleAdapter);

    }

    private void requestGoodsSeven() {
        HashMap<String, String> map = new HashMap<>();
        map.put("parent_goods_id", goodId);
        // Request code 1 routes the response to the loading branch of requestCurrencyView.
        getP().requestGet(1, urlManage.goods_seven, map);
    }

    private void requestGoodsEdit(String list) {
        HashMap<String, String> map = new HashMap<>();
        map.put("parent_goods_id", goodId);
        map.put("time_json", list);
        // Request code 2 routes the response to the save branch, which closes the screen on
        // success.
        getP().requestPost(2, urlManage.goods_edit, map);
    }

}
