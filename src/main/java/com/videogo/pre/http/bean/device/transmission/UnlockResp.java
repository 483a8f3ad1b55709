/*
 * Device reply to UnlockReq, reporting the outcome in rc.
 */
package com.videogo.pre.http.bean.device.transmission;

public class UnlockResp {
    public int rc;
}
