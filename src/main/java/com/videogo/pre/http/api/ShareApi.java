/*
 * Declares the Retrofit endpoints for sharing devices and cameras with friends, the IM chats and
 * groups built around shares, and share reporting. Retrofit generates the implementation, and each
 * method sends a form-encoded POST whose @Field names become the form keys. Nested data, such as
 * the camera and device lists, is passed as a JSON string the caller has already built. Ints and
 * booleans go out as decimal or true/false text. Paths that begin with a slash resolve from the
 * host root and skip any path in the base URL, while the others are appended to it.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.ShareResultResp;
import com.videogo.pre.http.bean.share.CreateIMChatResp;
import com.videogo.pre.http.bean.share.CreateIMGroupResp;
import com.videogo.pre.http.bean.share.FriendShareListResp;
import com.videogo.pre.http.bean.share.FriendShareResp;
import com.videogo.pre.http.bean.share.IMGroupListResp;
import com.videogo.pre.http.bean.share.IMUserResp;
import com.videogo.pre.http.bean.share.MyShareDeviceResp;
import com.videogo.pre.http.bean.share.ShareDeviceListResp;
import com.videogo.pre.http.bean.share.ShareInfoResp;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 分享Api
 **/
public interface ShareApi {

    /**
     * 添加分享
     *
     * @param isTop           是否置顶：0: 不置顶; 1: 置顶
     * @param shareCameraJson [{"deviceSerial":"string","channelNo":1,"permission":"11111111"}]
     * @param shareDeviceJson []
     * @param shareFriendId   分享好友id
     * @param shareName       分享名称
     */
    @POST("/api/shareManager/v2.1/add")
    @FormUrlEncoded
    Observable<ShareResultResp> addFriendShare(@Field("isTop") int isTop, @Field("shareCameraJson") String shareCameraJson, @Field("shareDeviceJson") String shareDeviceJson,
                                               @Field("shareFriendId") String shareFriendId, @Field("shareName") String shareName);

    /**
     * 取消分享
     *
     * @param shareId 分享id
     */
    @POST("api/shareManager/delete")
    @FormUrlEncoded
    Observable<BaseResp> cancelFriendShare(@Field("shareId") String shareId);

    /**
     * 退出分享
     *
     * @param shareId id
     */
    @POST("api/shareManager/exit")
    @FormUrlEncoded
    Observable<BaseResp> exitFriendShare(@Field("shareId") String shareId);

    /**
     * 获取分享
     *
     * @param shareId  id
     * @param isFilter 是否过滤下架设备
     */
    @POST("api/shareManager/get")
    @FormUrlEncoded
    Observable<FriendShareResp> getFriendShare(@Field("shareId") String shareId, @Field("isFilter") boolean isFilter);

    /**
     * 获取所有分享
     *
     * @param isOwner   0:获取自己作为创建者的分享 ; 1:获取自己作为被分享人的分享 ; 2:获取自己的全部分享
     * @param pageStart 起始页
     * @param pageSize  每页条数
     */
    @POST("api/shareManager/pageList")
    @FormUrlEncoded
    Observable<FriendShareListResp> getFriendShares(@Field("isOwner") int isOwner, @Field("pageStart") int pageStart, @Field("pageSize") int pageSize);

    /**
     * 更新分享信息
     *
     * @param shareId         分享id
     * @param shareName       分享名称
     * @param shareFriendId   分享好友id
     * @param shareCameraJson [{"deviceSerial":"string","channelNo":1,"permission":"11111111"}]
     * @param shareDeviceJson [ { "camera":{ "deviceSerial":"string", "channelNo":0, "permission":"string" }, "productId":"string", "productName":"string", "alarmTypes":"0,1" } ]
     * @param isTop           是否置顶：0:不置顶 1:置顶
     */
    @POST("api/shareManager/v2.1/update")
    @FormUrlEncoded
    Observable<BaseResp> updateFriendShare(@Field("shareId") String shareId, @Field("shareName") String shareName, @Field("shareFriendId") String shareFriendId,
                                           @Field("shareCameraJson") String shareCameraJson, @Field("shareDeviceJson") String shareDeviceJson,
                                           @Field("isTop") int isTop);


    /**
     * 获取共享设备列表
     *
     * @param deviceSerials 设备序列号，若包含多个，以逗号隔开
     */
    @POST("api/shareManager/shareToMe/list")
    @FormUrlEncoded
    Observable<ShareDeviceListResp> getShareDeviceList(@Field("deviceSerials") String deviceSerials);

    /**
     * 获取自己设备在共享状态接口
     *
     * @param deviceSerials 设备序列号，若包含多个，以逗号隔开
     */
    @POST("/api/shareManager/myShare/list")
    @FormUrlEncoded
    Observable<MyShareDeviceResp> getMyShareDeviceList(@Field("deviceSerials") String deviceSerials);

    /**
     * 获取IM登录信息
     *
     * @param field field[ 0:登录用户名及Token属性 1:群id列表 ]
     */
    @POST("api/shareManager/im/user/logininfo")
    @FormUrlEncoded
    Observable<IMUserResp> getIMUser(@Field("field") int field);

    /**
     * 创建IM单聊会话信息
     *
     * @param shareFriendId share to me 中的shareFriendId属性
     */
    @POST("api/shareManager/im/single/chat/user/info")
    @FormUrlEncoded
    Observable<CreateIMChatResp> createIMChat(@Field("shareFriendId") int shareFriendId);

    /**
     * 获取IM群信息 有效群
     */
    @POST("api/shareManager/im/chatgroups/showinfo")
    @FormUrlEncoded
    Observable<IMGroupListResp> getIMGroups(@Field("groupids") String groupids, @Field("avatarMaxNum") int avatarMaxNum);


    /**
     * 创建IM群聊
     */
    @POST("api/shareManager/im/chatgroups/create")
    @FormUrlEncoded
    Observable<CreateIMGroupResp> createIMGroups(@Field("shareId") String shareId);

    /**
     * 设置消息免打扰
     */
    @POST("api/shareManager/im/messagenotification/set")
    @FormUrlEncoded
    Observable<BaseResp> messageNotDisturb(@Field("shareid") String shareid, @Field("messageNotification") int messageNotification);

    /**
     * Unlike the shareManager calls, this one sends snake_case keys and uses a relative path, so
     * the request goes to the base URL plus mallapi. The two long values are written as decimal
     * text. The method, appid, sign and sign_unique values are passed through as given, and
     * nothing in this interface computes or checks the signature. The response is typed as a bare
     * Boolean rather than a response bean, so the converter on the Retrofit instance must be able
     * to turn the body into a Boolean.
     */
    @POST("mallapi")
    @FormUrlEncoded
    Observable<Boolean> mallShareReport(@Field("user_name") String user_name, @Field("share_url") String share_url, @Field("share_type") String share_type,
                                        @Field("share_time") long share_time, @Field("sign_unique") String sign_unique,
                                        @Field("appid") String appid, @Field("time") long time, @Field("method") String method, @Field("sign") String sign);

    /**
     * 获取设备分享信息
     *
     * @param deviceSerial 设备序列号
     * @param channelNo    通道号
     */
    @POST("api/shareManager/sharing/list")
    @FormUrlEncoded
    Observable<ShareInfoResp> getDeviceShareInfo(@Field("deviceSerial") String deviceSerial, @Field("channelNo") int channelNo);
}
