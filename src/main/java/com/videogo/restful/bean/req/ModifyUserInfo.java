/*
 * Collects the editable profile values of a user as plain fields, each tagged with an @HttpParam
 * name; the accessors only store and return them, with no validation and no derived value.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class ModifyUserInfo extends BaseInfo {
    /**
     * category is a primitive int, so it holds 0 whenever setCategory has not been called; every
     * other field here is a String that stays null until set.
     */
    @HttpParam(name = "category")
    private int category;

    @HttpParam(name = "companyAddress")
    private String companyAddress;

    @HttpParam(name = "contact")
    private String contact;

    @HttpParam(name = "email")
    private String email;

    @HttpParam(name = "fixedPhone")
    private String fixedPhone;

    @HttpParam(name = "location")
    private String location;

    /**
     * The parameter name here is "homeTitle", not the field name nickName, so code that looks the
     * value up by parameter name must use "homeTitle"; the getter and setter keep the nickName
     * spelling.
     */
    @HttpParam(name = "homeTitle")
    private String nickName;

    @HttpParam(name = "phone")
    private String phone;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFixedPhone() {
        return fixedPhone;
    }

    public void setFixedPhone(String fixedPhone) {
        this.fixedPhone = fixedPhone;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
