/*
 * Runs as a WorkManager job that reads a client key from its input data and calls that client's
 * pushRequestWorker.
 */
package com.hikvision.hikconnect.push.client

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.hikvision.hikconnect.push.common.LogHelper

class PushRequestWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        val clientKey: String? = inputData.getString("workerClientKey")
        LogHelper.d("client $clientKey doWork")
        if (clientKey != null) {
            val pushClient = PushClientManager.instance.getClientByKey(clientKey)
            pushClient?.pushRequestWorker()
        }
        // Success is returned even for a missing or unknown key, so WorkManager does not retry the
        // job.
        return Result.success()
    }
}
