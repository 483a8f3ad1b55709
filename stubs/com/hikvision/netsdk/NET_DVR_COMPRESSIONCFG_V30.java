// Stand-in for the LAN device SDK's video compression configuration.
package com.hikvision.netsdk;

public class NET_DVR_COMPRESSIONCFG_V30 extends NET_DVR_CONFIG {
}
