/*
 * Builds the preset-list form: the public parameters followed by deviceSerial and channelNo taken
 * from a BaseCameraInfo.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.BaseCameraInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class DevicePresetListGetReq extends BaseRequest {

    public static final String URL = "/api/device/preset/list";
    private static final String DEVICE_SERIAL = "deviceSerial";
    private static final String CHANNEL_NO = "channelNo";

    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {
        // Runs before the type check, so a null or other BaseInfo returns null while nvps still
        // holds the public parameters.
        addPublicParams(info);
        if (!(info instanceof BaseCameraInfo)) {
            return null;
        }
        BaseCameraInfo baseCameraInfo = (BaseCameraInfo) info;
        nvps.add(new NameValuePair(DEVICE_SERIAL, baseCameraInfo.getDeviceSerial()));
        // channelNo goes out as text, so channel 1 becomes "1".
        nvps.add(new NameValuePair(CHANNEL_NO, String.valueOf(baseCameraInfo.getChannelNo())));
        return nvps;
    }
}
