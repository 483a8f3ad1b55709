/*
 * Holds a password-retrieval reply: a fuzzy contact, a phone number and a type, all as strings.
 * Unlike SmsRespInfo, it has no isMobile check, so callers inspect fuzzyContact themselves.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class RetrievePwdRespInfo {
    @Serializable(key = "fuzzyContact")
    private String fuzzyContact;

    @Serializable(key = "phoneNumber")
    private String phoneNumber;

    /**
     * The type is a string here, and its values are not interpreted in this class.
     */
    @Serializable(key = "type")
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
