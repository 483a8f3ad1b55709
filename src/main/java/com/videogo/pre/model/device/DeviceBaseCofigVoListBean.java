package com.videogo.pre.model.device;

import org.parceler.Parcel;

/**
 * One entry of a device configuration: the text, picture and visibility of step sn.
 */
@Parcel
public class DeviceBaseCofigVoListBean {
    String sn;
    String desc;
    String fileUrl;
    int hidden;

    public String getSn() {
        return sn;
    }

    public String getDesc() {
        return desc;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getHidden() {
        return hidden;
    }
}
