package com.oblatix.open.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the third-party account of each sign-in type (the OAuth string) in the app's preferences.
 */
public class OpenAccessInfoKeeper {
    private static final String PREFS = "open_access_info";

    public static void keep(Context context, OpenAccessInfo info) {
        String oauth = info.getAuthType();
        getPrefs(context).edit()
                .putString(oauth + "_uid", info.getUserId())
                .putString(oauth + "_token", info.getAccessToken())
                .putString(oauth + "_name", info.getUsername())
                .putString(oauth + "_avatar", info.getAvatar())
                .apply();
    }

    /** The kept account; its fields are null when none was kept for this type. */
    public static OpenAccessInfo read(Context context, String oauth) {
        SharedPreferences prefs = getPrefs(context);
        return new OpenAccessInfo(oauth, prefs.getString(oauth + "_uid", null), prefs.getString(oauth + "_token", null),
                prefs.getString(oauth + "_name", null), prefs.getString(oauth + "_avatar", null));
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
