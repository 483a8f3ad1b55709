/*
 * Stores local album records in a single SQLite table and serves them through a content provider.
 * Queries on the folders address run as SELECT DISTINCT, so a projection of folderName yields each
 * date folder once; other addresses run plain queries against the same table. Inserts fill in a
 * creation time and a yyyyMMdd folder name when they are absent. Each successful insert, and every
 * delete and update, notifies observers of the address it was called with.
 */
package com.videogo.filesmgt;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 本地相册记录（Image.ImageColumns）的存储
 */
public class ImageProvider extends ContentProvider {
    private static final String TABLE = "images";

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        // Version 1 with an empty upgrade step: raising the version number would run onUpgrade and
        // leave the existing table as it is.
        mHelper = new SQLiteOpenHelper(getContext(), "images.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // downloadComplete reads back as 1 for any row inserted without it.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, cameraId TEXT, deviceId TEXT,"
                        + " type INTEGER, filePath TEXT, thumbPath TEXT, downloadComplete INTEGER DEFAULT 1,"
                        + " createdTime INTEGER, osdTime INTEGER, folderName TEXT, user TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE);
        // Only an exact match with the folders address turns on DISTINCT; the address is otherwise
        // ignored, so every other address queries the whole table the same way.
        builder.setDistinct(Image.ImageColumns.FOLDER_CONTENT_URI.equals(uri));
        return builder.query(mHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Works on a copy so the defaults below are added without touching the caller's values.
        ContentValues row = new ContentValues(values);
        // 未给出时，时间取当前，按日期（osdTime 或当前）归入文件夹
        if (!row.containsKey("createdTime")) {
            row.put("createdTime", System.currentTimeMillis());
        }
        if (!row.containsKey("folderName")) {
            // A present osdTime wins even when createdTime was given; otherwise the folder comes
            // from createdTime, which the step above guarantees is set.
            Long day = row.getAsLong("osdTime");
            row.put("folderName", new SimpleDateFormat("yyyyMMdd", Locale.US)
                    .format(new Date(day != null ? day : row.getAsLong("createdTime"))));
        }
        long id = mHelper.getWritableDatabase().insert(TABLE, null, row);
        // SQLiteDatabase.insert returns -1 on failure; returning null then tells the caller no row
        // was added, and the change notification is skipped.
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        // The returned address is always built on the images address with the new row id, even
        // when the insert came through the folders address.
        return Uri.withAppendedPath(Image.ImageColumns.CONTENT_URI, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Delete and update notify observers even when no row matched.
        int count = mHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private void notifyChange(Uri uri) {
        // getContext is checked because it can be null while the provider is not yet attached.
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }
}
