/*
 * Builds date patterns with a chosen separator and converts between timestamps, Date objects and
 * text using SimpleDateFormat. The pattern builders replace a null or empty separator with a dash.
 * formatTimestamp and addDays first pass the timestamp through toMillis, so 10-digit second values
 * and millisecond values are both accepted.
 */
package com.smart.haier.zhenwei.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * Example: "/" gives "yyyy/MM/dd HH:mm:ss", while null or "" gives "yyyy-MM-dd HH:mm:ss"; the
     * time part always uses colons.
     */
    public static String getDateTimePattern(String split) {
        split = nullToDash(split);
        return "yyyy" + split + "MM" + split + "dd HH:mm:ss";
    }

    public static String getDateMinutePattern(String split) {
        split = nullToDash(split);
        return "yyyy" + split + "MM" + split + "dd HH:mm";
    }

    public static String getDatePattern(String split) {
        split = nullToDash(split);
        return "yyyy" + split + "MM" + split + "dd";
    }

    @NonNull
    private static String nullToDash(String split) {
        if (TextUtils.isEmpty(split)) {
            split = "-";
        }
        return split;
    }

    public static String formatTimestamp(String pattern, long timestamp) {
        timestamp = toMillis(timestamp);
        return formatDate(pattern, new Date(timestamp));
    }

    public static String formatDate(String pattern, Date date) {
        // A new SimpleDateFormat is built on every call, so no formatter state carries over
        // between calls; the pattern uses the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    public static Date parseDate(String pattern, String text) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Throws ParseException when the start of text does not match the pattern.
        return format.parse(text);
    }

    public static long parseTime(String pattern, String text) throws ParseException {
        return parseDate(pattern, text).getTime();
    }

    /**
     * Calendar handles month and year rollover, and negative days move backwards. Example: one day
     * added to the last day of a month lands on the first of the next month, with the time of day
     * kept.
     */
    public static Date addDays(long timestamp, int days) {
        timestamp = toMillis(timestamp);
        Date date = new Date(timestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH,days);
        return calendar.getTime();
    }

    // 10-digit timestamps are in seconds
    private static long toMillis(long timestamp) {
        // The test counts characters, not magnitude. 1500000000 becomes 1500000000000, and
        // 13-digit values pass unchanged. A minus sign counts as one character, so -123456789 is
        // also multiplied.
        if(String.valueOf(timestamp).length() == 10) {
            timestamp *= 1000;
        }
        return timestamp;
    }

}
