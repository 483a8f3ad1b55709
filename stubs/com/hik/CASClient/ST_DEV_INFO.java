// Stand-in for the device access SDK's device structure: serial and the operation code and key
// that device commands carry.
package com.hik.CASClient;

public class ST_DEV_INFO {
    public String szDevSerial = "";
    public String szOperationCode = "";
    public String szKey = "";
    public int enEncryptType;
}
