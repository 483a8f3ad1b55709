/*
 * Crops a bitmap to a face area for Glide, with the area given as fractions of the bitmap's width
 * and height. When a nonzero ratio is set, the area grows in one direction to reach that
 * width-to-height ratio and is shifted to stay inside the bitmap. The chosen region is copied into
 * a new ARGB_8888 bitmap. One string built from the url, face rectangle and ratio serves as the
 * disk cache key and as the basis of equals and hashCode, so instances with the same values count
 * as the same transformation.
 */
package com.oblatix.devicemgt.cateye;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.videogo.alarm.FaceRect;
import com.videogo.util.LogUtil;

import java.security.MessageDigest;

public class DynamicImagTransform extends BitmapTransformation {

    private Thread mUIThread;
    private FaceRect faceRect;
    private String url;
    /**
     * Target width divided by height; the default 0 means the crop is exactly the face rectangle.
     */
    private float ratio;

    /**
     * Leaves ratio at 0, so this instance crops without any aspect adjustment.
     */
    public DynamicImagTransform(Context context, FaceRect faceRect, String url) {
        this.faceRect = faceRect;
        this.url = url;
        this.mUIThread = Thread.currentThread();
    }

    public DynamicImagTransform(Context context, FaceRect faceRect, String url, float ratio) {
        this.faceRect = faceRect;
        this.url = url;
        this.mUIThread = Thread.currentThread();
        this.ratio = ratio;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        LogUtil.debugLog("dw", "transform");
        long start = System.currentTimeMillis();
        // With no face rectangle the input bitmap is handed back untouched.
        if (toTransform == null || faceRect == null) {
            return toTransform;
        }
        Rect rect = new Rect();
        int bitmapWidth = toTransform.getWidth();
        int bitmapHeight = toTransform.getHeight();
        // FaceRect values are fractions: x 0.25 and width 0.2 on a 400-pixel-wide bitmap give left
        // 100 and width 80.
        double faceRectWidth = faceRect.getWidth() * bitmapWidth;
        double faceRectHeight = faceRect.getHeight() * bitmapHeight;
        double faceRectLeft = faceRect.getX() * bitmapWidth;
        double faceRectTop = faceRect.getY() * bitmapHeight;
        double faceRectRight = faceRectLeft + faceRectWidth;
        double faceRectBottom = faceRectTop + faceRectHeight;
        rect.set((int) faceRectLeft, (int) faceRectTop, (int) faceRectRight, (int) faceRectBottom);
        // Widen or heighten the face area to the requested aspect ratio, shifting it back inside the bitmap
        if (ratio != 0.0f) {
            // The face is narrower than the ratio, so it is widened; e.g. 80x120 with ratio 1.0
            // gives 0.67 < 1, new width 120.
            if (faceRectWidth / faceRectHeight < ratio) {
                double newFaceRectWidth = ratio * faceRectHeight;
                // A widened area that would fill the bitmap is clamped to the full width, keeping
                // the face's top and bottom.
                if (newFaceRectWidth >= bitmapWidth) {
                    rect.set(0, (int) faceRectTop, bitmapWidth, (int) faceRectBottom);
                } else {
                    double more = newFaceRectWidth - faceRectWidth;
                    double leftAppend = more / 2.0d;
                    if (faceRectLeft - leftAppend > 0.0d) {
                        // The right edge after widening is left + (new + old) / 2, i.e. right +
                        // more / 2; any overflow past bitmapWidth shifts both edges left. E.g.
                        // bitmap 400, left 300, width 80, new width 120 gives right 400 and exceed
                        // 0.
                        double exceedRight = (faceRectLeft + ((newFaceRectWidth + faceRectWidth) / 2.0d)) - ((double) bitmapWidth);
                        if (exceedRight <= 0.0d) {
                            exceedRight = 0.0d;
                        }
                        int exceed = (int) exceedRight;
                        int append = ((int) more) / 2;
                        rect.set((((int) faceRectLeft) - append) - exceed, (int) faceRectTop, (((int) faceRectRight) + append) - exceed, (int) faceRectBottom);
                    } else {
                        // Half the extra width does not fit on the left, so left is pinned to 0
                        // and the shortfall (leftAppend - left) goes onto the right edge instead.
                        rect.set(0, (int) faceRectTop, (int) ((faceRectRight + leftAppend) + ((double) ((int) (leftAppend - faceRectLeft)))), (int) faceRectBottom);
                    }
                }
            } else {
                // Otherwise the face is too wide for the ratio, so its height is raised to width /
                // ratio, handled the same way vertically.
                double newFaceRectHeight = faceRectWidth / ((double) ratio);
                if (newFaceRectHeight >= bitmapHeight) {
                    rect.set((int) faceRectLeft, 0, (int) faceRectRight, bitmapHeight);
                } else {
                    double topAppend = (newFaceRectHeight - faceRectHeight) / 2.0d;
                    if (faceRectTop - topAppend > 0.0d) {
                        // How far the lower edge would pass bitmapHeight; that amount moves both
                        // edges up.
                        double exceedBottom = (faceRectBottom + topAppend) - ((double) bitmapHeight);
                        if (exceedBottom <= 0.0d) {
                            exceedBottom = 0.0d;
                        }
                        int exceed2 = (int) exceedBottom;
                        rect.set((int) faceRectLeft, ((int) (((int) faceRectTop) - topAppend)) - exceed2, (int) faceRectRight, (int) ((((int) faceRectBottom) + topAppend) - exceed2));
                    } else {
                        // Half the extra height does not fit above, so top is pinned to 0 and the
                        // missing part is added below.
                        rect.set((int) faceRectLeft, 0, (int) faceRectRight, (int) ((((int) faceRectBottom) + topAppend) + ((double) ((int) (topAppend - faceRectTop)))));
                    }
                }
            }
        }
        // A face rectangle that rounds to zero width or height makes createBitmap throw.
        Bitmap bitMapResult = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        // Copies the region at 1:1 scale, so the result has the crop's size rather than outWidth
        // by outHeight.
        new Canvas(bitMapResult).drawBitmap(toTransform, rect, new Rect(0, 0, rect.width(), rect.height()), new Paint());
        LogUtil.debugLog("dw", "cost time " + String.valueOf(System.currentTimeMillis() - start));
        return bitMapResult;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The cache key uses the url, the face rectangle and the ratio, so each crop has its own
        // disk cache entry.
        messageDigest.update(cacheId().getBytes());
    }

    @Override
    public boolean equals(Object o) {
        // Matches only other instances of this class with an equal cache id, in line with
        // hashCode.
        return o instanceof DynamicImagTransform && cacheId().equals(((DynamicImagTransform) o).cacheId());
    }

    @Override
    public int hashCode() {
        return cacheId().hashCode();
    }

    private String cacheId() {
        // E.g. x 0.1, y 0.2, width 0.3, height 0.4 and ratio 0.75 give
        // "DynamicImagTransform_<url>_0.1,0.2,0.3,0.4_0.75".
        String face = faceRect == null ? "null" : "" + faceRect.getX() + "," + faceRect.getY() + "," + faceRect.getWidth() + "," + faceRect.getHeight();
        return "DynamicImagTransform_" + this.url + "_" + face + "_" + ratio;
    }
}
