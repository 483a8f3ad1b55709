/*
 * Holds an account with an identy code and an image code. It shares those two code fields with
 * GetSmsRegister and GetEmailRegister, but names the user by account instead of by phone or email.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class GetSmsResetPwd extends BaseInfo {
    /**
     * Stored as given; the class does not check what kind of account string it is.
     */
    @HttpParam(name = "account")
    private String account;

    @HttpParam(name = "identyCode")
    private String identyCode;

    @HttpParam(name = "imageCode")
    private String imageCode;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIdentyCode() {
        return identyCode;
    }

    public void setIdentyCode(String identyCode) {
        this.identyCode = identyCode;
    }

    public String getImageCode() {
        return imageCode;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }
}
