/*
 * Exposes a static, Java-callable entry point for the push library that forwards calls to the
 * shared request, receiver and client managers. init must run first: it stores the Application and
 * captures PushRequestManager.instance, and setOptions, open, close, isOpen and the
 * response-listener methods dereference that manager with !!, so they throw before init.
 * Registration status and the token are read from whichever client PushClientManager currently
 * holds, and startDispatchClient hands the application context to that manager.
 */
package com.hikvision.hikconnect.push

import android.annotation.SuppressLint
import android.app.Application
import com.hikvision.hikconnect.push.client.BasePushClient
import com.hikvision.hikconnect.push.client.PushClientManager
import com.hikvision.hikconnect.push.client.xmpp.XmppConnectReceiver
import com.hikvision.hikconnect.push.common.LogHelper
import com.hikvision.hikconnect.push.common.PushOptions
import com.hikvision.hikconnect.push.receiver.PushReceiverListener
import com.hikvision.hikconnect.push.receiver.PushReceiverManager
import com.hikvision.hikconnect.push.request.PushRequestManager
import com.hikvision.hikconnect.push.request.PushRequestResponseListener
import kotlin.jvm.JvmStatic

object OblatixPush {
    @JvmStatic
    var application: Application? = null

    /**
     * The suppression covers holding the manager in a static object for as long as the object
     * lives.
     */
    @SuppressLint("StaticFieldLeak")
    private var pushRequestManager: PushRequestManager? = null

    @JvmStatic
    var pushOptions: PushOptions? = null

    @JvmStatic
    fun setOptions(pushOptions: PushOptions) {
        // Kept here as well because BasePushClient reads OblatixPush.pushOptions each time a request
        // worker runs.
        this.pushOptions = pushOptions
        // Without a prior init the !! throws here, after the static copy above has already been
        // stored.
        pushRequestManager!!.pushOptions = pushOptions
    }

    @JvmStatic
    fun open() {
        pushRequestManager!!.register()
    }

    @JvmStatic
    fun close() {
        pushRequestManager!!.unRegister()
    }

    @JvmStatic
    fun registerReceiverListener(pushReceiverListener: PushReceiverListener) {
        PushReceiverManager.instance.registerReceiverListener(pushReceiverListener)
    }

    @JvmStatic
    fun removeReceiverListener(pushReceiverListener: PushReceiverListener) {
        PushReceiverManager.instance.removeReceiverListener(pushReceiverListener)
    }

    @JvmStatic
    fun registerRequestResponseListener(pushRequestResponseListener: PushRequestResponseListener) {
        pushRequestManager!!.registerResponseListener(pushRequestResponseListener)
    }

    @JvmStatic
    fun removeRequestResponseListener(pushRequestResponseListener: PushRequestResponseListener) {
        pushRequestManager!!.removeResponseListener(pushRequestResponseListener)
    }

    @JvmStatic
    fun init(application: Application) {
        this.application = application
        pushRequestManager = PushRequestManager.instance
    }

    @JvmStatic
    fun isOpen(): Boolean {
        // Compares the state the manager was asked for with REGISTER_STATE, so this is true as
        // soon as open is requested, even before registration completes; isRegister reports the
        // outcome instead.
        return pushRequestManager!!.requestState == BasePushClient.REGISTER_STATE
    }

    @JvmStatic
    fun isRegister(): Boolean {
        // False when no client is current; otherwise true only when the client's realState is
        // REGISTER_SUCCESS_STATE, e.g. an xmpp client with realState 1 still reads false while
        // XmppConnectReceiver.xmppRegisterState is false.
        return if (registerType() != null) {
            val manager = PushClientManager.instance
            val basicPushClient = manager.currentPushClient

            // The XMPP client also needs its connection receiver to report a registration
            if (registerType() == "xmpp") {
                if (XmppConnectReceiver.xmppRegisterState) {
                    basicPushClient!!.realState == BasePushClient.REGISTER_SUCCESS_STATE
                } else {
                    false
                }
            } else {
                basicPushClient!!.realState == BasePushClient.REGISTER_SUCCESS_STATE
            }
        } else {
            false
        }
    }

    @JvmStatic
    fun registerType(): String? {
        val manager = PushClientManager.instance
        val basicPushClient = manager.currentPushClient
        // Null when no client is current, which isRegister uses to return false.
        return basicPushClient?.key
    }

    @JvmStatic
    fun getToken(): String? {
        val manager = PushClientManager.instance
        val basicPushClient = manager.currentPushClient
        return basicPushClient?.getToken()
    }

    @JvmStatic
    fun log(debug: Boolean) {
        LogHelper.log = debug
    }

    @JvmStatic
    fun startDispatchClient() {
        // Does nothing when init has not stored an application.
        if (application != null) {
            val pushClientManager = PushClientManager.instance
            pushClientManager.startDispatchPushClient(application!!.applicationContext)
        }
    }
}
