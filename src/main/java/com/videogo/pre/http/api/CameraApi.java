/*
 * Retrofit declaration of one form-encoded POST that sets a camera channel's visibility flag as an
 * int, emitted as an RxJava Observable of the base response.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CameraApi {

    @FormUrlEncoded
    @POST("api/camera/visible")
    Observable<BaseResp> setCameraVisible(@Field("deviceSerialNo") String deviceSerialNo,
                                          @Field("channelNo") int channelNo,
                                          @Field("visible") int visible);
}
