/*
 * Holds in one static flag the last state NotificationService broadcast: true once its hello line
 * is written, false after each attempt ends and on stop. An intent without the extra reads as
 * false.
 */
package com.hikvision.hikconnect.push.client.xmpp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.hikvision.hikconnect.push.common.LogHelper

/**
 * Keeps whether the XMPP channel is registered and connected, as NotificationService reports it.
 */
class XmppConnectReceiver : BroadcastReceiver() {

    companion object {
        const val EXTRA_REGISTERED = "xmppRegistered"

        @JvmStatic
        @Volatile
        var xmppRegisterState = false
    }

    override fun onReceive(context: Context, intent: Intent) {
        xmppRegisterState = intent.getBooleanExtra(EXTRA_REGISTERED, false)
        LogHelper.d("XmppConnectReceiver xmppRegisterState $xmppRegisterState")
    }
}
