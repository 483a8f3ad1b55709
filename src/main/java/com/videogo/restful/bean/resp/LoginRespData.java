/*
 * Holds everything a login response returns: session and user identifiers, area domain, auth type,
 * terminal-binding data, feature flags, limit and timing numbers, a cloud user record and a user
 * profile. Most flags are ints; transferring is the only boolean, and nothing here maps flag
 * values to a meaning or checks them. Each field has a @Serializable key equal to its name and a
 * plain getter and setter.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

import java.util.List;

public class LoginRespData {
    /**
     * Stored as received; nothing here validates its form.
     */
    @Serializable(key = "areaDomain")
    private String areaDomain;

    @Serializable(key = "authType")
    private String authType;

    /**
     * bindTerminal and bindTerminalList are set independently, and nothing here derives one from
     * the other.
     */
    @Serializable(key = "bindTerminal")
    private int bindTerminal;

    @Serializable(key = "bindTerminalList")
    private List<BindTerminal> bindTerminalList;

    @Serializable(key = "cloudserviceShield")
    private int cloudserviceShield;

    @Serializable(key = "enableP2P")
    private int enableP2P;

    @Serializable(key = "enableUserCloud")
    private int enableUserCloud;

    /**
     * Nested objects such as this one and userInfo stay null until assigned, so callers must check
     * before reading their fields.
     */
    @Serializable(key = "hikCloudUser")
    private HikCloudUser hikCloudUser;

    @Serializable(key = "https")
    private int https;

    /**
     * limit, minute and second are separate ints with no unit conversion here, and each reads 0
     * when never assigned.
     */
    @Serializable(key = "limit")
    private int limit;

    @Serializable(key = "minute")
    private int minute;

    @Serializable(key = "openTerminal")
    private int openTerminal;

    /**
     * The phone is kept as the raw string, with no formatting or validation here.
     */
    @Serializable(key = "phone")
    private String phone;

    @Serializable(key = "second")
    private int second;

    @Serializable(key = "sessionId")
    private String sessionId;

    @Serializable(key = "ssp")
    private int ssp;

    /**
     * The only boolean field here; it reads false when never assigned.
     */
    @Serializable(key = "transferring")
    private boolean transferring;

    @Serializable(key = "userBindType")
    private int userBindType;

    @Serializable(key = "userCode")
    private String userCode;

    /**
     * userId and userCode are independent strings, and neither is derived from the other here.
     */
    @Serializable(key = "userId")
    private String userId;

    @Serializable(key = "userInfo")
    private UserDto userInfo;

    public String getAreaDomain() {
        return areaDomain;
    }

    public void setAreaDomain(String areaDomain) {
        this.areaDomain = areaDomain;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public int getBindTerminal() {
        return bindTerminal;
    }

    public void setBindTerminal(int bindTerminal) {
        this.bindTerminal = bindTerminal;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object.
     */
    public List<BindTerminal> getBindTerminalList() {
        return bindTerminalList;
    }

    public void setBindTerminalList(List<BindTerminal> bindTerminalList) {
        this.bindTerminalList = bindTerminalList;
    }

    public int getCloudserviceShield() {
        return cloudserviceShield;
    }

    public void setCloudserviceShield(int cloudserviceShield) {
        this.cloudserviceShield = cloudserviceShield;
    }

    public int getEnableP2P() {
        return enableP2P;
    }

    public void setEnableP2P(int enableP2P) {
        this.enableP2P = enableP2P;
    }

    public int getEnableUserCloud() {
        return enableUserCloud;
    }

    public void setEnableUserCloud(int enableUserCloud) {
        this.enableUserCloud = enableUserCloud;
    }

    public HikCloudUser getHikCloudUser() {
        return hikCloudUser;
    }

    public void setHikCloudUser(HikCloudUser hikCloudUser) {
        this.hikCloudUser = hikCloudUser;
    }

    public int getHttps() {
        return https;
    }

    public void setHttps(int https) {
        this.https = https;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getOpenTerminal() {
        return openTerminal;
    }

    public void setOpenTerminal(int openTerminal) {
        this.openTerminal = openTerminal;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getSsp() {
        return ssp;
    }

    /**
     * Spelled setSSP while the getter is getSsp, so callers must use that exact casing.
     */
    public void setSSP(int ssp) {
        this.ssp = ssp;
    }

    public boolean isTransferring() {
        return transferring;
    }

    public void setTransferring(boolean transferring) {
        this.transferring = transferring;
    }

    public int getUserBindType() {
        return userBindType;
    }

    public void setUserBindType(int userBindType) {
        this.userBindType = userBindType;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public UserDto getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserDto userInfo) {
        this.userInfo = userInfo;
    }
}
