/*
 * Receives PushClientManager's dispatch progress: a start signal, then success with the chosen
 * client or failure after all clients.
 */
package com.hikvision.hikconnect.push.client

interface PushDispatchClientStateListener {

    /**
     * 开始调度客户端
     */
    fun startDispatchClient()

    /**
     * 客户端调度成功
     */
    fun dispatchClientSuccess(pushClient: BasePushClient)

    /**
     * 客户端调度失败
     */
    fun dispatchClientFail()

    fun clientChange(pushClient: BasePushClient)

}
