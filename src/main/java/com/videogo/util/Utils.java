/*
 * Helpers that screens call for toasts, error text, sizes, byte and string checks, window setup
 * and app-state flags. Every toast goes through one showToast, which keeps a single shared Toast
 * so a new message replaces the previous one. Error text is built from an optional string resource
 * plus an error code, and getErrorTip turns a code into a string resource found by name,
 * "error_code_" followed by the code. The login, launch and logout helpers set flags on the shared
 * LocalInfo instance and clear the GlobalVariable user values, so their effects show up wherever
 * those singletons are read.
 */
package com.videogo.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.videogo.alarm.FaceRect;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens: toasts and error texts, dp conversion, byte and string
 * checks, window flags and the app-state resets done at login and logout.
 */
public class Utils {

    private static final String TAG = "Utils";
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /**
     * The toast on show, kept so the next call can cancel it first.
     */
    private static Toast sToast;

    /** Resource ids carry a package byte (0x7f for the app, 0x01 for the framework); error codes don't. */
    private static boolean isResId(int value) {
        // Shifts away the lower 24 bits and keeps the top byte, e.g. 0x7f0a0012 gives 0x7f and 404
        // gives 0.
        return (value >>> 24) != 0;
    }

    // toasts

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        // Null context or empty text shows nothing.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        // The application context keeps the static toast from holding on to an Activity.
        sToast = Toast.makeText(context.getApplicationContext(), text, duration);
        sToast.show();
    }

    public static void showToast(Context context, int resId) {
        // Resource id 0 is treated as no message.
        if (context != null && resId != 0) {
            showToast(context, context.getString(resId));
        }
    }

    /** (resId, errorCode) or (errorCode, resId): the tip with the error code behind it. */
    public static void showToast(Context context, int first, int second) {
        showErrorToast(context, first, second);
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastMessage(Context context, String text) {
        showToast(context, text);
    }

    public static void showTextToast(Context context, String text) {
        showToast(context, text);
    }

    public static void showErrorToast(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        int tip = getErrorTip(errorCode);
        // When no string exists for the code, the bare number is shown.
        showToast(context, tip != 0 ? context.getString(tip) : String.valueOf(errorCode));
    }

    public static void showErrorToast(Context context, int first, int second) {
        if (context == null) {
            return;
        }
        // The argument whose top byte is set is taken as the resource and the other as the code,
        // so either argument order gives the same text.
        int resId = isResId(first) ? first : second;
        int errorCode = isResId(first) ? second : first;
        showToast(context, getErrorMessage(context, resId, errorCode));
    }

    public static void showToastWithCode(Context context, int resId, int errorCode) {
        showErrorToast(context, resId, errorCode);
    }

    public static void showErrorInfoToast(Context context, int errorCode, int resId) {
        // The arguments are swapped into showErrorToast's (resource, code) order, though it would
        // detect either order.
        showErrorToast(context, resId, errorCode);
    }

    public static void showErrorDetail(Context context, int errorCode, int resId) {
        showErrorToast(context, resId, errorCode);
    }

    public static void showErrorCodeToast(Context context, int errorCode, int resId) {
        showErrorToast(context, resId, errorCode);
    }

    public static void showToastWithErrorCode(Context context, int resId, Object errorCode) {
        if (context != null) {
            // Always shows the code, whatever its value, after the resource text, e.g. "text
            // (xyz)".
            showToast(context, context.getString(resId) + " (" + errorCode + ")");
        }
    }

    // error texts

    /** The string named error_code_<code>, or 0 when the app has none for that code. */
    public static int getErrorTip(int errorCode) {
        // Depends on LocalInfo having been given a context; before that, every code gives 0.
        Context context = LocalInfo.getInstance().context;
        if (context == null || errorCode == 0) {
            return 0;
        }
        // Looks the string up by name at run time, so adding a string named error_code_<code> is
        // enough for a new code to show its own text.
        return context.getResources().getIdentifier("error_code_" + errorCode, "string", context.getPackageName());
    }

    public static int getErrorStringId(int errorCode) {
        return getErrorTip(errorCode);
    }

    public static int getErrorResId(int errorCode) {
        return getErrorTip(errorCode);
    }

    public static int getErrorTipResId(int errorCode) {
        return getErrorTip(errorCode);
    }

    public static String getErrorMessage(Context context, int resId, int errorCode) {
        // Resource 0 gives an empty head.
        String head = resId != 0 ? context.getString(resId) : "";
        int tip = getErrorTip(errorCode);
        if (tip != 0) {
            // When a tip exists the code itself is left out: head and tip are joined with ", ", or
            // the tip stands alone when head is empty.
            return head.isEmpty() ? context.getString(tip) : head + ", " + context.getString(tip);
        }
        // Without a tip the code goes in brackets, e.g. head "Failed" and code 1234 give "Failed
        // (1234)"; code 0 leaves just the head.
        return errorCode == 0 ? head : head + " (" + errorCode + ")";
    }

    public static String formatErrorTip(Context context, int resId, int errorCode) {
        return getErrorMessage(context, resId, errorCode);
    }

    public static String getErrorTip(Context context, int resId, int errorCode) {
        return getErrorMessage(context, resId, errorCode);
    }

    public static String getErrorTip(Context context, int resId, int errorCode, boolean withCode) {
        return getErrorTipText(context, resId, errorCode, withCode);
    }

    public static String getErrorTipText(Context context, int resId, int errorCode, boolean withCode) {
        // Unlike getErrorMessage, this never looks up a tip for the code; it only adds the
        // bracketed code when asked and non-zero.
        String head = resId != 0 ? context.getString(resId) : "";
        return withCode && errorCode != 0 ? head + " (" + errorCode + ")" : head;
    }

    public static String buildErrorTip(Context context, int errorCode, String head, boolean withCode) {
        String text = head == null ? "" : head;
        int tip = getErrorTip(errorCode);
        if (tip != 0) {
            // The tip follows the given head after ", ", or stands alone when the head is null or
            // empty.
            text += (text.isEmpty() ? "" : ", ") + context.getString(tip);
        }
        // The code is added after the tip when asked, e.g. "head, tip (1234)".
        return withCode && errorCode != 0 ? text + " (" + errorCode + ")" : text;
    }

    public static String buildTip(Context context, int tailResId, String head) {
        String tail = tailResId != 0 ? context.getString(tailResId) : "";
        if (TextUtils.isEmpty(head)) {
            // Empty or null head gives the resource text alone, which may also be empty.
            return tail;
        }
        return tail.isEmpty() ? head : head + ", " + tail;
    }

    public static String buildErrorCodeTip(Context context, int tailResId, int errorCode, String end, boolean defEnd) {
        // Passing null as head makes the text just the resource string.
        String text = buildTip(context, tailResId, null);
        if (errorCode != 0) {
            text += " (" + errorCode + ")";
        }
        // The end text is appended only when defEnd is false.
        return end != null && !defEnd ? text + end : text;
    }

    // dimensions

    public static int dip2px(Context context, float dp) {
        // Without a context, density 1 is used, so dp comes back as px.
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        // Rounds half up: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2pxVertical(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static void resetFontScale(Resources res, DisplayMetrics metrics) {
        Configuration config = res.getConfiguration();
        // Forces font scale 1 so the system font-size setting does not change text size; setting
        // scaledDensity to density makes sp equal dp. Nothing is updated when the scale is already
        // 1.
        if (config.fontScale != 1f) {
            config.fontScale = 1f;
            metrics.scaledDensity = metrics.density;
            res.updateConfiguration(config, metrics);
        }
    }

    // strings and bytes

    public static boolean isEmpty(String s) {
        // Blank text and the literal "null", matched exactly and untrimmed, also count as empty.
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    public static boolean isNumeric(String s) {
        // Empty text is not numeric; signs and decimal points fail the loop below, so "-1" and
        // "1.5" give false.
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isIpAddress(String s) {
        return s != null && IPV4.matcher(s).matches();
    }

    /** Pretty-prints a JSON object for the log; other text comes back unchanged. */
    public static String formatJson(String json) {
        try {
            // Indents by two spaces; a JSON array or invalid text throws and is returned as given.
            return new JSONObject(json).toString(2);
        } catch (Exception ex) {
            return json;
        }
    }

    public static int hexCharToInt(char c) {
        // Gives -1 for a character that is not a hex digit.
        return Character.digit(c, 16);
    }

    /** Little-endian int at the offset. */
    public static int bytesToInt(byte[] data, int offset) {
        // The lowest byte comes first, e.g. {0x01, 0x02, 0x00, 0x00} gives 0x0201 = 513. It needs
        // offset + 3 inside the array and does not check this.
        return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8
                | (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
    }

    public static byte[] copyBytes(byte[] src) {
        return src == null ? null : src.clone();
    }

    /** Volume of 16-bit little-endian PCM, 0..100. */
    public static int calculateVolume(byte[] buffer, int length) {
        // Fewer than two bytes hold no sample.
        if (buffer == null || length < 2) {
            return 0;
        }
        long sum = 0;
        // An odd trailing byte is skipped.
        int samples = length / 2;
        for (int i = 0; i < samples; i++) {
            // Low byte unsigned, high byte carrying the sign, combined into a signed 16-bit
            // sample.
            short v = (short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8));
            // Summed as long, because a single square can reach 2^30 and many of them would
            // overflow an int.
            sum += (long) v * v;
        }
        // Root mean square of the samples; silence gives below 1 and returns 0 before log10 of a
        // tiny value.
        double rms = Math.sqrt(sum / (double) samples);
        if (rms < 1) {
            return 0;
        }
        double db = 20 * Math.log10(rms);
        // About 90 dB maps to 100: samples all of magnitude 1000 give rms 1000, 60 dB, 60 × 100 /
        // 90 = 66.7, returned as 66; full scale 32767 gives about 90.3 dB and is clamped to 100.
        return (int) Math.max(0, Math.min(100, db * 100 / 90));
    }

    /**
     * Reads to the end but does not close the stream, which stays the caller's to close.
     */
    public static String streamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static String formatSize(float bytes) {
        // Picks the largest unit the value reaches, 1024-based, with two decimals: 1536 gives
        // "1.50KB" and 500 gives "500B".
        if (bytes >= 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fGB", bytes / (1024 * 1024 * 1024));
        } else if (bytes >= 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", bytes / (1024 * 1024));
        } else if (bytes >= 1024) {
            return String.format(Locale.US, "%.2fKB", bytes / 1024);
        }
        return String.format(Locale.US, "%.0fB", bytes);
    }

    public static String formatFileSize(long bytes) {
        return formatSize(bytes);
    }

    public static String getProgressText(long done, long total) {
        return formatSize(done) + "/" + formatSize(total);
    }

    public static String getLocaleCode() {
        Locale locale = Locale.getDefault();
        // Language and country joined with "_", e.g. "en_US"; a locale with no country gives
        // "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getVersionName(Context context) {
        try {
            // Any failure to read the package info gives an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSkinName(Application application) {
        return application.getSharedPreferences("skin", Context.MODE_PRIVATE).getString("skin_name", "");
    }

    /** Matrix that maps the face part of the bitmap (fractions in the rect) onto a width x height view. */
    public static Matrix getFaceMatrix(Bitmap bitmap, FaceRect faceRect, int width, int height) {
        Matrix matrix = new Matrix();
        if (bitmap == null || faceRect == null) {
            return matrix;
        }
        // The rect's x, y, width and height are fractions of the bitmap, turned into pixels here:
        // 0.25, 0.25, 0.5, 0.5 on a 400 × 400 bitmap give the source rect 100,100 to 300,300.
        RectF src = new RectF((float) (faceRect.getX() * bitmap.getWidth()),
                (float) (faceRect.getY() * bitmap.getHeight()),
                (float) ((faceRect.getX() + faceRect.getWidth()) * bitmap.getWidth()),
                (float) ((faceRect.getY() + faceRect.getHeight()) * bitmap.getHeight()));
        // CENTER keeps the aspect ratio and centres the result: that 200 × 200 source in a 200 ×
        // 100 view scales by 0.5 and is centred across the width.
        matrix.setRectToRect(src, new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        return matrix;
    }

    // device and app state

    public static boolean isNetworkAvailable(Context context) {
        return ConnectionDetector.isNetworkAvailable(context);
    }

    /** The mobile network type (TelephonyManager.NETWORK_TYPE_*), 0 when unknown. */
    public static int getNetworkState() {
        Context context = LocalInfo.getInstance().context;
        // A missing context or any failure from the service also gives 0.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? 0 : tm.getNetworkType();
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isAppForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            // When the system lists no processes, the app's own foreground flag decides.
            return LocalInfo.getInstance().isForeground;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.processName.equals(context.getPackageName())) {
                // Only the process named after the package is checked; if it is absent, the result
                // is false.
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isScreenAutoRotate(Context context) {
        // The system setting is 1 when auto-rotate is on; a missing setting counts as off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static void onActivityStart(Activity activity) {
        LocalInfo li = LocalInfo.getInstance();
        // The activity argument is not used; only the shared flags change.
        li.isBackground = false;
        li.isForeground = true;
        li.appVisible = true;
    }

    public static void resetLaunchState(Activity activity) {
        LocalInfo li = LocalInfo.getInstance();
        li.loginCompleted = false;
        li.loggingOut = false;
        li.isBackground = false;
    }

    /** A launch goes on unless a logout started meanwhile. */
    public static boolean canContinueLaunch(Activity activity) {
        // A finishing activity also stops the launch.
        return !activity.isFinishing() && !LocalInfo.getInstance().loggingOut;
    }

    public static void onLoginSuccess() {
        LocalInfo li = LocalInfo.getInstance();
        li.loginSuccess = true;
        li.loggedOut = false;
        // Clears both logout flags so a later canContinueLaunch is not blocked.
        li.loggingOut = false;
    }

    public static void onUserLogin() {
        onLoginSuccess();
    }

    public static void handleUserLogin() {
        onLoginSuccess();
    }

    public static void onAccountChanged(Context context) {
        clearUserCache();
    }

    public static void resetLoginState() {
        LocalInfo li = LocalInfo.getInstance();
        li.loginSuccess = false;
        li.loginCompleted = false;
        // clearing the session marks the user logged out
        li.setSessionId("");
        li.setRfSessionId("");
    }

    public static void clearUserCache() {
        // Clears the stored user and the OBLATIX_SESSION value; the LocalInfo flags are left as
        // they are.
        GlobalVariable.USER_INFO_V3.set(null);
        GlobalVariable.OBLATIX_SESSION.set("");
    }

    public static void clearData() {
        clearUserCache();
        // Also drops the stored API domain on top of the user values.
        LocalInfo.getInstance().setApiDomain("");
    }

    public static void clearCache(Context context) {
        // false keeps the cache directory itself and deletes only its contents.
        deleteDir(context.getCacheDir(), false);
    }

    private static void deleteDir(File dir, boolean self) {
        // listFiles gives null for a plain file or an unreadable directory, so recursion ends
        // there and only the delete below runs.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f, true);
            }
        }
        if (self && dir != null) {
            // Children are removed first because a directory delete only succeeds when it is
            // empty; results are not checked.
            dir.delete();
        }
    }

    public static void onNetworkDisconnected(Context context) {
        // -1 records that there is no network.
        LocalInfo.getInstance().networkType = -1;
    }

    public static void clearNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // Removes every notification this app has posted, not only alarm ones.
            nm.cancelAll();
        }
    }

    public static void clearAlarmNotifications(Context context) {
        clearNotifications(context);
    }

    public static void cancelNotifications(Context context) {
        clearNotifications(context);
    }

    public static void showDebugInfo() {
        LogUtil.debugLog(TAG, "model " + Build.MODEL + ", sdk " + Build.VERSION.SDK_INT);
    }

    // window

    public static void setTranslucentStatusBar(Window window) {
        // setStatusBarColor only takes effect with this flag set, so the order matters.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Lays the content out under the now transparent status bar; the stable flag keeps insets
        // the same as bars come and go.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setupWindow(Window window) {
        setTranslucentStatusBar(window);
    }

    public static void initWindow(Window window) {
        setTranslucentStatusBar(window);
    }

    public static void setWindowFlags(Window window) {
        // Keeps the screen on while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void adjustWindow(Window window) {
        // The window shrinks to make room for the soft keyboard instead of being covered by it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
