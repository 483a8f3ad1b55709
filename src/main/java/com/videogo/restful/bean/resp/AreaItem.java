package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class AreaItem implements java.io.Serializable {
    @Serializable(a = "androidName")
    private String androidName;

    @Serializable(a = "id")
    private int id;

    @Serializable(a = "name")
    private String name;

    @Serializable(a = "telephoneCode")
    private String telephoneCode;

    public String getAndroidName() {
        return androidName;
    }

    public void setAndroidName(String androidName) {
        this.androidName = androidName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephoneCode() {
        return telephoneCode;
    }

    public void setTelephoneCode(String telephoneCode) {
        this.telephoneCode = telephoneCode;
    }
}
