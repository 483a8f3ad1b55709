/*
 * Extends OAuthBind, so one object holds the parent's OAuth, user name and password fields plus
 * the registration fields declared here. Every field carries an @HttpParam name equal to its Java
 * name. The accessors only store and return values; nothing is checked, combined or derived, so
 * keeping the fields consistent with each other is up to the caller.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;

public class RegistInfo extends OAuthBind {
    /**
     * areaId, enableFeatureCode, regType and userType are primitive ints; each stays 0 until its
     * setter is called, and a 0 read back through a getter cannot be told apart from an explicit
     * 0.
     */
    @HttpParam(name = "areaId")
    private int areaId;

    @HttpParam(name = "companyAddress")
    private String companyAddress;

    @HttpParam(name = "contact")
    private String contact;

    @HttpParam(name = "cuName")
    private String cuName;

    @HttpParam(name = "domicile")
    private String domicile;

    @HttpParam(name = "email")
    private String email;

    /**
     * enableFeatureCode is an int kept separate from the featureCode string below; setting one
     * does not touch the other.
     */
    @HttpParam(name = "enableFeatureCode")
    private int enableFeatureCode;

    @HttpParam(name = "featureCode")
    private String featureCode;

    @HttpParam(name = "fixedPhone")
    private String fixedPhone;

    /**
     * This field uses the parameter name "phoneNumber", while ModifyUserInfo tags its phone field
     * "phone", so values cannot be matched between the two beans by parameter name.
     */
    @HttpParam(name = "phoneNumber")
    private String phoneNumber;

    @HttpParam(name = "referrals")
    private String referrals;

    @HttpParam(name = "regType")
    private int regType;

    @HttpParam(name = "smsCode")
    private String smsCode;

    @HttpParam(name = "userType")
    private int userType;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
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

    public String getCuName() {
        return cuName;
    }

    public void setCuName(String cuName) {
        this.cuName = cuName;
    }

    public String getDomicile() {
        return domicile;
    }

    public void setDomicile(String domicile) {
        this.domicile = domicile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getEnableFeatureCode() {
        return enableFeatureCode;
    }

    public void setEnableFeatureCode(int enableFeatureCode) {
        this.enableFeatureCode = enableFeatureCode;
    }

    public String getFeatureCode() {
        return featureCode;
    }

    public void setFeatureCode(String featureCode) {
        this.featureCode = featureCode;
    }

    public String getFixedPhone() {
        return fixedPhone;
    }

    public void setFixedPhone(String fixedPhone) {
        this.fixedPhone = fixedPhone;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getReferrals() {
        return referrals;
    }

    public void setReferrals(String referrals) {
        this.referrals = referrals;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
