/*
 * Holds the string values for an OAuth binding together with a user name and password, each tagged
 * by @HttpParam with a name equal to its field name. RegistInfo extends this class, so every
 * RegistInfo object carries these fields too.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class OAuthBind extends BaseInfo {
    /**
     * All five fields are Strings, so each is null until its setter is called.
     */
    @HttpParam(name = "oAuth")
    private String oAuth;

    @HttpParam(name = "oAuthAccToken")
    private String oAuthAccToken;

    @HttpParam(name = "oAuthId")
    private String oAuthId;

    @HttpParam(name = "password")
    private String password;

    @HttpParam(name = "userName")
    private String userName;

    public String getOAuth() {
        return oAuth;
    }

    public void setOAuth(String oAuth) {
        this.oAuth = oAuth;
    }

    public String getOAuthAccToken() {
        return oAuthAccToken;
    }

    public void setOAuthAccToken(String oAuthAccToken) {
        this.oAuthAccToken = oAuthAccToken;
    }

    public String getOAuthId() {
        return oAuthId;
    }

    public void setOAuthId(String oAuthId) {
        this.oAuthId = oAuthId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
