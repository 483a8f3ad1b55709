// Stand-in for the device access SDK's found-recording structure. Times are yyyyMMddTHHmmssZ.
package com.hik.CASClient;

public class ST_FINDFILE_V17 {
    public String szFileName = "";
    public String szStartTime = "";
    public String szStopTime = "";
    public int iFileType;
    public int iFileSize;
    public int iIsCrypt;
    public String szCheckSum = "";
}
