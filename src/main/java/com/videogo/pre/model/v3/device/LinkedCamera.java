/*
 * Bean holding four strings, detectorSubSerial, devSubSerial, channel and ptzPos, exposed through
 * getters and setters. With BEAN serialization, the parcel wrapper uses those accessors and the
 * implicit no-arg constructor.
 */
package com.videogo.pre.model.v3.device;

import org.parceler.Parcel;

@Parcel(value = Parcel.Serialization.BEAN)
public class LinkedCamera {
    /**
     * Every field stays null until its setter is called, and a null is written and read back
     * unchanged by the parcel wrapper.
     */
    private String detectorSubSerial;
    private String devSubSerial;
    private String channel;
    private String ptzPos;

    public String getDetectorSubSerial() {
        return detectorSubSerial;
    }

    public void setDetectorSubSerial(String detectorSubSerial) {
        this.detectorSubSerial = detectorSubSerial;
    }

    public String getDevSubSerial() {
        return devSubSerial;
    }

    public void setDevSubSerial(String devSubSerial) {
        this.devSubSerial = devSubSerial;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPtzPos() {
        return ptzPos;
    }

    public void setPtzPos(String ptzPos) {
        this.ptzPos = ptzPos;
    }
}
