/*
 * Request bean that adds four text HttpParam fields to the BaseInfo parameters: cuName,
 * featureCode, phoneNumber and smsCode. Each setter stores its value as given, with no trimming or
 * format checks. Any field whose setter is never called stays null.
 */
package com.videogo.restful.bean.req.vod;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class TerminalBindReq extends BaseInfo {
    @HttpParam(name = "cuName")
    private String cuName;

    @HttpParam(name = "featureCode")
    private String featureCode;

    @HttpParam(name = "phoneNumber")
    private String phoneNumber;

    /**
     * Like the other three fields, the SMS code is stored as given and not checked here.
     */
    @HttpParam(name = "smsCode")
    private String smsCode;

    public String getCuName() {
        return cuName;
    }

    public void setCuName(String cuName) {
        this.cuName = cuName;
    }

    public String getFeatureCode() {
        return featureCode;
    }

    public void setFeatureCode(String featureCode) {
        this.featureCode = featureCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
