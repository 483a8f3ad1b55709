package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class GetLeavesBySerialInfo extends BaseInfo {
    @HttpParam(a = "lastTime")
    private String lastTime;

    @HttpParam(a = "leaveMessageType")
    private int leaveMessageType;

    @HttpParam(a = "pageSize")
    private int pageSize;

    @HttpParam(a = "queryType")
    private int queryType;

    @HttpParam(a = "senderType")
    private int senderType;

    @HttpParam(a = "serial")
    private String serial;

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getLeaveMessageType() {
        return leaveMessageType;
    }

    public void setLeaveMessageType(int leaveMessageType) {
        this.leaveMessageType = leaveMessageType;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
