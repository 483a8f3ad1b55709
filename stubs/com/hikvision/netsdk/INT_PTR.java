// Stand-in for the LAN device SDK's integer holder.
package com.hikvision.netsdk;

public class INT_PTR {
    public int iValue;
}
