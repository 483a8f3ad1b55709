/*
 * Retrofit declarations for device-channel calls addressed by sub-serial: pass-through data
 * transmission, alarm-light control, upgrade info and network info. Both transmit overloads post
 * to the same path, and the shorter one omits the cmdId field. Every call is a form-encoded POST
 * emitting an RxJava Observable.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.device.DeviceChanelNetInfoResp;
import com.videogo.pre.http.bean.device.DeviceChanelUpdateInfoResp;
import com.videogo.pre.http.bean.device.TransmissionResp;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DeviceApi {

    // 自定义透传
    @FormUrlEncoded
    @POST("api/device/transmit")
    Observable<TransmissionResp> transmit(@Field("subSerial") String subSerial,
                                          @Field("cmdId") int cmdId,
                                          @Field("transmissionData") String transmissionData);

    // 透传
    @FormUrlEncoded
    @POST("api/device/transmit")
    Observable<TransmissionResp> transmit(@Field("subSerial") String subSerial,
                                          @Field("transmissionData") String transmissionData);

    /**
     * 设置灯状态
     */
    @FormUrlEncoded
    @POST("api/device/alarm/light")
    Observable<BaseResp> setAlarmLight(@Field("subSerial") String subSerial,
                                       @Field("enable") int enable,
                                       @Field("luminance") int luminance);

    /**
     * Posts only subSerial and emits the channel's upgrade information.
     */
    @FormUrlEncoded
    @POST("api/device/channel/upgrade")
    Observable<DeviceChanelUpdateInfoResp> getDeviceUpdateInfo(@Field("subSerial") String subSerial);


    /**
     * 根据通道序列号获取其网络信息
     */
    @FormUrlEncoded
    @POST("api/device/channel/net")
    Observable<DeviceChanelNetInfoResp> getDeviceChanelNetInfo(@Field("subSerial") String subSerial);

}
