/*
 * Holds a device's online plan, begin and end times and week, all kept as the raw strings from the
 * response. Nothing here parses the times or the week, so callers must interpret their format
 * themselves.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class DeviceItemExt {
    @Serializable(key = "onlinePlan")
    private String onlinePlan;

    /**
     * Begin and end are independent fields; no code here checks that begin comes before end or
     * that either one is non-null.
     */
    @Serializable(key = "onlineTimeBegin")
    private String onlineTimeBegin;

    @Serializable(key = "onlineTimeEnd")
    private String onlineTimeEnd;

    @Serializable(key = "onlineWeek")
    private String onlineWeek;

    public String getOnlinePlan() {
        return onlinePlan;
    }

    public void setOnlinePlan(String onlinePlan) {
        this.onlinePlan = onlinePlan;
    }

    public String getOnlineTimeBegin() {
        return onlineTimeBegin;
    }

    public void setOnlineTimeBegin(String onlineTimeBegin) {
        this.onlineTimeBegin = onlineTimeBegin;
    }

    public String getOnlineTimeEnd() {
        return onlineTimeEnd;
    }

    public void setOnlineTimeEnd(String onlineTimeEnd) {
        this.onlineTimeEnd = onlineTimeEnd;
    }

    public String getOnlineWeek() {
        return onlineWeek;
    }

    public void setOnlineWeek(String onlineWeek) {
        this.onlineWeek = onlineWeek;
    }
}
