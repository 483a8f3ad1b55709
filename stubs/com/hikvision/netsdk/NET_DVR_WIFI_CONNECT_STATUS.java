// Stand-in for the LAN device SDK's Wi-Fi connection status (310).
package com.hikvision.netsdk;

public class NET_DVR_WIFI_CONNECT_STATUS extends NET_DVR_CONFIG {
    /** 1 connected, 0 not connected. */
    public byte byCurStatus;
    public int dwErrorCode;
}
