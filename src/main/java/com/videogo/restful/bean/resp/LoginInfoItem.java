/*
 * Holds one login record's cuName, ip, location and useTime as public strings that are read and
 * written directly, with no accessors.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class LoginInfoItem {
    @Serializable(key = "cuName")
    public String cuName;

    @Serializable(key = "ip")
    public String ip;

    @Serializable(key = "location")
    public String location;

    @Serializable(key = "useTime")
    public String useTime;
}
