/*
 * Defines the shared register/unregister state machine that push clients extend, running each
 * network attempt as a WorkManager one-time request tagged with the client key. register or
 * unRegister sets requestState to the wanted direction and realState to the in-progress value,
 * resets the retry count and enqueues a request; when pushRequestWorker is called it runs the step
 * matching the current requestState and either records success or failure or re-enqueues with a
 * longer delay. Subclasses supply the register call itself, while unregistering is done here by a
 * logout request to the host stored for the key. Options and context are read from OblatixPush at
 * run time.
 */
package com.hikvision.hikconnect.push.client

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.hikvision.hikconnect.push.OblatixPush
import com.hikvision.hikconnect.push.common.LogHelper
import com.hikvision.hikconnect.push.common.PushOptions
import com.hikvision.hikconnect.push.http.HttpHelper
import com.hikvision.hikconnect.push.http.PushApi
import com.hikvision.hikconnect.push.http.convert.gson.GsonConverterFactory
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

abstract class BasePushClient {

    /**
     * Outcome of the last attempt, one of the companion state codes; -1 until register or
     * unRegister first runs.
     */
    var realState = -1

    /**
     * Direction last asked for; pushRequestWorker branches on it, not on which method enqueued the
     * request.
     */
    var requestState = -1

    var pushClientStateListener: PushClientStateListener? = null

    /**
     * Counts enqueued attempts since the last register or unRegister call; it picks the delay
     * before each attempt and caps retries at MAX_ATTEMPTS.
     */
    private val retryTimes = AtomicInteger(0)

    /**
     * Read on every use, so it is null until OblatixPush.setOptions runs.
     */
    private val pushOptions: PushOptions?
        get() = OblatixPush.pushOptions

    /**
     * Null until OblatixPush.init stores an application; the worker steps dereference it with !!,
     * so they throw before init.
     */
    private val context: Context?
        get() = if (OblatixPush.application != null) {
            OblatixPush.application!!.applicationContext
        } else {
            null
        }

    abstract fun getTokenAsync(callback: PushGetTokenCallback, pushOptions: PushOptions? = null, context: Context? = null)
    abstract protected fun registerRequest(pushOptions: PushOptions?, context: Context): Boolean
    abstract var poritity: Int
    abstract var key: String
    abstract fun getToken(): String?
    abstract fun readyToken(): Boolean
    abstract fun intercept(context: Context): Boolean

    open fun register(pushOptions: PushOptions?, context: Context) {
        LogHelper.d("client $key register requestState : $requestState realState $realState")
        // Only (re)start registering when not already registered or registering
        if (requestState != REGISTER_STATE || realState != REGISTER_SUCCESS_STATE && realState != REGISTING_STATE) {
            retryTimes.set(0)
            requestState = REGISTER_STATE
            realState = REGISTING_STATE
            enqueueRegisterRequestWorker(key)
        }
    }

    open fun unRegister(pushOptions: PushOptions?, context: Context) {
        LogHelper.d("client $key unregister requestState : $requestState realState $realState")
        // Same guard mirrored for unregistering: a repeated call while already unregistered or
        // unregistering is ignored.
        if (requestState != UNREGISTER_STATE || realState != UNREGISTER_SUCCESS_STATE && realState != UNREGISTERING_STATE) {
            retryTimes.set(0)
            requestState = UNREGISTER_STATE
            realState = UNREGISTERING_STATE
            enqueueUnregisterRequestWorker(key)
        }
    }

    protected open fun enqueueRegisterRequestWorker(registerTag: String) {
        // Register and unregister both tag with the client key, so each enqueue replaces any
        // pending request for this client, including one of the opposite direction.
        WorkManager.getInstance().cancelAllWorkByTag(registerTag)
        // The client key in the input data lets the worker find this client again; the delay uses
        // the attempt count before it is incremented below.
        val registerRequest = OneTimeWorkRequest.Builder(PushRequestWorker::class.java)
            .addTag(registerTag)
            .setInitialDelay(getWaitTime(retryTimes.get()), TimeUnit.MILLISECONDS)
            .setInputData(Data.Builder().putString(WORKER_CLIENT_KEY, this.key).build())
            .build()
        WorkManager.getInstance().enqueue(registerRequest)
        // Incremented after enqueueing, so the first attempt waits getWaitTime(0) = 1 ms and the
        // first retry waits 3000 ms.
        retryTimes.incrementAndGet()
    }

    protected open fun enqueueUnregisterRequestWorker(unRegisterTag: String) {
        WorkManager.getInstance().cancelAllWorkByTag(unRegisterTag)
        val unRegisterRequest = OneTimeWorkRequest.Builder(PushRequestWorker::class.java)
            .addTag(unRegisterTag)
            .setInitialDelay(getWaitTime(retryTimes.get()), TimeUnit.MILLISECONDS)
            .setInputData(Data.Builder().putString(WORKER_CLIENT_KEY, this.key).build())
            .build()
        WorkManager.getInstance().enqueue(unRegisterRequest)
        retryTimes.incrementAndGet()
    }

    private fun registerRequestWorker() {
        if (!registerRequest(pushOptions, context!!)) {
            // Trace: register enqueues at count 0 and leaves it at 1; each failed run re-enqueues
            // while the count is below 30, so the 30th failed run finds the count at 30 and
            // reports failure, giving at most 30 runs.
            if (retryTimes.get() < MAX_ATTEMPTS) {
                enqueueRegisterRequestWorker(key)
            } else {
                realState = REGISTER_FAIL_STATE
                pushClientStateListener?.registerFail(key)
            }
            LogHelper.d("client $key retryTimes ${retryTimes.get()} registerRequest false ")
        } else {
            realState = REGISTER_SUCCESS_STATE
            pushClientStateListener?.registerSuccess(key)
            LogHelper.d("client $key retryTimes ${retryTimes.get()} registerRequest success")
        }
    }

    private fun unRegisterRequestWorker() {
        if (!unregisterRequest(pushOptions, context!!)) {
            if (retryTimes.get() < MAX_ATTEMPTS) {
                enqueueUnregisterRequestWorker(key)
            } else {
                realState = UNREGISTER_FAIL_STATE
                pushClientStateListener?.unregisterFail(key)
            }
            LogHelper.d("client $key unregisterRequest false retryTimes ${retryTimes.get()}")
        } else {
            realState = UNREGISTER_SUCCESS_STATE
            pushClientStateListener?.unregisterSuccess(key)
            LogHelper.d("client $key unregisterRequest success retryTimes ${retryTimes.get()}")
        }
    }

    /**
     * Sends a logout for the device token stored under this key and succeeds only when the
     * response body reads "1"; on success the stored host and token are removed, so a later
     * unregister finds nothing and returns false.
     */
    protected open fun unregisterRequest(pushOptions: PushOptions?, context: Context): Boolean {
        LogHelper.d("client $key unregisterRequest")
        val prefs = context.getSharedPreferences("androidpn", Context.MODE_PRIVATE)
        // Both values are stored per client by prefixing the key; a missing entry gives the empty
        // default and ends the attempt as a failure.
        val leaderHost = prefs.getString("${key}LEADER_HOST", "")
        val deviceID = prefs.getString("${key}DEVICE_TOKEN", "")
        if (!TextUtils.isEmpty(leaderHost) && !TextUtils.isEmpty(deviceID)) {
            val session = pushOptions!!.session
            val userName = pushOptions.userName

            if (session != null && userName != null) {
                val hardWareCode = pushOptions.hardWareCode
                val appType = pushOptions.appType

                val stringBuilder = StringBuilder()
                // Only userName is URL-encoded; the other values are appended as they are.
                stringBuilder.append("https://")
                        .append(leaderHost)
                        .append("/inter.do?action=logout")
                        .append("&username=${URLEncoder.encode(userName, "UTF-8")}")
                        .append("&sim=$hardWareCode")
                        .append("&sessionid=$session")
                        .append("&type=14")
                        .append("&deviceid=$deviceID")
                        .append("&appType=$appType")
                // The session ID is masked before the full request is logged.
                LogHelper.d("client $key push parameter  = " + stringBuilder.toString().replace("&sessionid=$session", "&sessionid=***"))

                var result = ""
                try {
                    val baseUrl = "https://$leaderHost/"
                    val retrofit = HttpHelper.createRetrofit(baseUrl, GsonConverterFactory.create())
                    val pushApi = retrofit.create(PushApi::class.java)
                    val baseUrl1 = stringBuilder.toString()
                    val call = pushApi.unRegisterPush(baseUrl1)
                    // execute blocks until the response arrives; a non-successful HTTP status
                    // leaves result empty, which counts as failure.
                    val response = call!!.execute()
                    if (response.isSuccessful) {
                        result = response.body()!!.toString()
                        LogHelper.d("client $key response $result")
                    }
                } catch (e: IOException) {
                    // A network error only counts as a failed attempt, so the caller retries it
                    // like any other failure.
                    LogHelper.d("client $key fcmRegisterPush exception ${e.message}")
                }

                return if ("1" == result) {
                    removePushAccount(prefs)
                    true
                } else {
                    false
                }
            } else {
                LogHelper.d("client $key session or userName is null")
                return false
            }
        } else {
            LogHelper.d("client $key leaderHost or deviceID is null")
        }
        return false
    }

    /**
     * Clears only this client's host and token entries; apply writes them out asynchronously.
     */
    open fun removePushAccount(sharedPrefs: SharedPreferences) {
        val editor = sharedPrefs.edit()
        editor.remove("${key}LEADER_HOST")
        editor.remove("${key}DEVICE_TOKEN")
        editor.apply()
    }

    fun pushRequestWorker() {
        LogHelper.d("client $key pushRequestWorker requestState $requestState")
        // Dispatches on requestState as it is at run time; any state other than the two requested
        // directions does nothing.
        if (requestState == REGISTER_STATE) {
            registerRequestWorker()
        } else if (requestState == UNREGISTER_STATE) {
            unRegisterRequestWorker()
        }
    }

    // Retry delay in milliseconds, growing with the number of attempts made
    private fun getWaitTime(time: Int): Long {
        // Delay grows in bands of the attempt count: 0 gives 1 ms, 1–2 give 3000, 3–6 give 5000,
        // 7–12 give 8000, 13–19 give 10000 and 20 or more give 12000; over 30 attempts the waits
        // sum to 264001 ms, about 4.4 minutes.
        return if (time == 0) {
            1
        } else if (time < 3) {
            3000
        } else if (time < 7) {
            5000
        } else if (time < 13) {
            8000
        } else if (time < 20) {
            10000
        } else {
            12000
        }
    }

    companion object {
        const val REGISTER_STATE = 0
        const val REGISTER_SUCCESS_STATE = 1
        const val REGISTING_STATE = 2
        const val UNREGISTER_STATE = 3
        const val UNREGISTER_SUCCESS_STATE = 4
        const val UNREGISTERING_STATE = 5
        const val REGISTER_FAIL_STATE = 3
        const val UNREGISTER_FAIL_STATE = 6
        /**
         * Input-data key under which the client key is passed to PushRequestWorker.
         */
        const val WORKER_CLIENT_KEY = "workerClientKey"
        const val MAX_ATTEMPTS = 30
    }
}
