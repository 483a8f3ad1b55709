/*
 * Device reply to GetCallStatusReq: rc and the callStatus code.
 */
package com.videogo.pre.http.bean.device.transmission;

public class GetCallStatusResp {
    public int rc;
    public int callStatus;
}
