/*
 * Wraps android.util.Base64: encoding uses NO_WRAP, so the output has no line breaks, while
 * decoding uses DEFAULT.
 */
package com.videogo.util;

/** Base64 with the standard alphabet. */
public class Base64 {

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }

    public static String encodeToString(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
