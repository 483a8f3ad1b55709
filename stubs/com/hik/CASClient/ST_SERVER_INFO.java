// Stand-in for the device access SDK's server address structure.
package com.hik.CASClient;

public class ST_SERVER_INFO {
    public String szServerIP = "";
    public int nServerPort;
}
