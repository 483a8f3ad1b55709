package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class ModifyUserInfo extends BaseInfo {
    @HttpParam(a = "category")
    private int category;

    @HttpParam(a = "companyAddress")
    private String companyAddress;

    @HttpParam(a = "contact")
    private String contact;

    @HttpParam(a = "email")
    private String email;

    @HttpParam(a = "fixedPhone")
    private String fixedPhone;

    @HttpParam(a = "location")
    private String location;

    @HttpParam(a = "homeTitle")
    private String nickName;

    @HttpParam(a = "phone")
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
