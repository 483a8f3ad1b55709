/*
 * Describes a device removal by serial and feature code, with two int flags for the device's cloud
 * and sub-cloud data.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class DelDev extends BaseInfo {
    /**
     * int flag that reads 0 unless setDelCloudFlag is called.
     */
    @HttpParam(name = "delCloudFlag")
    private int delCloudFlag;

    /**
     * Independent of delCloudFlag; each one defaults to 0 on its own.
     */
    @HttpParam(name = "delCloudSubFlag")
    private int delCloudSubFlag;

    /**
     * Sent as "deviceSerialNo", the tag GetDevInfo also uses, while several other requests tag the
     * serial "deviceSerial".
     */
    @HttpParam(name = "deviceSerialNo")
    private String deviceSerial;

    @HttpParam(name = "featureCode")
    private String featureCode;

    public int getDelCloudFlag() {
        return delCloudFlag;
    }

    public void setDelCloudFlag(int delCloudFlag) {
        this.delCloudFlag = delCloudFlag;
    }

    public int getDelCloudSubFlag() {
        return delCloudSubFlag;
    }

    public void setDelCloudSubFlag(int delCloudSubFlag) {
        this.delCloudSubFlag = delCloudSubFlag;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getFeatureCode() {
        return featureCode;
    }

    public void setFeatureCode(String featureCode) {
        this.featureCode = featureCode;
    }
}
