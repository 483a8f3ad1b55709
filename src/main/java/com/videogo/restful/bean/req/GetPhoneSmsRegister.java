/*
 * Carries one phone number; the field phoneNumber goes out as "phone", while GetSmsRegister sends
 * its number as "phoneNumber".
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class GetPhoneSmsRegister extends BaseInfo {
    @HttpParam(name = "phone")
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
