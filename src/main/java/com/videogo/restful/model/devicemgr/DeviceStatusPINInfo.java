package com.videogo.restful.model.devicemgr;

import com.videogo.restful.annotation.Serializable;

public class DeviceStatusPINInfo {
    @Serializable(a = "code")
    private String code;

    @Serializable(a = "enable")
    private int enable;

    @Serializable(a = "leftunlock")
    private int leftunlock;

    @Serializable(a = "status")
    private int status;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getLeftunlock() {
        return leftunlock;
    }

    public void setLeftunlock(int leftunlock) {
        this.leftunlock = leftunlock;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
