/*
 * Formats epoch milliseconds with a given pattern in the default time zone; getCurrentTimer gives
 * the current time as a 14-digit stamp.
 */
package com.valvador.valvador.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static String getTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static String getCurrentTimer() {
        return getTime(new Date().getTime(), "yyyyMMddHHmmss");
    }
}
