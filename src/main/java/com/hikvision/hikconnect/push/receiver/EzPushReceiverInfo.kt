/*
 * Holds one incoming push payload. PushReceiverManager reads its ext, id and server fields to
 * build a log record, then passes the same object unchanged to its listeners.
 */
package com.hikvision.hikconnect.push.receiver

class EzPushReceiverInfo {

    /**
     * 消息id
     */
    var id = ""

    /**
     * 消息推送后服务器时间
     */
    var serverTime: String? = ""

    /**
     * 服务器版本
     */
    var serverVersion: String? = ""

    /**
     * 消息ext，以逗号分隔，首项为消息类型
     */
    var ext = ""

    /**
     * 消息内容
     */
    var message = ""

    /**
     * 铃声
     */
    var sound: String? = ""

    /**
     * pyronix 消息字段
     */
    var pyronix: String? = ""

    /**
     * 推送类型
     */
    var pushType = ""
}
