package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class DetectorBindDevice extends BaseInfo {
    @HttpParam(a = "deviceSerial")
    private String deviceSerial;

    @HttpParam(a = "ipcSerial")
    private String ipcSerial;

    @HttpParam(a = "operation")
    private int operation;

    @HttpParam(a = "peripheralSerial")
    private String peripheralSerial;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getIpcSerial() {
        return ipcSerial;
    }

    public void setIpcSerial(String ipcSerial) {
        this.ipcSerial = ipcSerial;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public String getPeripheralSerial() {
        return peripheralSerial;
    }

    public void setPeripheralSerial(String peripheralSerial) {
        this.peripheralSerial = peripheralSerial;
    }
}
