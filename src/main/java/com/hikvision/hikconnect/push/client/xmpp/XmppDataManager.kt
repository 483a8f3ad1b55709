/*
 * Holds the shared XMPP push state, the registered push options and the device token, reached
 * through one instance created on first read.
 */
package com.hikvision.hikconnect.push.client.xmpp

import com.hikvision.hikconnect.push.common.PushOptions

/**
 * @Package:        com.hikvision.hikconnect.push.client.xmpp
 */
class XmppDataManager {
    companion object{
        /**
         * Backing field for instance; it is public and settable, so assigning null makes the next
         * read create a fresh, empty manager.
         */
        var xmppDataManager: XmppDataManager? = null
        val instance: XmppDataManager
            get() {
                if (xmppDataManager == null) {
                    xmppDataManager = XmppDataManager()
                }
                return xmppDataManager!!
            }
    }

    /**
     * 推送配置参数
     */
    var pushOptions: PushOptions? = null
    /**
     * 设备的deviceToken
     */
    var deviceToken: String? = null
}
