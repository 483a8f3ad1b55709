package com.videogo.pre.http.bean.device;

/**
 * Transmission command reading the bell volumes of an intercom.
 */
public class GetBeelVoiceReq {
    /** Names the command for the device. */
    public final String command = "getBellVolume";
}
