/*
 * Converts between dates, calendars, millis and the time strings the server and the screens use.
 * Each formatter is built fresh per call with the default locale. convertToMillis is the core
 * reader: it tries the patterns in PATTERNS in order. The calendar methods and the string parsers
 * build on it, so a string nothing can read becomes 0, the epoch.
 */
package com.videogo.util;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date and time parsing and formatting for the server's time strings and the screens. */
public class DateTimeUtil {

    /**
     * convertToMillis tries these in this order, and the first one that consumes the whole string
     * wins. The quoted Z is a literal letter, so those strings are read in the default time zone
     * like the others. Index 0 is also the output format of formatTime.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss",
            "yyyyMMdd'T'HHmmss", "yyyyMMdd'T'HHmmss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd HH:mm:ss.SSS",
            "yyyyMMddHHmmss", "yyyy-MM-dd"};

    public static String formatDate(Date date, String pattern) {
        // A new formatter is made per call because SimpleDateFormat keeps mutable state and is not
        // thread-safe.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDateToString(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    /** Now, in the pattern. */
    public static String getCurrentTimeString(String pattern) {
        return formatDate(new Date(), pattern);
    }

    public static String formatTime(Calendar calendar) {
        return calendar == null ? "" : formatDate(calendar.getTime(), PATTERNS[0]);
    }

    public static Date parseStringToDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /** Millis of the text in the pattern, 0 when it does not parse. */
    public static long parseDate(String text, String pattern) {
        Date date = parseStringToDate(text, pattern);
        return date == null ? 0 : date.getTime();
    }

    /** Millis of a time string in any of the server's formats, or of a string of millis. */
    public static long convertToMillis(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        // Digit strings longer than 8 are taken as millis. The exception is 14 digits, which go to
        // the yyyyMMddHHmmss pattern. Strings of 8 or fewer digits also go through the patterns.
        if (TextUtils.isDigitsOnly(text) && text.length() > 8 && text.length() != 14) {
            return Long.parseLong(text);
        }
        Date partial = null;
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // over.
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            // This overload returns null instead of throwing, and records in position how far it
            // read.
            Date date = format.parse(text, position);
            if (date == null) {
                continue; // next pattern
            }
            if (position.getIndex() == text.length()) {
                return date.getTime();
            }
            // A prefix match is kept only as a fallback. For example, a text with milliseconds
            // first matches the seconds pattern partly, then matches the .SSS pattern fully, and
            // the full match is returned.
            if (partial == null) {
                partial = date;
            }
        }
        return partial == null ? 0 : partial.getTime();
    }

    public static long parseTimeMillis(String text) {
        return convertToMillis(text);
    }

    public static Calendar convertToCalendar(String text) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(convertToMillis(text));
        return calendar;
    }

    public static Calendar parseCalendar(String text) {
        return convertToCalendar(text);
    }

    public static Calendar parseToCalendar(String text) {
        return convertToCalendar(text);
    }

    public static Calendar parseTime(String text) {
        // Unlike parseCalendar, an empty text gives null here rather than a calendar at the epoch.
        return TextUtils.isEmpty(text) ? null : convertToCalendar(text);
    }

    public static Calendar millisToCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static Calendar convertToCalendar(long millis) {
        return millisToCalendar(millis);
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        // Both fields are read in each calendar's own time zone.
        return a != null && b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static Calendar getDayStartCalendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public static Calendar getDayEndCalendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c;
    }

    /** Start of the day. */
    public static Date getDayStartDate(Date date) {
        return getDayStartCalendar(date).getTime();
    }

    /** End of the day. */
    public static Date getDayEndDate(Date date) {
        return getDayEndCalendar(date).getTime();
    }
}
