/*
 * Response body mapping each string key to one device secret key info entry.
 */
package com.videogo.pre.http.bean.v3.device;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.v3.device.DeviceSecretKeyInfo;

import java.util.Map;

public class DeviceSecretKeyInfoResp extends BaseRespV3 {
    public Map<String, DeviceSecretKeyInfo> kmsInfos;
}
