/*
 * Runs the XMPP push channel as a foreground service whose own thread registers, connects, reads
 * pushes and, after any failure or end of stream, waits ten seconds and starts again.
 * onStartCommand starts that thread and stopConnection ends it. The running flag and the open
 * socket are shared between the main thread and that thread, so both are volatile. Each push line
 * becomes an EzPushReceiverInfo handed to PushReceiverManager on the main thread. The connection
 * state is broadcast to XmppConnectReceiver at each connect, drop and stop, and the device id and
 * servers found are kept in the "androidpn" preferences.
 */
package com.hikvision.hikconnect.push.client.xmpp

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.hikvision.hikconnect.push.common.LogHelper
import com.hikvision.hikconnect.push.common.Utils
import com.hikvision.hikconnect.push.http.HttpHelper
import com.hikvision.hikconnect.push.http.PushApi
import com.hikvision.hikconnect.push.http.convert.gson.GsonConverterFactory
import com.hikvision.hikconnect.push.receiver.EzPushReceiverInfo
import com.hikvision.hikconnect.push.receiver.PushReceiverManager
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.Socket
import java.net.URLEncoder
import java.util.UUID

/**
 * The XMPP push channel, used when cloud messaging is not available. It registers the phone at
 * the push server, whose answer is the "host:port" of the notification server, then keeps a
 * connection to that server: it sends one JSON line naming the phone, user and session, and reads
 * one JSON line per push, with the keys of a cloud message (id, ext, message, t, sound, ver).
 */
class NotificationService : Service() {

    companion object {
        const val ACTION_START = "com.hikvision.hikconnect.push.xmpp.START"
        const val ACTION_STOP = "com.hikvision.hikconnect.push.xmpp.STOP"
        private const val KEY = "xmpp"
        private const val CHANNEL_ID = "xmpp_push"
        private const val NOTIFICATION_ID = 0x786d
        /**
         * Pause between a failed or ended connection and the next registration attempt.
         */
        private const val RETRY_MS = 10_000L

        @JvmStatic
        fun actionStart(context: Context) = request(ACTION_START)

        @JvmStatic
        fun actionStop(context: Context) = request(ACTION_STOP)

        // The service is started through a worker, which may start it while the app is in the
        // background.
        private fun request(action: String) {
            WorkManager.getInstance().enqueue(
                OneTimeWorkRequest.Builder(XmppNotificationWorker::class.java)
                    .setInputData(Data.Builder().putString("requestAction", action).build())
                    .build()
            )
        }
    }

    /**
     * Pushes are read on the connection thread but delivered through this handler on the main
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    @Volatile
    private var running = false
    @Volatile
    private var socket: Socket? = null
    /**
     * The single connection thread; onStartCommand replaces it only once it has finished.
     */
    private var connection: Thread? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs before the stop check, so even a stop request puts the service in the foreground
        // before stopSelf ends it.
        startForeground()
        if (ACTION_STOP == intent?.action) {
            stopConnection()
            stopSelf()
            // Not sticky, so the system does not recreate a service that was asked to stop.
            return START_NOT_STICKY
        }
        // A null or finished thread gets a new one; a start while the thread is alive only keeps
        // it running.
        if (connection?.isAlive != true) {
            running = true
            connection = Thread({ keepConnected() }, "xmpp-push").apply { start() }
        }
        // Sticky: if the system kills the service it recreates it with a null intent, which is not
        // a stop request and so restarts the thread.
        return START_STICKY
    }

    override fun onDestroy() {
        stopConnection()
        super.onDestroy()
    }

    private fun stopConnection() {
        // The order matters. Clearing running first keeps the loop from retrying, closing the
        // socket makes a blocked readLine throw, and the interrupt wakes a retry sleep, which then
        // returns.
        running = false
        try {
            socket?.close()
        } catch (e: Exception) {
            // already closed
        }
        connection?.interrupt()
        setRegistered(false)
    }

    private fun keepConnected() {
        while (running) {
            try {
                val server = register()
                if (server != null) {
                    connect(server)
                }
            } catch (e: Exception) {
                LogHelper.d("NotificationService connection lost ${e.message}")
            }
            // Reached after every attempt, whether it succeeded, failed or threw, so
            // XmppConnectReceiver reads false while the thread waits to reconnect.
            setRegistered(false)
            if (running) {
                try {
                    Thread.sleep(RETRY_MS)
                } catch (e: InterruptedException) {
                    return
                }
            }
        }
    }

    /** Registers the phone at the push server; returns the notification server, or null. */
    private fun register(): String? {
        // Missing options or fields give null, and keepConnected retries after the pause, so the
        // options may be filled in later.
        val options = XmppDataManager.instance.pushOptions ?: return null
        val session = options.session
        val userName = options.userName
        val pushAddress = options.pushAddress
        val pushPort = options.pushPort
        if (session == null || userName == null || pushAddress == null || pushPort == null) {
            LogHelper.d("NotificationService register: session or server is null")
            return null
        }
        val prefs = getSharedPreferences("androidpn", Context.MODE_PRIVATE)
        // The stored id is reused across registrations; a new UUID is saved only after a
        // registration succeeds.
        val deviceId = prefs.getString("${KEY}DEVICE_TOKEN", null) ?: UUID.randomUUID().toString()
        XmppDataManager.instance.deviceToken = deviceId
        // An IPv6 host is bracketed for the URL: "fe80::1" with port 443 gives "[fe80::1]:443".
        val pushServer = (if (Utils.isIPv6Address(pushAddress)) "[$pushAddress]" else pushAddress) + ":$pushPort"
        // Only userName and session are URL-encoded; the other values go into the query as they
        // are.
        val url = "https://$pushServer/inter.do?action=register&username=${URLEncoder.encode(userName, "UTF-8")}&type=14" +
                "&appType=${options.appType}&sim=${options.hardWareCode}&deviceid=$deviceId" +
                "&ver=${options.versionName}&sessionid=${URLEncoder.encode(session, "UTF-8")}&language=${Utils.getLanguage(this)}"
        val response = HttpHelper.createRetrofit("https://$pushServer/", GsonConverterFactory.create())
            .create(PushApi::class.java).xmppRegisterPush(url).execute()
        val server = if (response.isSuccessful) response.body() else null
        // The answer must look like "host:port"; an empty answer or one with no colon means
        // registration failed.
        if (server.isNullOrEmpty() || !server.contains(":")) {
            LogHelper.d("NotificationService register failed: $server")
            return null
        }
        prefs.edit()
            .putString("${KEY}LEADER_HOST", pushServer)
            .putString("${KEY}DEVICE_TOKEN", deviceId)
            .putString("XMPP_HOST", server.substringBeforeLast(':'))
            .putString("XMPP_PORT", server.substringAfterLast(':'))
            .apply()
        return server
    }

    private fun connect(server: String) {
        val options = XmppDataManager.instance.pushOptions ?: return
        // Brackets are trimmed so "[fe80::1]:5222" connects to fe80::1. A port that is not a
        // number makes toInt throw, and keepConnected catches it.
        Socket(server.substringBeforeLast(':').trim('[', ']'), server.substringAfterLast(':').toInt()).use { s ->
            socket = s
            val hello = JSONObject()
                .put("deviceId", XmppDataManager.instance.deviceToken)
                .put("username", options.userName)
                .put("sessionId", options.session)
            // The newline ends the hello line.
            s.getOutputStream().write((hello.toString() + "\n").toByteArray())
            s.getOutputStream().flush()
            // Marked registered as soon as the hello is written, without waiting for any reply
            // from the server.
            setRegistered(true)
            val reader = BufferedReader(InputStreamReader(s.getInputStream()))
            while (running) {
                // Null means the server closed the stream; connect then returns and keepConnected
                // reconnects after the pause.
                val line = reader.readLine() ?: break
                if (line.isNotBlank()) {
                    // A line that is not JSON makes JSONObject throw, which drops the connection
                    // until the next retry.
                    onPush(JSONObject(line))
                }
            }
        }
    }

    private fun onPush(json: JSONObject) {
        val info = EzPushReceiverInfo()
        // optString gives "" for a missing key, so no field of info is null.
        info.id = json.optString("id")
        info.ext = json.optString("ext")
        info.message = json.optString("message")
        info.serverTime = json.optString("t")
        info.sound = json.optString("sound")
        info.serverVersion = json.optString("ver")
        info.pushType = KEY
        mainHandler.post { PushReceiverManager.instance.onReceiver(info) }
    }

    private fun setRegistered(registered: Boolean) {
        // An explicit intent, so only XmppConnectReceiver in this app receives the state.
        sendBroadcast(Intent(this, XmppConnectReceiver::class.java)
            .putExtra(XmppConnectReceiver.EXTRA_REGISTERED, registered))
    }

    private fun startForeground() {
        // Notification channels exist from API 26. Creating a channel whose id already exists does
        // not add a second one.
        val builder = if (Build.VERSION.SDK_INT >= 26) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, applicationInfo.loadLabel(packageManager), NotificationManager.IMPORTANCE_MIN)
            )
            Notification.Builder(this, CHANNEL_ID)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(this)
        }
        startForeground(NOTIFICATION_ID, builder.setSmallIcon(applicationInfo.icon)
            .setContentTitle(applicationInfo.loadLabel(packageManager)).build())
    }
}
