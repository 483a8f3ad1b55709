package com.oblatix.stream;

/**
 * What a stream client needs to reach a camera: the device and its servers, the stream wanted
 * (live when no start time is set, else a record between the two times) and the client's session.
 */
public class InitParam {
    public int iStreamSource;
    public int iStreamType;
    public int iStreamTimeOut;
    public int iStreamInhibit;
    public int iClnType;
    public int iInternetType;
    public int iChannelNumber;
    public int iChannelCount;
    public int iVoiceChannelNumber;
    public int iNetSDKUserId = -1;
    public int iNetSDKChannelNumber;
    public int iCheckInterval;
    public int iNeedProxy;
    public int iProxyType;
    public int iIPV6;
    public int iSupportNAT34;
    public int iP2PVersion;
    public int iCasServerPort;
    public int iStunPort;
    public int iTtsPort;
    public int iVtmPort;
    public int iDevCmdPort;
    public int iDevCmdLocalPort;
    public int iDevStreamPort;
    public int iDevStreamLocalPort;
    public int iCloudServerPort;
    public String iStorageVersion;
    public int iVideoType;
    public int iPlaybackSpeed;
    public int usP2PKeyVer;
    public boolean support_new_talk;
    public String szDevSerial;
    public String szChnlSerial;
    public String szDevIP;
    public String szDevLocalIP;
    public String szCasServerIP;
    public String szStunIP;
    public String szTtsIP;
    public String szVtmIP;
    public String szCloudServerIP;
    public String szClientSession;
    public String szHardwareCode;
    public String szUserID;
    public String szTicketToken;
    public String szPermanetkey;
    public String szExtensionParas;
    public String szStartTime;
    public String szStopTime;
    public byte[] szP2PLinkKey = new byte[33];
    public EZP2PServerInfo[] p2pServerList;
}
