package com.videogo.pre.http.api.v3;

import com.videogo.pre.http.bean.camera.CapacityInfoResp;
import com.videogo.pre.http.bean.camera.TicketInfoResp;
import com.videogo.pre.http.bean.camera.VTMInfoResp;
import com.videogo.pre.http.core.adapter.call.OblatixCall;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 设备V3 API
 */

public interface CameraApi {

    /**
     * 设备能力集获取
     */
    @GET("v3/userdevices/v1/capacity/info")
    OblatixCall<CapacityInfoResp> getCapacityInfo(@Query("deviceType") String deviceType,
                                                @Query("deviceVersion") String deviceVersion);
    /**
     * 获取监控点票据信息
     */
    @GET("v3/cameras/ticketInfo")
    OblatixCall<TicketInfoResp> getTicketInfo(@Query("deviceSerial") String deviceSerial,
                                            @Query("channelNo") int channelNo);

    /**
     * 获取通道号对应的vtm服务器信息
     */
    @GET("v3/streaming/vtm/{deviceSerial}/{channelNo}")
    OblatixCall<VTMInfoResp> getVTMInfo(@Path("deviceSerial") String deviceSerial,
                                      @Path("channelNo") int channelNo);
}
