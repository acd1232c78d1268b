/*
 * Turns epoch milliseconds into date and time text, counts days between two dates, and renders
 * play durations. Each call builds its own SimpleDateFormat, so no formatter instance is shared
 * between threads.
 */
package com.nornezo.nongken.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：日期/时刻的文本格式（本地时区），日期相差天数，播放时长显示。
 */
public class TimeTools {

    private static String format(String pattern, long ms) {
        // Locale.US keeps the digits ASCII whatever the device language is.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(ms));
    }

    /** "yyyyMMdd" */
    public static String getDateLong(long ms) {
        return format("yyyyMMdd", ms);
    }

    /**
     * Days from date1 to date2 (both "yyyyMMdd"); -1 when either cannot be parsed.
     */
    public static int compareDate(String date1, String date2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        try {
            // Each date is parsed as local midnight, so the order matters. For example, from
            // 20240105 to 20240110 gives 5, and the reverse gives -5.
            long diff = sdf.parse(date2).getTime() - sdf.parse(date1).getTime();
            // Rounded, so a day shortened or lengthened by a clock change still counts as one.
            return (int) Math.round(diff / 86400000.0);
        } catch (ParseException e) {
            return -1;
        }
    }

    /** "HH:mm" */
    public static String getTimeStr(long ms) {
        return format("HH:mm", ms);
    }

    /** Time of day as the number HHmmss. */
    public static int getTimeinInt(long ms) {
        // Leading zeros vanish in the number, so 07:05:09 becomes 70509.
        return Integer.parseInt(format("HHmmss", ms));
    }

    /** "yyyyMMddHHmmss" */
    public static String getDateCompleteStr(long ms) {
        return format("yyyyMMddHHmmss", ms);
    }

    /** The current clock time, "HH:mm". */
    public static String GetCurData() {
        return getTimeStr(System.currentTimeMillis());
    }

    /** A play position or duration in ms as "mm:ss", or "H:mm:ss" from one hour on. */
    public static String stringForTime(long ms) {
        // Integer division drops the milliseconds. For example, 3,725,999 ms gives 3725 s, which
        // is 1 h 2 min 5 s and shows as "1:02:05"; 59,999 ms gives "00:59".
        long totalSeconds = ms / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // Hours do not wrap at 24, so 90,000,000 ms gives "25:00:00".
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
