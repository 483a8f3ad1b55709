package com.videogo.pre.model.device;

/**
 * A camera linked to a recorder or hub.
 */
public class RelatedIpcInfo {
    public String deviceSerial;
    public String deviceName;
    public int status;
}
