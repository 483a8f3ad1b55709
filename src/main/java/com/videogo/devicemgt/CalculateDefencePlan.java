/*
 * Works out when a weekly defence schedule next starts or ends, and returns a localized day title
 * followed by an HH:mm time. Both public methods read the clock in a fixed GMT+8 zone and convert
 * the weekday to a Monday-first 0–6 index with toCalendarIndex. They then scan defenceDays from
 * today through a week ahead and name the day via getDayName and string resources. With no day
 * enabled, which is the default, both return null.
 */
package com.videogo.devicemgt;

import android.content.Context;

import com.renririx.R;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * @ClassName: CalculateDefencePlan
 * @Description: 计算布防时间
 */
public class CalculateDefencePlan {
    /* 开始时间 */
    private int startHour = 0;
    private int startMinute = 0;
    /* 结束时间 */
    private int endHour = 0;
    private int endMinute = 0;
    /* 是否跨天 */
    private boolean crossesMidnight = true;
    /* 布防日 */
    private boolean[] defenceDays = new boolean[7];
    private String weekDays = "0,1,2,3,4,5,6";
    private Context context;

    public CalculateDefencePlan(Context context) {
        // Keeps the application context, which the resource lookups use; the caller's context must
        // be non-null.
        this.context = context.getApplicationContext();
    }

    /**
     * 计算下个开始布防时间并返回描述字符串.
     */
    public final String getNextStartDescription() {
        // Get the current time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int today = toCalendarIndex(calendar.get(Calendar.DAY_OF_WEEK));
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);

        // 如果现在时刻在开始布防时刻后，则立即开始布防日期从明天算起。
        boolean nextDay = hours >= startHour && (hours != startHour || minutes >= startMinute) ? true
                : false;
        // nextDay example: a start of 08:30 gives true at 09:10 or at 08:30, and false at 08:10,
        // when today is still eligible.
        int resultDate = -1;
        int resultHours = -1;
        int resultMinutes = -1;
        // Find the soonest date, at which the defence starts.
        for (int date = today; date <= today + 7; date++) {
            // Eight days are scanned, today through today + 7, so today's weekday can still be
            // chosen a week later; date % 7 folds back into 0–6.
            if (defenceDays[date % 7] && !(date == today && nextDay)) {
                // OK, the defence starts at this date. Save it.
                resultDate = date;
                resultHours = startHour;
                resultMinutes = startMinute;
                break;
            }
        }

        if (resultDate == -1 || resultHours == -1 || resultMinutes == -1) {
            return null;
        }

        String time = String.format("%1$02d:%2$02d", resultHours, resultMinutes);
        String title;

        // Only today + 7 gets the next prefix, and two to six days ahead give the plain name.
        // Example: with only Wednesday enabled, today Wednesday 10:00 and start 08:00, the result
        // is date today + 7, titled next plus Wednesday.
        if (resultDate == today) {
            title = context.getResources().getString(R.string.today);
        } else if (resultDate == today + 1) {
            title = context.getResources().getString(R.string.tomorrow);
        } else if (resultDate > today + 6) {
            title = context.getResources().getString(R.string.next) + getDayName(resultDate % 7);
        } else {
            title = getDayName(resultDate % 7);
        }

        return title + time;
    }

    /**
     * 计算下个停止布防时间并返回描述字符串.
     */
    public final String getNextEndDescription() {
        // Get the current time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int today = toCalendarIndex(calendar.get(Calendar.DAY_OF_WEEK));
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);

        // 如果现在时刻在停止布防时刻后，则立即开始布防日期从明天算起。
        int endTime = endHour + (crossesMidnight ? 24 : 0);
        boolean nextDay = hours >= endTime && (hours != endTime || minutes >= endMinute) ? true
                : false;
        int resultDate = -1;
        int resultHours = -1;
        int resultMinutes = -1;

        // Equal start and end with crossesMidnight means defence runs unbroken across enabled
        // days, so it ends at the start time on the first disabled day after an enabled one.
        // Example: with Monday to Friday enabled and today Wednesday, the result is Saturday.
        boolean wholeDay = endHour == startHour && endMinute == startMinute && crossesMidnight;
        if (wholeDay) {
            int date = today;
            boolean isLastDay = false;
            for (date = today; date <= today + 7; date++) {
                // isLastDay is set after the test, so today itself is never the result; with all
                // days or no days enabled, nothing matches.
                if (isLastDay && !defenceDays[date % 7]) {
                    // OK, the defence ends here.
                    resultDate = date;
                    resultHours = startHour;
                    resultMinutes = startMinute;
                    break;
                }
                isLastDay = defenceDays[date % 7];
            }
        } else {
            // Find the soonest date, at which the defence ends.
            for (int date = today; date <= today + 7; date++) {
                if (defenceDays[date % 7] && !(date == today && nextDay)) {
                    // OK, the defence ends at this date. Save it.
                    resultDate = date;
                    // An end of 06:00 crossing midnight from an enabled today gives hour 30 here,
                    // which the step below turns into 06:00 on the next date, titled tomorrow.
                    resultHours = endHour + (crossesMidnight ? 24 : 0);
                    resultMinutes = endMinute;
                    break;
                }
            }
        }

        if (resultDate == -1 || resultHours == -1 || resultMinutes == -1) {
            return null;
        }

        if (resultHours >= 24) {
            resultHours %= 24;
            resultDate++;
        }

        String time = String.format("%1$02d:%2$02d", resultHours, resultMinutes);
        String title;

        if (resultDate == today) {
            title = context.getResources().getString(R.string.today);
        } else if (resultDate == today + 1) {
            title = context.getResources().getString(R.string.tomorrow);
        } else if (resultDate > today + 6) {
            title = context.getResources().getString(R.string.next) + getDayName(resultDate % 7);
        } else {
            title = getDayName(resultDate % 7);
        }

        return title + time;
    }

    /**
     * Expects the Monday-first 0–6 index; any other value gives an empty name.
     */
    private String getDayName(int calendarDay) {
        switch (calendarDay) {
            case 0:
                return context.getResources().getString(R.string.monday);
            case 1:
                return context.getResources().getString(R.string.tuesday);
            case 2:
                return context.getResources().getString(R.string.wednesday);
            case 3:
                return context.getResources().getString(R.string.thursday);
            case 4:
                return context.getResources().getString(R.string.friday);
            case 5:
                return context.getResources().getString(R.string.saturday);
            case 6:
                return context.getResources().getString(R.string.sunday);
        }
        return "";
    }

    /**
     * Calendar返回的日期是1-7, 对应于周日到周六.
     * 我们使用0-6对应于周一到周日.
     */
    private static int toCalendarIndex(int calendarDay) {
        switch (calendarDay) {
            case Calendar.SUNDAY:
                return 6;
            case Calendar.MONDAY:
                return 0;
            case Calendar.TUESDAY:
                return 1;
            case Calendar.WEDNESDAY:
                return 2;
            case Calendar.THURSDAY:
                return 3;
            case Calendar.FRIDAY:
                return 4;
            case Calendar.SATURDAY:
                return 5;
        }
        // Only reached for values outside the seven Calendar constants, which fall back to Monday.
        return 0;
    }
}
