/*
 * Builds a list of bookable clock-time slots between a start and an end "HH:mm" time, stepping by
 * a number of minutes, with each slot an unselected ReserveTimeBean. Both times are parsed without
 * a date, so they fall on the same day and comparing their millisecond values compares time of
 * day. When the end is not after the start, the range is taken to wrap past midnight and is filled
 * as two runs, 00:00 to end and then start to 24:00.
 */
package com.app.lxx.friendtoo.utils;

import com.app.lxx.friendtoo.bean.ReserveTimeBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateTimeUtils {
    /**
     * Returns null when the string does not match the pattern; the ParseException is only printed.
     */
    public static Date convertString2Date(String f, String str) {
        SimpleDateFormat format = new SimpleDateFormat(f);
        Date d = null;
        try {
            d = format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    private static String convertDate2String(String format, Date date) {
        return new SimpleDateFormat(format).format(date);
    }

    public static List<ReserveTimeBean> getIntervalTimeList(String strStart, String strEnd, int interval){
        Date dateStart = convertString2Date("HH:mm", strStart);
        Date dateEnd = convertString2Date("HH:mm", strEnd);
        List<ReserveTimeBean> list = new ArrayList<>();
        // Equal start and end also take the wrap branch, which yields a whole day of slots.
        if (dateStart.getTime() < dateEnd.getTime()){
            setWhileList(dateStart, dateEnd, list, interval);
        } else {
            // Example: 22:00 to 02:00 by 60 gives 00:00, 01:00, then 22:00, 23:00, so
            // early-morning slots come first.
            for (int i = 0;i < 2; i++){
                if(i == 0){
                    dateStart = DateTimeUtils.convertString2Date("HH:mm", "00:00");
                    dateEnd = DateTimeUtils.convertString2Date("HH:mm", strEnd);
                } else if (i == 1){
                    dateStart = DateTimeUtils.convertString2Date("HH:mm", strStart);
                    // Lenient parsing rolls 24:00 over to 00:00 of the following day, so the
                    // second run still ends after the start.
                    dateEnd = DateTimeUtils.convertString2Date("HH:mm", "24:00");
                }
                setWhileList(dateStart, dateEnd, list, interval);
            }
        }
        return list;
    }

    /**
     * Adds a slot at each step until the start reaches the end. The interval must be positive or
     * the loop never ends.
     */
    private static void setWhileList(Date dateStart, Date dateEnd, List<ReserveTimeBean> list, int interval) {
        while (dateStart.getTime() < dateEnd.getTime()){
            ReserveTimeBean timeBean = new ReserveTimeBean();
            timeBean.setIs_select("0");
            timeBean.setTime(convertDate2String("HH:mm", dateStart));
            list.add(timeBean);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateStart);
            calendar.add(Calendar.MINUTE, interval);
            // When the next step overshoots the end, the end time is added as a final slot: 09:00
            // to 10:00 by 25 gives 09:00, 09:25, 09:50, 10:00. A step that lands exactly on the
            // end adds no end slot: by 30 the list is 09:00, 09:30.
            if (calendar.getTime().getTime() > dateEnd.getTime()){
                if (!dateStart.equals(dateEnd)){
                    ReserveTimeBean endBean = new ReserveTimeBean();
                    endBean.setIs_select("0");
                    endBean.setTime(convertDate2String("HH:mm", dateEnd));
                    list.add(endBean);
                }
                dateStart = calendar.getTime();
            } else {
                dateStart = calendar.getTime();
            }
        }
    }
}
