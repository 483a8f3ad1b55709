/*
 * Pairs an account and a password with an int SMS type in one request.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class GetSmsBind extends BaseInfo {
    @HttpParam(name = "account")
    private String account;

    /**
     * Kept as a plain String field and returned as is by getPassword.
     */
    @HttpParam(name = "password")
    private String password;

    /**
     * int; it reads 0 when unset.
     */
    @HttpParam(name = "smsType")
    private int smsType;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getSmsType() {
        return smsType;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }
}
