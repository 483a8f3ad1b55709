package com.videogo.pre.http.api.v3;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.v3.cloud.CloudDetailReq;
import com.videogo.pre.http.bean.v3.cloud.CloudVideoDetailV3Resp;
import com.videogo.pre.http.bean.v3.cloud.CloudVideoV3Resp;
import com.videogo.pre.http.core.adapter.call.OblatixCall;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 云存储Api
 **/
public interface CloudApi {

    /**
     * 获取云存储视频列表接口
     *
     * @param videoType    2 云存储普通录像，5 云存储云升级录像
     * @param beginTime    yyyy-MM-dd HH:mm:ss
     * @param endTime      yyyy-MM-dd HH:mm:ss
     * @param querySize    查询条数
     * @param desc         是否降序
     */
    @GET("v3/clouds/videos/query")
    OblatixCall<CloudVideoV3Resp> queryCloudsVideo(@Query("deviceSerial") String deviceSerial, @Query("channelNo") int channelNo, @Query("videoType") int videoType,
                                                 @Query("beginTime") String beginTime, @Query("endTime") String endTime, @Query("querySize") int querySize, @Query("desc") boolean desc);

    /**
     * 获取云存储详细信息接口
     */
    @POST("v3/clouds/videoDetails")
    OblatixCall<CloudVideoDetailV3Resp> getCloudsVideoDetails(@Body CloudDetailReq cloudDetailReq);


    /**
     * 删除云视频
     */
    @POST("v3/clouds/videos/delete")
    OblatixCall<BaseRespV3> deleteCloudsVideo(@Body CloudDetailReq cloudDetailReq);


    /**
     * 按天增量获取云录像
     *
     * @param searchDate      yyyy-MM-dd
     * @param fileDetailCount 展示条数
     */
    @GET("v3/clouds/videosIncrPerDay")
    OblatixCall<CloudVideoV3Resp> videosIncrPerDay(@Query("deviceSerial") String deviceSerial, @Query("channelNo") int channelNo, @Query("videoType") int videoType,
                                                 @Query("searchDate") String searchDate, @Query("fileDetailCount") int fileDetailCount,
                                                 @Query("maxStartTime") String maxStartTime, @Query("delListHash") int lastDelVlistMD5);


    /**
     * 云存储报警
     */
    @GET("v3/clouds/videos/alarm")
    OblatixCall<CloudVideoDetailV3Resp> cloudVideosAlarm(@Query("deviceSerial") String deviceSerial, @Query("channelNo") int channelNo, @Query("beginTime") String beginTime,
                                                       @Query("endTime") String endTime);
}
