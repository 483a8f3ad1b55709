/*
 * Supplies the earliest date the calendar offers, parsed from a fixed yyyy/MM/dd string.
 */
package com.oblatix.playback.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarUtils {
    private static final String DATE_FORMAT = "yyyy/MM/dd";
    private static final String MIN_DATE = "2016/01/01";

    public static Date getMinCalendar() {
        Date date;
        try {
            date = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).parse(MIN_DATE);
        } catch (ParseException e) {
            e.printStackTrace();
            // If parsing fails, the current moment is returned instead.
            date = new Date();
        }
        return date;
    }
}
