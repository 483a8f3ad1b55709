/*
 * Decodes an image file into a Bitmap, either at full size or shrunk by a power of two for
 * thumbnails.
 */
package com.oblatix.fileupdate.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片文件解码
 */
public class ImageUtil {
    /** 缩略图的最大边长 */
    private static final int THUMB_SIZE = 200;

    /** 解码图片文件，thumbnail 为 true 时按缩略图大小采样 */
    public static Bitmap getBitmapFromFile(String path, boolean thumbnail) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (thumbnail) {
            // With this flag set, the first decode only fills in the width and height and returns
            // no bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // Doubles the sample while the longer side divided by twice the sample is still at
            // least 200; for a 1600-pixel side this gives 8, a 200-pixel result.
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= THUMB_SIZE) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
