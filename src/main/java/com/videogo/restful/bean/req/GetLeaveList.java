/*
 * Extends GetAlarmList with an int sender type, so it also holds lastTime, pageSize and queryType.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;

public class GetLeaveList extends GetAlarmList {
    /**
     * Reads 0 when unset.
     */
    @HttpParam(name = "senderType")
    private int senderType;

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }
}
