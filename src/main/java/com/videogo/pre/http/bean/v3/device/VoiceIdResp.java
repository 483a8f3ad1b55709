/*
 * Response body carrying a single voice info object.
 */
package com.videogo.pre.http.bean.v3.device;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.v3.device.VoiceInfo;

public class VoiceIdResp extends BaseRespV3 {
    public VoiceInfo voiceInfo;
}
