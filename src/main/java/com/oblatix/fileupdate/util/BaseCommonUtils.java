/*
 * Formats byte counts as short text for the file list.
 */
package com.oblatix.fileupdate.util;

import java.util.Locale;

/**
 * 文件列表的显示格式
 */
public class BaseCommonUtils extends CommonUtil {

    /** 文件大小，保留一位小数，如 1.5M */
    public static String sizeToStringOneLeft(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"K", "M", "G"};
        double value = size / 1024.0;
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit is G, so 1572864 gives 1536.0
        // K, then 1.5M; larger sizes stay in G.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
