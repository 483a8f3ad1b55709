package com.hikvision.hikconnect.push.request

/**
 * Receives register and unregister outcomes, each tagged with the reporting push client's key.
 */
interface PushRequestResponseListener {
    fun registerSuccess(clientType: String)
    fun registerFail(clientType: String)
    fun unregisterSuccess(clientType: String)
    fun unregisterFail(clientType: String)
}
