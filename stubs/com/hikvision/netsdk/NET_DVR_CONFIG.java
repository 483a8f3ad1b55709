// Stand-in for the LAN device SDK's base of the configuration structures.
package com.hikvision.netsdk;

public abstract class NET_DVR_CONFIG {
}
