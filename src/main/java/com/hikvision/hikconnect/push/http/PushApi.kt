/*
 * Retrofit calls that POST to a full URL supplied by the caller, to register or unregister push.
 */
package com.hikvision.hikconnect.push.http

import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Url

interface PushApi {
    @POST
    fun fcmRegisterPush(@Url url: String): Call<Int>

    @POST
    fun xmppRegisterPush(@Url url: String): Call<String>

    @POST
    fun unRegisterPush(@Url url: String): Call<Int>
}
