// Stand-in for the device access SDK's storage status structure.
package com.hik.CASClient;

public class ST_STORAGE_STATUS {
    public String szStorageIndex = "";
    public String szStorageType = "";
    /** One status character: '0' normal, '3' formatting. */
    public String szStatus = "";
    public int nCapacity;
    public int nFormatingRate;
}
