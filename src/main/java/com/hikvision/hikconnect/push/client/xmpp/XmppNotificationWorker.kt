/*
 * Runs as a WorkManager job that turns its requestAction input into an Intent for
 * NotificationService and starts that service, reporting success once the start call returns.
 */
package com.hikvision.hikconnect.push.client.xmpp

import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.hikvision.hikconnect.push.common.LogHelper

/**
 * xmpp推送通道通知代理类
 * @FileName:    com.hikvision.hikconnect.push.client.xmpp.XmppNotificationWorker
 */
class XmppNotificationWorker(val context:Context,workerParameters: WorkerParameters): Worker(context,workerParameters) {
    override fun doWork(): Result {
        // Null when the input data lacks this key, and the intent then carries no action.
        val requestAction = inputData.getString("requestAction")
        LogHelper.d("XmppNotificationWorker doWork $requestAction")
        val intent = Intent(applicationContext, NotificationService::class.java)
        intent.action = requestAction
        // From API 26 background service starts are restricted, so the foreground start is used,
        // and the started service is then required by the platform to call startForeground.
        if(Build.VERSION.SDK_INT >= 26){
            context.startForegroundService(intent)
        }else{
            context.startService(intent)
        }
        return Result.success()
    }
}
