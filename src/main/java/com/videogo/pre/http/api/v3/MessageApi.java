/*
 * Declares one Retrofit GET that fetches an alarm message, placing alarmId into the root-relative
 * /v3/alarmExtLogs path.
 */
package com.videogo.pre.http.api.v3;

import com.videogo.pre.http.bean.message.AlarmMessageResp;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface MessageApi {

    /**
     * 通过报警id获取报警消息
     * @param alarmId
     * @return
     */
    @GET("/v3/alarmExtLogs/{alarmId}")
    Observable<AlarmMessageResp> getAlarmById(@Path("alarmId") String alarmId);


}
