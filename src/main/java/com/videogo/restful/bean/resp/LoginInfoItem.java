package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class LoginInfoItem {
    @Serializable(a = "cuName")
    public String cuName;

    @Serializable(a = "ip")
    public String ip;

    @Serializable(a = "location")
    public String location;

    @Serializable(a = "useTime")
    public String useTime;
}
