package com.videogo.util;

public class NumberUtil {

    /** The number, or 0 when the text is not one. */
    public static long parseLong(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
