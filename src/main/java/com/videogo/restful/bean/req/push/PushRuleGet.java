package com.videogo.restful.bean.req.push;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class PushRuleGet extends BaseInfo {
    @HttpParam(a = "appType")
    private String appType;

    @HttpParam(a = "deviceType")
    private int deviceType;

    @HttpParam(a = "subSerial")
    private String subSerial;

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

    public String getSubSerial() {
        return subSerial;
    }

    public void setSubSerial(String subSerial) {
        this.subSerial = subSerial;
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
