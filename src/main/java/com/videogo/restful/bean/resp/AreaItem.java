/*
 * Response bean for one area entry: an int id plus three text fields, name, androidName and
 * telephoneCode, each with a getter and setter. It implements the JDK java.io.Serializable
 * interface, which is separate from the Serializable annotation that keys its fields. That lets
 * instances be written with Java object serialization.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class AreaItem implements java.io.Serializable {
    @Serializable(key = "androidName")
    private String androidName;

    @Serializable(key = "id")
    private int id;

    @Serializable(key = "name")
    private String name;

    @Serializable(key = "telephoneCode")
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
