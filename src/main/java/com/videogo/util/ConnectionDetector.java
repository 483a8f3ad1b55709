/*
 * Reads the active network from ConnectivityManager and maps it to the four type codes, from which
 * the Wi-Fi, mobile and availability checks are derived. A null context or a missing service
 * counts as no network, so the checks return false and the type is NONE. updateNetworkState stores
 * the type in LocalInfo. The address helpers read WifiManager's connection info and return an
 * empty string when it or the value is absent.
 */
package com.videogo.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;

/**
 * The phone's network state. Connection types: 0 none, 1 2G/3G, 2 4G or faster, 3 Wi-Fi.
 */
public class ConnectionDetector {

    public static final int NONE = 0;
    public static final int MOBILE = 1;
    public static final int MOBILE_FAST = 2;
    public static final int WIFI = 3;

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network can be active but not yet connected, so both conditions are needed for true.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkUnavailable(Context context) {
        return !isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static int getConnectionType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        // Ethernet is reported as WIFI, so isWifiConnected is also true on a wired link.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return WIFI;
        }
        int sub = info.getSubtype();
        // Only LTE and NR count as fast; every other mobile subtype, unknown ones included, gives
        // MOBILE.
        return sub == TelephonyManager.NETWORK_TYPE_LTE || sub == TelephonyManager.NETWORK_TYPE_NR ? MOBILE_FAST : MOBILE;
    }

    /** The type used to reach a device; the same as the phone's connection type. */
    public static int getConnectionType(Context context, String deviceSerial) {
        return getConnectionType(context);
    }

    public static int getNetworkType(int connectionType) {
        // The type codes pass through unchanged.
        return connectionType;
    }

    public static String getNetworkType(Context context) {
        // Returns the code as text, for example "3" on Wi-Fi and "0" with no network.
        return String.valueOf(getConnectionType(context));
    }

    /** For a screen: whether it runs on Wi-Fi. */
    public static boolean getNetworkType(Activity activity) {
        return isWifiConnected(activity);
    }

    public static boolean isWifiConnected(Context context) {
        return getConnectionType(context) == WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        int type = getConnectionType(context);
        return type == MOBILE || type == MOBILE_FAST;
    }

    public static boolean isMobileNetwork(Context context) {
        return isMobileConnected(context);
    }

    public static void updateNetworkState(Context context) {
        // Overwrites the shared networkType field on each call, so readers of LocalInfo see the
        // most recent value.
        LocalInfo.getInstance().networkType = getConnectionType(context);
    }

    public static String getWifiMacAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        // Returns the BSSID, the address of the connected access point, not the phone's own
        // address.
        return info == null ? "" : info.getBSSID() == null ? "" : info.getBSSID();
    }

    public static String getMacAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    /** The address a host name resolves to, or the name itself when it does not resolve. */
    public static String getHostAddress(String host) {
        try {
            // getByName may block on a DNS lookup; on any exception the input is returned
            // unchanged.
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return host;
        }
    }
}
