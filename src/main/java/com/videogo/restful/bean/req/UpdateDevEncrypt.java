/*
 * Carries a device serial, an int isEncrypt value and four credential-style strings, each tagged
 * with an @HttpParam name; the accessors store and return values without checks.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class UpdateDevEncrypt extends BaseInfo {
    /**
     * deviceSerial is tagged "deviceSerialNo" rather than its field name.
     */
    @HttpParam(name = "deviceSerialNo")
    private String deviceSerial;

    /**
     * The field featurCode and its accessors getFeaturCode and setFeaturCode carry the parameter
     * name "featureCode"; code looking for a getFeatureCode method here will not find one.
     */
    @HttpParam(name = "featureCode")
    private String featurCode;

    /**
     * isEncrypt is an int, so it reads 0 until setIsEncrypt is called; nothing here restricts it
     * to particular values.
     */
    @HttpParam(name = "isEncrypt")
    private int isEncrypt;

    @HttpParam(name = "oldPassword")
    private String oldPassword;

    @HttpParam(name = "password")
    private String password;

    @HttpParam(name = "validateCode")
    private String validateCode;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getFeaturCode() {
        return featurCode;
    }

    public void setFeaturCode(String featurCode) {
        this.featurCode = featurCode;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
