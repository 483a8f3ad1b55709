package com.videogo.pre.http.api.v3;

import android.support.annotation.Nullable;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.cateye.BellCallRecordInfosResp;
import com.videogo.pre.http.bean.cateye.CorrectMemberErrorDetectionResp;
import com.videogo.pre.http.bean.cateye.DetectionRecordInfosResp;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 猫眼相关
 */
public interface CateyeApi {

    /**
     * 人脸检测记录
     */
    @GET("/v3/faceservice/faceDetectRecords")
    Observable<DetectionRecordInfosResp> getFaceDetectRecords(@Query("limit") int limit,
                                                              @Query("offset") int offset,
                                                              @Query("deviceSerial") String deviceSerial,
                                                              @Query("channelNo") int channelNo,
                                                              @Query("memberId") @Nullable String memberId);


    /**
     * 猫眼开关配置
     */
    @POST("/v3/faceservice/cateye/switch")
    @FormUrlEncoded
    Observable<BaseRespV3> cateyeSwitch(@Field("deviceSerial") String deviceSerial,
                                        @Field("channelNo") int channelNo,
                                        @Field("enable") int enable,
                                        @Field("type") int type);

    /**
     * 设置灵敏度
     */
    @POST("/v3/faceservice/cateye/sensitivity")
    @FormUrlEncoded
    Observable<BaseRespV3> setSensitivity(@Field("deviceSerial") String deviceSerial,
                                          @Field("value") int sensitivity);

    /**
     * 呼叫不打扰模式开关
     */
    @PUT("/v3/calling/{deviceSerial}/nodisturb")
    @FormUrlEncoded
    Observable<BaseRespV3> callingNoDisturb(@Path("deviceSerial") String deviceSerial, @Field("switchStatus") int status);

    /**
     * 配置亮度
     */
    @POST("/v3/alarms/device/alarmLight/{deviceSerial}/{channelNo}")
    @FormUrlEncoded
    Observable<BaseRespV3> configBright(@Path("deviceSerial") String deviceSerial, @Path("channelNo") String channelNo, @Field("luminance") int luminance);

    // 校正 member 误检的接口，用户通过 faceDetectRecords或faceDetectRecordsForAlarm获取的误检图片
    @POST("/v3/faceservice/correctMemberErrorDetection")
    @FormUrlEncoded
    Observable<CorrectMemberErrorDetectionResp> correctMemberErrorDetection(@Field("faceToken") String faceToken);

    /**
     * 拉取疑似人员记录
     */
    @GET("/v3/faceservice/faceDetectRecordsForAlarm")
    Observable<DetectionRecordInfosResp> faceDetectRecordsForAlarm(@Query("limit") int limit,
                                                                   @Query("offset") int offset,
                                                                   @Query("deviceSerial") String deviceSerial,
                                                                   @Query("channelNo") int channelNo,
                                                                   @Query("requestBussId") String requestBussId);


    /**
     * 拉取呼叫记录
     */
    @GET("/v3/calling/{deviceSerial}/list")
    Observable<BellCallRecordInfosResp> getBellCallRecords(@Path("deviceSerial") String deviceSerial,
                                                           @Query("leastTime") String leastTime,
                                                           @Query("msgStatus") int msgStatus,
                                                           @Query("pageSize") int pageSize);


    /**
     * 呼叫消息状态更新
     */
    @POST("/v3/calling/updateCallingStatus")
    @FormUrlEncoded
    Observable<BaseRespV3> updateCallStatus(@Field("callingId") String callingId,
                                            @Field("callStatus") int callStatus);

    /**
     * 标志所有呼叫消息状态
     */
    @POST("/v3/calling/{deviceSerial}/updateAllMsgStatus")
    @FormUrlEncoded
    Observable<BaseRespV3> updateAllMsgStatus(@Path("deviceSerial") String deviceSerial,
                                              @Field("msgStatus") int msgStatus);
}
