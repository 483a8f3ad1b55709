/*
 * Asks the system to exempt this app from battery optimizations and reports whether it is already
 * exempt. Both checks run only on API 23 and above, where the PowerManager call exists.
 */
package com.videogo.androidpn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import javax.annotation.Nonnull;

public class BatteryOptimizationUtils {
    /**
     * On API 23 and above, a null PowerManager counts as not exempt, so the request screen is
     * still opened. Below API 23 the method does nothing.
     */
    public static void requestIgnoreBatteryOptimizations( @Nonnull Context context) {

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {    // ignoring battery optimizations
            boolean isIgnoring = false;
            if (powerManager != null) {
                isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            }
            if (!isIgnoring) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                // The settings screen starts only if some activity resolves the intent, so devices
                // without that screen are skipped instead of failing.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        }
    }

    public static boolean isIgnoringBatteryOptimizations(@Nonnull Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isIgnoring = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (powerManager != null) {
                isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            }
            return isIgnoring;
        } else {
            // Below API 23 there is no such optimization, so the app is reported as exempt.
            return true;
        }
    }
}
