/*
 * Carries one detector attached to a device, as listed in a response, and converts it into a
 * PeripheralInfo. The fields have no getters, so convToPeripheralInfo is the only way this class
 * hands its values out.
 */
package com.videogo.restful.bean.resp;

import com.videogo.device.PeripheralInfo;
import com.videogo.restful.annotation.Serializable;

/**
 * 设备下的探测器 (外设)
 */
public class DetectorItem {
    @Serializable(key = "deviceSerial")
    private String deviceSerial;

    @Serializable(key = "detectorSerial")
    private String detectorSerial;

    @Serializable(key = "detectorType")
    private String detectorType;

    @Serializable(key = "detectorTypeName")
    private String detectorTypeName;

    @Serializable(key = "location")
    private String location;

    @Serializable(key = "olStatus")
    private int olStatus;

    @Serializable(key = "uvStatus")
    private int uvStatus;

    @Serializable(key = "zfStatus")
    private int zfStatus;

    @Serializable(key = "atHomeEnable")
    private int atHomeEnable;

    @Serializable(key = "outerEnable")
    private int outerEnable;

    @Serializable(key = "sleepEnable")
    private int sleepEnable;

    /**
     * Builds a fresh PeripheralInfo on each call. detectorSerial, detectorType and
     * detectorTypeName go to the channel serial, channel type and channel type-name setters, and
     * outerEnable goes to setOutDoorEnable.
     */
    public PeripheralInfo convToPeripheralInfo() {
        PeripheralInfo info = new PeripheralInfo();
        info.setDeviceSerial(deviceSerial);
        info.setChannelSerial(detectorSerial);
        info.setChannelType(detectorType);
        info.setChannelTypeStr(detectorTypeName);
        info.setLocation(location);
        info.setOlStatus(olStatus);
        info.setUvStatus(uvStatus);
        info.setZfStatus(zfStatus);
        // Only exactly 1 maps to true, so an atHomeEnable of 0, 2 or -1 all become false; the same
        // rule applies to outerEnable and sleepEnable below.
        info.setAtHomeEnable(atHomeEnable == 1);
        info.setOutDoorEnable(outerEnable == 1);
        info.setSleepEnable(sleepEnable == 1);
        return info;
    }
}
