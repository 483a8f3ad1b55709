/*
 * Response body holding the expire time, ticket and secret of a P2P configuration as public
 * fields.
 */
package com.videogo.pre.http.bean.v3.configuration;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.v3.device.P2PSecret;

public class P2PConfigInfoResp extends BaseRespV3 {
    public long expireTime;
    public String ticket;
    public P2PSecret secret;
}
