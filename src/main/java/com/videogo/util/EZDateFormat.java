package com.videogo.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EZDateFormat {

    /** How a duration in seconds is written: 1'05" or 01:05. */
    public enum DurationFormat {
        QUOTES, COLON, FULL_COLON
    }

    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String format(String pattern, long millis) {
        return format(pattern, new Date(millis));
    }

    public static String format(String pattern, Calendar calendar) {
        return format(pattern, calendar.getTime());
    }

    /** A time string in any of the server's formats, or a string of millis. */
    public static String format(String pattern, String time) {
        return format(pattern, DateTimeUtil.convertToMillis(time));
    }

    /** Parses a time written in the pattern; 0 when it does not match. */
    public static long parse(String pattern, String time) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (java.text.ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String formatDuration(DurationFormat format, int seconds) {
        int m = seconds / 60;
        int s = seconds % 60;
        if (format == DurationFormat.FULL_COLON) {
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, m % 60, s);
        }
        if (format == DurationFormat.QUOTES) {
            return m > 0 ? m + "'" + String.format(Locale.US, "%02d", s) + "\"" : s + "\"";
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
