/*
 * Holds one user name string under the @HttpParam name "userName"; the accessors store and return
 * it with no check.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class UserNameEableInfo extends BaseInfo {
    @HttpParam(name = "userName")
    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
