/*
 * Carries one user's profile fields as plain data: each field has an @Serializable key equal to
 * its own name and a getter and setter that store or return the value with no checking or
 * conversion. The four int fields default to 0 and the String fields to null, so a value never set
 * looks the same as a zero or missing one.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class UserDto {
    /**
     * areaId is a number while areaInfo is free text; the setters keep the two apart, so changing
     * one never updates the other.
     */
    @Serializable(key = "areaId")
    private int areaId;

    @Serializable(key = "areaInfo")
    private String areaInfo;

    @Serializable(key = "avatarPath")
    private String avatarPath;

    @Serializable(key = "category")
    private int category;

    @Serializable(key = "companyAddress")
    private String companyAddress;

    /**
     * confusedEmail and confusedPhone are separate fields from email and phone; no code here
     * derives one from the other, so each must be set on its own.
     */
    @Serializable(key = "confusedEmail")
    private String confusedEmail;

    @Serializable(key = "confusedPhone")
    private String confusedPhone;

    @Serializable(key = "contact")
    private String contact;

    @Serializable(key = "email")
    private String email;

    /**
     * fixedPhone, phone and contact are three independent strings with no format check.
     */
    @Serializable(key = "fixedPhone")
    private String fixedPhone;

    @Serializable(key = "homeTitle")
    private String homeTitle;

    @Serializable(key = "indexCode")
    private String indexCode;

    @Serializable(key = "lastLoginDevice")
    private String lastLoginDevice;

    /**
     * lastLoginTime and registerTime stay strings; any parsing into dates or comparison between
     * them is left to callers.
     */
    @Serializable(key = "lastLoginTime")
    private String lastLoginTime;

    @Serializable(key = "location")
    private String location;

    @Serializable(key = "phone")
    private String phone;

    @Serializable(key = "registerTime")
    private String registerTime;

    /**
     * score is an int, so an absent score reads as 0 rather than as unknown.
     */
    @Serializable(key = "score")
    private int score;

    /**
     * userType and category are bare ints; this class defines no named values for them and accepts
     * any int.
     */
    @Serializable(key = "userType")
    private int userType;

    /**
     * Each accessor below is a direct read or write of one field, so setting a value affects only
     * that field.
     */
    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(String areaInfo) {
        this.areaInfo = areaInfo;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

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

    public String getConfusedEmail() {
        return confusedEmail;
    }

    public void setConfusedEmail(String confusedEmail) {
        this.confusedEmail = confusedEmail;
    }

    public String getConfusedPhone() {
        return confusedPhone;
    }

    public void setConfusedPhone(String confusedPhone) {
        this.confusedPhone = confusedPhone;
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

    public String getHomeTitle() {
        return homeTitle;
    }

    public void setHomeTitle(String homeTitle) {
        this.homeTitle = homeTitle;
    }

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }

    public String getLastLoginDevice() {
        return lastLoginDevice;
    }

    public void setLastLoginDevice(String lastLoginDevice) {
        this.lastLoginDevice = lastLoginDevice;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
