/*
 * Extends BaseCameraInfo with ipcSerial and ipcPassword. Its parameters therefore come as
 * BaseInfo's first, then BaseCameraInfo's channelNo and deviceSerial, then its own two fields.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;

public class AddIpc extends BaseCameraInfo {
    public AddIpc(String deviceSerial, String ipcSerial, int channelNo) {
        // Passes a null password, which is still listed as ipcPassword with a null value.
        this(deviceSerial, ipcSerial, channelNo, null);
    }

    public AddIpc(String deviceSerial, String ipcSerial, int channelNo, String ipcPassword) {
        // deviceSerial and channelNo are private in BaseCameraInfo, hence the setters instead of
        // direct assignment.
        setDeviceSerial(deviceSerial);
        this.ipcSerial = ipcSerial;
        setChannelNo(channelNo);
        this.ipcPassword = ipcPassword;
    }

    @HttpParam(name = "ipcPassword")
    private String ipcPassword;

    @HttpParam(name = "ipcSerial")
    private String ipcSerial;

    public String getIpcPassword() {
        return ipcPassword;
    }

    public void setIpcPassword(String ipcPassword) {
        this.ipcPassword = ipcPassword;
    }

    public String getIpcSerial() {
        return ipcSerial;
    }

    public void setIpcSerial(String ipcSerial) {
        this.ipcSerial = ipcSerial;
    }
}
