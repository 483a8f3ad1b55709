// Stand-in for the LAN discovery SDK's description of a found device. Texts are NUL-padded.
package com.hikvision.sadp;

public class SADP_DEVICE_INFO {
    public byte[] szSerialNO = new byte[48];
    public byte[] szMAC = new byte[20];
    public byte[] szIPv4Address = new byte[16];
    public byte[] szIPv4SubnetMask = new byte[16];
    public byte[] szIPv4Gateway = new byte[16];
    public byte[] szIPv6Address = new byte[46];
    public byte[] szIPv6Gateway = new byte[46];
    public byte[] szDeviceSoftwareVersion = new byte[48];
    public byte[] szDSPVersion = new byte[48];
    public byte[] szBootTime = new byte[48];
    public byte[] szDevDesc = new byte[24];
    public byte[] szOEMinfo = new byte[24];
    public byte[] szCmsIPv4 = new byte[16];
    public byte[] szBaseDesc = new byte[24];
    public int dwDeviceType;
    public int dwPort;
    public int dwNumberOfEncoders;
    public int dwNumberOfHardDisk;
    public int iResult;
    public int wHttpPort;
    public int wDigitalChannelNum;
    public int wCmsPort;
    public byte byIPv6MaskLen;
    public byte bySupport;
    public byte byDhcpEnabled;
    public byte byDeviceAbility;
    public byte byOEMCode;
    /** 0 activated, 1 not activated. */
    public byte byActivated;
    public byte byOBLATIXCode;
}
