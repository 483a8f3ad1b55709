/*
 * Holds an email address together with an identy code and an image code for one request.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class GetEmailRegister extends BaseInfo {
    /**
     * Stored as given; nothing here checks the address format.
     */
    @HttpParam(name = "email")
    private String email;

    /**
     * identyCode and imageCode use the same tags as in GetSmsRegister and GetSmsResetPwd.
     */
    @HttpParam(name = "identyCode")
    private String identyCode;

    @HttpParam(name = "imageCode")
    private String imageCode;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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
