package com.videogo.util;

import android.graphics.Bitmap;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names of the pictures and records the app saves: one folder per day, the file named after the
 * device, camera and time; tags in the name mark fisheye, corrected and directly copied files.
 */
public class GenerateFilePath {

    public static final String FISHEYE_PATH_TAG = "_fisheye";
    public static final String HORIZONTAL_PATH_TAG = "_horizontal";
    public static final String DIRECT_COPY_TAG = "_copy";
    private static final String THUMB_TAG = "_thumb";

    /** folder/yyyyMMdd/deviceId_cameraId_time[_key].mp4, with its folder made; null when it can't be. */
    public static String generateFilePath(String folder, String cameraId, String deviceId, String key) {
        Date now = new Date();
        File dir = new File(folder, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now));
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = deviceId + "_" + cameraId + "_" + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(now)
                + (key == null ? "" : FISHEYE_PATH_TAG);
        return new File(dir, name + ".mp4").getAbsolutePath();
    }

    /** folder/deviceSerial_time.jpg for a picture saved from a message. */
    public static String createFilePath(String folder, String cameraId, String deviceSerial) {
        File dir = new File(folder);
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return new File(dir, deviceSerial + (cameraId == null || cameraId.isEmpty() ? "" : "_" + cameraId) + "_" + time + ".jpg").getAbsolutePath();
    }

    /** The thumbnail's path beside the file: name_thumb.jpg. */
    public static String generateThumbnailPath(String filePath) {
        int dot = filePath.lastIndexOf('.');
        return (dot > filePath.lastIndexOf('/') ? filePath.substring(0, dot) : filePath) + THUMB_TAG + ".jpg";
    }

    public static String createThumbPath(String filePath) {
        return generateThumbnailPath(filePath);
    }

    /** Saves the picture and a small thumbnail of it. */
    public static boolean saveImage(Bitmap bitmap, String filePath, String thumbPath) {
        if (bitmap == null || !BitmapUtils.saveBitmap(bitmap, filePath)) {
            return false;
        }
        int w = Math.max(1, bitmap.getWidth() / 4);
        int h = Math.max(1, bitmap.getHeight() / 4);
        return BitmapUtils.saveBitmap(Bitmap.createScaledBitmap(bitmap, w, h, true), thumbPath);
    }
}
