/*
 * Holds alarmCount, leaveCount and totalCount as received. Nothing here computes or checks that
 * the total equals the other two, so with 3 and 2 the total may still read something other than 5.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class MsgCount {
    @Serializable(key = "alarmCount")
    private int alarmCount;

    @Serializable(key = "leaveCount")
    private int leaveCount;

    @Serializable(key = "totalCount")
    private int totalCount;

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public int getLeaveCount() {
        return leaveCount;
    }

    public void setLeaveCount(int leaveCount) {
        this.leaveCount = leaveCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
