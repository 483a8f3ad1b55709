/*
 * Adds an IPC serial and an int operation code to the detector fields inherited from
 * BaseDetectorInfo.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;

public class DetectorBindDevice extends BaseDetectorInfo {

    @HttpParam(name = "ipcSerial")
    private String ipcSerial;

    /**
     * int, so it reads 0 until setOperation is called; its codes are not defined in this class.
     */
    @HttpParam(name = "operation")
    private int operation;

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
}
