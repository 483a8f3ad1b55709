// Stand-in for the LAN device SDK's Wi-Fi configuration (get 307, set 306).
package com.hikvision.netsdk;

public class NET_DVR_WIFI_CFG extends NET_DVR_CONFIG {
    public byte[] sEssid = new byte[32];
    public int dwMode;
    /** 0 open, 1 WEP, 2..4 WPA kinds. */
    public int dwSecurity;
    public WEP wep = new WEP();
    public WPA_PSK wpa_psk = new WPA_PSK();
    public ETHERNET struEtherNet = new ETHERNET();

    public static class WEP {
        public int dwAuthentication;
        public int dwKeyLength;
        public int dwKeyType;
        public int dwActive;
        public byte[][] sKeyInfo = new byte[4][33];
    }

    public static class WPA_PSK {
        public int dwKeyLength;
        public byte[] sKeyInfo = new byte[64];
    }

    public static class ETHERNET {
        public byte[] byMACAddr = new byte[6];
    }
}
