/*
 * Response body wrapping a single search device info object.
 */
package com.videogo.pre.http.bean.v3.device;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.v3.device.SearchDeviceInfo;

public class SearchDeviceResp extends BaseRespV3 {

    public SearchDeviceInfo searchDeviceInfo;

}
