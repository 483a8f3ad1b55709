package com.videogo.util.bean;

/** When the cloud-expiry prompt was last shown for a camera. */
public class CloudExpireProInfo {

    public String deviceSerial;
    public int channelNo;
    public long time;
}
