/*
 * Retrofit declarations for the cloud-storage service: listing and searching recorded files, file
 * details, deletion, enabling cloud storage per channel, and device-level queries. Every method is
 * a form-encoded POST, and most emit an RxJava Observable, while hasVideoDays returns a custom
 * call type. Under Retrofit's URL rules, paths starting with a slash resolve from the host root,
 * while the others are appended to the base URL's path.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.cloud.CloudDeviceListResp;
import com.videogo.pre.http.bean.cloud.CloudDeviceResp;
import com.videogo.pre.http.bean.cloud.CloudFileDetailResp;
import com.videogo.pre.http.bean.cloud.CloudFileListResp;
import com.videogo.pre.http.bean.cloud.CloudFileListResponse;
import com.videogo.pre.http.bean.cloud.DayListResp;
import com.videogo.pre.http.bean.cloud.DeleteCloudFilesResp;
import com.videogo.pre.http.bean.cloud.HasVideoDaysResp;
import com.videogo.pre.http.bean.cloud.StreamServerResp;
import com.videogo.pre.http.core.adapter.call.OblatixCall;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CloudApi {

    /**
     * Paged file listing filtered by file type, device channel and a start/end time window;
     * pageStart and pageSize go out as form fields.
     */
    @FormUrlEncoded
    @POST("api/cloud/files/get")
    Observable<CloudFileListResp> getCloudFiles(@Field("fileType") int fileType,
                                                @Field("deviceSerial") String deviceSerial,
                                                @Field("channelNo") int channelNo,
                                                @Field("startTime") String startTime,
                                                @Field("endTime") String endTime,
                                                @Field("pageStart") int pageStart,
                                                @Field("pageSize") int pageSize);

    /**
     * Enable is sent as an int rather than a boolean, for one channel of one device.
     */
    @FormUrlEncoded
    @POST("api/cloud/device/enable")
    Observable<BaseResp> enableCloud(@Field("deviceSerial") String deviceSerial,
                                     @Field("channelNo") int channelNo,
                                     @Field("enable") int enable);

    /**
     * 删除云存储中的文件
     *
     * @param segIds 云存储文件序列号
     */
    @FormUrlEncoded
    @POST("/api/cloud/files/delete")
    Observable<DeleteCloudFilesResp> deleteCloudFiles(@Field("segIds") String segIds);

    /**
     * 获取云存储服务参数
     */
    @FormUrlEncoded
    @POST("api/cloud/streamServer/get")
    Observable<StreamServerResp> getStreamServer(@Field("ispType") int ispType);

    /**
     * The single serial argument goes out under the plural key deviceSerials.
     */
    @FormUrlEncoded
    @POST("/api/cloud/devices")
    Observable<CloudDeviceListResp> getDeviceCloudInfo(@Field("deviceSerials") String deviceSerial);

    /**
     * Overload of getCloudFiles that hits a different endpoint: it searches one day's parts by
     * searchDate, sends initSize as a form field, and returns a different response type.
     */
    @FormUrlEncoded
    @POST("/api/cloud/v2/oneDay/partInfo/search")
    Observable<CloudFileListResponse> getCloudFiles(@Field("deviceSerial") String deviceSerial,
                                                    @Field("channelNo") int channelNo,
                                                    @Field("searchDate") String searchDate,
                                                    @Field("initSize") int initSize);

    /**
     * Looks up details for segment ids passed as a single string, scoped to one device channel.
     */
    @FormUrlEncoded
    @POST("/api/cloud/v2/files/searchByIds")
    Observable<CloudFileDetailResp> getCloudFilesDetail(@Field("deviceSerial") String deviceSerial,
                                                        @Field("channelNo") int channelNo,
                                                        @Field("segIds") String segIds);

    /**
     * 查询云存储信息
     *
     * @param deviceSerial 设备序列号
     * @param channelNo    通道号
     */
    @FormUrlEncoded
    @POST("api/cloud/cloudDevice/get")
    Observable<CloudDeviceResp> getCloudDevice(@Field("serial") String deviceSerial,
                                     @Field("channelNo") int channelNo);

    /**
     * zuulUserId goes out as an HTTP header, not a form field. This returns OblatixCall instead of
     * Observable.
     */
    @FormUrlEncoded
    @POST("api/cloud/hasVideoDays")
    OblatixCall<HasVideoDaysResp> hasVideoDays(@Field("deviceSerial") String deviceSerial,
                                             @Field("channelNo") int channelNo,
                                             @Header("zuulUserId") String zuulUserId);

    /**
     * Queries dates holding cloud files for one channel, file type and searchDate, returning a day
     * list.
     */
    @FormUrlEncoded
    @POST("api/cloud/hasDateTime/search")
    Observable<DayListResp> searchHasCloudDays(@Field("deviceSerial") String deviceSerial,
                                               @Field("channelNo") int channelNo,
                                               @Field("fileType") int fileType,
                                               @Field("searchDate") String searchDate);
}
