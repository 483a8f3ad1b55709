/*
 * Adds or strips the double quotes wrapped around SSIDs in Wi-Fi configuration and connection
 * info; both methods return an empty string for null or empty input.
 */
package com.videogo.add.device.wificonnecter;

import android.text.TextUtils;

public class StringUtils {
    public static String addQuotes(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        int length = s.length() - 1;
        if (length >= 0
                && (s.charAt(0) != '"' || s.charAt(length) != '"')) {
            return '"' + s + '"';
        }
        return s;
    }

    public static String removeQuotes(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        int length = s.length() - 1;
        // Strips only strings of at least four characters, so ab in quotes becomes ab while a
        // single letter in quotes is returned unchanged.
        if (length > 2
                && s.charAt(0) == '"' && s.charAt(length) == '"') {
            return s.substring(1, length);
        }
        return s;
    }
}
