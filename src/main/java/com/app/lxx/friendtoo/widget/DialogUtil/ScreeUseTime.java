/*
 * Builds a bottom dialog where the user picks a date and an hour, and reports the pick through
 * resultScreeUseTime as one "year-month-day HH:00" string. The constructor fills the range hour
 * and minute lists once. Each showDialog call inflates a fresh view, rebuilds the year, month, day
 * and hour wheels from today's date, and wires the listeners. Three rows act as tabs: tapping one
 * hides every picker panel, shows its own, copies the current pick into the row and highlights it.
 * Wheel listeners keep the row texts and the shared date, nian and start/end fields in step, and
 * the confirm button reads the row texts back.
 */
package com.app.lxx.friendtoo.widget.DialogUtil;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.utils.RoundedImageView;
import com.app.lxx.friendtoo.widget.ToastMsg;
import com.app.lxx.friendtoo.widget.TvRightCustomer;
import com.app.lxx.friendtoo.widget.TvTwoRightCustomer;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ScreeUseTime {
    private UtilsManage utilsManage;
    private Activity activity;
    /**
     * Callback for the current dialog; it is replaced on each showDialog call and invoked only
     * from the confirm button.
     */
    private resultScreeUseTime screeUseTime;
    private RoundedImageView fqpgImage;
    private TextView fqpgTitle, fqpgMoney;
    private TvTwoRightCustomer fqpgZdjg,fqpgSysj,fqpgMztb,fqpgPmsl;

    /**
     * Zero-padded labels "00点" to "23点", filled once by initYxsdTime and shared by the start and
     * end hour wheels of the time-range panel.
     */
    private ArrayList<String> stringsHour = new ArrayList<>();
    /**
     * Holds only "00分" and "30分", so the range minutes can be 00 or 30.
     */
    private ArrayList<String> stringsMinute = new ArrayList<>();
    /**
     * Labels for the single-hour wheel, "0点" to "23点" without padding; the confirm step pads
     * one-digit hours itself.
     */
    private ArrayList<String> strTimeList;// 时间

    private LoopView loopviewYear;
    private LoopView loopviewMounth;
    private LoopView loopviewDay;
    /**
     * These lists are created anew in each showDialog; initDay refills strDayList in place, so
     * after each refill the day wheel must be given it again with setItems.
     */
    private ArrayList<String> strYearList;//年
    private ArrayList<String> strMonthList;//月
    private ArrayList<String> strDayList;//日

    private String childId;


    /**
     * Labels with the 点 or 分 suffix removed, such as "08" and "00"; they start empty and get their
     * first values when showDialog sets up the range wheels.
     */
    private String startHour = "";
    private String startMinute ="";
    private String endHour = "";
    private String endMinute ="";

    /**
     * Year picked on the year wheel, as a number; the month listener passes it to initDay so
     * February gets its length for that year.
     */
    private int nian;
    /**
     * Current date picks with their suffixes, such as "2024年", "5月" and "3日"; the listeners strip
     * the suffixes to build row text like "2024.5.3".
     */
    private String strTvYear, strTvMonth, strTvDay;

    private String people = "";
    private String min_price = "";
    /**
     * Last string passed to the callback, overwritten on each confirm.
     */
    private String validtime_start = "";
    private String validtime_end = "";

    /**
     * initYxsdTime runs here rather than in showDialog, so the range lists are built once per
     * instance, and showDialog's get(8), get(9) and get(0) rely on them being filled.
     */
    public ScreeUseTime(Activity activity, UtilsManage utilsManage){
    this.activity = activity;
    this.utilsManage = utilsManage;
    initYxsdTime();
}

    public void showDialog(resultScreeUseTime resultScreeUseTime){
        screeUseTime = resultScreeUseTime;
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_screen_sysj, null);
        // The listeners below close over this local dialog to dismiss it.
        Dialog dialog = utilsManage.dialog(activity, view, Gravity.BOTTOM, false);

        TvRightCustomer sysj_data = view.findViewById(R.id.sysj_data);
        TvRightCustomer sysj_dian = view.findViewById(R.id.sysj_dian);
        TvRightCustomer sysj_duan = view.findViewById(R.id.sysj_duan);
        View sysj_rqly = view.findViewById(R.id.sysj_rqly);
        LoopView sysj_loopsjd = view.findViewById(R.id.sysj_loopsjd);
        View sysj_sjdly = view.findViewById(R.id.sysj_sjdly);

        sysj_data.setBackgroundResource(R.drawable.backdrop_whit_gline_lr10);
        sysj_dian.setBackgroundResource(R.drawable.backdrop_whit_gline_lr10);
        sysj_duan.setBackgroundResource(R.drawable.backdrop_whit_gline_lr10);
        // The time-range row starts hidden; its panel and wheels are still set up further down.
        sysj_duan.setVisibility(View.GONE);

        view.findViewById(R.id.ptsc_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.ptsc_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reads the texts shown in the date and hour rows, not the wheel fields,
                // so a row the user never filled stops here with a toast and the dialog stays
                // open.
                String s0 = sysj_data.tvRightTv.getText().toString();
                String s1 = sysj_dian.tvRightTv.getText().toString();
                if (TextUtils.isEmpty(s0)){
                    new ToastMsg(activity,"未选择日期");
                    return;
                }
                if (TextUtils.isEmpty(s1)){
                    new ToastMsg(activity,"未选择时间");
                    return;
                }
                // Turns "2024.5.3" and "8点" into "2024-5-3" and "8"; a one-digit hour gets a
                // leading zero, giving "2024-5-3 08:00", while "15点" gives "2024-5-3 15:00". Month
                // and day stay unpadded.
                String time1 = s0.replace(".", "-");
                String time2 = s1.replace("点", "");
                if (time2.length() > 1){
                    validtime_start = time1 + " " + time2+":00";
                }else{
                    validtime_start = time1 + " " + "0"+time2+":00";
                }

                // Only the start value is passed on, then the dialog closes.
                screeUseTime.resltString(validtime_start);

                dialog.dismiss();
            }
        });

        sysj_data.setOnClickListener((v) -> {
            {
                // Each row handler hides all three panels before showing its own, so at most one
                // panel is visible at a time.
                sysj_rqly.setVisibility(View.GONE);
                sysj_loopsjd.setVisibility(View.GONE);
                sysj_sjdly.setVisibility(View.GONE);

                sysj_rqly.setVisibility(View.VISIBLE);

                // strTvYear, strTvMonth and strTvDay are set by the init block further down in
                // showDialog, which has finished before any tap can reach this handler.
                String s0 = strTvYear.replace("年", "");
                String s1 = strTvMonth.replace("月", "");
                String s2 = strTvDay.replace("日", "");
                sysj_data.setRightTv(s0 + "." + s1 + "." + s2);

                // The tapped row gets backdrop_whit_vline_r10 and the other two are reset to
                // backdrop_whit_gline_lr10; the other row handlers follow the same pattern.
                sysj_data.setBackgroundResource(R.drawable.backdrop_whit_vline_r10);
                sysj_dian.setBackgroundResource(R.drawable.backdrop_whit_gline_lr10);
                sysj_duan.setBackgroundResource(R.drawable.backdrop_whit_gline_lr10);
            }
        });

        sysj_dian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sysj_rqly.setVisibility(View.GONE);
                sysj_loopsjd.setVisibility(View.GONE);
                sysj_sjdly.setVisibility(View.GONE);

                sysj_loopsjd.setVisibility(View.VISIBLE);
                // Writes the hour at the wheel's current position, so a tap alone fills the row
                // with "0点" even if the wheel never moved.
                sysj_dian.setRightTv(strTimeList.get(sysj_loopsjd.getSelectedItem()));

                sysj_data.setBackgroundResource(R.drawable.backdrop_whit_gline_lr10);
                sysj_dian.setBackgroundResource(R.drawable.backdrop_whit_vline_r10);
                sysj_duan.setBackgroundResource(R.drawable.backdrop_whit_gline_lr10);
            }
        });
        sysj_duan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sysj_rqly.setVisibility(View.GONE);
                sysj_loopsjd.setVisibility(View.GONE);
                sysj_sjdly.setVisibility(View.GONE);

                sysj_sjdly.setVisibility(View.VISIBLE);

                // With the initial wheel positions this reads "08:00 - 09:00".
                String s0 = startHour + ":" + startMinute + " - " + endHour + ":" + endMinute;
                sysj_duan.setRightTv(s0);

                sysj_data.setBackgroundResource(R.drawable.backdrop_whit_gline_lr10);
                sysj_dian.setBackgroundResource(R.drawable.backdrop_whit_gline_lr10);
                sysj_duan.setBackgroundResource(R.drawable.backdrop_whit_vline_r10);
            }
        });

        ///初始化
        {
            loopviewYear = view.findViewById(R.id.sysj_loopview0);
            loopviewMounth = view.findViewById(R.id.sysj_loopview1);
            loopviewDay = view.findViewById(R.id.sysj_loopview2);

            strYearList = new ArrayList<String>();
            strMonthList = new ArrayList<String>();
            strDayList = new ArrayList<String>();
            strTimeList = new ArrayList<String>();

            //获取当前日期
            SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy-MM-dd");
            // Today's date as "yyyy-MM-dd" is split into three parts; Integer.valueOf drops
            // leading zeros, so "05" becomes 5. The year part comes first, so nian is set before
            // the day list is built when i is 2.
            Date dateFormat = new Date(System.currentTimeMillis());
            String date = sdfYear.format(dateFormat);
            String[] split = date.split("-");
            for (int i = 0; i < split.length; i++) {
                String lStrMonth = split[i];
                Integer integer = Integer.valueOf(lStrMonth);
                nian = Integer.valueOf(split[0]);

                if (i == 0) {
                    // The year wheel offers this year and next, such as "2024年" and "2025年", and
                    // starts on this year.
                    strYearList.add(lStrMonth + "年");
                    strYearList.add((integer + 1) + "年");
                    loopviewYear.setItems(strYearList);
                    loopviewYear.setInitPosition(0);
                    strTvYear = strYearList.get(0);
                } else if (i == 1) {
                    for (int j = 1; j <= 12; j++){
                        strMonthList.add(j + "月");
                    }
                    loopviewMounth.setItems(strMonthList);
                    // The month wheel starts on today's month; its index is the month minus one.
                    loopviewMounth.setInitPosition(integer - 1);
                    strTvMonth = strMonthList.get(integer - 1);
                } else if (i == 2) {
                    // Builds the day list for today's month in this year and starts the wheel on
                    // today, so the 3rd is index 2.
                    initDay(nian, Integer.valueOf(split[1]) - 1);//更新日期
                    loopviewDay.setItems(strDayList);
                    loopviewDay.setInitPosition(integer - 1);
                    strTvDay = strDayList.get(integer - 1);
                }
            }

            //时间处理--
            for (int i = 0; i < 24; i++) {
                strTimeList.add(i + "点");
            }

            sysj_loopsjd.setItems(strTimeList);
            sysj_loopsjd.setInitPosition(0);
            sysj_loopsjd.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    sysj_dian.setRightTv(strTimeList.get(index));
                }
            });

            loopviewYear.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // A year change can alter only February's length, so the day list is rebuilt
                    // for the same month and keepDayInMonth pulls the day back; "29日" in February
                    // 2024 becomes "28日" after picking 2025.
                    String liD = strYearList.get(index).replace("年", "");
                    nian = Integer.valueOf(liD);
                    initDay(nian, strMonthList.indexOf(strTvMonth));//更新日期
                    loopviewDay.setItems(strDayList);
                    keepDayInMonth();
                    strTvYear = strYearList.get(index);
                    String s1 = strTvMonth.replace("月", "");
                    String s2 = strTvDay.replace("日", "");
                    sysj_data.setRightTv(liD + "." + s1 + "." + s2);
                }
            });
            loopviewMounth.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // Rebuilds the day list for the chosen month with the year held in nian. For
                    // example, index 1 in 2024 gives 29 days. strTvDay keeps its earlier value
                    // unless the new month is shorter.
                    initDay(nian, index);//更新日期
                    loopviewDay.setItems(strDayList);
                    keepDayInMonth();
                    strTvMonth = strMonthList.get(index);
                    String s0 = strTvYear.replace("年", "");
                    String s1 = strTvMonth.replace("月", "");
                    String s2 = strTvDay.replace("日", "");
                    sysj_data.setRightTv(s0 + "." + s1 + "." + s2);
                }
            });

            loopviewDay.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    strTvDay = strDayList.get(index);
                    String s0 = strTvYear.replace("年", "");
                    String s1 = strTvMonth.replace("月", "");
                    String s2 = strTvDay.replace("日", "");
                    sysj_data.setRightTv(s0 + "." + s1 + "." + s2);
                }
            });

        }

        LoopView loopview11 =view.findViewById(R.id.loopview11);
        LoopView loopview12 =view.findViewById(R.id.loopview12);
        LoopView loopview13 =view.findViewById(R.id.loopview13);
        LoopView loopview14 =view.findViewById(R.id.loopview14);

        loopview11.setItems(stringsHour);
        // Start hour at index 8 ("08点"), end hour at index 9 ("09点") and both minutes at "00分", so
        // the range row reads "08:00 - 09:00" until a wheel moves.
        loopview11.setInitPosition(8);
        startHour = stringsHour.get(8).replace("点", "");
        loopview13.setItems(stringsHour);
        loopview13.setInitPosition(9);
        endHour = stringsHour.get(9).replace("点", "");

        loopview12.setItems(stringsMinute);
        loopview12.setInitPosition(0);
        startMinute = stringsMinute.get(0).replace("分", "");
        loopview14.setItems(stringsMinute);
        loopview14.setInitPosition(0);
        endMinute = stringsMinute.get(0).replace("分", "");

        loopview11.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Each of the four range listeners updates one field and rebuilds the whole text
                // from all four.
                startHour = stringsHour.get(index).replace("点", "");
                String s0 = startHour + ":" + startMinute + " - " + endHour + ":" + endMinute;
                sysj_duan.setRightTv(s0);
            }
        });
        loopview12.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                startMinute = stringsMinute.get(index).replace("分", "");
                String s0 = startHour + ":" + startMinute + " - " + endHour + ":" + endMinute;
                sysj_duan.setRightTv(s0);
            }
        });
        loopview13.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                endHour = stringsHour.get(index).replace("点", "");
                String s0 = startHour + ":" + startMinute + " - " + endHour + ":" + endMinute;
                sysj_duan.setRightTv(s0);
            }
        });
        loopview14.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                endMinute = stringsMinute.get(index).replace("分", "");
                String s0 = startHour + ":" + startMinute + " - " + endHour + ":" + endMinute;
                sysj_duan.setRightTv(s0);
            }
        });
    }

    /**
     * Parses the day number from strTvDay and, if it lies past the end of the rebuilt strDayList,
     * sets it to the last entry; "31日" against a 30-day list becomes "30日". strDayList must not be
     * empty, so initDay must have had a month index from 0 to 11.
     */
    private void keepDayInMonth() {
        int day = Integer.valueOf(strTvDay.replace("日", ""));
        if (day > strDayList.size()) {
            strTvDay = strDayList.get(strDayList.size() - 1);
        }
    }

    /**
     * Appends to the lists without clearing them and is called only from the constructor.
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
     * mContDay is the zero-based month index, so the switch uses mContDay + 1. February gets 29
     * days when the year divides by 4, else 28: (2024, 1) gives 29 and (2023, 1) gives 28.
     * Clearing first keeps the same list object for the wheels; an index outside 0 to 11 leaves it
     * empty.
     */
    private void initDay(int year, int mContDay) {
        strDayList.clear();
        switch (mContDay + 1) {
            case 1://1 3 5 7 8 10 12
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                for (int i = 1; i <= 31; i++) {
                    strDayList.add(i + "日");
                }
                break;

            case 4://4 6 9 11
            case 6:
            case 9:
            case 11:
                for (int i = 1; i <= 30; i++) {
                    strDayList.add(i + "日");
                }
                break;

            case 2:
                if (year % 4 == 0) {
                    for (int i = 1; i <= 29; i++) {
                        strDayList.add(i + "日");
                    }
                } else {
                    for (int i = 1; i <= 28; i++) {
                        strDayList.add(i + "日");
                    }
                }
                break;
        }
    }

    /**
     * Receives one string per confirm, such as "2024-5-3 08:00".
     */
    public interface resultScreeUseTime {
        void resltString(String str);
    }
}
