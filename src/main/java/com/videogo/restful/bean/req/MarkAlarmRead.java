/*
 * Holds one alarm id for a request, tagged by @HttpParam with the parameter name "alarmId"; the
 * setter stores it unchanged.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class MarkAlarmRead extends BaseInfo {
    @HttpParam(name = "alarmId")
    private String alarmId;

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }
}
