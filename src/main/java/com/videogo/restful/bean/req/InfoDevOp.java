/*
 * Reports an operation on one device: its serial, an int operation type and a free-text detail.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class InfoDevOp extends BaseInfo {
    /**
     * Plain String, stored without checks.
     */
    @HttpParam(name = "detail")
    private String detail;

    @HttpParam(name = "deviceSerial")
    private String deviceSerial;

    /**
     * int; an unset value reads 0, and its codes are not defined in this class.
     */
    @HttpParam(name = "operationType")
    private int operationType;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }
}
