/*
 * Holds a phone number with an identy code and an image code for one request.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class GetSmsRegister extends BaseInfo {
    /**
     * Uses the same tags as GetEmailRegister and GetSmsResetPwd.
     */
    @HttpParam(name = "identyCode")
    private String identyCode;

    @HttpParam(name = "imageCode")
    private String imageCode;

    /**
     * Tagged "phoneNumber", whereas GetPhoneSmsRegister sends its number as "phone".
     */
    @HttpParam(name = "phoneNumber")
    private String phoneNumber;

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

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
