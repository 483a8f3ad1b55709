/*
 * Callbacks reporting the outcome of registering or unregistering a push channel, each passing
 * that channel's type string.
 */
package com.hikvision.hikconnect.push.client

interface PushClientStateListener {

    /**
     * 注册成功
     */
    fun registerSuccess(clientType: String)

    /**
     * 注册失败
     */
    fun registerFail(clientType: String)

    /**
     * 取消注册成功
     */
    fun unregisterSuccess(clientType: String)

    /**
     * 取消注册失败
     */
    fun unregisterFail(clientType: String)

}
