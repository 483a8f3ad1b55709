/*
 * Gathers everything a login request may carry: account and password, an image code and an sm
 * code, a feature code, a business type and cu name, and three OAuth fields. All are plain Strings
 * stored as given. The class sets no rule about which of them must be set together.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class LoginInfo extends BaseInfo {
    @HttpParam(name = "account")
    private String account;

    @HttpParam(name = "bizType")
    private String bizType;

    @HttpParam(name = "cuName")
    private String cuName;

    /**
     * Same tag as in ClientReport and DelDev.
     */
    @HttpParam(name = "featureCode")
    private String featureCode;

    @HttpParam(name = "imageCode")
    private String imageCode;

    /**
     * Its accessors are getOAuth and setOAuth, but the next two fields use getoAuthId and
     * getoAuthToken with a lower-case o.
     */
    @HttpParam(name = "oAuth")
    private String oAuth;

    @HttpParam(name = "oAuthId")
    private String oAuthId;

    @HttpParam(name = "oAuthToken")
    private String oAuthToken;

    /**
     * Held as a plain String and returned as is by getPassword.
     */
    @HttpParam(name = "password")
    private String password;

    /**
     * Tagged "smCode" and kept separate from imageCode.
     */
    @HttpParam(name = "smCode")
    private String smCode;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getCuName() {
        return cuName;
    }

    public void setCuName(String cuName) {
        this.cuName = cuName;
    }

    public String getFeatureCode() {
        return featureCode;
    }

    public void setFeatureCode(String featureCode) {
        this.featureCode = featureCode;
    }

    public String getImageCode() {
        return imageCode;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }

    public String getOAuth() {
        return oAuth;
    }

    public void setOAuth(String oAuth) {
        this.oAuth = oAuth;
    }

    public String getoAuthId() {
        return oAuthId;
    }

    public void setoAuthId(String oAuthId) {
        this.oAuthId = oAuthId;
    }

    public String getoAuthToken() {
        return oAuthToken;
    }

    public void setoAuthToken(String oAuthToken) {
        this.oAuthToken = oAuthToken;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSmCode() {
        return smCode;
    }

    public void setSmCode(String smCode) {
        this.smCode = smCode;
    }
}
