/*
 * Response body carrying a single voice delete info object.
 */
package com.videogo.pre.http.bean.v3.device;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.v3.device.VoiceDeleteInfo;

public class VoiceDeleteResp extends BaseRespV3 {
    public VoiceDeleteInfo voiceInfo;
}
