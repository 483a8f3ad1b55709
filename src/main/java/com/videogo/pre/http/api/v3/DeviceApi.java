/*
 * Declares the Retrofit endpoints for device work: binding and unbinding devices, searching,
 * fetching keys, P2P details and status, PTZ moves, custom voices, alarm sounds and whistles,
 * chime settings, timing plans, detector settings, switches, key-value configuration, motion
 * sensitivity and the cameras managed by a recorder. Each method maps to exactly one HTTP request,
 * and its annotations fix the verb, path and parameters. Every method identifies its target with a
 * device serial, or a list of them in deviceSerials, passed as a path, query or form value.
 * Results come back either as OblatixCall objects or as RxJava Observables, depending on the
 * declared return type.
 */
package com.videogo.pre.http.api.v3;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.device.ChimeInfo;
import com.videogo.pre.http.bean.device.GetDetectorSettingInfoResp;
import com.videogo.pre.http.bean.device.GetWhistleByChannelResp;
import com.videogo.pre.http.bean.device.GetWhistleByDeviceResp;
import com.videogo.pre.http.bean.device.ManagedDeviceInfoResp;
import com.videogo.pre.http.bean.device.RelatedIpcInfoResp;
import com.videogo.pre.http.bean.device.SetWhistleByChannelReq;
import com.videogo.pre.http.bean.device.SocketLogInfoResponse;
import com.videogo.pre.http.bean.v3.device.DeviceP2PInfoResp;
import com.videogo.pre.http.bean.v3.device.DeviceSecretKeyInfoResp;
import com.videogo.pre.http.bean.v3.device.DeviceSensitivityResp;
import com.videogo.pre.http.bean.v3.device.DevicesStatusResp;
import com.videogo.pre.http.bean.v3.device.SearchDeviceResp;
import com.videogo.pre.http.bean.v3.device.TimingPlanInfosResp;
import com.videogo.pre.http.bean.v3.device.VoiceDeleteResp;
import com.videogo.pre.http.bean.v3.device.VoiceIdResp;
import com.videogo.pre.http.bean.v3.device.VoiceListResp;
import com.videogo.pre.http.core.adapter.call.OblatixCall;
import com.videogo.pre.model.v3.device.LinkedCameraResp;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DeviceApi {

    /**
     * 添加设备
     * @param deviceSerial
     * @param validateCode
     * @return
     */
    @FormUrlEncoded
    @POST("v3/userdevices/v2/devices")
    OblatixCall<BaseRespV3> addDevice(@Field("deviceSerial") String deviceSerial, @Field("validateCode") String validateCode);

    /**
     * 解绑设备（退出设备）
     *
     * @param deviceSerial
     * @return
     */
    @DELETE("v3/userdevices/v2/devices")
    OblatixCall<BaseRespV3> deleteDevice(@Query("deviceSerial") String deviceSerial);

    @GET("v3/userdevices/v2/devices/search")
    OblatixCall<SearchDeviceResp> searchDevice(@Query("deviceSerial") String deviceSerial, @Header("featureCode") String appVersion);

    /**
     * 查询设备密钥
     * @param deviceSerials 设备id
     * @return
     */
    @GET("v3/userdevices/v1/devices/kms")
    OblatixCall<DeviceSecretKeyInfoResp> getDeviceSecretKeyInfo(@Query("deviceSerials") String deviceSerials);

    /**
     * 查询设备P2P信息
     *
     * @param deviceSerials
     * @return
     */
    @GET("v3/userdevices/v1/devices/p2p")
    OblatixCall<DeviceP2PInfoResp> getP2PServerInfo(@Query("deviceSerials") String deviceSerials);

    /**
     * 获取指定设备状态
     * @param deviceSerials 设备id
     * @return
     */
    @GET("v3/userdevices/v1/devices/status")
    OblatixCall<DevicesStatusResp> getDevicesStatus(@Query("deviceSerials") String deviceSerials);

    /**
     * 获取关联设备信息
     * @param deviceSerial 设备id
     * @return
     */
    @GET("/v3/userdevices/v1/managed/{deviceSerial}/base")
    Observable<ManagedDeviceInfoResp> getManagedDeviceInfo(@Path("deviceSerial") String deviceSerial);

    /**
     * 云台操作指令
     * @param deviceSerial
     * @param channelNo
     * @param command
     * @param action
     * @param speed
     * @param uuid
     * @return
     */
    @FormUrlEncoded
    @PUT("v3/devices/{deviceSerial}/ptzControl")
    OblatixCall<BaseRespV3> ptzControl(@Path("deviceSerial") String deviceSerial,
                                     @Field("channelNo") int channelNo,
                                     @Field("command") String command,
                                     @Field("action") String action,
                                     @Field("speed") int speed,
                                     @Field("uuid") String uuid);

    /**
     * 添加语音
     * @param deviceSerial
     * @param voiceName
     * @param voiceUrl
     * @return
     */
    @FormUrlEncoded
    @POST("/v3/specialBizs/voices")
    OblatixCall<VoiceIdResp> addVoiceInfo(@Field("deviceSerial") String deviceSerial, @Field("voiceName") String voiceName, @Field("voiceUrl") String voiceUrl);

    /**
     * 查询语音
     * @param deviceSerial
     * @return
     */
    @GET("v3/specialBizs/voices")
    OblatixCall<VoiceListResp> getVoiceInfo(@Query("deviceSerial") String deviceSerial);

    /**
     * 删除语音
     * @param deviceSerial
     * @param voiceId
     * @param voiceUrl
     * @return
     */
    @DELETE("/v3/specialBizs/voices")
    OblatixCall<VoiceDeleteResp> deleteVoiceInfo(@Query("deviceSerial") String deviceSerial, @Query("voiceId") int voiceId, @Query("voiceUrl") String voiceUrl);

    /**
     * 修改语音
     * @param deviceSerial
     * @param voiceId
     * @param voiceName
     * @return
     */
    @FormUrlEncoded
    @PUT("/v3/specialBizs/voices")
    OblatixCall<BaseRespV3> setVoiceInfo(@Field("deviceSerial") String deviceSerial, @Field("voiceId") int voiceId, @Field("voiceName") String voiceName);

    /**
     * 设备报警声音管理
     * @param deviceSerial
     * @param soundId
     * @param soundStatus
     * @param soundType
     * @return
     */
    @FormUrlEncoded
    @PUT("v3/devices/{deviceSerial}/alarm/sound")
    OblatixCall<BaseRespV3> configAlarmSound(@Path("deviceSerial") String deviceSerial, @Field("voiceId") int soundId, @Field("enable") int soundStatus, @Field("soundType") int soundType);

    /**
     * 查询探测器关联的摄像机
     * @param deviceSerial
     * @param detectorDeviceSerial
     * @return
     */
    @GET("v3/devices/association/linked/ipcList/byA1")
    OblatixCall<LinkedCameraResp> linkedCameras(@Query("deviceSerial")String deviceSerial, @Query("detectorDeviceSerial")String detectorDeviceSerial);

    /**
     * 设备安全模式时间计划设置
     * @param deviceSerial
     * @return
     */
    @FormUrlEncoded
    @PUT("v3/devconfig/v2/plan?timingPlanType=5&enable=1&timerDefenceQos=[]")
    OblatixCall<TimingPlanInfosResp> setTimePlanInfos(@Field("deviceSerial") String deviceSerial);

    /**
     * 获取时间计划配置信息
     * @param deviceSerial
     * @param channelNo
     * @param timingPlanType
     * @return
     */
    @GET("v3/devconfig/v2/plan")
    OblatixCall<TimingPlanInfosResp> getTimePlanInfos(@Query("deviceSerial") String deviceSerial, @Query("channelNo") int channelNo, @Query("timingPlanType") int timingPlanType);

    /**
     * 查询设备报警声音
     * @param deviceSerial
     * @param channelNo
     * @return
     */
    @GET("/v3/alarms/device/chime/{deviceSerial}/{channelNo}")
    Observable<ChimeInfo> getDeviceChimeInfo(@Path("deviceSerial") String deviceSerial, @Path("channelNo") int channelNo);

    /**
     * 设置设备报警声音
     * @param deviceSerial
     * @param channelNo
     * @param type
     * @param duration
     * @return
     */
    @FormUrlEncoded
    @POST("/v3/alarms/device/chime/{deviceSerial}/{channelNo}")
    Observable<BaseRespV3> setDeviceChimeInfo(@Path("deviceSerial") String deviceSerial, @Path("channelNo") int channelNo, @Field("type") int type, @Field("duration") int duration);

    /**
     * 查询socket开关日志
     * @param timeFrom
     * @param timeTo
     * @param deviceSerial
     * @return
     */
    @GET("/v3/smarthome/outlet/log/switch/from/{from}/to/{to}")
    Observable<SocketLogInfoResponse> getSocketLogInfo(@Path("from") String timeFrom, @Path("to") String timeTo, @Query("deviceSerial") String deviceSerial);

    /**
     * 查询设备报警声音状态
     * @param deviceSerial
     * @return
     */
    @GET("/v3/devices/{deviceSerial}/alarm/getWhistleStatusByDevice")
    Observable<GetWhistleByDeviceResp> getWhistleStatusByDevice(@Path("deviceSerial") String deviceSerial);

    /**
     * 按通道查询报警声音状态
     * @param deviceSerial
     * @return
     */
    @GET("/v3/devices/{deviceSerial}/alarm/getWhistleStatusByChannel")
    Observable<GetWhistleByChannelResp> getWhistleStatusByChannel(@Path("deviceSerial") String deviceSerial);

    /**
     * 按通道设置报警声音
     * @param deviceSerial
     * @param whistleReq
     * @return
     */
    @POST("/v3/devices/{deviceSerial}/alarm/setChannelWhistle")
    Observable<BaseRespV3> setChannelWhistle(@Path("deviceSerial") String deviceSerial, @Body SetWhistleByChannelReq whistleReq);

    /**
     * 设置报警声音
     * @param deviceSerial
     * @param status
     * @param duration
     * @param volume
     * @return
     */
    @PUT("/v3/devices/{deviceSerial}/alarm/setDeviceWhistle")
    Observable<BaseRespV3> setDeviceWhistle(@Path("deviceSerial") String deviceSerial, @Query("status") int status, @Query("duration") int duration, @Query("volume") int volume);

    /**
     * 停止报警声音
     * @param deviceSerial
     * @return
     */
    @PUT("/v3/devices/{deviceSerial}/alarm/stopWhistle")
    Observable<BaseRespV3> stopWhistle(@Path("deviceSerial") String deviceSerial);

    /**
     * 获取探测器配置信息
     * @param deviceSerial 设备序列号
     * @param detectorSerial 探测器序列号
     * @param key 配置项
     * @return
     */
    @GET("/v3/specialBizs/A1S/{deviceSerial}/detector/{detectorSerial}/{key}")
    Observable<GetDetectorSettingInfoResp> detectorGetInfo(@Path("deviceSerial") String deviceSerial, @Path("detectorSerial") String detectorSerial,
                                                           @Path("key") String key);

    /**
     * 设置探测器配置
     */
    @FormUrlEncoded
    @POST("/v3/specialBizs/A1S/{deviceSerial}/detector/{detectorSerial}")
    Observable<BaseRespV3> detectorSettingInfo(@Path("deviceSerial") String deviceSerial, @Path("detectorSerial") String detectorSerial,
                                               @Query("key") String key, @Field("value") int value);

    /**
     * 设备状态开关
     *
     * @param deviceSerial 设备序列号
     * @param channelNo    通道号
     * @param enable
     * @param switchType
     * @return
     */
    @PUT("/v3/devices/{deviceSerial}/switch")
    Observable<BaseRespV3> deviceSwitch(@Path("deviceSerial") String deviceSerial, @Query("channelNo") int channelNo,
                                        @Query("enable") int enable, @Query("switchType") int switchType);

    /**
     * 设置设备配置项
     * @param deviceSerial
     * @param channelNo
     * @param key
     * @param value
     * @return
     */
    @PUT("/v3/devconfig/v1/keyValue/{deviceSerial}/{channelNo}/op")
    Observable<BaseRespV3> setCommonKeyValue(@Path("deviceSerial") String deviceSerial, @Path("channelNo") int channelNo,
                                             @Query("key") String key, @Query("value") String value);

    /**
     * 设置设备配置项
     * @param deviceSerial
     * @param channelNo
     * @param key
     * @param value
     * @return
     */
    @PUT("/v3/devconfig/v1/keyValue/{deviceSerial}/{channelNo}/op")
    OblatixCall<BaseRespV3> setDeviceKeyValue(@Path("deviceSerial") String deviceSerial, @Path("channelNo") int channelNo,
                                            @Query("key") String key, @Query("value") String value);

    /**
     * 设备状态开关
     * @param deviceSerial
     * @param channelNo
     * @param enable
     * @param type
     * @return
     */
    @PUT("/v3/devices/{deviceSerial}/{channelNo}/{enable}/{type}/switchStatus")
    Observable<BaseRespV3> switchStatus(@Path("deviceSerial") String deviceSerial, @Path("channelNo") int channelNo, @Path("enable") int enable, @Path("type") int type);

    /**
     *@description 新设备配置协议
     */
    @GET("/v3/devconfig/v1/keyValue/{deviceSerial}/{channelNo}/op")
    Observable<BaseRespV3> getDevconfig(@Path("deviceSerial") String deviceSerial, @Path("channelNo") int channelNo, @Query("key") String key);

    /**
     * Writes one configuration item on the same PUT path as setCommonKeyValue and
     * setDeviceKeyValue. Unlike them, it carries key and value as a form-encoded body rather than
     * as URL query parameters, so the two styles produce different requests for the same item. The
     * read side is getDevconfig, a GET on that path with only key as a query parameter. For
     * example, devconfigOption("ABC", 1, "k", "v") sends PUT /v3/devconfig/v1/keyValue/ABC/1/op
     * with the body key=k&value=v. Because Retrofit skips null fields, a null value sends only
     * key.
     */
    @FormUrlEncoded
    @PUT("/v3/devconfig/v1/keyValue/{deviceSerial}/{channelNo}/op")
    Observable<BaseRespV3> devconfigOption(@Path("deviceSerial") String deviceSerial, @Path("channelNo") int channelNo, @Field("key") String key , @Field("value") String value);

    /**
     * Sets motion detection sensitivity entirely through path segments, so the serial must not be
     * null and each int is written in decimal. For serial ABC, channelNo 1, sensitivityType 0 and
     * sensitivityValue 3 give PUT /v3/devconfig/v1/sensitivity/ABC/1/0/3. The method has no body
     * or form parameters, so Retrofit sends the PUT with an empty body. The leading slash ties the
     * path to the host root rather than to the base URL's path.
     */
    @PUT("/v3/devconfig/v1/sensitivity/{deviceSerial}/{channelNo}/{sensitivityType}/{value}")
    Observable<BaseRespV3> setMotionDetectSensitivity(@Path("deviceSerial") String deviceSerial,@Path("channelNo") int channelNo,@Path("sensitivityType")int sensitivityType,@Path("value") int sensitivityValue);

    /**
     * Reads back motion detection sensitivity for one channel. It uses the same first two path
     * segments as setMotionDetectSensitivity but leaves out the type and value, so serial ABC,
     * channel 1 becomes GET /v3/devconfig/v1/sensitivity/ABC/1. The response body is converted
     * into DeviceSensitivityResp and delivered through an RxJava Observable, which sends no
     * request until something subscribes.
     */
    @GET("/v3/devconfig/v1/sensitivity/{deviceSerial}/{channelNo}")
    Observable<DeviceSensitivityResp> getMotionDetectSensitivity(@Path("deviceSerial") String deviceSerial,@Path("channelNo") int channelNo);

    /**
     * @description 获取nvr相关ipc信息
     * @param nvrSerial
     * @return
     */
    @GET("/v3/userdevices/v1/managed/{deviceSerial}/ipcs")
    Observable<RelatedIpcInfoResp> getIpcs(@Path("deviceSerial") String nvrSerial);
}
