/*
 * Coordinates push registration across the push clients that PushClientManager supplies. Building
 * the single instance makes it the manager's state listener and calls startDispatchPushClient. On
 * dispatchClientSuccess it re-runs register if the stored request state still asks for
 * registration. register and unRegister persist the wanted state in SharedPreferences, and
 * pushClientMap tracks which clients were registered so the others can be unregistered. Outcomes
 * reported by clients reach response listeners only when they come from the current client.
 */
package com.hikvision.hikconnect.push.request

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import com.hikvision.hikconnect.push.OblatixPush
import com.hikvision.hikconnect.push.client.BasePushClient
import com.hikvision.hikconnect.push.client.PushClientManager
import com.hikvision.hikconnect.push.client.PushClientStateListener
import com.hikvision.hikconnect.push.client.PushDispatchClientStateListener
import com.hikvision.hikconnect.push.common.LogHelper
import com.hikvision.hikconnect.push.common.PushOptions
import java.util.ArrayList
import java.util.HashMap

class PushRequestManager : PushClientStateListener, PushDispatchClientStateListener {


    private val pushClientManager: PushClientManager = PushClientManager.instance

    var pushOptions: PushOptions? = null


    /**
     * OblatixPush.application must be set before instance is first read, or construction
     * throws.
     */
    val context: Context = OblatixPush.application!!.applicationContext

    private val mSharePreferences: SharedPreferences = context.getSharedPreferences("oblatixPush", Context.MODE_PRIVATE)
    private var dispatchClientState: Int = INIT_DISPATCH_CLIENT

    //注册状态
    var requestState: Int = INIT_STATE
        get() {
            // The getter ignores the backing field and reads SharedPreferences, so the state
            // outlives the process. It defaults to INIT_STATE.
            return mSharePreferences.getInt(REQUEST_STATE_KEY, INIT_STATE)
        }
        set(value) {
            val editor = mSharePreferences.edit()
            editor.putInt(REQUEST_STATE_KEY, value)
            // apply writes to disk asynchronously but updates the in-memory preferences at once,
            // so the getter sees the new value immediately.
            editor.apply()
            field = value
        }

    private val requestStateListenerList = ArrayList<PushRequestResponseListener>()

    /**
     * Maps a client key to a client that register has targeted and unRegister has not yet cleared.
     */
    private val pushClientMap = HashMap<String, BasePushClient>()

    /**
     * This block sits after every field, so pushClientMap and the preferences already exist if a
     * dispatch callback arrives during construction.
     */
    init {
        pushClientManager.pushClientStateListener = this
        pushClientManager.startDispatchPushClient(context)
    }


    companion object {
        @SuppressLint("StaticFieldLeak")
        var pushRequestManager: PushRequestManager? = null

        val instance: PushRequestManager
            get() {
                if (null == pushRequestManager) {
                    pushRequestManager = PushRequestManager()
                }
                return pushRequestManager!!
            }

        const val REQUEST_STATE_KEY = "requestStateKey"

        //注册状态
        const val INIT_STATE = -1
        const val REGISTER_STATE = 0
        const val UNREGISTER_STATE = 3

        const val DISPATCH_CLIENT_FAIL = 2
        const val INIT_DISPATCH_CLIENT = -1
        const val START_DISPATCH_CLIENT = 0
        const val DISPATCH_CLIENT_SUCCESS = 1

    }

    @Synchronized
    fun register() {
        requestState = REGISTER_STATE
        // With no current client, it starts dispatching and returns. REGISTER_STATE is already
        // stored, so dispatchClientSuccess calls register again later.
        val currentPushClient = pushClientManager.currentPushClient ?: run {
            LogHelper.d("pushManager register requestState $requestState currentClientManager is null")
            pushClientManager.startDispatchPushClient(context)
            return
        }

        LogHelper.d(
            "pushManager register requestState $requestState currentClientManager : ${pushClientManager.currentPushClient}"
        )

        var delay: Long = 0

        // A delay is needed when the map holds a client other than the current one. For example,
        // map {A} with current B waits 5000 ms, while {B} or an empty map waits 0. This issues
        // closeOtherClient's unregister calls before the new register.
        if (pushClientMap.size > 1 || (pushClientMap.size == 1 && pushClientMap[currentPushClient.key] == null)) {
            delay = 5 * 1000
        }
        closeOtherClient()
        currentPushClient.pushClientStateListener = this
        pushClientMap[currentPushClient.key] = currentPushClient
        // The block runs on the main looper and rechecks under the same lock. If unRegister
        // cleared the map, or a later register swapped in another client, the identity check fails
        // and nothing is registered.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                synchronized(this@PushRequestManager) {
                    if (requestState == REGISTER_STATE && pushClientMap[currentPushClient.key] === currentPushClient) {
                        currentPushClient.register(pushOptions, context)
                    }
                }

            },
            delay
        )
    }

    @Synchronized
    fun unRegister() {
        requestState = UNREGISTER_STATE
        LogHelper.d(
            "pushManager unregisterRequest requestState $requestState currentClientManager : ${pushClientManager.currentPushClient}"
        )
        // Every tracked client is unregistered and the map is emptied. A pending delayed register
        // then sees UNREGISTER_STATE and skips.
        pushClientMap.forEach {
            it.value.unRegister(pushOptions, context)
        }
        pushClientMap.clear()


    }

    override fun startDispatchClient() {
        dispatchClientState = START_DISPATCH_CLIENT
    }

    override fun dispatchClientFail() {
        LogHelper.d(
            "pushManager dispatchClientFail"
        )
        dispatchClientState = DISPATCH_CLIENT_FAIL
    }

    override fun dispatchClientSuccess(pushClient: BasePushClient) {
        LogHelper.d(
            "pushManager dispatchClientSuccess client : ${pushClientManager.currentPushClient}"
        )
        dispatchClientState = DISPATCH_CLIENT_SUCCESS

        // requestState is read from preferences, so a registration requested before a restart
        // resumes once a client is dispatched.
        if (requestState == REGISTER_STATE) {
            register()
        }
    }


    fun registerResponseListener(pushRequestResponseListener: PushRequestResponseListener) {
        requestStateListenerList.add(pushRequestResponseListener)
    }

    fun removeResponseListener(pushRequestResponseListener: PushRequestResponseListener) {
        requestStateListenerList.remove(pushRequestResponseListener)
    }


    override fun registerSuccess(clientType: String) {
        // Results whose clientType differs from the current client's key are dropped, as are all
        // results while there is no current client. The same rule applies to the three callbacks
        // below.
        PushClientManager.instance.currentPushClient?.let {
            if (clientType == it.key) {
                for (item in requestStateListenerList) {
                    item.registerSuccess(clientType)
                }
            }
        }
    }

    override fun registerFail(clientType: String) {
        PushClientManager.instance.currentPushClient?.let {
            if (clientType == it.key) {
                for (item in requestStateListenerList) {
                    item.registerFail(clientType)
                }
            }
        }
    }

    override fun unregisterSuccess(clientType: String) {
        PushClientManager.instance.currentPushClient?.let {
            if (clientType == it.key) {
                for (item in requestStateListenerList) {
                    item.unregisterSuccess(clientType)
                }
            }
        }
    }

    override fun unregisterFail(clientType: String) {
        PushClientManager.instance.currentPushClient?.let {
            if (clientType == it.key) {
                for (item in requestStateListenerList) {
                    item.unregisterFail(clientType)
                }
            }

        }
    }

    override fun clientChange(pushClient: BasePushClient) {

    }

    /**
     * Unregisters each tracked client whose key differs from the current client, then leaves the
     * current client as the only entry. Without a current client the map is left untouched.
     */
    private fun closeOtherClient() {
        val currentPushClient = pushClientManager.currentPushClient
        LogHelper.d(
            "pushManager closeOtherClient current ${pushClientManager.currentPushClient}"
        )
        if (currentPushClient == null) {
            return
        }

        for (item in pushClientMap) {
            if (item.key != currentPushClient.key) {
                item.value.unRegister(pushOptions, context)
            }
        }
        pushClientMap.clear()
        pushClientMap[currentPushClient.key] = currentPushClient

    }


}
