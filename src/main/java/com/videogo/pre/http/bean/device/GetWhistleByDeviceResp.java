/*
 * Response body holding one DeviceWhistle in getWhistleStatusByDevice.
 */
package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.device.DeviceWhistle;

public class GetWhistleByDeviceResp extends BaseRespV3 {
    public DeviceWhistle getWhistleStatusByDevice;
}
