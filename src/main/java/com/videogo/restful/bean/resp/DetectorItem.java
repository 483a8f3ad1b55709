package com.videogo.restful.bean.resp;

import com.videogo.device.PeripheralInfo;
import com.videogo.restful.annotation.Serializable;

/**
 * 设备下的探测器 (外设)
 */
public class DetectorItem {
    @Serializable(a = "deviceSerial")
    private String deviceSerial;

    @Serializable(a = "detectorSerial")
    private String detectorSerial;

    @Serializable(a = "detectorType")
    private String detectorType;

    @Serializable(a = "detectorTypeName")
    private String detectorTypeName;

    @Serializable(a = "location")
    private String location;

    @Serializable(a = "olStatus")
    private int olStatus;

    @Serializable(a = "uvStatus")
    private int uvStatus;

    @Serializable(a = "zfStatus")
    private int zfStatus;

    @Serializable(a = "atHomeEnable")
    private int atHomeEnable;

    @Serializable(a = "outerEnable")
    private int outerEnable;

    @Serializable(a = "sleepEnable")
    private int sleepEnable;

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
        info.setAtHomeEnable(atHomeEnable == 1);
        info.setOutDoorEnable(outerEnable == 1);
        info.setSleepEnable(sleepEnable == 1);
        return info;
    }
}
