/*
 * Device reply to CallReq, reporting the outcome in rc.
 */
package com.videogo.pre.http.bean.device.transmission;

public class CallResp {
    public int rc;
}
