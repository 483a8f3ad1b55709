/*
 * Keeps a process-wide, size-bounded in-memory cache of capture bitmaps keyed by file path. It
 * also exposes two path-to-flag maps that callers read and write directly. The single instance is
 * created on the first getInstance call, using double-checked locking on the volatile instance
 * field.
 */
package com.videogo.cameralist;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import java.util.HashMap;

public class CameraCaptureCache {
    private LruCache<String, Bitmap> bitmapCache;

    public HashMap<String, Boolean> capturingPaths;

    public HashMap<String, Boolean> failedPaths;

    private static volatile CameraCaptureCache instance;

    private static Object LOCK = new Object();

    public CameraCaptureCache() {
        capturingPaths = new HashMap<String, Boolean>();
        failedPaths = new HashMap<String, Boolean>();

        // Sizes are in kilobytes. With a 256 MB heap limit, maxMemory is 262144 and cacheSize is
        // 32768 KB. sizeOf returns KB per bitmap, so a 640x360 ARGB_8888 bitmap of 921600 bytes
        // costs 900.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;

        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static CameraCaptureCache getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CameraCaptureCache();
                }
            }
        }
        return instance;
    }

    public final void putBitmap(String path, Bitmap bitmap) {
        // Empty or null paths and null bitmaps are ignored. getBitmap returns null for an empty
        // path.
        if (!TextUtils.isEmpty(path) && bitmap != null) {
            bitmapCache.put(path, bitmap);
        }
    }

    public final void removeBitmap(String path) {
        if (!TextUtils.isEmpty(path)) {
            bitmapCache.remove(path);
        }
    }

    public final Bitmap getBitmap(String path) {
        if (!TextUtils.isEmpty(path)) {
            return bitmapCache.get(path);
        }
        return null;
    }
}
