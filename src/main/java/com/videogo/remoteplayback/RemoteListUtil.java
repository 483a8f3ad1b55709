package com.videogo.remoteplayback;

import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.util.MD5Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Helpers shared by the record lists: stream times, and the keys of encrypted records. */
public final class RemoteListUtil {

    private RemoteListUtil() {
    }

    /** A time as the stream requests take it, e.g. 20240102T030405Z. */
    public static String formatStreamTime(Calendar time) {
        if (time == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(time.getTimeZone());
        return format.format(time.getTime());
    }

    private static boolean matches(String key, String keyChecksum) {
        return !TextUtils.isEmpty(key) && MD5Util.md5Hex(MD5Util.md5Hex(key)).equalsIgnoreCase(keyChecksum);
    }

    /**
     * The key that decrypts a record whose key checksum is given: the device's password or its
     * safe-mode password, whichever matches. Null when none does; "" for a plain record.
     */
    public static String getSecretKey(DeviceInfoEx deviceInfo, String keyChecksum) {
        if (TextUtils.isEmpty(keyChecksum)) {
            return "";
        }
        if (deviceInfo == null) {
            return null;
        }
        if (matches(deviceInfo.getPassword(), keyChecksum)) {
            return deviceInfo.getPassword();
        }
        if (matches(deviceInfo.getLocalSafeModePasswd(), keyChecksum)) {
            return deviceInfo.getLocalSafeModePasswd();
        }
        if (matches(deviceInfo.getCloudSafeModePasswd(), keyChecksum)) {
            return deviceInfo.getCloudSafeModePasswd();
        }
        return null;
    }

    /** getSecretKey for the device with this serial. */
    public static String getDevicePassword(String deviceSerial, String keyChecksum) {
        return getSecretKey(DeviceManager.getInstance().getDeviceInfoExById(deviceSerial), keyChecksum);
    }

    /**
     * The address of a record's cover picture when it can be shown: a plain cover, or an
     * encrypted one whose key is known. Null otherwise.
     */
    public static String getCoverUrl(String coverPic, String keyChecksum, String key) {
        if (TextUtils.isEmpty(coverPic)) {
            return null;
        }
        if (TextUtils.isEmpty(keyChecksum) || matches(key, keyChecksum)) {
            return coverPic;
        }
        return null;
    }
}
