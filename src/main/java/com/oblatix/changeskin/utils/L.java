/*
 * Routes all logging through one switch: each method passes its message to the xlog Log call of
 * the same level only while DEBUG is true. The one-argument forms use the fixed tag, and the
 * two-argument forms use the caller's tag.
 */
package com.oblatix.changeskin.utils;

import com.tencent.mars.xlog.Log;

/**
 *功能描述:Log包装类，日志打印统一化管理，统一定义Tag，当DEBUG为false时，表示当前条件下，不打印任何日志
 *
 */
public class L {
    /**
     * This is public and not final, so any code can switch logging at runtime. Each call reads the
     * current value.
     */
    public static boolean DEBUG = true;
    private static final String TAG = "Skin";

    /**
     * Even a reflective call fails here, so the class stays a holder of static methods only.
     */
    private L() {
        throw new AssertionError();
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (DEBUG) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }
}
