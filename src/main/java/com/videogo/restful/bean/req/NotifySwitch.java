/*
 * Carries a device serial plus two int codes, a request type and a status, each tagged with an
 * @HttpParam name.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class NotifySwitch extends BaseInfo {
    /**
     * reqType and status are primitive ints, so either one holds 0 until its setter runs; the
     * class defines no constants for their allowed values.
     */
    @HttpParam(name = "reqType")
    private int reqType;

    @HttpParam(name = "serial")
    private String serial;

    @HttpParam(name = "status")
    private int status;

    public int getReqType() {
        return reqType;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
