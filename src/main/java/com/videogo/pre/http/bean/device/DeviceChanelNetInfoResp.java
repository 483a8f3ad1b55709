/*
 * Older-API body whose status field is a list of DeviceChannelNetInfo.
 */
package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.restful.bean.resp.DeviceChannelNetInfo;
import java.util.List;

public class DeviceChanelNetInfoResp extends BaseResp {
    public List<DeviceChannelNetInfo> status;
}
