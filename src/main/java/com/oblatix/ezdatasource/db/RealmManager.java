/*
 * Opens Realm databases by name for DbManager and keeps a timed file backup of each one so a
 * damaged database can be restored. getRealm builds and caches one RealmConfiguration per name,
 * opens the Realm, then calls backup, which copies the file only if the last copy is over five
 * minutes old. If opening fails, the file is deleted, recover copies the backup into its place and
 * the open is retried. If that also fails, the file is deleted again and an empty database is
 * opened.
 */
package com.oblatix.ezdatasource.db;

import android.content.Context;

import com.oblatix.ezdatasource.utils.IOUtils;
import com.oblatix.ezdatasource.utils.Logger;
import com.oblatix.ezdatasource.utils.PreferencesUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * an implement of {@link DbManager} using Realm databases
 */
class RealmManager extends DbManager {

    private static String TAG = "RealmManager";

    private Map<String, RealmConfiguration> mRealmConfigurations = new HashMap<>();

    /**
     * Only non-null modules are stored, so a name opened with the default module maps to null
     * here.
     */
    private Map<String, Object> mRealmModules = new HashMap<>();

    protected RealmManager() {
    }

    @Override
    protected Object getDbObject(String dbName) {
        return getRealm(dbName, null);
    }

    @Override
    protected Object getDbObject(String dbName, Object dbModule){
        return getRealm(dbName, dbModule);
    }


    Realm getRealm(String realmName, Object dbModule) {
        RealmConfiguration configuration = mRealmConfigurations.get(realmName);
        Object oldDbModule = mRealmModules.get(realmName);
        if (configuration == null) {
            // deleteRealmIfMigrationNeeded means a schema mismatch deletes the stored data instead
            // of migrating it.
            configuration = new RealmConfiguration.Builder()
                    .name(realmName)
                    .modules(dbModule != null ? dbModule : Realm.getDefaultModule())
                    .deleteRealmIfMigrationNeeded()
                    .build();
            mRealmConfigurations.put(realmName, configuration);
            if (dbModule != null) {
                mRealmModules.put(realmName, dbModule);
            }
        } else if (oldDbModule != dbModule) {
            // A later call with a different module only logs this message; the cached
            // configuration with its first module stays in use.
            Logger.e("Realm moudle not equal, please check realmName:" + realmName);
        }
        try {
            Realm realm = Realm.getInstance(configuration);
            backup(realmName);
            return realm;
        } catch (Throwable e) {
            e.printStackTrace();

            // the realm file may be broken, restore it from the backup copy
            getContext().deleteFile(realmName);
            recover(realmName);
            try {
                return Realm.getInstance(configuration);
            } catch (Throwable e2) {
                e2.printStackTrace();
                getContext().deleteFile(realmName);
                // This last attempt is not caught, so a third failure reaches the caller.
                return Realm.getInstance(configuration);
            }
        }
    }

    private static long BACKUP_INTERVAL = 5 * 60 * 1000;

    /**
     * backup the realm 5 minutes once
     */
    private synchronized void backup(final String realmName) {
        long lastBackupTime = PreferencesUtils.getDbBackupTime(getContext(), realmName);
        // The time is recorded before the copy runs, so opens within the next 300,000 ms skip the
        // backup even if this copy fails.
        if (System.currentTimeMillis() - lastBackupTime > BACKUP_INTERVAL) {
            PreferencesUtils.putDbBackupTime(getContext(), realmName, System.currentTimeMillis());
        } else {
            return;
        }
        final RealmConfiguration configuration = mRealmConfigurations.get(realmName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Realm realm = null;
                File tempFile = new File(getContext().getFilesDir(), realmName + ".bk.tmp");
                try {
                    // The thread opens and closes its own Realm instance because a Realm instance
                    // is confined to the thread that opened it.
                    realm = Realm.getInstance(configuration);
                    tempFile.delete();
                    // Writing to the .tmp file and then renaming it means .bk is only ever
                    // replaced by a finished copy.
                    realm.writeCopyTo(tempFile);
                    tempFile.renameTo(new File(getContext().getFilesDir(), realmName + ".bk"));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (realm != null) {
                        realm.close();
                    }
                }
            }
        }).start();
    }

    private synchronized void recover(final String realmName){
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // With no backup, this open throws first, so no output file is written and the retry
            // creates a new empty database.
            inputStream = getContext().openFileInput(realmName + ".bk");
            outputStream = getContext().openFileOutput(realmName, Context.MODE_PRIVATE);
            IOUtils.copy(inputStream, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(outputStream);
            IOUtils.closeQuietly(inputStream);
        }
    }
}
