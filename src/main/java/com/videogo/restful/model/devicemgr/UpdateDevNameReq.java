/*
 * Builds the parameters for renaming a device: deviceSerialNo and deviceName from an
 * UpadateDevName, after the public parameters. Any other BaseInfo type gives null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UpadateDevName;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * 修改设备名称
 */
public class UpdateDevNameReq extends BaseRequest {
    public static final String URL = "/api/device/updateName";

    public static final String DEVICESERIAL = "deviceSerialNo";
    public static final String DEVICENAME = "deviceName";

    private UpadateDevName upadateDevName;

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);

        // The instanceof test also rejects a null baseInfo, but addPublicParams has already been
        // called with it above.
        if (baseInfo instanceof UpadateDevName) {
            upadateDevName = (UpadateDevName) baseInfo;
            nvps.add(new NameValuePair(DEVICESERIAL, upadateDevName.getDeviceSerial()));
            nvps.add(new NameValuePair(DEVICENAME, upadateDevName.getDeviceName()));
        } else {
            return null;
        }

        return nvps;
    }

}
