package com.videogo.pre.http.bean.device.transmission;

/**
 * Intercom call command: cmdId says answer, refuse or hang up.
 */
public class CallReq {
    /** Names the command for the device. */
    public final String command = "call";
    public int cmdId;
}
