package com.videogo.restful.bean.req.push;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class PushRegist extends BaseInfo {
    @HttpParam(a = "appType")
    private String appType;

    @HttpParam(a = "deviceType")
    private int deviceType;

    @HttpParam(a = "hardCode")
    private String hardCode;

    @HttpParam(a = "latitude")
    private String latitude;

    @HttpParam(a = "longitude")
    private String longitude;

    @HttpParam(a = "sim")
    private String sim;

    @HttpParam(a = "tag")
    private String tag;

    @HttpParam(a = "token")
    private String token;

    @HttpParam(a = "userName")
    private String userName;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getHardCode() {
        return hardCode;
    }

    public void setHardCode(String hardCode) {
        this.hardCode = hardCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
