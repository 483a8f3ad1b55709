/*
 * Process-wide singleton that keeps the last manual LAN entry as four plain strings held in this
 * object's fields. The getters and setters take no lock.
 */
package com.videogo.device;

/**
 * 记住最近一次手动添加局域网设备时填写的地址、端口、用户名和密码
 */
public class LanDevicePwdManage {

    private static LanDevicePwdManage mInstance;

    private String ip;
    /**
     * The port is stored as entered text and is not checked here.
     */
    private String port;
    private String loginName;
    private String loginPwd;

    /**
     * Synchronized lazy creation, so every caller shares one instance.
     */
    public static synchronized LanDevicePwdManage getInstance() {
        if (mInstance == null) {
            mInstance = new LanDevicePwdManage();
        }
        return mInstance;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }
}
