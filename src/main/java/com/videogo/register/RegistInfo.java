/*
 * Holds the values of the registration form. RegisterCtrl.register reads every field through its
 * getter and passes them on unchanged. The contact, family area, company address and fixed phone
 * fields have getters but no setters here.
 */
package com.videogo.register;

/**
 * 注册时填写的信息, 由 {@link RegisterCtrl#register(RegistInfo)} 提交
 */
public class RegistInfo {
    private String userName;
    private String password;
    /**
     * The int codes userType, mAreaId and regType go into the SDK registration info exactly as
     * they are stored.
     */
    private int userType;
    private String contact;
    private String familyAreaId;
    private String phoneNum;
    private String vcode;
    private String companyAddress;
    private String mFixedPhone;
    private String email;
    private String referrals;
    private int mAreaId;
    private int regType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getContact() {
        return contact;
    }

    public String getFamilyAreaId() {
        return familyAreaId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    /**
     * The getter names getmFixedPhone and getmAreaId keep the field's m prefix, and RegisterCtrl
     * calls them by these names.
     */
    public String getmFixedPhone() {
        return mFixedPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getReferrals() {
        return referrals;
    }

    public void setReferrals(String referrals) {
        this.referrals = referrals;
    }

    public int getmAreaId() {
        return mAreaId;
    }

    public void setmAreaId(int mAreaId) {
        this.mAreaId = mAreaId;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }
}
