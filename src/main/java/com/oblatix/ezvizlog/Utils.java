/*
 * Looks up the app's version name with the package manager for the context's own package.
 */
package com.oblatix.ezvizlog;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

    /** The app's version name, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // Flag 0 asks for the basic package info only, which is enough for versionName.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
