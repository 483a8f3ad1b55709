package com.videogo.pre.http.core.client;

import android.content.Context;

import com.videogo.main.AppManager;

import java.io.File;

/**
 * Server certificates received after the app was built, kept as files in the app's "cert" folder;
 * the HTTP clients trust them beside the ones in the assets.
 */
public class CertUpdateHelper {
    private static final String CERT_DIR = "cert";
    private static CertUpdateHelper sInstance;

    public static synchronized CertUpdateHelper getInstance() {
        if (sInstance == null) {
            sInstance = new CertUpdateHelper();
        }
        return sInstance;
    }

    /**
     * The stored certificate files, or null when there are none.
     */
    public File[] getLocalCert() {
        Context context = AppManager.getInstance().getApplication();
        if (context == null) {
            return null;
        }
        File[] certs = new File(context.getFilesDir(), CERT_DIR).listFiles();
        return certs == null || certs.length == 0 ? null : certs;
    }
}
