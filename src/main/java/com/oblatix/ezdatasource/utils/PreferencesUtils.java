/*
 * Stores one backup time per database in a private preferences file, keyed by the prefix plus the
 * name, so database main uses key db_backup_time_main.
 */
package com.oblatix.ezdatasource.utils;

import android.content.Context;

/**
 * Settings of the data-source framework: when each database was last backed up.
 */
public class PreferencesUtils {
    private static final String PREFS_NAME = "ezdatasource";
    private static final String KEY_BACKUP_TIME = "db_backup_time_";

    public static long getDbBackupTime(Context context, String dbName) {
        // Gives 0 when no time has been stored for that database.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_BACKUP_TIME + dbName, 0);
    }

    public static void putDbBackupTime(Context context, String dbName, long time) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_BACKUP_TIME + dbName, time).apply();
    }
}
