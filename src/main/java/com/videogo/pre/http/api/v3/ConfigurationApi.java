/*
 * Retrofit interface with one parameterless GET that fetches the P2P configuration as an
 * OblatixCall.
 */
package com.videogo.pre.http.api.v3;

import com.videogo.pre.http.bean.v3.configuration.P2PConfigInfoResp;
import com.videogo.pre.http.core.adapter.call.OblatixCall;

import retrofit2.http.GET;

public interface ConfigurationApi {


    /**
     * 获取p2p配置信息
     */
    @GET("v3/p2pbusiness/configurations/p2p")
    OblatixCall<P2PConfigInfoResp> getP2PConfigInfo();
}
