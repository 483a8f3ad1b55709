/*
 * Turns a text into a square QR code bitmap of at least 600 pixels, black on white, for showing on
 * the phone screen.
 */
package com.videogo.localmgt.confwifi;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code of the Wi-Fi settings that a camera reads from the phone screen.
 */
public class QRutil {

    private static final int QR_SIZE = 600;

    /** A black-on-white QR code of the text; null when it can't be encoded. */
    public static Bitmap createQrBitmap(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // UTF-8 lets non-ASCII text be encoded, and a margin of 1 instead of ZXing's default 4
        // leaves a narrow white border.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
        } catch (WriterException e) {
            return null;
        }
        // The encoder can return a matrix larger than requested when the code needs more modules,
        // so the real size is read back.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major layout: pixel (x, y) lands at y * width + x, e.g. x 3, y 2 in a
                // 600-wide matrix goes to index 1203.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
