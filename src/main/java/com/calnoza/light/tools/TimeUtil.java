package com.calnoza.light.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Durations and dates as the rows show them. Times are milliseconds.
 */
public class TimeUtil {
    /** 90000 gives "01:30". */
    public static String getMinuteAndSecond(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A player time: "01:30", or "1:01:30" from an hour on. */
    public static String stringForTime(int ms) {
        int seconds = ms / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A sample's date and time, e.g. "2017-06-01 14:05". */
    public static String getDataTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /** An order's date, e.g. "2017.06.01"; empty when the order has none. */
    public static String getDataMainTime(Long time) {
        if (time == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(time));
    }
}
