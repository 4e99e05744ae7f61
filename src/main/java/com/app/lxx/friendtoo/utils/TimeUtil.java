/*
 * Date and age helpers. Each call creates its own SimpleDateFormat in the default locale and time
 * zone, so no formatter is shared between calls or threads.
 */
package com.app.lxx.friendtoo.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * 由生日（yyyy-MM-dd）算周岁；日期不合法时抛 ParseException，生日在今天之后返回 0
     */
    public static int getAge(String birthday) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // With strict parsing, a month of 13 or a day of 32 throws instead of rolling into the
        // next month.
        format.setLenient(false);
        Date date = format.parse(birthday);
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        Calendar now = Calendar.getInstance();
        if (birth.after(now)) {
            return 0;
        }
        // Difference in years, minus one when this year's birthday has not come yet, compared by
        // month and then by day.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * 时间戳转 yyyy-MM-dd HH:mm；小于 1e11 的按秒处理，否则按毫秒
     */
    public static String getDateToString(long time) {
        // 1600000000 is below the limit, so it is treated as seconds and becomes 1600000000000 ms.
        if (time < 100000000000L) {
            time = time * 1000;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 同上，时间戳为文字；空或不是数字时返回 ""
     */
    public static String getDateToString(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // Surrounding whitespace is trimmed; a value too large for a long also raises
            // NumberFormatException and returns "".
            return getDateToString(Long.parseLong(time.trim()));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * date（yyyy-MM-dd）在 hour 这个小时是否还没过去，即 date 是今天或以后
     */
    public static boolean getTimeDifferenceDay(String date, String hour) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault());
        try {
            Date day = format.parse(date.trim() + " " + hour.trim());
            // Today's date with the same hour, so the hour cancels out and only the days are
            // compared; a null argument or a parse failure returns false.
            Date now = format.parse(format.format(new Date()).substring(0, 10) + " " + hour.trim());
            return day.getTime() >= now.getTime();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * start 到 end（都是 yyyy-MM-dd HH:mm）相差多久，格式 "H小时M分"：H 为整小时数（不折算成天），
     * M 为余下的分钟，end 早于 start 时两者为负或零（如 -90 分钟为 "-1小时-30分"）。
     * 解析失败时返回 "-1小时-1分"（按已过期处理）。
     */
    public static String getTimeDifference(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            // Runs of whitespace collapse to one space, so two spaces between date and time still
            // parse.
            Date startDate = format.parse(start.trim().replaceAll("\\s+", " "));
            Date endDate = format.parse(end.trim().replaceAll("\\s+", " "));
            // Division drops leftover seconds and truncates toward zero; 150 minutes gives
            // "2小时30分".
            long minutes = (endDate.getTime() - startDate.getTime()) / 60000;
            return (minutes / 60) + "小时" + (minutes % 60) + "分";
        } catch (Exception e) {
            return "-1小时-1分";
        }
    }
}
