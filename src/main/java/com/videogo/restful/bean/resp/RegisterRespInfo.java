/*
 * Holds the user name returned for a registration, as one string under the userName key.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class RegisterRespInfo {
    @Serializable(key = "userName")
    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
