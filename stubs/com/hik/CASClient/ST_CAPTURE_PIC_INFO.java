// Stand-in for the device access SDK's picture capture structure.
package com.hik.CASClient;

public class ST_CAPTURE_PIC_INFO {
    public boolean bEncrypted;
    public int iChannel;
    public String szPmsAddr = "";
    public int iPmsPort;
    public int iQuality;
    public int iResolution;
    public String szType = "";
}
