// Stand-in for the device access SDK's recording search structure. Times are yyyyMMddTHHmmssZ.
package com.hik.CASClient;

public class ST_SEARCH_RECORD_INFO {
    public String szDevSerial = "";
    public int iChannelNo;
    public int iRecordType;
    public int iSearchType;
    public String szRes = "";
    public String szStartTime = "";
    public String szStopTime = "";
    public int iYear;
    public int iMonth;
}
