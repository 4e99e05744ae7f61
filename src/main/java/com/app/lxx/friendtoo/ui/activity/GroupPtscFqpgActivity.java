/*
 * Screen for starting a group purchase of one goods item. It loads the item's spec by id, shows
 * its first image, name and price, and lets the user set a usage time, a fill count and a lowest
 * price. initlayoutview binds the views, reads the goods id from the intent, fills the hour and
 * minute label lists and then sends the spec request; the response lands in requestCurrencyView,
 * which keeps the price that the lowest-price dialog checks against. Each row opens a bottom
 * dialog whose confirm button writes into the shared fields below. The top bar button packs those
 * fields into a Bundle and opens GroupPtscFqpgQeActivity only if no value is empty.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.app.Dialog;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.entity.SpecDetailsEntity;
import com.app.lxx.friendtoo.utils.DateTimeUtils;
import com.app.lxx.friendtoo.utils.KeyBoardUtil;
import com.app.lxx.friendtoo.utils.RoundedImageView;
import com.app.lxx.friendtoo.widget.TvRightCustomer;
import com.app.lxx.friendtoo.widget.TvTwoRightCustomer;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

//发起拼购
public class GroupPtscFqpgActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, View.OnClickListener, BaseActivity.TopBarTvRight {
    private RoundedImageView fqpg_image;
    private TextView fqpg_title, fqpg_money;
    private TvTwoRightCustomer fqpg_sysj, fqpg_pmsl, fqpg_zdjg, fqpg_mztb;
    private String childId;
    /**
     * These four fields start as empty strings so the emptiness check in resultTvRight rejects any
     * that no dialog has set yet.
     */
    private String people = "";//拼多少人
    private String min_price = "";//最低价格
    /**
     * Set together with validtime_end only by the time dialog's confirm button, as the date text,
     * a space and a time.
     */
    private String validtime_start = "";//开始时间
    private String validtime_end = "";//结束时间

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected String settitle() {
        return "发起拼购";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_group_ptsc_fqpg;
    }

    @Override
    protected void initlayoutview() {
        // The activity passes itself as the top bar handler, so tapping the right-hand text runs
        // resultTvRight.
        setTopBarTvRight(this, "确定", getResources().getColor(R.color.appTheme));
        initView();
        // The ChildId extra becomes goods_id both in the spec request and in the Bundle built in
        // resultTvRight, so it must be read before requestUserGroup runs.
        childId = getIntent().getBundleExtra(UtilsManage.intentName).getString("ChildId");
        // Must run before any time dialog opens, because showDialogSysj reads stringsHour at
        // indexes 8 and 9.
        initYxsdTime();
        requestUserGroup();
    }

    //商品规格
    private void requestUserGroup() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", shareference.getUserId());
        map.put("goods_id", childId);
        // Latitude and longitude come from static fields on HomeActivity and are sent as they
        // stand.
        map.put("lat", HomeActivity.latitude);
        map.put("lng", HomeActivity.longitude);
        ((CurrencyPresentToken) getP()).requestGet(1, urlManage.goods_spec, map);
    }

    @Override
    public void requestCurrencyView(int requequstCode, String result) {
        SpecDetailsEntity specDetails = new Gson().fromJson(result, SpecDetailsEntity.class);
        SpecDetailsEntity.DataBean dataBean = specDetails.getData();
        String icon_image = dataBean.getImages();
        // The images value may hold several URLs joined by commas; only the first is shown. A
        // value without a comma is used whole.
        if (!TextUtils.isEmpty(icon_image) && icon_image.contains(",")) {
            icon_image = icon_image.split(",")[0];
        }
        Picasso.with(context).load(icon_image).into(fqpg_image);
        fqpg_title.setText(dataBean.getGoods_name());
        // The price is kept as a string and later parsed with Float.valueOf by the lowest-price
        // dialog. Until this response arrives it is null, and that dialog refuses to accept a
        // value.
        price = dataBean.getPrice();
        fqpg_money.setText(price);
    }

    private void initView() {
        fqpg_image = findViewById(R.id.fqpg_image);
        fqpg_title = findViewById(R.id.fqpg_title);
        fqpg_money = findViewById(R.id.fqpg_money);
        fqpg_sysj = findViewById(R.id.fqpg_sysj);
        fqpg_pmsl = findViewById(R.id.fqpg_pmsl);
        fqpg_zdjg = findViewById(R.id.fqpg_zdjg);
        fqpg_mztb = findViewById(R.id.fqpg_mztb);

        fqpg_sysj.setOnClickListener(this);
        fqpg_pmsl.setOnClickListener(this);
        // fqpg_mztb gets no click listener; only its switch state is read, in resultTvRight.
        fqpg_zdjg.setOnClickListener(this);
    }

    @Override
    public void requestCurrencyViewFailed(int errCode) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fqpg_sysj://设置使用时间
                showDialogSysj();
                break;
            case R.id.fqpg_pmsl://拼满数量
                // The same dialog serves both rows; the title string passed here is what decides
                // its mode.
                showDialogPmsl("拼满数量");
                break;
            case R.id.fqpg_zdjg://最低价格
                showDialogPmsl("最低价格");
                break;
        }
    }

    @Override
    public void resultTvRight() {
        //goods_id，people，min_price，week_tb，validtime_start，validtime_end
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", childId);
        bundle.putString("people", people);
        bundle.putString("min_price", min_price);
        // The switch is mapped to "1" or "0", so this entry is never empty and never trips the
        // check below.
        bundle.putString("week_tb", fqpg_mztb.selectSwitch.isChecked() ? "1" : "0");
        bundle.putString("validtime_start", validtime_start);
        bundle.putString("validtime_end", validtime_end);
        // Any empty value among the six entries stops the flow with a toast. A dialog that was
        // never confirmed leaves its field as an empty string, which is caught here.
        for (String string : bundle.keySet()) {
            if (TextUtils.isEmpty(bundle.getString(string))) {
                showToast("数据不完整");
                return;
            }
        }
        utilsManage.startIntentAc(GroupPtscFqpgQeActivity.class, bundle);
        // The screen is closed after launching the next one, so going back skips it.
        finish();
    }

    /**
     * Reassigned on every dialog opening; the wheel listeners read these fields, not the views of
     * older dialogs.
     */
    private LoopView loopviewYear, loopviewMounth, loopviewDay;

    //发起拼购设置使用时间
    public void showDialogSysj() {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_dialog_ptsc_fqpg_sysj, null);
        Dialog dialog = utilsManage.dialog(this, v, Gravity.BOTTOM, false);
        TvRightCustomer sysj_data = v.findViewById(R.id.sysj_data),
                sysj_dian = v.findViewById(R.id.sysj_dian),
                sysj_duan = v.findViewById(R.id.sysj_duan);
        final View sysj_rqly = v.findViewById(R.id.sysj_rqly);
        final LoopView sysj_loopsjd = v.findViewById(R.id.sysj_loopsjd);
        final View sysj_sjdly = v.findViewById(R.id.sysj_sjdly);
        v.findViewById(R.id.ptsc_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.ptsc_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rq = sysj_data.tvRightTv.getText().toString();//日期
                String dian = sysj_dian.tvRightTv.getText().toString();//点
                String duan = sysj_duan.tvRightTv.getText().toString();//段
                // The date is required, and so is at least one of the point text and the range
                // text. Switching tabs clears the other one, so usually only one is filled.
                if (TextUtils.isEmpty(rq) || (TextUtils.isEmpty(duan) && TextUtils.isEmpty(dian))) {
                    showToast("未选择时间");
                } else {
                    // If both texts are somehow set, the range wins over the single point.
                    if (!TextUtils.isEmpty(duan)) {
                        // The range text has the form "HH:mm - HH:mm" as built by the range
                        // wheels, for example "08:00 - 09:30", which splits into "08:00" and
                        // "09:30".
                        String start = duan.split(" - ")[0];
                        String end = duan.split(" - ")[1];
                        Date date1 = DateTimeUtils.convertString2Date("HH:mm", start);
                        Date date2 = DateTimeUtils.convertString2Date("HH:mm", end);
                        // Only a start later than the end is refused, and the dialog stays open.
                        // Equal times pass. For example, "10:30 - 09:00" shows the toast.
                        if (date1.getTime() > date2.getTime()) {
                            showToast("拼购商品使用时间\n开始时间不可大于结束时间");
                            return;
                        } else {
                            validtime_start = rq + " " + start;
                            validtime_end = rq + " " + end;
                            // The row shows the date and range separated by four spaces, while the
                            // stored fields use a single space.
                            fqpg_sysj.tvCont.setText(rq + "    " + duan);
                        }
                    } else if (!TextUtils.isEmpty(dian)) {
                        // A single point becomes a zero-length window: start and end are the same
                        // date and hour, for example the date followed by " 8:00".
                        validtime_start = rq + " " + dian;
                        validtime_end = rq + " " + dian;
                        fqpg_sysj.tvCont.setText(rq + "    " + dian);
                    }
                    dialog.dismiss();
                }
            }
        });
        // Date tab: hides all three panels, shows the date panel, and writes the current wheel
        // labels with their unit characters stripped. The months and days are not zero padded, so
        // the result looks like year-5-3.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sysj_rqly.setVisibility(View.GONE);
                sysj_loopsjd.setVisibility(View.GONE);
                sysj_sjdly.setVisibility(View.GONE);
                sysj_rqly.setVisibility(View.VISIBLE);

                String nian = strTvYear.replace("年", "");
                String yue = strTvMonth.replace("月", "");
                String ri = strTvDay.replace("日", "");
                // The date is built from strTvYear, strTvMonth and strTvDay, so it reflects the
                // last wheel selections even if the date panel was just opened.
                sysj_data.setRightTv(nian + "-" + yue + "-" + ri);
                sysj_data.setBackgroundResource(R.drawable.backdrop_whit_vline_r10);
                sysj_dian.setBackgroundResource(R.drawable.backdrop_whit_gline_rl110);
                sysj_duan.setBackgroundResource(R.drawable.backdrop_whit_gline_rl110);
            }
        };
        sysj_data.setOnClickListener(onClickListener);
        sysj_dian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sysj_rqly.setVisibility(View.GONE);
                sysj_loopsjd.setVisibility(View.GONE);
                sysj_sjdly.setVisibility(View.GONE);

                // Point tab: shows the single hour wheel. Clearing the range text here is what
                // lets the confirm button take the point branch.
                sysj_loopsjd.setVisibility(View.VISIBLE);
                // Opening the 点 tab shows the point the wheel is on. It also clears the range
                // text.
                sysj_dian.setRightTv(strTimeList.get(sysj_loopsjd.getSelectedItem()));
                sysj_duan.tvRightTv.setText("");
                sysj_data.setBackgroundResource(R.drawable.backdrop_whit_gline_rl110);
                sysj_dian.setBackgroundResource(R.drawable.backdrop_whit_vline_r10);
                sysj_duan.setBackgroundResource(R.drawable.backdrop_whit_gline_rl110);
            }
        });
        sysj_duan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sysj_rqly.setVisibility(View.GONE);
                sysj_loopsjd.setVisibility(View.GONE);
                sysj_sjdly.setVisibility(View.GONE);

                sysj_sjdly.setVisibility(View.VISIBLE);
                // Range tab: rebuilds the range text from the four stored hour and minute parts
                // and clears the point text, so confirm uses the range.
                String s = startHour + ":" + startMinute + " - " + endHour + ":" + endMinute;
                sysj_duan.setRightTv(s);
                sysj_dian.tvRightTv.setText("");
                sysj_data.setBackgroundResource(R.drawable.backdrop_whit_gline_rl110);
                sysj_dian.setBackgroundResource(R.drawable.backdrop_whit_gline_rl110);
                sysj_duan.setBackgroundResource(R.drawable.backdrop_whit_vline_r10);
            }
        });
        loopviewYear = v.findViewById(R.id.sysj_loopview0);
        loopviewMounth = v.findViewById(R.id.sysj_loopview1);
        loopviewDay = v.findViewById(R.id.sysj_loopview2);
        // All lists are rebuilt on each opening, so earlier openings leave no stale entries.
        strYearList = new ArrayList<>();
        strMonthList = new ArrayList<>();
        strDayList = new ArrayList<>();
        strTimeList = new ArrayList<>();
        // Hour points for the point wheel: "0:00" through "23:00", 24 entries.
        for (int i = 0; i < 24; i++) {
            strTimeList.add(i + ":00");
        }
        // Today's date is split into year, month and day strings to set the initial wheel
        // positions.
        String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        String[] split = time.split("-");
        for (int i = 0; i < split.length; i++) {
            String st = split[i];
            Integer integer = Integer.valueOf(st);
            nian = Integer.valueOf(split[0]);
            switch (i) {
                case 0://年
                    strYearList.add(integer + "年");
                    // The year wheel offers only the current year and the next one, with the
                    // current year selected.
                    strYearList.add((integer + 1) + "年");
                    loopviewYear.setItems(strYearList);
                    loopviewYear.setInitPosition(0);
                    strTvYear = strYearList.get(0);
                    break;
                case 1://月
                    for (int inum = 1; inum <= 12; inum++) {
                        strMonthList.add(inum + "月");
                    }
                    loopviewMounth.setItems(strMonthList);
                    // Months are labelled 1 to 12, so today's month number minus one is its list
                    // index.
                    loopviewMounth.setInitPosition(integer - 1);
                    strTvMonth = strMonthList.get(integer - 1);
                    break;
                case 2://日
                    // initDay needs the 0-based month index, hence the minus one. It is called
                    // before the day wheel gets its items because it fills strDayList.
                    initDay(nian, Integer.valueOf(split[1]) - 1);
                    loopviewDay.setItems(strDayList);
                    loopviewDay.setInitPosition(integer - 1);
                    strTvDay = strDayList.get(integer - 1);
                    break;
            }
        }
        sysj_loopsjd.setItems(strTimeList);
        sysj_loopsjd.setInitPosition(0);
        // Turning the point wheel writes the chosen hour straight into the point text.
        sysj_loopsjd.setListener(new com.weigan.loopview.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                sysj_dian.setRightTv(strTimeList.get(index));
            }
        });

        loopviewYear.setListener(new com.weigan.loopview.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String nian = strYearList.get(index);
                nian = nian.replace("年", "");
                // The local string nian shadows the int field, so the field is set through the
                // outer-class reference. The month wheel's listener later reads it to size
                // February.
                GroupPtscFqpgActivity.this.nian = Integer.valueOf(nian);
                strTvYear = strYearList.get(index);
                // The day list is rebuilt for the new year using the month currently shown, found
                // by looking up strTvMonth's label in strMonthList.
                initDay(GroupPtscFqpgActivity.this.nian, strMonthList.indexOf(strTvMonth));
                loopviewDay.setItems(strDayList);
                // Example: if 29日 is chosen in February and the year changes to one not divisible
                // by 4, the list ends at 28日 and strTvDay is moved to 28日.
                keepDayInMonth();

                String yue = strTvMonth.replace("月", "");
                String ri = strTvDay.replace("日", "");
                sysj_data.setRightTv(nian + "-" + yue + "-" + ri);
            }
        });
        loopviewMounth.setListener(new com.weigan.loopview.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The day list is rebuilt for the chosen month. strTvDay keeps its old label
                // unless that day does not exist in the new month.
                initDay(nian, index);
                loopviewDay.setItems(strDayList);
                keepDayInMonth();
                strTvMonth = strMonthList.get(index);

                String nian = strTvYear.replace("年", "");
                String yue = strTvMonth.replace("月", "");
                String ri = strTvDay.replace("日", "");
                sysj_data.setRightTv(nian + "-" + yue + "-" + ri);
            }
        });
        loopviewDay.setListener(new com.weigan.loopview.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Day labels are stored with their 日 suffix and stripped only when the date text
                // is built.
                strTvDay = strDayList.get(index);

                String nian = strTvYear.replace("年", "");
                String yue = strTvMonth.replace("月", "");
                String ri = strTvDay.replace("日", "");
                sysj_data.setRightTv(nian + "-" + yue + "-" + ri);
            }
        });
        LoopView loopview11 = v.findViewById(R.id.loopview11);
        LoopView loopview12 = v.findViewById(R.id.loopview12);
        LoopView loopview13 = v.findViewById(R.id.loopview13);
        LoopView loopview14 = v.findViewById(R.id.loopview14);
        // The four range wheels share the same two label lists: 11 and 13 pick hours, 12 and 14
        // pick minutes.
        loopview11.setItems(stringsHour);
        loopview11.setInitPosition(8);
        // Initial positions 8 and 9 pick "08点" and "09点", so with both minutes at "00" the default
        // range is "08:00 - 09:00".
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
        // Each range wheel updates one of the four stored parts and rebuilds the whole range text.
        // That keeps the text in the "start - end" form that the confirm button splits on " - ".
        loopview11.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                startHour = stringsHour.get(index).replace("点", "");
                String s = startHour + ":" + startMinute + " - " + endHour + ":" + endMinute;
                sysj_duan.setRightTv(s);
            }
        });
        loopview12.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                startMinute = stringsMinute.get(index).replace("分", "");
                String s = startHour + ":" + startMinute + " - " + endHour + ":" + endMinute;
                sysj_duan.setRightTv(s);
            }
        });
        loopview13.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                endHour = stringsHour.get(index).replace("点", "");
                String s = startHour + ":" + startMinute + " - " + endHour + ":" + endMinute;
                sysj_duan.setRightTv(s);
            }
        });
        loopview14.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                endMinute = stringsMinute.get(index).replace("分", "");
                String s = startHour + ":" + startMinute + " - " + endHour + ":" + endMinute;
                sysj_duan.setRightTv(s);
            }
        });
    }

    /**
     * Current range parts with their unit characters removed, for example "08" and "30". They keep
     * their values across dialog openings until reset at the end of showDialogSysj.
     */
    String startHour = "", startMinute = "", endHour = "", endMinute = "";
    ArrayList<String> stringsHour = new ArrayList<>(), stringsMinute = new ArrayList<>();

    private void initYxsdTime() {
        // Hours are zero padded to two digits ("00点" to "23點" style labels, 24 in all), so after
        // stripping 点 they parse with the "HH:mm" pattern. The method appends without clearing, so
        // it runs once per activity.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                stringsHour.add("0" + i + "点");
            } else {
                stringsHour.add(i + "点");
            }
        }
        // Only whole and half hours can be chosen for the range.
        stringsMinute.add("00分");
        stringsMinute.add("30分");
    }

    private ArrayList<String> strYearList;//年
    private ArrayList<String> strMonthList;
    private ArrayList<String> strDayList;
    private ArrayList<String> strTimeList;
    private String strTvYear, strTvMonth, strTvDay;
    /**
     * Numeric year of the year wheel's current choice. It is set when the dialog opens and changed
     * only by the year wheel.
     */
    private int nian;

    private void keepDayInMonth() {
        // Clamps the chosen day to the last day of the rebuilt list when the old day does not
        // exist in the new month.
        if (!strDayList.contains(strTvDay)) {
            strTvDay = strDayList.get(strDayList.size() - 1);
        }
    }

    /**
     * 初始化天数
     */
    private void initDay(int iyear, int imonth) {
        strDayList.clear();
        // imonth is 0-based (0 is January). The switch adds one to match calendar month numbers,
        // and any value outside 0..11 leaves the list empty.
        switch (imonth + 1) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                for (int inum = 1; inum <= 31; inum++) {
                    strDayList.add(inum + "日");
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                for (int inum = 1; inum <= 30; inum++) {
                    strDayList.add(inum + "日");
                }
                break;
            case 2:
                // February has 29 days whenever the year is divisible by 4, with no further
                // century rule in this code. For example, a year ending in 00 that is divisible by
                // 4 also gets 29.
                if (iyear % 4 == 0) {
                    for (int inum = 1; inum <= 29; inum++) {
                        strDayList.add(inum + "日");
                    }
                } else {
                    for (int inum = 1; inum <= 28; inum++) {
                        strDayList.add(inum + "日");
                    }
                }
                break;
        }
    }

    /**
     * Filled only by requestCurrencyView; the lowest-price check is refused while it is null or
     * empty.
     */
    private String price;//商品价格
    //最低价格，拼满数量
    public void showDialogPmsl(final String title) {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_dialog_ptsc_fqpg_pmsl, null);
        final Dialog dialog = utilsManage.dialog(this, v, Gravity.BOTTOM, false);

        TextView pmsl_title = v.findViewById(R.id.pmsl_title);
        pmsl_title.setText(title);

        TextView pmsl_cont = v.findViewById(R.id.pmsl_cont);
        final EditText pmsl_num = v.findViewById(R.id.pmsl_num);
        // The exact title string selects the mode: the fill-count mode uses the 份 unit, and any
        // other title is treated as the lowest price.
        if (title.equals("拼满数量")) {
            pmsl_cont.setText("份");
            pmsl_num.setHint("请输入份数");
        } else {
            pmsl_cont.setText("元");
            pmsl_num.setHint("请输入最低价格");
        }
        KeyboardView kv_keyboard = (KeyboardView) v.findViewById(R.id.kv_keyboard);
        // The KeyBoardUtil binds the KeyboardView to the input field and is shown as soon as the
        // dialog opens.
        KeyBoardUtil keyBoardUtil = new KeyBoardUtil(kv_keyboard, pmsl_num);
        keyBoardUtil.showKeyboard();

        v.findViewById(R.id.pmsl_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.pmsl_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (title.equals("拼满数量")) {
                    // The count is stored as typed with no check. An empty entry leaves people
                    // empty, and resultTvRight then refuses to continue.
                    people = pmsl_num.getText().toString();
                    fqpg_pmsl.rightTv.setText(people + "");
                    dialog.dismiss();
                } else {
                    String input = pmsl_num.getText().toString();
                    if (TextUtils.isEmpty(input) || TextUtils.isEmpty(price)) {
                        showToast("数据不完整");
                        return;
                    }
                    // The lowest price must be below the goods price by at least one. Example:
                    // price 50 with input 49.5 differs by 0.5 and is refused; 45 is accepted; 50
                    // fails the first test and shows the "not higher than price" toast.
                    if (Float.valueOf(price) > Float.valueOf(input)) {
                        if (Float.valueOf(price) - Float.valueOf(input) >= 1) {
                            min_price = input;
                            fqpg_zdjg.rightTv.setText(min_price + "");
                            dialog.dismiss();
                        } else {
                            showToast("拼购每人优惠不能小于1元");
                        }
                    } else {
                        showToast("最低价格不能高于商品价格");
                    }
                }
            }
        });
    }
}
