/*
 * Wraps android.util.Log under one fixed tag and drops every message unless the log flag is set.
 */
package com.hikvision.hikconnect.push.common

import android.util.Log

object LogHelper{
    const val TAG = "OblatixPush"
    /**
     * Starts false, so nothing is logged until it is set; it is checked on each call and can be
     * toggled at runtime.
     */
    var log: Boolean = false

    @JvmStatic
    fun d(msg: String) {
        if(log){
            Log.d(TAG, msg)
        }
    }

    @JvmStatic
    fun e(msg: String) {
        if(log){
            Log.e(TAG, msg)
        }
    }

    @JvmStatic
    fun i(msg: String) {
        if(log){
            Log.i(TAG, msg)
        }
    }

    @JvmStatic
    fun v(msg: String) {
        if(log){
            Log.v(TAG, msg)
        }
    }

    @JvmStatic
    fun w(msg: String) {
        if(log){
            Log.w(TAG, msg)
        }
    }

    @JvmStatic
    fun w(t: Throwable) {
        if(log){
            // Logs an empty message together with the throwable's stack trace.
            Log.w(TAG, "", t)
        }
    }
}
