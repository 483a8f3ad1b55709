/*
 * Network checks that hand the work to ConnectionDetector with the same arguments.
 */
package com.videogo.util;

import android.content.Context;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return ConnectionDetector.isNetworkAvailable(context);
    }

    public static String getNetworkType(Context context) {
        return ConnectionDetector.getNetworkType(context);
    }
}
