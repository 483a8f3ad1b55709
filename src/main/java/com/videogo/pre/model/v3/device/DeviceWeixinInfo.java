/*
 * Plain bean pairing a device serial with a QR-code string. With BEAN serialization, the parcel
 * wrapper goes through the getters, the setters and the public no-arg constructor, so all of them
 * must stay public.
 */
package com.videogo.pre.model.v3.device;

import org.parceler.Parcel;

@Parcel(value = Parcel.Serialization.BEAN)
public class DeviceWeixinInfo {
    private String deviceSerial;
    private String weixinQrcode;

    public DeviceWeixinInfo(){

    }

    /**
     * Leaves weixinQrcode null until setWeixinQrcode is called.
     */
    public DeviceWeixinInfo(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getWeixinQrcode() {
        return weixinQrcode;
    }

    public void setWeixinQrcode(String weixinQrcode) {
        this.weixinQrcode = weixinQrcode;
    }
}
