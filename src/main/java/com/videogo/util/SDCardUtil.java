/*
 * Checks the app's storage root from LocalInfo and reports its free space, with the many names
 * each leading to isSDCardAvailable, isSDCardUsable or getSDCardRemainSize.
 */
package com.videogo.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/** Whether the storage the app writes its pictures and records to is there, and its free bytes. */
public class SDCardUtil {

    private static File root() {
        return new File(LocalInfo.getRootPath());
    }

    public static boolean isSDCardAvailable() {
        File root = root();
        // Creating the root when it is missing is a side effect of this check; the mounted state
        // counts as a last resort.
        return root.exists() || root.mkdirs()
                || Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardAvailable() {
        return isSDCardAvailable();
    }

    public static boolean isSDCardUsable() {
        return isSDCardAvailable() && root().canWrite();
    }

    public static boolean isSDCardUseable() {
        return isSDCardUsable();
    }

    public static boolean isAvailable() {
        return isSDCardUsable();
    }

    public static long getSDCardRemainSize() {
        try {
            // StatFs throws on a path it can't stat; the fallback then asks the File, which
            // reports 0 for a missing path.
            StatFs stat = new StatFs(root().getAbsolutePath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return root().getUsableSpace();
        }
    }

    public static long getAvailableSize() {
        return getSDCardRemainSize();
    }

    public static long getFreeSpace() {
        return getSDCardRemainSize();
    }
}
