package com.videogo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device passwords the user typed, kept per account and device so the player and the
 * picture decryption can use them again. LAN devices keep theirs under the serial alone.
 */
public class DevPwdUtil {

    private static SharedPreferences store(Context context) {
        Context c = context != null ? context : LocalInfo.getInstance().context;
        return c.getSharedPreferences("device_password", Context.MODE_PRIVATE);
    }

    /**
     * Callers name the account by user name or by user id; both mean the one logged in, so the
     * key takes the current account and the same password is found whichever name was passed.
     */
    private static String key(String user, String serial) {
        return (user == null ? "" : LocalInfo.getInstance().getUserName()) + "|" + serial;
    }

    public static void savePassword(Context context, String serial, String password, String user, int changeFlag) {
        store(context).edit().putString(key(user, serial), password).apply();
    }

    public static void savePassword(String userId, String serial, String password, String user, int changeFlag) {
        savePassword((Context) null, serial, password, user, changeFlag);
    }

    public static void saveDevicePassword(Context context, String serial, String password, String user, int changeFlag) {
        savePassword(context, serial, password, user, changeFlag);
    }

    public static void saveDevicePwd(Context context, String serial, String password, String user, int changeFlag) {
        savePassword(context, serial, password, user, changeFlag);
    }

    public static void saveDevPwd(Context context, String serial, String password, String user, int changeFlag) {
        savePassword(context, serial, password, user, changeFlag);
    }

    public static String getDevicePassword(Context context, String serial, String user, int changeFlag) {
        return store(context).getString(key(user, serial), null);
    }

    public static void savePassword(String serial, String password) {
        store(null).edit().putString(key(null, serial), password).apply();
    }

    public static void savePwd(String serial, String password) {
        savePassword(serial, password);
    }

    public static String getPassword(String serial) {
        return store(null).getString(key(null, serial), null);
    }

    public static void removePassword(String serial) {
        store(null).edit().remove(key(null, serial)).apply();
    }

    /** The device refused the stored password: it is dropped, so the user is asked again. */
    public static void handlePasswordError(String serial, String value) {
        LocalInfo li = LocalInfo.getInstance();
        store(null).edit().remove(key(li.getUserName(), serial)).apply();
    }
}
