/*
 * Pairs a weekDay index with that day's list of TimePlanInfo segments and turns the index into a
 * localized day name through string resources.
 */
package com.videogo.restful.bean.resp;

import android.content.Context;

import com.oblatix.R;
import com.videogo.restful.annotation.Serializable;

import java.util.ArrayList;

/**
 * 一天的布撤防时间段, weekDay 0 到 6 为周一到周日
 */
public class WeekPlan {
    /**
     * Resource ids in index order, so WEEK_DAY_NAMES[weekDay] picks the name; its length of 7 sets
     * the valid range.
     */
    private static final int[] WEEK_DAY_NAMES = {R.string.monday, R.string.tuesday, R.string.wednesday,
            R.string.thursday, R.string.friday, R.string.saturday, R.string.sunday};

    @Serializable(key = "weekDay")
    private int weekDay;

    @Serializable(key = "timePlan")
    private ArrayList<TimePlanInfo> timePlan;

    public ArrayList<TimePlanInfo> getTimePlan() {
        return timePlan;
    }

    public void setTimePlan(ArrayList<TimePlanInfo> timePlan) {
        this.timePlan = timePlan;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    /**
     * Example: weekDay 2 gives R.string.wednesday resolved by the context; weekDay 7 or -1 returns
     * "" without touching the context.
     */
    public String getWeekDayStr(Context context) {
        if (weekDay < 0 || weekDay >= WEEK_DAY_NAMES.length) {
            return "";
        }
        return context.getString(WEEK_DAY_NAMES[weekDay]);
    }
}
