package com.videogo.pre.http.bean.device.transmission;

public class GetCallStatusReq {
    /** Names the command for the device. */
    public final String command = "getCallStatus";
}
