/*
 * Carries an account string, a new password and an SMS code, each under an @HttpParam name equal
 * to its field; unlike ModifyPwdInfo it holds no old password.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class ResetPwdInfo extends BaseInfo {
    @HttpParam(name = "account")
    private String account;

    @HttpParam(name = "newPassword")
    private String newPassword;

    /**
     * All three fields are Strings and stay null until their setters run.
     */
    @HttpParam(name = "smsCode")
    private String smsCode;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
