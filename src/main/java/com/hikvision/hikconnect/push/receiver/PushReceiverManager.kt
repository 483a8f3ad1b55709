/*
 * Handles each incoming push payload in two steps. It first derives a log record from the
 * payload's comma-separated ext field and logs it. It then hands the original payload to every
 * registered listener while OblatixPush.isOpen() is true. analyzeMessage reads the first ext item
 * as a type code and routes 3, 14 and 1 to the device, cat-eye and alarm parsers. Any other code
 * produces no record. A single lazily created instance holds the listener list.
 */
package com.hikvision.hikconnect.push.receiver

import android.text.TextUtils
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.push.OblatixPush
import com.hikvision.hikconnect.push.log.AppPushReceiverEvent

/**
 * receiver manager
 */
class PushReceiverManager {

    /**
     * Listeners are kept in registration order. A listener added twice gets each payload twice,
     * and remove drops one occurrence.
     */
    private val pushReceiverListenerList = ArrayList<PushReceiverListener>()


    companion object {
        private var pushReceiverManager: PushReceiverManager? = null

        val instance: PushReceiverManager
            get() {
                if (null == pushReceiverManager) {
                    pushReceiverManager = PushReceiverManager()
                }
                return pushReceiverManager!!
            }

    }

    fun registerReceiverListener(pushReceiverListener: PushReceiverListener) {
        pushReceiverListenerList.add(pushReceiverListener)
    }

    fun removeReceiverListener(pushReceiverListener: PushReceiverListener) {
        pushReceiverListenerList.remove(pushReceiverListener)
    }

    fun onReceiver(ezPushReceiverInfo: EzPushReceiverInfo) {
        // Logging happens whether or not OblatixPush is open; only delivery to listeners is gated.
        var info: EzUpdateInfo? = analyzeMessage(ezPushReceiverInfo)
        info?.let {
            OblatixLog.log(
                AppPushReceiverEvent(
                    it.mid,
                    it.mt,
                    it.serverTime,
                    it.serverVersion
                )
            )
        }
        if (OblatixPush.isOpen()) {
            // A listener that registers or removes a listener inside its callback changes this
            // list during iteration, and ArrayList then throws ConcurrentModificationException.
            for (item in pushReceiverListenerList) {
                item.onReceiver(ezPushReceiverInfo)
            }
        }

    }

    /**
     * 解析接收到的消息
     */
    private fun analyzeMessage(ezPushReceiverInfo: EzPushReceiverInfo): EzUpdateInfo? {
        //通过ext字段解析类型,ext字段以逗号分隔,首项为消息类型
        var messages = arrayOf<String>()
        if (!TextUtils.isEmpty(ezPushReceiverInfo.ext)) {
            // Trailing empty items are dropped, so "3,2,,," becomes ["3","2"] and "," becomes an
            // empty array, which returns null below.
            messages = ezPushReceiverInfo.ext.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        }
        if (messages.isEmpty()) {
            return null
        }
        var info: EzUpdateInfo? = null
        // If the first item is not numeric, toInt throws. The exception escapes onReceiver before
        // logging and before any listener is called.
        val ext = messages[0].toInt()
        when (ext) {
            3 -> {
                info = analyzeDeviceMsg(ezPushReceiverInfo, messages)
            }
            14 -> {
                info = analyzeCatEyeMsg(ezPushReceiverInfo, messages)
            }
            1 -> {
                info = analyzeAlarm(ezPushReceiverInfo, messages)
            }
        }
        return info
    }

    /**
     * 解析设备消息
     */
    private fun analyzeDeviceMsg(ezPushReceiverInfo: EzPushReceiverInfo, message: Array<String>): EzUpdateInfo? {
        // The payload needs at least five items. The type is item 1 plus one, so "3,2,a,b,c" gives
        // mt 3.
        if (message.size <= 4) {
            return null
        }
        val logicType = message[1].toInt()
        val info = EzUpdateInfo()
        info.mid = ezPushReceiverInfo.id
        info.serverTime = ezPushReceiverInfo.serverTime
        info.serverVersion = ezPushReceiverInfo.serverVersion
        info.mt = logicType + 1
        return info

    }

    /**
     * 猫眼相关消息
     */
    private fun analyzeCatEyeMsg(ezPushReceiverInfo: EzPushReceiverInfo, message: Array<String>): EzUpdateInfo? {
        if (message.size <= 6) {
            return null
        }
        // Item 6 is remapped 1→3, 2→100 and 3→4, and other values are kept. Only 3 or 4 yields a
        // record. Raw 1 gives mt 4, raw 3 or 4 gives mt 5, and raw 2 gives null. At least seven
        // items are required.
        var details = message[6].toInt()
        when (details) {
            1 -> {
                details = 3
            }
            2 -> {
                details = 100
            }
            3 -> {
                details = 4
            }
        }

        if (details == 3 || details == 4) {
            val info = EzUpdateInfo()
            info.mid = ezPushReceiverInfo.id
            info.serverTime = ezPushReceiverInfo.serverTime
            info.serverVersion = ezPushReceiverInfo.serverVersion
            info.mt = details + 1
            return info
        }
        return null

    }

    /**
     * 解析报警消息
     */
    private fun analyzeAlarm(ezPushReceiverInfo: EzPushReceiverInfo, message: Array<String>): EzUpdateInfo? {
        // Alarms need only the type item, and mt is fixed at 1.
        val info = EzUpdateInfo()
        info.mt = 1
        info.mid = ezPushReceiverInfo.id
        info.serverTime = ezPushReceiverInfo.serverTime
        info.serverVersion = ezPushReceiverInfo.serverVersion
        return info

    }

}
