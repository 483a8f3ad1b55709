/*
 * Holds the deviceShellOpen value as a bare int with a getter and setter; it reads 0 when unset.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.annotation.Serializable;

public class DevTampingStatus {
    @Serializable(key = "deviceShellOpen")
    private int deviceShellOpen;

    public int getDeviceShellOpen() {
        return deviceShellOpen;
    }

    public void setDeviceShellOpen(int deviceShellOpen) {
        this.deviceShellOpen = deviceShellOpen;
    }
}
