// Stand-in for the LAN device SDK's list of Wi-Fi networks a device sees (305).
package com.hikvision.netsdk;

public class NET_DVR_AP_INFO_LIST extends NET_DVR_CONFIG {
    public int dwCount;
    public NET_DVR_AP_INFO[] struApInfo = new NET_DVR_AP_INFO[20];
}
