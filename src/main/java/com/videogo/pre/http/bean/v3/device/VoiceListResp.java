/*
 * Response body carrying a list of voice info objects.
 */
package com.videogo.pre.http.bean.v3.device;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.v3.device.VoiceInfo;

import java.util.List;

public class VoiceListResp extends BaseRespV3 {
    public List<VoiceInfo> voiceInfos;
}
