// Stand-in for the app's native image library (NativeApi), which cannot be had here. Its one call
// is done in Java: a frame counts as covered when nearly all its pixels fall in the given
// brightness levels.
package com.oblatix.utils;

public class NativeApi {
    private static final int LEVELS = 16;
    private static final float COVERED_SHARE = 0.9f;

    /**
     * Sorts the pixels of an RGBA frame into 16 brightness levels (0 darkest) and returns 1 when at
     * least 90% of them lie in levels startNumber to endNumber, else 0.
     */
    public static int checkHistogram(byte[] rgba, int width, int height, int startNumber, int endNumber) {
        int pixels = Math.min(width * height, rgba.length / 4);
        if (pixels <= 0) {
            return -1;
        }
        int inRange = 0;
        for (int i = 0; i < pixels; i++) {
            int r = rgba[i * 4] & 0xff;
            int g = rgba[i * 4 + 1] & 0xff;
            int b = rgba[i * 4 + 2] & 0xff;
            int level = (r * 299 + g * 587 + b * 114) / 1000 * LEVELS / 256;
            if (level >= startNumber && level <= endNumber) {
                inRange++;
            }
        }
        return inRange >= pixels * COVERED_SHARE ? 1 : 0;
    }
}
