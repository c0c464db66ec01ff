package com.yx.basic.util;

/**
 * Short forms of DateUtils.
 */
public final class DateUtil {

    private DateUtil() {
    }

    public static String changeDateFormat(String text, String fromPattern, String toPattern) {
        return DateUtils.reformat(text, fromPattern, toPattern);
    }

    public static String getTodayDateFormatStr() {
        return DateUtils.today();
    }
}
