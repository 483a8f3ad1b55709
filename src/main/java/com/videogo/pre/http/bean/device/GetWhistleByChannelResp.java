/*
 * Response body nesting the ChannelWhistle list inside a getWhistleStatusByChannel object, so
 * callers go through two fields to reach it.
 */
package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.device.ChannelWhistle;
import java.util.List;

public class GetWhistleByChannelResp extends BaseRespV3 {
    public WhistleStatusByChannel getWhistleStatusByChannel;

    public static class WhistleStatusByChannel {
        public List<ChannelWhistle> channelWhistleList;
    }
}
