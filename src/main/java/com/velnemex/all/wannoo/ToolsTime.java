/*
 * Converts between timestamps, formatted date text and weekday names. Server timestamps are
 * treated as seconds: they are turned into milliseconds by appending "000" and cut back by
 * dropping the last three digits. Formatting and parsing use a new SimpleDateFormat on each call
 * with the device's default time zone, and the same-day checks use Calendar fields in that zone.
 */
package com.velnemex.all.wannoo;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具
 */
public final class ToolsTime {

    private ToolsTime() {
    }

    /**
     * 时间转换成年月日
     *
     * @param time 时间
     * @return
     */
    public static String getTime2Day(String time) {
        String returnString;
        if (!TextUtils.isEmpty(time)) {
            // Appending three zeros turns seconds into milliseconds as text; for example,
            // "1500000000" becomes "1500000000000".
            time = time + "000";
            // Text that is not a number makes this throw NumberFormatException out of the method,
            // unlike the String version of getTime2SH.
            long timeLong = Long.valueOf(time);
            Date date = new Date(timeLong);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            returnString = sdf.format(date);
        } else {
            returnString = "";
        }
        return returnString;
    }

    /**
     * 时间转换成年月日 时分秒
     *
     * @param time
     * @return
     */
    public static String getTime2SH(long time) {
        String returnString;
        if (0 != time) {
            // String concatenation here equals time × 1000, so 1500000000 becomes 1500000000000
            // ms; negative values work too, since "-5" becomes "-5000".
            String timeNew = time + "000";
            long timeLong = Long.valueOf(timeNew);
            Date date = new Date(timeLong);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            returnString = sdf.format(date);
        } else {
            returnString = "";
        }
        return returnString;
    }

    /**
     * 时间转换成年月日 时分秒
     * @param time
     * @return
     */
    public static String getTime2SH(String time) {
        String returnString;
        if (!TextUtils.isEmpty(time)) {
            try {
                String timeNew = time + "000";
                long timeLong = Long.valueOf(timeNew);
                Date date = new Date(timeLong);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                returnString = sdf.format(date);
            } catch (Exception e) {
                e.printStackTrace();
                // When the text cannot be parsed, the caller gets the input back unchanged instead
                // of "".
                returnString = time;
            }
        } else {
            returnString = "";
        }
        return returnString;
    }

    /**
     * 把时间戳转成 “yyyy-MM-dd” 格式的文本
     *
     * @param time
     * @return
     */
    public static String timeL2S(long time) {
        String returnString;
        if (0 != time) {
            // Unlike the methods above, this takes milliseconds directly; 0 gives "".
            Date date = new Date(time);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            returnString = sdf.format(date);
        } else {
            returnString = "";
        }
        return returnString;
    }

    /**
     * 从DatePicker中获取时间  转换成时间戳
     *
     * @param year        年
     * @param monthOfYear 月
     * @param dayOfMonth  日
     * @return
     */
    public static Long timeString2Long(int year, int monthOfYear, int dayOfMonth) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  //注意月份是MM
        Long timets = 0L;
        try {
            // monthOfYear is zero-based, as DatePicker reports it, hence the +1; month 0 becomes
            // "1", which the MM pattern still accepts. The result is local midnight of that day in
            // milliseconds.
            Date date = sdf.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            timets = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing fails, 0 is returned, the same value timeL2S treats as empty.
        return timets;
    }

    /**
     * 从 “yyyy-MM-dd” 文本中转换成时间戳
     *
     * @param time
     * @return
     */
    public static Long timeString2Long(String time) {
        Date date;
        Long timets = 0L;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  //注意月份是MM
            date = sdf.parse(time);
            timets = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timets;
    }

    /**
     * 把时间戳转成 "秒" 的文本
     *
     * @param time
     * @return
     */
    public static String setTime2Php(long time) {
        String timS;
        // Values under 999 give ""; 999 itself also gives "", because cutting three digits from
        // "999" leaves nothing. For example, 1234 gives "1".
        if (time < 999L) {
            timS = "";
        } else {
            timS = time + "";
            timS = timS.substring(0, timS.length() - 3);
        }
        return timS;
    }

    public static String setTime2Php(String time) {
        // Only the length is checked, not whether the characters are digits; "1234" gives "1", and
        // three or fewer characters give "".
        if (!TextUtils.isEmpty(time)
                && time.length() > 3) {
            time = time.substring(0, time.length() - 3);
        } else {
            time = "";
        }
        return time;
    }

    /**
     * 获取当前时间是那一天
     *
     * @return
     */
    public static String getWeek() {
        Calendar cal = Calendar.getInstance();
        // Calendar numbers Sunday as 1 through Saturday as 7, so 1 maps to "天" and the result is
        // "星期天".
        String mWay = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(mWay)) {
            mWay = "天";
        } else if ("2".equals(mWay)) {
            mWay = "一";
        } else if ("3".equals(mWay)) {
            mWay = "二";
        } else if ("4".equals(mWay)) {
            mWay = "三";
        } else if ("5".equals(mWay)) {
            mWay = "四";
        } else if ("6".equals(mWay)) {
            mWay = "五";
        } else if ("7".equals(mWay)) {
            mWay = "六";
        }
        return "星期" + mWay;
    }

    // 判断时间是不是今天
    public static boolean isToday(String timeMillis) {
        // The text must be milliseconds; text that is not a number throws NumberFormatException.
        return isSameDate(Long.valueOf(timeMillis), System.currentTimeMillis());
    }

    // 判断是不是同一天
    public static boolean isSameDate(long timeLong0, long timeLong1) {
        boolean boolenDate = true;
        Calendar c0 = Calendar.getInstance();
        c0.setTimeInMillis(timeLong0);
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(timeLong1);
        // All three fields are compared because day-of-month alone would match the same date in
        // other months.
        boolean boolenYear = (c0.get(Calendar.YEAR) == c1.get(Calendar.YEAR));
        boolean boolenMonth = (c0.get(Calendar.MONTH) == c1.get(Calendar.MONTH));
        boolean boolenDay = (c0.get(Calendar.DATE) == c1.get(Calendar.DATE));
        if (!boolenYear || !boolenMonth || !boolenDay) {
            boolenDate = false;
        }
        return boolenDate;
    }
}
