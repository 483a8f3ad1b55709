// Stand-in for the LAN device SDK's description of a Wi-Fi network a device sees.
package com.hikvision.netsdk;

public class NET_DVR_AP_INFO {
    public byte[] sSsid = new byte[32];
    public int dwMode;
    public int dwSecurity;
    /** 0..100. */
    public int dwSignalStrength;
}
