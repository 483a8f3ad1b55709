// Stand-in for the device access SDK's structure with a device's FTP server.
package com.hik.CASClient;

public class ST_DEV_FTP_INFO {
    public String szFtpIP = "";
    public int iFtpPort;
    public String szUserName = "";
    public String szPassword = "";
}
