/*
 * Builds the parameters for changing a device's encryption setting from an UpdateDevEncrypt,
 * appended after the public parameters. It sends the serial, the encrypt flag, the old and new
 * passwords, the feature code and the validate code. Any other BaseInfo gives null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UpdateDevEncrypt;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

//修改设备加密设置
public class UpdateDevEncryptReq extends BaseRequest {
    public static final String URL = "/api/device/updateEncrypt";

    public static final String DEVICESERIAL = "deviceSerialNo";
    public static final String ISENCRYPT = "isEncrypt";
    public static final String OLDPASSWORD = "oldPassword";
    public static final String PASSWORD = "password";
    public static final String FEATURE_CODE = "featureCode";
    public static final String VALIDATECODE = "validateCode";

    private UpdateDevEncrypt updateDevEncrypt;

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);

        if (baseInfo instanceof UpdateDevEncrypt) {
            updateDevEncrypt = (UpdateDevEncrypt) baseInfo;
            nvps.add(new NameValuePair(DEVICESERIAL, updateDevEncrypt.getDeviceSerial()));
            // Concatenating with an empty string turns the getIsEncrypt value into text; a value
            // of 1, for example, is sent as "1".
            nvps.add(new NameValuePair(ISENCRYPT, "" + updateDevEncrypt.getIsEncrypt()));
            nvps.add(new NameValuePair(OLDPASSWORD, updateDevEncrypt.getOldPassword()));
            nvps.add(new NameValuePair(PASSWORD, updateDevEncrypt.getPassword()));
            // The value from getFeaturCode is sent under the key featureCode.
            nvps.add(new NameValuePair(FEATURE_CODE, updateDevEncrypt.getFeaturCode()));
            nvps.add(new NameValuePair(VALIDATECODE, updateDevEncrypt.getValidateCode()));
        } else {
            return null;
        }

        return nvps;
    }

}
