/*
 * Body with no fields beyond BaseResp's resultCode and resultDes.
 */
package com.videogo.pre.http.bean.cloud;

import com.videogo.pre.http.bean.BaseResp;

public class CloudDeviceListResp extends BaseResp {
}
