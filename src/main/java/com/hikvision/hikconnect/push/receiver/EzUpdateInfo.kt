/*
 * Log record built from a push payload: the message id, a derived type code and the server fields.
 */
package com.hikvision.hikconnect.push.receiver

class EzUpdateInfo {

    /**
     * 消息id
     */
    var mid = ""

    /**
     * 消息类型
     */
    var mt = 0

    /**
     * 消息推送后服务器时间
     */
    var serverTime: String? = null

    /**
     * 服务器版本
     */
    var serverVersion: String? = null


}
