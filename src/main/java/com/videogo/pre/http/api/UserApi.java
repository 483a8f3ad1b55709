package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.GetVercodeForResetResp;
import com.videogo.pre.http.bean.user.GetVercodeResp;
import com.videogo.pre.http.bean.user.PhoneResp;
import com.videogo.pre.http.bean.user.RegisterResp;
import com.videogo.pre.http.bean.user.TokenListResp;
import com.videogo.pre.http.bean.user.UserConfigResp;
import com.videogo.pre.http.core.adapter.call.OblatixCall;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 用户Api
 **/
public interface UserApi {

    /**
     * 注册获取短信验证码
     *
     * @param phoneNumber 手机号码
     * @param identyCode  验证码如0
     * @param imageCode   图形验证码
     */
    @POST("api/other/smsCode/regist")
    @FormUrlEncoded
    Observable<GetVercodeResp> getPhoneVerCodeForRegister(@Field("phoneNumber") String phoneNumber, @Field("identyCode") String identyCode, @Field("imageCode") String imageCode);

    /**
     * 注册用户
     *
     * @param userName         手机号码
     * @param password         密码
     * @param userType         用户类型0
     * @param email            邮箱
     * @param phoneNumber      手机号码
     * @param smsCode          注册时短信验证码
     * @param featureCode      应用标志码
     * @param cuname           应用标志名称
     * @param oauth            第三方账号类型（QQ、WECHAT）
     * @param referrals        推荐方信息
     */
    @POST("api/user/regist")
    @FormUrlEncoded
    Observable<RegisterResp> registerUser(@Field("userName") String userName, @Field("password") String password, @Field("userType") int userType,
                                          @Field("email") String email, @Field("phoneNumber") String phoneNumber, @Field("smsCode") String smsCode,
                                          @Field("enableFeatureCode") int enableFeatureCode, @Field("featureCode") String featureCode, @Field("cuName") String cuname,
                                          @Field("oAuth") String oauth, @Field("oAuthId") String oauthid, @Field("oAuthAccToken") String oauthacctoken, @Field("referrals") String referrals);

    /**
     * 校验用户手机号是否存在
     *
     * @param username 手机号码
     */
    @POST("api/user/queryPhone")
    @FormUrlEncoded
    Observable<PhoneResp> queryPhone(@Field("userName") String username);

    /**
     * 用户第三方账号绑定功能
     *
     * @param userName       输入手机号码
     * @param password       输入密码
     * @param oAuth          平台类型账号类型（QQ、WECHAT）
     * @param oAuthId        第三方用户ID
     * @param oAuthAccToken  第三方AccessToken
     */
    @POST("api/social/oauth/bind")
    @FormUrlEncoded
    Observable<BaseResp> oAuthBind(@Field("userName") String userName, @Field("password") String password, @Field("oAuth") String oAuth, @Field("oAuthId") String oAuthId,
                                   @Field("oAuthAccToken") String oAuthAccToken);

    /**
     * 初始化弱用户账号
     *
     * @param oAuth         平台类型账号类型（QQ、WECHAT，HUAWEI）
     * @param oAuthId       第三方用户ID
     * @param oAuthAccToken 第三方AccessToken
     * @param phone         手机号码
     * @param checkCode     手机短信校验码
     * @param password      密码
     */
    @POST("api/user/weakAccountInit")
    @FormUrlEncoded
    Observable<BaseResp> weakAccountInit(@Field("oAuth") String oAuth, @Field("oAuthId") String oAuthId, @Field("oAuthAccToken") String oAuthAccToken,
                                         @Field("phone") String phone, @Field("checkCode") String checkCode, @Field("password") String password);

    /**
     * 重置密码获取验证码
     *
     * @param account    手机号码
     * @param identyCode 验证码如0
     * @param imageCode  图形验证码
     */
    @POST("api/other/smsCode/reset")
    @FormUrlEncoded
    Observable<GetVercodeForResetResp> getVerCodeForReset(@Field("account") String account, @Field("identyCode") String identyCode, @Field("imageCode") String imageCode);

    /**
     * 校验验证码
     *
     * @param account 手机号码
     * @param smsCode 短信验证码
     */
    @POST("api/user/sms/check")
    @FormUrlEncoded
    Observable<BaseResp> validatePhoneCode(@Field("account") String account, @Field("smsCode") String smsCode);

    /**
     * 密码重置
     *
     * @param account     手机号码
     * @param smsCode     短信验证码
     * @param newpassword 新密码
     */
    @POST("api/user/password/reset")
    @FormUrlEncoded
    Observable<BaseResp> resetPassword(@Field("account") String account, @Field("smsCode") String smsCode, @Field("newPassword") String newpassword);


    /**
     * 获取视频存储模式 和 上传模式等信息
     *
     * @param grayType 灰度类型
     */
    @POST("api/user/fetchConfig")
    @FormUrlEncoded
    OblatixCall<UserConfigResp> fetchUserConfig(@Field("grayType") int grayType);

    /**
     * 获取视频上传Token， STS临时密钥获取接口
     *
     * @param featureCode 应用标志码，可以为空
     * @param count       request file token number count
     */
    @POST("api/cloud/files/get")
    @FormUrlEncoded
    Observable<TokenListResp> getTokenList(@Field("featureCode") String featureCode, @Field("count") int count);
}
