/*
 * Holds an online schedule as four strings that are set one by one; the class is Java-serializable
 * and has no getters.
 */
package com.videogo.device;

import java.io.Serializable;

/**
 * 设备在线计划: 是否启用、每天的开始和结束时间、生效的星期
 */
public class DeviceOnlineInfo implements Serializable {

    /**
     * The on/off flag is kept as text, not as a boolean.
     */
    private String onlinePlan;
    private String onlineTimeBegin;
    private String onlineTimeEnd;
    private String onlineWeek;

    public void setOnlinePlan(String onlinePlan) {
        this.onlinePlan = onlinePlan;
    }

    public void setOnlineTimeBegin(String onlineTimeBegin) {
        this.onlineTimeBegin = onlineTimeBegin;
    }

    public void setOnlineTimeEnd(String onlineTimeEnd) {
        this.onlineTimeEnd = onlineTimeEnd;
    }

    public void setOnlineWeek(String onlineWeek) {
        this.onlineWeek = onlineWeek;
    }
}
