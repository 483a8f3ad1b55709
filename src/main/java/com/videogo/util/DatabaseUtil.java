/*
 * Inserts, deletes and updates rows of the Image content provider, finding rows by file path.
 * Failures are logged and come back as false or 0 instead of throwing. Both record-delete methods
 * call deleteImage, so pictures and records are removed the same way.
 */
package com.videogo.util;

import android.content.ContentValues;
import android.content.Context;

import com.videogo.filesmgt.Image;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Rows of the app's picture and record list (the Image provider), kept in step with the files. */
public class DatabaseUtil {

    /** Adds a picture (type 0) or a record (type 1) taken from a camera, filed under its day. */
    public static boolean insertImageDatabase(Context context, String cameraId, String deviceId, Calendar time,
                                              String filePath, String thumbPath, int type) {
        ContentValues values = new ContentValues();
        values.put("cameraId", cameraId);
        values.put("deviceId", deviceId);
        values.put("type", type);
        values.put("filePath", filePath);
        values.put("thumbPath", thumbPath);
        // New rows are marked complete at once; updateDownloadFile sets the same flag on rows
        // found by path.
        values.put("downloadComplete", 1);
        values.put("createdTime", time.getTimeInMillis());
        // The folder name is the capture day as eight digits, year, month and day; Locale.US keeps
        // the digits ASCII whatever the phone's language.
        values.put("folderName", new SimpleDateFormat("yyyyMMdd", Locale.US).format(time.getTime()));
        try {
            // The insert counts as done only when the provider returns a URI; a null URI becomes
            // false.
            return context.getContentResolver().insert(Image.ImageColumns.CONTENT_URI, values) != null;
        } catch (Exception e) {
            LogUtil.errorLog("DatabaseUtil", "insert " + filePath, e);
            return false;
        }
    }

    public static int deleteImage(Context context, String filePath) {
        try {
            // Returns the number of rows removed: every row with that path goes, and the result is
            // 0 when none match or the call fails.
            return context.getContentResolver().delete(Image.ImageColumns.CONTENT_URI, "filePath=?", new String[]{filePath});
        } catch (Exception e) {
            LogUtil.errorLog("DatabaseUtil", "delete " + filePath, e);
            return 0;
        }
    }

    public static int deleteRecordByPath(Context context, String filePath) {
        return deleteImage(context, filePath);
    }

    public static int deleteRecordInfo(Context context, String filePath) {
        return deleteImage(context, filePath);
    }

    /** Marks a downloaded file complete. */
    public static int updateDownloadFile(Context context, String filePath) {
        ContentValues values = new ContentValues();
        values.put("downloadComplete", 1);
        try {
            // Returns the number of rows changed; a path that has no row gives 0 and no row is
            // inserted.
            return context.getContentResolver().update(Image.ImageColumns.CONTENT_URI, values, "filePath=?", new String[]{filePath});
        } catch (Exception e) {
            LogUtil.errorLog("DatabaseUtil", "update " + filePath, e);
            return 0;
        }
    }
}
