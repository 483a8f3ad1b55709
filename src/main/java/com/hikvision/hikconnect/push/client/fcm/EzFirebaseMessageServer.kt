/*
 * Runs as a Firebase messaging service that copies known fields of each incoming data message into
 * an EzPushReceiverInfo and passes it to PushReceiverManager. It also restarts channel dispatch
 * through OblatixPush when Firebase issues a new token.
 */
package com.hikvision.hikconnect.push.client.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.hikvision.hikconnect.push.OblatixPush
import com.hikvision.hikconnect.push.client.PushClientManager
import com.hikvision.hikconnect.push.common.LogHelper
import com.hikvision.hikconnect.push.receiver.EzPushReceiverInfo
import com.hikvision.hikconnect.push.receiver.PushReceiverManager
import com.hikvision.hikconnect.push.request.PushRequestManager

class EzFirebaseMessageServer : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val pushInfo = EzPushReceiverInfo()
        if (remoteMessage != null && remoteMessage.data != null) {

            LogHelper.d("onMessageReceived data " + remoteMessage.data)

            // Only these six keys are copied; other keys are dropped, and an absent key leaves its
            // field untouched by this loop.
            for ((key, value) in remoteMessage.data) {
                if ("id" == key) {
                    pushInfo.id = value
                }
                if ("ext" == key) {
                    pushInfo.ext = value
                }
                if ("message" == key) {
                    pushInfo.message = value
                }
                if ("t" == key) {
                    pushInfo.serverTime = value
                }
                if ("sound" == key) {
                    pushInfo.sound = value
                }
                if ("ver" == key) {
                    pushInfo.serverVersion = value
                }
            }
            // The message is tagged with FCM_KEY as the channel that delivered it.
            pushInfo.pushType = PushClientManager.FCM_KEY
            PushReceiverManager.instance.onReceiver(pushInfo)
        } else {
            LogHelper.d("onMessageReceived remoteMessage is null")
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        LogHelper.d("onNewToken token $token")
        // A new token restarts dispatch only while the request manager is in REGISTER_STATE;
        // otherwise it is only logged.
        if (PushRequestManager.instance.requestState == PushRequestManager.REGISTER_STATE) {
            OblatixPush.startDispatchClient()
        }
    }
}
