/*
 * Narrows a leave list to one device serial and leave message type, inheriting the sender type
 * from GetLeaveList and the paging fields from GetAlarmList.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;

public class GetLeavesBySerialInfo extends GetLeaveList {
    @HttpParam(name = "leaveMessageType")
    private int leaveMessageType;

    /**
     * Tagged "serial", like DelPushMsg.
     */
    @HttpParam(name = "serial")
    private String serial;

    public int getLeaveMessageType() {
        return leaveMessageType;
    }

    public void setLeaveMessageType(int leaveMessageType) {
        this.leaveMessageType = leaveMessageType;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
