package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class SmsRespInfo {
    @Serializable(a = "fuzzyContact")
    private String fuzzyContact;

    @Serializable(a = "mobile")
    private boolean mobile;

    @Serializable(a = "type")
    private String type;

    public String getFuzzyContact() {
        return fuzzyContact;
    }

    public void setFuzzyContact(String fuzzyContact) {
        this.fuzzyContact = fuzzyContact;
    }

    public boolean isMobile() {
        return mobile;
    }

    public void setMobile(boolean mobile) {
        this.mobile = mobile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
