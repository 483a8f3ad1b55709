package com.videogo.pre.http.bean.device.transmission;

public class GetCallerInfoReq {
    /** Names the command for the device. */
    public final String command = "getCallerInfo";
}
