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

    /**
     * folder/yyyyMMdd/deviceId_cameraId_time[_key], with its folder made; null when it can't be. The
     * callers add the ending of what they save there.
     */
    public static String generateFilePath(String folder, String cameraId, String deviceId, String key) {
        Date now = new Date();
        File dir = new File(folder, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now));
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = deviceId + "_" + cameraId + "_" + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(now)
                + (key == null ? "" : FISHEYE_PATH_TAG);
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * A picture saved from a message, in the album's folder of the day (LocalInfo.getPicturePath(),
     * inside the app's folder the caller gives): deviceSerial[_cameraId]_time; the caller adds the ending.
     */
    public static String createFilePath(String folder, String cameraId, String deviceSerial) {
        Date now = new Date();
        File dir = new File(LocalInfo.getPicturePath(), new SimpleDateFormat("yyyyMMdd", Locale.US).format(now));
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(now);
        return new File(dir, deviceSerial + (cameraId == null || cameraId.isEmpty() ? "" : "_" + cameraId) + "_" + time).getAbsolutePath();
    }

    /** The thumbnail's path beside the file, without the file's ending: name_thumb; the caller adds its ending. */
    public static String generateThumbnailPath(String filePath) {
        int dot = filePath.lastIndexOf('.');
        return (dot > filePath.lastIndexOf('/') ? filePath.substring(0, dot) : filePath) + THUMB_TAG;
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
