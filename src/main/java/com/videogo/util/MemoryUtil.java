package com.videogo.util;

/** Free space, in bytes, where the app keeps its files. */
public class MemoryUtil {

    public static long getAvailableSize() {
        return SDCardUtil.getSDCardRemainSize();
    }

    public static long getAvailableExternalMemorySize() {
        return SDCardUtil.getSDCardRemainSize();
    }

    public static long getAvailableSdCardSize() {
        return SDCardUtil.getSDCardRemainSize();
    }
}
