// Stand-in for the panorama library: joins the pictures a PTZ camera takes while turning into
// one strip, left to right, each scaled to the lowest height, neighbours overlapping by the
// given number of pixels.
package com.hik.dcp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class CombineBitmap {
    public static Bitmap combineBitmap(Bitmap[] bitmaps, int overlap) {
        if (bitmaps == null || bitmaps.length == 0) {
            return null;
        }
        int height = Integer.MAX_VALUE;
        for (Bitmap bitmap : bitmaps) {
            height = Math.min(height, bitmap.getHeight());
        }
        int[] widths = new int[bitmaps.length];
        int width = 0;
        for (int i = 0; i < bitmaps.length; i++) {
            widths[i] = Math.max(1, bitmaps[i].getWidth() * height / Math.max(1, bitmaps[i].getHeight()));
            width += widths[i] - (i > 0 ? overlap : 0);
        }
        Bitmap strip = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(strip);
        int left = 0;
        for (int i = 0; i < bitmaps.length; i++) {
            canvas.drawBitmap(bitmaps[i], null, new Rect(left, 0, left + widths[i], height), null);
            left += widths[i] - overlap;
        }
        return strip;
    }
}
