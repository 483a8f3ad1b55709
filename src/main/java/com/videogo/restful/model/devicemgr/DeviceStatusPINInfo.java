/*
 * Holds a code string and three ints, enable, leftunlock and status, stored and returned by plain
 * accessors without checks.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.annotation.Serializable;

public class DeviceStatusPINInfo {
    @Serializable(key = "code")
    private String code;

    /**
     * enable, leftunlock and status are bare ints: no constants or ranges are defined here, and
     * each reads 0 when unset.
     */
    @Serializable(key = "enable")
    private int enable;

    @Serializable(key = "leftunlock")
    private int leftunlock;

    @Serializable(key = "status")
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
