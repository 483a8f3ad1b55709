/*
 * Declares Retrofit endpoints that add, delete, list and modify the alarm receivers of one device,
 * each addressed by the device serial in the path. All request data travels as URL query
 * parameters rather than as a form or body, and every path starts with a slash, so it resolves
 * from the host root.
 */
package com.videogo.pre.http.api.v3;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.device.DeviceAlarmReceiverResp;
import com.videogo.pre.http.core.adapter.call.OblatixCall;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * A receiver is keyed by its name. Delete sends only the name, and modify puts the current name in
 * the path and the new one in the query. The int switches are sent as decimal text, and
 * addReceiver's swSms and swAlarm go out as enableSms and enablePhone.
 */
public interface A1SDeviceManagerApi {
    /**
     * 新增报警接收者
     */
    @POST("/v3/specialBizs/A1S/{deviceSerial}/alarm/receiver")
    OblatixCall<BaseRespV3> addReceiver(@Path("deviceSerial") String deviceSerial,
                                   @Query("name") String name,
                                   @Query("areaCode") String areaCode,
                                   @Query("phone") String phone,
                                   @Query("enableSms") int swSms,
                                   @Query("enablePhone") int swAlarm);
    /**
     * 删除报警接收者
     */
    @DELETE("/v3/specialBizs/A1S/{deviceSerial}/alarm/receiver")
    OblatixCall<BaseRespV3> deleteReceiver(@Path("deviceSerial") String deviceSerial,
                                      @Query("name") String name);

    /**
     * 查询报警接收者列表
     */
    @GET("/v3/specialBizs/A1S/{deviceSerial}/alarm/receivers")
    OblatixCall<DeviceAlarmReceiverResp> getReceivers(@Path("deviceSerial") String deviceSerial);

    /**
     * 修改报警接收者
     */
    @PUT("/v3/specialBizs/A1S/{deviceSerial}/alarm/receiver/{oldName}")
    OblatixCall<BaseRespV3> modifyReceiver(@Path("deviceSerial") String deviceSerial,
                                      @Path("oldName") String oldName,
                                      @Query("areaCode") String areaCode,
                                      @Query("phone") String phone,
                                      @Query("name") String name,
                                      @Query("enableSms") int enableSms,
                                      @Query("enablePhone") int enablePhone);
}
