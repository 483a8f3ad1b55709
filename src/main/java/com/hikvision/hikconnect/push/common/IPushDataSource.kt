/*
 * Supplies the account, app, device and network values that PushOptions and its Builder read from
 * the host app.
 */
package com.hikvision.hikconnect.push.common

interface IPushDataSource {

    fun getUserName(): String?

    fun getUserId(): String?

    fun getAppType(): String

    fun getSession(): String?

    fun getVersionName(): String

    fun getHardwareCode(): String

    fun getNet(): String?

    /**
     * 通讯协议类型
     */
    fun getClientType(): Int


    fun getPushAddress(): String?

    fun getPushPort(): Int?
}
