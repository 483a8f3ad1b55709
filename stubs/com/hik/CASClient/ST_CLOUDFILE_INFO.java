// Stand-in for the device access SDK's cloud upload structure.
package com.hik.CASClient;

public class ST_CLOUDFILE_INFO {
    public String szAuthorization = "";
    public String szClientSession = "";
    public String szFileID = "";
    public String szFileName = "";
    public String szTimestamp = "";
    public int iFrontType;
    public int iFileType;
}
