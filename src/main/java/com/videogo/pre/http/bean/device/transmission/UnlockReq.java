package com.videogo.pre.http.bean.device.transmission;

public class UnlockReq {
    /** Names the command for the device. */
    public final String command = "unlock";
    public int srcId;
    public int channel;
}
