package com.hikvision.hikconnect.push.receiver

interface PushReceiverListener {
    /**
     * Called only while OblatixPush.isOpen() is true, with the unparsed payload.
     */
    fun onReceiver(ezPushReceiverInfo: EzPushReceiverInfo)

}
