/*
 * Static helpers that format, convert and shift java.util.Date values. A fresh SimpleDateFormat is
 * made per call, so no formatter is shared between threads.
 */
package com.welnevik.finance.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化。
 */
public class DateFormatUtil {

    private DateFormatUtil() {
    }

    /**
     * 按 pattern 格式化；date 为 null 时返回空串。
     */
    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Never returns "", since a Date is always built from the millis.
     */
    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    /**
     * date 之后 seconds 秒的时间；date 为 null 时返回 null。
     */
    public static Date offset(Date date, int seconds) {
        if (date == null) {
            return null;
        }
        // The 1000L makes the multiply happen in long. Example: 3,000,000 seconds is 3,000,000,000
        // ms, which would overflow int.
        return new Date(date.getTime() + seconds * 1000L);
    }
}
