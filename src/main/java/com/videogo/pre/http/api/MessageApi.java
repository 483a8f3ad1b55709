/*
 * Retrofit declarations for alarm and leave-message endpoints: fetching, paging, marking read,
 * deleting and saving, plus a shared-file notification. Each is a form-encoded POST; most return
 * RxJava Observables, while deleteAllAlarm and setAlarmListRead return a custom call type. Several
 * names are overloaded, and overloads may share a path or use different ones, so the path string,
 * not the method name, decides which endpoint is hit.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.message.AlarmListResp;
import com.videogo.pre.http.bean.message.LeaveListResp;
import com.videogo.pre.http.bean.message.LeaveListWithCountResp;
import com.videogo.pre.http.bean.message.LeaveResp;
import com.videogo.pre.http.core.adapter.call.OblatixCall;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MessageApi {

    /**
     * Fetches alarms by queryType, lastTime and pageSize; the overload below posts to
     * alarms/getPage instead and pages with pageStart.
     */
    @FormUrlEncoded
    @POST("api/message/alarms/get")
    Observable<AlarmListResp> getAlarms(@Field("queryType") int queryType,
                                             @Field("lastTime") String lastTime,
                                             @Field("pageSize") int pageSize);

    /**
     * Filters one device's alarms by start and end time, alarm type and check state, paged by
     * pageStart and pageSize.
     */
    @FormUrlEncoded
    @POST("api/message/alarms/getPage")
    Observable<AlarmListResp> getAlarms(@Field("deviceSerial") String deviceSerial,
                                             @Field("alarmStart") String alarmStart,
                                             @Field("alarmEnd") String alarmEnd,
                                             @Field("alarmType") int alarmType,
                                             @Field("checkState") int checkState,
                                             @Field("pageStart") int pageStart,
                                             @Field("pageSize") int pageSize);

    /**
     * Deletes one alarm identified by serial, channel, type and start time rather than by id.
     */
    @FormUrlEncoded
    @POST("api/message/alarm/delete")
    Observable<BaseResp> deleteAlarm(@Field("serial") String serial,
                                     @Field("channelNo") int channelNo,
                                     @Field("alarmType") int alarmType,
                                     @Field("startTime") String startTime);

    /**
     * Deletes by id on a separate path, with alarmIds sent as one string.
     */
    @FormUrlEncoded
    @POST("api/message/alarms/delete")
    Observable<BaseResp> deleteAlarm(@Field("alarmIds") String alarmIds);

    /**
     * 全部删除报警
     */
    @FormUrlEncoded
    @POST("api/message/alarms/empty")
    OblatixCall<BaseResp> deleteAllAlarm(@Field("field") int field);

    /**
     * Marks one alarm read by id; setAlarmListRead posts the same field to the same path.
     */
    @FormUrlEncoded
    @POST("api/message/alarm/read")
    Observable<BaseResp> setAlarmRead(@Field("alarmId") String alarmId);

    /**
     * Marks an alarm read by its device, channel, type and start time, through the readPush path.
     */
    @FormUrlEncoded
    @POST("api/message/alarm/readPush")
    Observable<BaseResp> setAlarmRead(@Field("deviceSerial") String deviceSerial,
                                      @Field("channelNo") int channelNo,
                                      @Field("alarmType") int alarmType,
                                      @Field("alarmStartTime") String alarmStartTime);

    /**
     * Same path and key as setAlarmRead(String). The only difference is that it returns OblatixCall.
     */
    @FormUrlEncoded
    @POST("api/message/alarm/read")
    OblatixCall<BaseResp> setAlarmListRead(@Field("alarmId") String alarmIds);


    /**
     * Marks all alarms read, with field as the only form value.
     */
    @FormUrlEncoded
    @POST("api/message/alarm/readAll")
    Observable<BaseResp> setAllAlarmRead(@Field("field") int field);

    /**
     * The leave-message read, fetch and delete calls each take messageId alone as their key.
     */
    @FormUrlEncoded
    @POST("api/message/leave/read")
    Observable<BaseResp> setLeaveRead(@Field("messageId") String messageId);

    @FormUrlEncoded
    @POST("api/message/leave/get")
    Observable<LeaveResp> getLeave(@Field("messageId") String messageId);

    /**
     * Saves a leave message's metadata: device, duration, content type, sender type and sender
     * name.
     */
    @FormUrlEncoded
    @POST("api/message/leave/save")
    Observable<BaseResp> saveLeave(@Field("messageId") String messageId,
                                   @Field("deviceSerial") String deviceSerial,
                                   @Field("duration") int duration,
                                   @Field("contentType") int contentType,
                                   @Field("senderType") int senderType,
                                   @Field("senderName") String senderName);

    @FormUrlEncoded
    @POST("api/message/leave/delete")
    Observable<BaseResp> deleteLeave(@Field("messageId") String messageId);

    /**
     * Lists leave messages by queryType, lastTime and pageSize, filtered by senderType.
     */
    @FormUrlEncoded
    @POST("api/message/leaves/get")
    Observable<LeaveListResp> getLeaves(@Field("queryType") int queryType,
                                             @Field("lastTime") String lastTime,
                                             @Field("pageSize") int pageSize,
                                             @Field("senderType") int senderType);

    /**
     * Overload keyed by device serial on the getBySerial path; it adds leaveMessageType and
     * returns a response with a count.
     */
    @FormUrlEncoded
    @POST("api/message/leaves/getBySerial")
    Observable<LeaveListWithCountResp> getLeaves(@Field("serial") String serial,
                                                                     @Field("queryType") int queryType,
                                                                     @Field("lastTime") String lastTime,
                                                                     @Field("pageSize") int pageSize,
                                                                     @Field("leaveMessageType") int leaveMessageType);

    /**
     * Marks all leave messages read, using the same single field as setAllAlarmRead.
     */
    @FormUrlEncoded
    @POST("api/message/leaves/readAll")
    Observable<BaseResp> setAllLeaveRead(@Field("field") int field);

    /**
     * Reports a shared cloud file's type, length as a long, device, id, creation time, sender type
     * and name; the response is parsed as a leave list with count.
     */
    @FormUrlEncoded
    @POST("api/message/sharedFile/notify")
    Observable<LeaveListWithCountResp> notifyCloudFile(@Field("fileType") int fileType,
                                                              @Field("length") long length,
                                                              @Field("deviceSerial") String deviceSerial,
                                                              @Field("fileId") String fileId,
                                                              @Field("createTime") String createTime,
                                                              @Field("senderType") int senderType,
                                                              @Field("fileName") String fileName);
}
