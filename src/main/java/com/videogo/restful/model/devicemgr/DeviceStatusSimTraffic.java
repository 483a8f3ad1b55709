/*
 * Holds four values, data_reminder, data_unit, remind and start_date_for_data_usage_stats, each
 * under a key equal to its underscore name.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.annotation.Serializable;

public class DeviceStatusSimTraffic {
    /**
     * Accessor names keep the underscores, as in getData_reminder, so callers must use these exact
     * spellings.
     */
    @Serializable(key = "data_reminder")
    private int data_reminder;

    @Serializable(key = "data_unit")
    private String data_unit;

    @Serializable(key = "remind")
    private int remind;

    /**
     * An int with no range check; any value is stored as given, and it reads 0 when absent.
     */
    @Serializable(key = "start_date_for_data_usage_stats")
    private int start_date_for_data_usage_stats;

    public int getData_reminder() {
        return data_reminder;
    }

    public void setData_reminder(int data_reminder) {
        this.data_reminder = data_reminder;
    }

    public String getData_unit() {
        return data_unit;
    }

    public void setData_unit(String data_unit) {
        this.data_unit = data_unit;
    }

    public int getRemind() {
        return remind;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public int getStart_date_for_data_usage_stats() {
        return start_date_for_data_usage_stats;
    }

    public void setStart_date_for_data_usage_stats(int start_date_for_data_usage_stats) {
        this.start_date_for_data_usage_stats = start_date_for_data_usage_stats;
    }
}
