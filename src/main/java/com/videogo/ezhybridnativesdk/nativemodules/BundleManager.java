package com.videogo.ezhybridnativesdk.nativemodules;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Promise;

import java.util.HashSet;
import java.util.Set;

/**
 * Which script bundles (one per feature, "biz") the app has loaded. The list is kept between runs
 * so a feature loaded once starts without loading again.
 */
public class BundleManager {

    private static final String PREFS = "rn_bundles";
    private static final Set<String> LOADED = new HashSet<>();

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Reads the list of loaded bundles. */
    public static synchronized void initBundleInfo(Context context) {
        LOADED.clear();
        LOADED.addAll(prefs(context).getStringSet("loaded", new HashSet<String>()));
    }

    /** Drops bundles loaded by another app version. */
    public static synchronized void checkBundleInfo(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "";
        }
        SharedPreferences p = prefs(context);
        if (!String.valueOf(version).equals(p.getString("version", null))) {
            LOADED.clear();
            p.edit().putString("version", String.valueOf(version)).putStringSet("loaded", new HashSet<String>()).apply();
        }
    }

    /** Resolves true when the feature's bundle is there, false when it must be loaded first. */
    public static synchronized void loadBizModule(Context context, String biz, Promise promise) {
        if (promise != null) {
            promise.resolve(LOADED.contains(biz));
        }
    }

    public static synchronized void loadBundleSuccess(Context context, String biz) {
        LOADED.add(biz);
        prefs(context).edit().putStringSet("loaded", new HashSet<>(LOADED)).apply();
    }
}
