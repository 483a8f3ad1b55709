/*
 * Holds apn, user and passwd as plain strings with getters and setters; nothing here validates or
 * transforms them.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.annotation.Serializable;

public class DeviceStatusAPNInfo {
    @Serializable(key = "apn")
    private String apn;

    /**
     * passwd is stored and returned as given, with no encoding done in this class.
     */
    @Serializable(key = "passwd")
    private String passwd;

    @Serializable(key = "user")
    private String user;

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
