/*
 * Builds the request that switches Baidu cloud storage on or off at URL. It sends the device
 * serial under the key deviceid and the enable value under type, both taken from a StatusSwitch.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.StatusSwitch;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * 百度云存储启用开关
 * 
 * @ClassName: BaiduCloudSwitchReq
 */
public class BaiduCloudSwitchReq extends BaseRequest {
    public final static String URL = "/api/baidu/cloud/active";
    public final static String DEVICEID = "deviceid";// 设备序列号
    public final static String TYPE = "type";// 开关标识

    private StatusSwitch cloudSwitch;

    /**
     * Returns null without adding the switch fields when info is not a StatusSwitch.
     */
    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {
        addPublicParams(info);
        if (info instanceof StatusSwitch) {
            cloudSwitch = (StatusSwitch) info;
            nvps.add(new NameValuePair(DEVICEID, cloudSwitch.getDeviceSerial()));
            nvps.add(new NameValuePair(TYPE, String.valueOf(cloudSwitch.getEnable())));
            return nvps;
        }
        return null;
    }

}
