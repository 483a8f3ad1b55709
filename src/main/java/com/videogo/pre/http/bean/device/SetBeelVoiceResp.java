package com.videogo.pre.http.bean.device;

/**
 * Answer to SetBeelVoiceReq: rc 1 is success.
 */
public class SetBeelVoiceResp {
    public int rc;
}
