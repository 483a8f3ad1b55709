/*
 * Provides the Firebase Cloud Messaging channel. intercept decides whether it is usable from a
 * device check plus Google Play services. readyToken and getTokenAsync check for a non-empty
 * FirebaseInstanceId token. registerRequest sends that token, with session data from PushOptions,
 * to the push server in one query-string URL. On the success code it stores the server and the
 * token in SharedPreferences.
 */
package com.hikvision.hikconnect.push.client.fcm

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.messaging.FirebaseMessaging
import com.hikvision.hikconnect.push.client.BasePushClient
import com.hikvision.hikconnect.push.client.PushClientManager
import com.hikvision.hikconnect.push.client.PushGetTokenCallback
import com.hikvision.hikconnect.push.common.LogHelper
import com.hikvision.hikconnect.push.common.PushOptions
import com.hikvision.hikconnect.push.common.Utils
import com.hikvision.hikconnect.push.http.HttpHelper
import com.hikvision.hikconnect.push.http.PushApi
import com.hikvision.hikconnect.push.http.convert.gson.GsonConverterFactory
import java.io.IOException
import java.net.URLEncoder

class FcmPushClient : BasePushClient() {

    companion object {
        const val TAG = "FcmPushClient"
        const val FCM_PORITITY = 10

        // 协商方式：1成功
        const val RESPONSE_SUCCEED = "1"
    }

    override var key: String = PushClientManager.FCM_KEY

    override var poritity: Int = FCM_PORITITY

    /**
     * The cached token may be null or empty before the instance id is ready, which is why the
     * callers check both.
     */
    override fun getToken(): String? {
        val instance: FirebaseInstanceId = FirebaseInstanceId.getInstance()
        return instance.token
    }

    /**
     * Blocking: execute() runs the HTTP call on the calling thread, so this must not be called on
     * Android's main thread. It returns true only when the server answers with RESPONSE_SUCCEED.
     */
    override fun registerRequest(pushOptions: PushOptions?, context: Context): Boolean {
        if (pushOptions == null) {
            LogHelper.d("client $key pushOptions is null")
            return false
        }

        val session = pushOptions.session
        val userName = pushOptions.userName
        val pushPort = pushOptions.pushPort
        val pushAddress = pushOptions.pushAddress

        // If any of the four values is missing, the method returns false without a network call.
        if (session == null || userName == null || pushPort == null || pushAddress == null) {
            LogHelper.d("client $key session is null")
            return false
        }

        val appType = pushOptions.appType
        val versionName = pushOptions.versionName
        val hardWareCode = pushOptions.hardWareCode

        val isIPv6 = Utils.isIPv6Address(pushAddress)
        // An IPv6 literal is bracketed, so the colon before the port is not read as part of the
        // address.
        val host = if (isIPv6) "[$pushAddress]" else pushAddress
        val pushServer = "$host:$pushPort"

        val parameter = StringBuilder().apply {
            append("https://").append(pushServer)
            append("/inter.do?action=register")
            // Only the username is URL-encoded; the other values are appended as they are.
            append("&username=${URLEncoder.encode(userName, "UTF-8")}")
            append("&type=14")
            append("&appType=$appType")
            append("&sim=$hardWareCode")
            append("&token=${getToken()}")
            append("&ver=$versionName")
            append("&sessionid=$session")
            append("&language=${Utils.getLanguage(context)}")
            // A protoVer of -1 leaves the parameter out entirely.
            if (pushOptions.protoVer != -1) {
                append("&protoVer=" + pushOptions.protoVer)
            }
        }

        // The full parameter carries the session id and token, so only the server is logged
        LogHelper.d("client $key register server=$pushServer")

        var response = ""
        try {
            val baseUrl = "https://$pushServer/"

            val pushApi = HttpHelper.createRetrofit(baseUrl, GsonConverterFactory.create()).create(PushApi::class.java)
            // The complete URL built above is passed to fcmRegisterPush, and baseUrl points at the
            // same server.
            val fcmRegisterPush = pushApi.fcmRegisterPush(parameter.toString())
            val callResponse = fcmRegisterPush.execute()
            if (callResponse.isSuccessful) {
                // The body is read as an Int, so a body of 1 becomes "1" and counts as success; a
                // non-2xx reply leaves response empty.
                response = (callResponse.body() as Int).toString()
            }
            LogHelper.d("client $key response $response")
        } catch (e: IOException) {
            LogHelper.d("client $key exception ${e.message}")
        }

        if (RESPONSE_SUCCEED == response) {
            // Keys are prefixed with the client key, for example "fcmLEADER_HOST", which keeps
            // them apart per client; apply() writes in the background.
            context.getSharedPreferences("androidpn", Context.MODE_PRIVATE).edit().run {
                putString("${key}LEADER_HOST", pushServer)
                putString("${key}DEVICE_TOKEN", getToken())
                apply()
            }
            return true
        }
        return false
    }

    /**
     * pushOptions and context are not used. Success is decided by re-reading getToken, because a
     * successful instanceId task does not by itself ensure a non-empty token.
     */
    override fun getTokenAsync(callback: PushGetTokenCallback, pushOptions: PushOptions?, context: Context?) {
        val instance: FirebaseMessaging = FirebaseMessaging.getInstance()
        // Auto-init is turned back on if it was disabled, so the instance-id request below can
        // produce a token.
        if (!instance.isAutoInitEnabled) {
            val instance1: FirebaseMessaging = FirebaseMessaging.getInstance()
            instance1.isAutoInitEnabled = true
        }
        val instance2: FirebaseInstanceId = FirebaseInstanceId.getInstance()
        instance2.instanceId.addOnSuccessListener(object : OnSuccessListener<InstanceIdResult> {
            override fun onSuccess(result: InstanceIdResult) {
                val token = getToken()
                if (token != null && token.isNotEmpty()) {
                    callback.getTokenSuccess()
                } else {
                    callback.getTokenFail()
                }
            }

        }).addOnFailureListener(object : OnFailureListener {
            override fun onFailure(exception: Exception) {
                callback.getTokenFail()
            }
        })
    }

    override fun intercept(context: Context): Boolean {
        try {
            Utils.checkDevice(context)
            val googleApiAvailability: GoogleApiAvailability = GoogleApiAvailability.getInstance()
            // Any status other than SUCCESS, or an exception from the device check, returns false,
            // and dispatch moves to the next client.
            return googleApiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Uses the same non-empty test as getTokenAsync, so a cached token skips the async fetch
     * during dispatch.
     */
    override fun readyToken(): Boolean {
        val token = getToken()
        if (token != null && token.isNotEmpty()) {
            return true
        }
        return false
    }
}
