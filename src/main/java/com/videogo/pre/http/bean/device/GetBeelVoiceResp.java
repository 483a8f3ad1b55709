package com.videogo.pre.http.bean.device;

/**
 * Answer to GetBeelVoiceReq: rc 1 is success; auIn and auOut are the microphone and speaker volumes.
 */
public class GetBeelVoiceResp {
    public int rc;
    public int auIn;
    public int auOut;
}
