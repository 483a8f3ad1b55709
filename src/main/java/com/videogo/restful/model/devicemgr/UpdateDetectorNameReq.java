/*
 * Builds the parameters for renaming a device detector: device serial, channel serial and new
 * name, added in that order after the public parameters. Only an UpdateDetectorName is accepted;
 * any other BaseInfo type returns null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UpdateDetectorName;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * 
 * 修改设备探测器名称
 */
public class UpdateDetectorNameReq extends BaseRequest {
    public static final String URL = "/api/device/detector/update";

    public static final String DEVICESERIAL = "deviceSerial";
    public static final String CHANNELSERIAL = "channelSerial";
    public static final String NAME = "name";

    /**
     * Holds the last UpdateDetectorName passed to buidParams, and stays null until the first
     * accepted call.
     */
    private UpdateDetectorName updateDetectorName = null;

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if (baseInfo instanceof UpdateDetectorName) {
            updateDetectorName = (UpdateDetectorName) baseInfo;
            // Values are added as the getters return them. Nothing here checks for null or empty
            // strings.
            nvps.add(new NameValuePair(DEVICESERIAL, updateDetectorName.getDeviceSerial()));
            nvps.add(new NameValuePair(CHANNELSERIAL, updateDetectorName.getChannelSerial()));
            nvps.add(new NameValuePair(NAME, updateDetectorName.getName()));
        } else {
            return null;
        }

        return nvps;
    }

}
