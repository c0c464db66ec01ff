package com.yx.basic.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date parsing and formatting. A long time may be a quote time written as the digits
 * yyyyMMddHHmmssSSS (or yyyyMMddHHmmss, yyyyMMdd), epoch milliseconds or epoch seconds; the
 * number of digits tells them apart.
 */
public final class DateUtils {

    private static final String QUOTE_PATTERN = "yyyyMMddHHmmssSSS";
    private static final String[] TEXT_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};

    private DateUtils() {
    }

    private static SimpleDateFormat formatter(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    private static Date parseDigits(long time, String pattern) {
        try {
            return formatter(pattern).parse(String.valueOf(time));
        } catch (ParseException e) {
            return new Date(time);
        }
    }

    /**
     * The moment a long time stands for; see the class comment.
     */
    private static Date toDate(long time) {
        if (time >= 10000000000000000L) {
            return parseDigits(time, QUOTE_PATTERN);
        } else if (time >= 10000000000000L) {
            return parseDigits(time, "yyyyMMddHHmmss");
        } else if (time >= 100000000000L) {
            return new Date(time);
        } else if (time >= 1000000000L) {
            return new Date(time * 1000);
        } else if (time >= 10000000L) {
            return parseDigits(time, "yyyyMMdd");
        }
        return new Date(time);
    }

    /**
     * A date written as digits (see toDate) or in one of the usual text forms; null when
     * unreadable.
     */
    private static Date toDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        if (TextUtils.isDigitsOnly(text)) {
            return toDate(Long.parseLong(text));
        }
        for (String pattern : TEXT_PATTERNS) {
            Date date = parse(text, pattern);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    // ---- parsing ----

    /**
     * Null when text doesn't match pattern.
     */
    public static Date parse(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return formatter(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String text, String pattern) {
        return parse(text, pattern);
    }

    /**
     * Epoch milliseconds, 0 when text doesn't match pattern.
     */
    public static long parseToMillis(String text, String pattern) {
        Date date = parse(text, pattern);
        return date == null ? 0 : date.getTime();
    }

    // ---- formatting ----

    public static String format(Date date, String pattern) {
        return date == null ? "" : formatter(pattern).format(date);
    }

    public static String format(long time, String pattern) {
        return format(toDate(time), pattern);
    }

    public static String format(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String format(String time) {
        Date date = toDate(time);
        return date == null ? time : format(date, "yyyy-MM-dd HH:mm");
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String formatDate(long time, String pattern) {
        return format(time, pattern);
    }

    public static String formatDate(long time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String formatDate(String time) {
        Date date = toDate(time);
        return date == null ? time : format(date, "yyyy-MM-dd");
    }

    public static String formatDateWithPattern(long time, String pattern) {
        return format(time, pattern);
    }

    public static String formatDateTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatTime(long time) {
        return format(time, "HH:mm:ss");
    }

    public static String formatTimestamp(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * With a one-character argument, the date and time with that separator between the date
     * parts, e.g. "/" gives "yyyy/MM/dd HH:mm:ss"; otherwise the argument is the pattern.
     */
    public static String formatTime(long time, String patternOrSeparator) {
        if (patternOrSeparator != null && patternOrSeparator.length() == 1) {
            String s = patternOrSeparator;
            return format(time, "yyyy" + s + "MM" + s + "dd HH:mm:ss");
        }
        return format(time, patternOrSeparator);
    }

    public static String formatKlineDate(long time) {
        return format(time, "yyyy/MM/dd");
    }

    public static String formatMinuteTime(long time) {
        return format(time, "HH:mm");
    }

    public static String formatQuoteTimeToMMDDHHmmss(long time) {
        return format(time, "MM/dd HH:mm:ss");
    }

    /**
     * Rewrites text from one pattern to another; text that doesn't match comes back unchanged.
     */
    public static String reformat(String text, String fromPattern, String toPattern) {
        Date date = parse(text, fromPattern);
        return date == null ? text : format(date, toPattern);
    }

    public static String formatDate(String text, String fromPattern, String toPattern) {
        return reformat(text, fromPattern, toPattern);
    }

    public static String formatTime(String text, String fromPattern, String toPattern) {
        return reformat(text, fromPattern, toPattern);
    }

    public static String convert(String text, String fromPattern, String toPattern) {
        return reformat(text, fromPattern, toPattern);
    }

    public static String convertDate(String text, String fromPattern, String toPattern) {
        return reformat(text, fromPattern, toPattern);
    }

    public static String convertFormat(String text, String fromPattern, String toPattern) {
        return reformat(text, fromPattern, toPattern);
    }

    public static String convertDateFormat(String text, String fromPattern, String toPattern) {
        return reformat(text, fromPattern, toPattern);
    }

    /**
     * The day without its year when it falls in the same year as serverDate, with it otherwise.
     */
    public static String formatDateRelative(String date, String serverDate, String yearPattern, String dayPattern) {
        Date day = toDate(date);
        if (day == null) {
            return date;
        }
        Date server = toDate(serverDate);
        boolean sameYear = format(day, "yyyy").equals(format(server == null ? new Date() : server, "yyyy"));
        return format(day, sameYear ? dayPattern : yearPattern);
    }

    // ---- days ----

    /**
     * The day count days after date, as yyyyMMddHHmmss.
     */
    public static String offsetDays(int days, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return format(calendar.getTime(), "yyyyMMddHHmmss");
    }

    public static String addDays(int days, Date date) {
        return offsetDays(days, date);
    }

    public static String today() {
        return format(new Date(), "yyyy-MM-dd");
    }

    public static String getCurrentTimeString() {
        return format(new Date(), "yyyyMMddHHmmssSSS");
    }

    public static String getWeekDay(long time) {
        return format(time, "EEE");
    }

    public static boolean isSameDay(long time1, long time2) {
        return format(time1, "yyyyMMdd").equals(format(time2, "yyyyMMdd"));
    }

    public static boolean isToday(long time) {
        return isSameDay(time, System.currentTimeMillis());
    }

    /**
     * Midnight of the day of epoch millisecond time, as a quote time yyyyMMdd000000000.
     */
    public static long toDayTimestamp(long time) {
        return Long.parseLong(format(new Date(time), "yyyyMMdd")) * 1000000000L;
    }

    public static long toDateLong(long time) {
        return toDayTimestamp(time);
    }

    public static long toDateNumber(long time) {
        return toDayTimestamp(time);
    }

    /**
     * True while US stocks trade, including pre- and after-hours (04:00-20:00 New York time on
     * weekdays), so US stocks sort first.
     */
    public static boolean isUsMarketFirst() {
        Calendar newYork = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"));
        int weekday = newYork.get(Calendar.DAY_OF_WEEK);
        int hour = newYork.get(Calendar.HOUR_OF_DAY);
        return weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY && hour >= 4 && hour < 20;
    }
}
