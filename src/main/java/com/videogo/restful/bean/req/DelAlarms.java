/*
 * Names the alarms to delete as a list of id strings.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

import java.util.List;

public class DelAlarms extends BaseInfo {
    @HttpParam(name = "alarmIds")
    private List<String> alarmIds;

    public List<String> getAlarmIds() {
        return alarmIds;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setAlarmIds(List<String> alarmIds) {
        this.alarmIds = alarmIds;
    }
}
