/*
 * Acts as the single process-wide selector of the push channel to use. Clients are tried in list
 * order: intercept says whether a client can work on this device. A usable client is chosen at
 * once if it already has a token, or after an async token fetch succeeds. A refusal or a failed
 * fetch moves on to the next client. dispatchClientState blocks a new start while a walk is
 * pending, and the listener hears the start and then the success or the failure.
 */
package com.hikvision.hikconnect.push.client

import android.content.Context
import com.hikvision.hikconnect.push.client.fcm.FcmPushClient
import com.hikvision.hikconnect.push.client.xmpp.XmppPushClient
import com.hikvision.hikconnect.push.common.LogHelper

enum class PushClientManager {
    instance;

    /**
     * List order is dispatch priority, since the walk starts at index 0 and only moves forward.
     */
    val pushClientList = ArrayList<BasePushClient>()
    /**
     * Written only when a client succeeds; a later dispatch that fails leaves the previous value
     * in place.
     */
    var currentPushClient: BasePushClient? = null
    /**
     * -1 before the first dispatch, DISPATCHING_CLIENT while a walk is pending,
     * DISPATCH_CLIENT_FINISH after success or after every client has failed, which allows a new
     * start.
     */
    private var dispatchClientState: Int = -1
    var pushClientStateListener: PushDispatchClientStateListener? = null

    companion object {
        /**
         * Fcm key
         */
        const val FCM_KEY = "fcm"

        /**
         * Xmpp key
         */
        const val XMPP_KEY = "xmpp"

        /**
         * 调度通道中
         */
        const val DISPATCHING_CLIENT = 0

        /**
         * 通道调度完成
         */
        const val DISPATCH_CLIENT_FINISH = 1
    }

    init {
        // FCM is added first, so it is tried before XMPP.
        pushClientList.add(FcmPushClient())
        pushClientList.add(XmppPushClient())
    }

    fun startDispatchPushClient(context: Context) {
        LogHelper.d("PushClientManager startDispatchPushClient dispatchClientState : $dispatchClientState")
        // A call made while an earlier walk is still waiting, for example on an async token,
        // returns here without any listener callback.
        if (dispatchClientState == DISPATCHING_CLIENT) {
            return
        }

        if (pushClientList.isEmpty()) {
            return
        }

        // The state is set before the listener runs, so a nested start from startDispatchClient is
        // rejected by the guard above.
        dispatchClientState = DISPATCHING_CLIENT
        pushClientStateListener?.startDispatchClient()
        dispatchPushClient(pushClientList[0], context)
    }

    /**
     * 调度通道
     */
    private fun dispatchPushClient(pushClient: BasePushClient, context: Context) {
        val intercept = pushClient.intercept(context)
        LogHelper.d("PushClientManager dispatchPushClient clientName ${pushClient.javaClass.simpleName} intercept $intercept")
        if (intercept) {
            // With a cached token the success is reported synchronously, inside this call.
            if (pushClient.readyToken()) {
                dispatchClientSuccess(pushClient)
                return
            }
            LogHelper.d("PushClientManager startGetToken clientName ${pushClient.javaClass.simpleName}")
            // The walk continues from this callback. The two nulls fill the pushOptions and
            // context parameters of getTokenAsync.
            pushClient.getTokenAsync(object : PushGetTokenCallback {
                override fun getTokenSuccess() {
                    dispatchClientSuccess(pushClient)
                    LogHelper.d("PushClientManager startGetTokenSuccess clientName ${pushClient.javaClass.simpleName}")
                }

                override fun getTokenFail() {
                    LogHelper.d("PushClientManager startGetTokenFail clientName ${pushClient.javaClass.simpleName}")
                    nextDispatchPushClient(pushClient, context)
                }

            }, null, null)
        } else {
            nextDispatchPushClient(pushClient, context)
        }
    }

    private fun nextDispatchPushClient(pushClient: BasePushClient, context: Context) {
        LogHelper.d("PushClientManager nextDispatchPushClient clientName ${pushClient.javaClass.simpleName}")
        // Example with two clients: a failure at index 0 tries index 1, while a failure at index 1
        // gives nextIndex 2, which is not below size 2, so the walk ends in failure.
        val currentIndex = pushClientList.indexOf(pushClient)
        val nextIndex = currentIndex + 1
        if (nextIndex < pushClientList.size) {
            dispatchPushClient(pushClientList[nextIndex], context)
        } else {
            dispatchClientState = DISPATCH_CLIENT_FINISH
            pushClientStateListener?.dispatchClientFail()
        }
    }

    private fun dispatchClientSuccess(pushClient: BasePushClient) {
        currentPushClient = pushClient
        dispatchClientState = DISPATCH_CLIENT_FINISH
        pushClientStateListener?.dispatchClientSuccess(pushClient)
    }

    /**
     * A linear scan returns the first client whose key matches, or null.
     */
    fun getClientByKey(key: String): BasePushClient? {
        pushClientList.forEach {
            if (key == it.key) {
                return it
            }
        }
        return null
    }
}
