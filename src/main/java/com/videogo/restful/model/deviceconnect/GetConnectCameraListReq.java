/*
 * Builds the parameters for listing the cameras connected to a device, appending the device serial
 * from a BaseDevInfo after the public parameters for the request at URL.
 */
package com.videogo.restful.model.deviceconnect;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.BaseDevInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * camera列表请求消息
 */
public class GetConnectCameraListReq extends BaseRequest {
    public final static String URL = "/api/deviceConnect/ipcList";
    private BaseDevInfo baseDevInfo;
    public final static String DEVICESERIAL = "deviceSerial";// 设备序列号


    /**
     * For an argument of any other type the method returns null, though addPublicParams has
     * already been called.
     */
    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {
        addPublicParams(info);
        if (info instanceof BaseDevInfo) {
            baseDevInfo = (BaseDevInfo) info;
            nvps.add(new NameValuePair(DEVICESERIAL, baseDevInfo.getDeviceSerial()));
            return nvps;
        }
        return null;
    }
}
