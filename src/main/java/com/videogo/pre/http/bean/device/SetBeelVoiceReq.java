package com.videogo.pre.http.bean.device;

/**
 * Transmission command setting one bell volume (type) to value.
 */
public class SetBeelVoiceReq {
    /** Names the command for the device. */
    public final String command = "setBellVolume";
    public int type;
    public int value;
}
