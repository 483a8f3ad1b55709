/*
 * Carries a network string and three ints, sigal, status and type, each with a plain getter and
 * setter and no range check.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.annotation.Serializable;

public class DeviceStatus4GInfo {
    @Serializable(key = "network")
    private String network;

    /**
     * The key stays sigal as spelled; the int reads 0 when the value is absent.
     */
    @Serializable(key = "sigal")
    private int sigal;

    @Serializable(key = "status")
    private int status;

    @Serializable(key = "type")
    private int type;

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public int getSigal() {
        return sigal;
    }

    public void setSigal(int sigal) {
        this.sigal = sigal;
    }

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
