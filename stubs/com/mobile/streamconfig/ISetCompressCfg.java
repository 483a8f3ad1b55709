// Stand-in for the stream configuration library's writer of a channel's compression settings.
package com.mobile.streamconfig;

import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;

public interface ISetCompressCfg {
    /** 0 on success, else an error code. */
    int SetCompressCfgImpl(int channel, NET_DVR_COMPRESSIONCFG_V30 config);
}
