/*
 * Builds the form parameters for changing a camera's video quality from a SetVideoLevel bean. It
 * adds the device serial, camera id, channel number and video level after the public parameters.
 * Any other bean type gives null.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SetVideoLevel;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class SetVideoLevelReq extends BaseRequest
{
    public static final String URL          = "/api/camera/setVideoLevel";

    /**
     * The bean's getDeviceSerial value is sent under the name deviceSerialNo.
     */
    public static final String DEVICESERIAL = "deviceSerialNo";
    public static final String CAMERAID     = "cameraId";

    // 通道号
    public static final String CHANNELNO    = "channelNo";
    // 画质
    public static final String VIDEOLEVEL   = "videoLevel";

    private SetVideoLevel      setVideoLevel;

    /**
     * 
     * @see com.videogo.restful.model.BaseRequest#buidParams(com.videogo.restful.bean.BaseInfo)
     */
    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo)
    {
        addPublicParams(baseInfo);
        if (baseInfo instanceof SetVideoLevel)
        {
            setVideoLevel = (SetVideoLevel) baseInfo;
            nvps.add(new NameValuePair(DEVICESERIAL, setVideoLevel.getDeviceSerial()));
            nvps.add(new NameValuePair(CAMERAID, setVideoLevel.getCameraID()));
            // String.valueOf turns the numeric channel and level into text; for example, channel 1
            // and level 2 are sent as "1" and "2".
            nvps.add(new NameValuePair(CHANNELNO, String.valueOf(setVideoLevel.getChannelNo())));
            nvps.add(new NameValuePair(VIDEOLEVEL,String.valueOf(setVideoLevel.getVideoLevel())));

            return nvps;
        }
        return null;
    }
}
