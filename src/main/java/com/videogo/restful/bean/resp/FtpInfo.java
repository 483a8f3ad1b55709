package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class FtpInfo {
    @Serializable(a = "addr")
    private String addr;

    @Serializable(a = "domain")
    private String domain;

    @Serializable(a = "password")
    private String password;

    @Serializable(a = "path")
    private String path;

    @Serializable(a = "port")
    private int port;

    @Serializable(a = "userName")
    private String userName;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
