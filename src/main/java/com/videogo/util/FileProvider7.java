/*
 * Turns app files into Uris that other apps can open, using the file provider registered under the
 * package name plus .fileprovider. It can also put such a Uri on an intent with read and write
 * grants.
 */
package com.videogo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/** Uris for the app's files that other apps may open, through the app's file provider. */
public class FileProvider7 {

    public static Uri getUriForFile(File file) {
        Context context = LocalInfo.getInstance().context;
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            return Uri.fromFile(file);
        }
    }

    public static void setIntentDataAndType(Intent intent, String type, File file) {
        intent.setDataAndType(getUriForFile(file), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
}
