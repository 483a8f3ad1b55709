/*
 * Declares three private static fields (a registration flag, a broadcast receiver and a
 * connectivity network callback) and no methods.
 */
package com.videogo.add.device.wificonnecter;

import android.content.BroadcastReceiver;
import android.net.ConnectivityManager;

public class CustomNetUtils {
    private static boolean registered;

    private static BroadcastReceiver receiver;

    private static  ConnectivityManager.NetworkCallback networkCallback;
}
