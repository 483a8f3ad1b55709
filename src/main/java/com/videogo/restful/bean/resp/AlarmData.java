/*
 * Response wrapper that holds the alarmItems list; each AlarmItem in it can be turned into an
 * AlarmLogInfoEx through convToAlarmLogInfo.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

import java.util.List;

public class AlarmData {
    @Serializable(key = "alarmItems")
    private List<AlarmItem> alarmItems;

    public List<AlarmItem> getAlarmItems() {
        return alarmItems;
    }

    public void setAlarmItems(List<AlarmItem> alarmItems) {
        this.alarmItems = alarmItems;
    }
}
