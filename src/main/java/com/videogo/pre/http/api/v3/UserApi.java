package com.videogo.pre.http.api.v3;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.user.ConfigurationsGrayInfoRespV3;
import com.videogo.pre.http.bean.user.GetVerifyCodeV3Resp;
import com.videogo.pre.http.bean.user.LoginV3Resp;
import com.videogo.pre.http.bean.user.RefreshSessionResp;
import com.videogo.pre.http.bean.user.UserInfoV3Resp;
import com.videogo.pre.http.core.adapter.call.OblatixCall;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface UserApi {

    /**
     * api
     * 校验验证码
     * @param bizType 验证码业务类型
     * @param checkcode 服务器下发的校验码
     */
    @FormUrlEncoded
    @PUT("v3/sms/login/checkcode")
    Observable<BaseRespV3> checkVerifyCode(@Field("checkcode") String checkcode, @Field("bizType") String bizType);

    /**
     * api
     * 修改邮箱
     * @param  newEmail 新的邮箱
     * @param  oldBizType 旧邮箱/手机业务类型
     * @param  oldCheckcode 旧邮箱/手机验证码
     * @param  newEmailCheckcode 新邮箱验证码
     */
    @FormUrlEncoded
    @PUT("v3/users/info/email")
    Observable<BaseRespV3> modeifyUserEmail(@Field("newEmail")String newEmail,@Field("oldBizType")String oldBizType,
                                               @Field("oldCheckcode")String oldCheckcode,@Field("newEmailCheckcode")String newEmailCheckcode);

    /**
     * api
     * 修改手机号
     * @param  newPhone 新的手机号
     * @param  oldBizType 旧邮箱/手机业务类型
     * @param  oldCheckcode 旧邮箱/手机验证码
     * @param  newPhoneCheckcode 新手机号验证码
     */
    @FormUrlEncoded
    @PUT("v3/users/info/phone")
    Observable<BaseRespV3> modeifyUserPhone(@Field("newPhone")String newPhone,@Field("oldBizType")String oldBizType,
                                            @Field("oldCheckcode")String oldCheckcode,@Field("newPhoneCheckcode")String newPhoneCheckcode);

    /**
     * 保存用户区域
     * @param tempToken
     * @param toUpdateAreaId
     * @return
     */
    @PUT("v3/users/info/area")
    OblatixCall<LoginV3Resp> saveArea(@Header("tempToken") String tempToken,@Query("toUpdateAreaId") int toUpdateAreaId);

    /**
     * 获取用户基础信息
     * @return
     */
    @GET("v3/users/info")
    OblatixCall<UserInfoV3Resp> getUserInfoV3();


    /**
     * 用户登录
     * @param featureCode
     * @param smsCode
     * @param cuName
     * @param longitude
     * @param latitude
     * @param bizType
     * @param account
     * @param password
     * @param imageCode
     * @return
     */
    @FormUrlEncoded
    @POST("v3/users/login")
    OblatixCall<LoginV3Resp> loginV3(@Field("featureCode") String featureCode, @Field("smsCode") String smsCode,
                                   @Field("cuName") String cuName, @Field("longitude") String longitude,
                                   @Field("latitude") String latitude, @Field("bizType") String bizType,
                                   @Field("account") String account, @Field("password") String password,
                                   @Field("imageCode") String imageCode);


    /**
     * api
     * 获取短信验证码
     * @param bizType 验证码业务类型
     * @return
     */
    @FormUrlEncoded
    @POST("v3/sms/login/checkcode")
    Observable<BaseRespV3> getVerifyCode(@Field("bizType") String bizType);

    /**
     * 获取免登陆短信验证码接口
     * @param from 发送类型
     * @param bizType 业务类型
     * @return
     */
    @FormUrlEncoded
    @POST("v3/sms/nologin/checkcode")
    Observable<GetVerifyCodeV3Resp> getServiceCheckCode(@Field("from") String from, @Field("bizType") String bizType);


    /**
     * api
     * 校验短信验证码接口（免登陆）
     * @param account 帐户
     * @param checkcode 短信验证码
     * @param bizType 业务类型
     * @return
     */
    @FormUrlEncoded
    @PUT("v3/sms/nologin/checkcode")
    Observable<BaseRespV3> checkServiceCheckCode(@Field("account") String account, @Field("checkcode") String checkcode, @Field("bizType") String bizType);

    /**
     * api
     * 检查用户是否允许注销
     * @return
     */
    @GET("v3/userdevices/v1/users/annul")
    Observable<BaseRespV3> checkUserCanDelete();

    /**
     * 注销登录接口
     * @return
     */
    @DELETE("v3/users/logout")
    OblatixCall<BaseRespV3> logoutV3();

    /**
     * api
     * 用户注销
     * @return
     */
    @DELETE("v3/users")
    Observable<BaseRespV3> deleteUsers(@Query("checkcode") String checkcode);




    /**
     * 刷新SessionId
     * @param refreshSessionId
     * @param featureCode
     * @param cuName 终端名称
     * @return
     */

    @FormUrlEncoded
    @PUT("v3/users/login")
    OblatixCall<RefreshSessionResp> refreshSessionV3(@Field("refreshSessionId") String refreshSessionId,
                                                   @Field("featureCode") String featureCode, @Field("cuName") String cuName);

    /**
     * 获取灰度配置信息
     * @param grayTypes
     * @param userConfig
     * @return
     */
    @GET("v3/configurations/gray/info")
    OblatixCall<ConfigurationsGrayInfoRespV3> configurationsGrayInfo(@Query("grayTypes") String grayTypes,
                                                                   @Query("userConfig") String userConfig);

    /**
     * api
     * 验证码接口
     * @param account 要校验的帐户，可以是邮箱、手机
     * @return
     */
    @GET("v3/captcha")
    OblatixCall<ResponseBody> captchaV3(@Query("account")String account, @Query("featureCode") String featureCode);

    /**
     * 第三方登录
     * @param featureCode
     * @param smsCode
     * @param cuName
     * @param longitude
     * @param latitude
     * @param bizType
     * @param oAuth
     * @param oAuthId
     * @param oAuthToken
     * @return
     */
    @FormUrlEncoded
    @POST("v3/users/oauth/login")
    OblatixCall<LoginV3Resp> loginOAuthV3(@Field("featureCode") String featureCode, @Field("smsCode") String smsCode,
                                        @Field("cuName") String cuName, @Field("longitude") String longitude,
                                        @Field("latitude") String latitude, @Field("bizType") String bizType,
                                        @Field("oAuth") String oAuth, @Field("oAuthId") String oAuthId, @Field("oAuthToken") String oAuthToken);

}
