/*
 * Formats times and durations as display strings, and turns Unix-second strings into Calendars.
 * getPrettyTime compares a Calendar with the current clock and returns a relative phrase. Once the
 * gap reaches seven days, it returns a yyyy-MM-dd date instead.
 */
package com.valvador.valvador.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Util {

    public static String getPrettyTime(Calendar calendar) {
        long t1 = calendar.getTimeInMillis();
        long t2 = Calendar.getInstance().getTimeInMillis();
        long t3 = t2 - t1;

        long second = 1000;
        long min = second * 60;
        long hour = min * 60;
        long day = hour * 24;

        // Integer division picks the largest whole unit. For example, a 90-minute gap gives t3/day
        // 0 and t3/hour 1, so the hour branch returns 1 with its suffix. Gaps of 30 seconds or
        // less, and future times with negative gaps, fall through to the final fixed text.
        if (t3 / day >= 7) {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            return formatter.format(calendar.getTime());
        } else if (t3 / day > 0 && t3 / day < 7) {
            return  t3 / day + "天前";
        } else if (t3 / hour > 0) {
            return t3 / hour + "小时前";
        } else if (t3 / min > 0) {
            return t3 / min + "分钟前";
        } else if (t3 / second > 30) {
            return t3 / second + "秒前";
        }

        return "刚刚";
    }

    public static String getDeviceType() {
        return "android";
    }

    public static String getDurationOfSeconds(int duration) {
        // Splits seconds into hours, minutes and seconds, and pads each value below 10 with a
        // leading zero. For example, 3725 gives 1 h, 2 min, 5 s, printed as 01, 02 and 05 with
        // unit suffixes. The hour part is left out when it is zero.
        int hour = duration / 3600;
        int min = (duration - hour * 3600) / 60;
        int second = duration - hour * 3600 - min * 60;
        if (hour == 0) {
            return (min >= 10 ? min : "0" + min)
                    + "分"
                    + (second >= 10 ? second : "0" + second)
                    + "秒";
        }
        return (hour >= 10 ? hour : "0" + hour)
                + "小时"
                + (min >= 10 ? min : "0" + min)
                + "分"
                + (second >= 10 ? second : "0" + second)
                + "秒";
    }

    /**
     * Same split as getDurationOfSeconds, but joined with colons: 65 gives 01:05, and 3725 gives
     * 01:02:05.
     */
    public static String getDurationOfSecondsPublic(int duration) {
        int hour = duration / 3600;
        int min = (duration - hour * 3600) / 60;
        int second = duration - hour * 3600 - min * 60;
        if (hour == 0) {
            return (min >= 10 ? min : "0" + min)
                    + ":"
                    + (second >= 10 ? second : "0" + second)
                    + "";
        }
        return (hour >= 10 ? hour : "0" + hour)
                + ":"
                + (min >= 10 ? min : "0" + min)
                + ":"
                + (second >= 10 ? second : "0" + second)
                + "";
    }
    public static Calendar getClendarOfUnixTimeString(String unix_time) {
        Calendar cal = Calendar.getInstance();
        // The string holds seconds, so it is multiplied by 1000 to get milliseconds. A non-numeric
        // or null string throws NumberFormatException.
        long longtime = Long.parseLong(unix_time);
        cal.setTimeInMillis(longtime * 1000);
        return cal;
    }
}
