/*
 * Holds FTP connection settings from a response: address, domain, path, port, user name and
 * password, all as plain fields with getters and setters. No value is validated or combined here,
 * so callers build any connection from the separate parts.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class FtpInfo {
    @Serializable(key = "addr")
    private String addr;

    @Serializable(key = "domain")
    private String domain;

    @Serializable(key = "password")
    private String password;

    @Serializable(key = "path")
    private String path;

    /**
     * The port is an int that reads 0 when never assigned, and nothing here checks that it lies
     * within 1 to 65535.
     */
    @Serializable(key = "port")
    private int port;

    @Serializable(key = "userName")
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
