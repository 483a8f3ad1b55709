/*
 * Retrofit declarations for adding a friend and listing friends, both form-encoded POSTs emitting
 * RxJava Observables.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.friend.FriendAddResp;
import com.videogo.pre.http.bean.friend.FriendListResp;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FriendApi {

    /**
     * The cuName argument is sent under the key shareFriendId; this path begins with a slash, so
     * it resolves from the host root.
     */
    @FormUrlEncoded
    @POST("/api/friend/add")
    Observable<FriendAddResp> addFriend(@Field("shareFriendId") String cuName,
                                                             @Field("friendMobile") String friendMobile,
                                                             @Field("requestMsg") String requestMsg,
                                                             @Field("friendRemark") String friendRemark);

    /**
     * isPage is an int flag and state a string filter, and paging uses pageStart and pageSize.
     */
    @FormUrlEncoded
    @POST("api/friend/list")
    Observable<FriendListResp> getFriends(@Field("isPage") int isPage,
                                                           @Field("pageStart") int pageStart,
                                                           @Field("pageSize") int pageSize,
                                                           @Field("state") String state);
}
