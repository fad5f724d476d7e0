/*
 * Formats dates for display relative to the current clock. It uses relative wording for recent
 * times and otherwise a clock or date pattern, in the default time zone and locale.
 */
package com.velnemex.utils;

import com.velnemex.all.wannoo.ToolsTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间显示
 */
public final class ToolsDate {

    private ToolsDate() {
    }

    // 相对时间：刚刚、n分钟前、今天 n小时前，更早同 getTimestampString2
    public static String getTimestampString(Date date) {
        long diff = System.currentTimeMillis() - date.getTime();
        // A future date gives a negative difference, so it is also shown as 刚刚.
        if (diff < 60 * 1000) return "刚刚";
        if (diff < 60 * 60 * 1000) return diff / (60 * 1000) + "分钟前";
        if (ToolsTime.isSameDate(date.getTime(), System.currentTimeMillis()))
            return diff / (60 * 60 * 1000) + "小时前";
        return getTimestampString2(date);
    }

    // 列表时间：今天 HH:mm，昨天 HH:mm，今年 MM-dd HH:mm，更早 yyyy-MM-dd
    public static String getTimestampString2(Date date) {
        long time = date.getTime(), now = System.currentTimeMillis();
        String pattern;
        if (ToolsTime.isSameDate(time, now)) {
            pattern = "HH:mm";
        } else if (ToolsTime.isSameDate(time, now - 24 * 60 * 60 * 1000)) {
            pattern = "昨天 HH:mm";
        } else {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            c.setTime(date);
            // A date in the current year shows month, day and time. An older date shows only the
            // full date.
            pattern = year == c.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd";
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    // 毫秒时间戳 -> yyyy-MM-dd
    public static String stampToDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }
}
