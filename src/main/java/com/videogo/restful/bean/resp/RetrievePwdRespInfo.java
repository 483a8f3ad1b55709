package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class RetrievePwdRespInfo {
    @Serializable(a = "fuzzyContact")
    private String fuzzyContact;

    @Serializable(a = "phoneNumber")
    private String phoneNumber;

    @Serializable(a = "type")
    private String type;

    public String getFuzzyContact() {
        return fuzzyContact;
    }

    public void setFuzzyContact(String fuzzyContact) {
        this.fuzzyContact = fuzzyContact;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
