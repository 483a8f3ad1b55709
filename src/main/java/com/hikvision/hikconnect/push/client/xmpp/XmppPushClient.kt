/*
 * Implements the backup XMPP push channel on top of BasePushClient. Registering starts
 * NotificationService and stores the options in XmppDataManager, and unregistering stops the
 * service before the base cleanup runs. The token is read back from the shared manager and is
 * always reported as ready. Removing the account also clears the stored XMPP host and port.
 */
package com.hikvision.hikconnect.push.client.xmpp

import android.content.Context
import android.content.SharedPreferences

import com.hikvision.hikconnect.push.client.BasePushClient
import com.hikvision.hikconnect.push.client.PushGetTokenCallback
import com.hikvision.hikconnect.push.common.LogHelper
import com.hikvision.hikconnect.push.common.PushOptions

/**
 * @Package:        com.hikvision.hikconnect.push.client.xmpp
 * @ClassName:      XmppPushClient
 * @Description:    xmpp 作为备用推送 提供部分能力（注册、注销、关闭推送时关闭后台服务）
 */
class XmppPushClient: BasePushClient() {
    override fun registerRequest(pushOptions: PushOptions?, context: Context): Boolean {
        if (pushOptions == null) {
            LogHelper.e("registerRequest fail pushOption is null")
            // Null options fail here before the service is started or anything is stored.
            return false
        }
        NotificationService.actionStart(context)
        XmppDataManager.instance.pushOptions = pushOptions
        return true
    }

    override fun unregisterRequest(pushOptions: PushOptions?, context: Context): Boolean {
        NotificationService.actionStop(context)
        return super.unregisterRequest(pushOptions, context)
    }

    override fun getToken(): String? {
        // Null until deviceToken has been written to the shared manager.
        return XmppDataManager.instance.deviceToken
    }

    override var poritity: Int = 8

    override var key: String = "xmpp"

    override fun intercept(context: Context): Boolean = true

    override fun readyToken(): Boolean {
       return true
    }

    /**
     * Left empty, so the callback is never invoked for this channel.
     */
    override fun getTokenAsync(callback: PushGetTokenCallback, pushOptions: PushOptions?, context: Context?) {
    }

    override fun removePushAccount(sharedPrefs: SharedPreferences) {
        super.removePushAccount(sharedPrefs)
        // Base removal runs first, then both XMPP keys are removed in one editor whose apply
        // writes asynchronously.
        val edit = sharedPrefs.edit()
        edit.remove("XMPP_HOST")
        edit.remove("XMPP_PORT")
        edit.apply()
    }

    companion object{
        const val TAG = "XmppPushClient"
    }
}
