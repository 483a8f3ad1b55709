/*
 * Holds an app type, an int device type, a token and a user name, each tagged with an @HttpParam
 * name equal to its field. PushRegist extends this class, so these four fields are part of every
 * PushRegist as well.
 */
package com.videogo.restful.bean.req.push;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class PushLogout extends BaseInfo {
    @HttpParam(name = "appType")
    private String appType;

    /**
     * deviceType is an int and stays 0 until setDeviceType is called.
     */
    @HttpParam(name = "deviceType")
    private int deviceType;

    @HttpParam(name = "token")
    private String token;

    @HttpParam(name = "userName")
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
