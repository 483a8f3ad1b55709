package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;

public class GetLeavesBySerialInfo extends GetLeaveList {
    @HttpParam(a = "leaveMessageType")
    private int leaveMessageType;

    @HttpParam(a = "serial")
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
