/*
 * Response body mapping each string key to that device's status info.
 */
package com.videogo.pre.http.bean.v3.device;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.v3.device.DeviceStatusInfo;

import java.util.Map;

public class DevicesStatusResp extends BaseRespV3 {
    public Map<String, DeviceStatusInfo> statusInfos;
}
