package com.oblatix.stream;

/** Address of one P2P server. */
public class EZP2PServerInfo {
    public String szP2PServerIp;
    public int iP2PServerPort;
}
