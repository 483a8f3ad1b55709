package com.oblatix.ezdatasource.utils;

import android.util.Log;

import com.oblatix.ezdatasource.EZDataSource;

/**
 * Log of the data-source framework, silent unless EZDataSource.loggable is set.
 */
public class Logger {
    private static final String TAG = "EZDataSource";

    public static void d(String msg) {
        if (EZDataSource.loggable) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (EZDataSource.loggable) {
            Log.e(TAG, msg);
        }
    }
}
