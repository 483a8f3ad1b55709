/*
 * Gathers a description of the client and its device into one request object: versions, model, OS,
 * network type, ISP, location, root flag and screen size. Each field carries an HttpParam name
 * equal to its field name, except isp, which is tagged "ISP". The class only stores values through
 * getters and setters and checks none of them.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class ClientReport extends BaseInfo {
    @HttpParam(name = "clientVersion")
    private String clientVersion;

    @HttpParam(name = "deviceModel")
    private String deviceModel;

    @HttpParam(name = "deviceOS")
    private String deviceOS;

    @HttpParam(name = "featureCode")
    private String featureCode;

    /**
     * Tagged upper-case "ISP", and its accessors are getISP and setISP, not getIsp and setIsp.
     */
    @HttpParam(name = "ISP")
    private String isp;

    /**
     * Primitive double, so an unset latitude reads as 0.0 and cannot be told apart from a real
     * 0.0.
     */
    @HttpParam(name = "latitude")
    private double latitude;

    /**
     * Same default as latitude: it reads 0.0 when never set.
     */
    @HttpParam(name = "longitude")
    private double longitude;

    @HttpParam(name = "netType")
    private String netType;

    /**
     * Primitive int, so it reads 0 until setRootFlag is called.
     */
    @HttpParam(name = "rootFlag")
    private int rootFlag;

    /**
     * Plain String; the resolution format is left to the caller.
     */
    @HttpParam(name = "screenResolution")
    private String screenResolution;

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public String getFeatureCode() {
        return featureCode;
    }

    public void setFeatureCode(String featureCode) {
        this.featureCode = featureCode;
    }

    public String getISP() {
        return isp;
    }

    public void setISP(String isp) {
        this.isp = isp;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public int getRootFlag() {
        return rootFlag;
    }

    public void setRootFlag(int rootFlag) {
        this.rootFlag = rootFlag;
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }
}
