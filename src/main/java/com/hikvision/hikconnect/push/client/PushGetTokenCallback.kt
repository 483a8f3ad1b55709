package com.hikvision.hikconnect.push.client

/**
 * Told whether a push client got its token.
 */
interface PushGetTokenCallback {
    fun getTokenSuccess()

    fun getTokenFail()
}
