package com.oblatix.play.base.item;

/** A camera a player page can play: device serial and channel. */
public class GeneralCameraInfo {
    private final String deviceSerial;
    private final int channelNo;

    public GeneralCameraInfo(String deviceSerial, int channelNo) {
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }
}
