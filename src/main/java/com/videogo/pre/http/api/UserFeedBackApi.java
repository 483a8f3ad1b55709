package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.UserIsNeedReviewResp;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 用户反馈通用接口
 **/
public interface UserFeedBackApi {

    /**
     * 获取是否需要通用反馈接口
     *
     * @param field 1:应用商店通用反馈（默认，当前端不传field参数时），2:滴答推广通用反馈
     */
    @POST("api/version/isNeedReview")
    @FormUrlEncoded
    Observable<UserIsNeedReviewResp> isNeedReview(@Field("field") int field);

    /**
     * 更新是否需要通用反馈接口
     *
     * @param reviewValue 反馈值
     */
    @POST("api/version/review")
    @FormUrlEncoded
    Observable<BaseResp> review(@Field("reviewValue") int reviewValue);
}
