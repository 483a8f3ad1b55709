/*
 * Pairs a switch type with its status as two ints under matching @Serializable keys, each with a
 * getter and setter; unlike DeviceSwitchInfo, the state is an int rather than a boolean.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class DeviceSwitchStatus {
    @Serializable(key = "status")
    private int status;

    @Serializable(key = "type")
    private int type;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
