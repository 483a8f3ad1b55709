/*
 * Detects the phone maker from the build's manufacturer or brand field.
 */
package com.videogo.util;

import android.os.Build;

public class RomUtils {

    public static boolean isSmartisan() {
        return "smartisan".equalsIgnoreCase(Build.MANUFACTURER) || "smartisan".equalsIgnoreCase(Build.BRAND);
    }
}
