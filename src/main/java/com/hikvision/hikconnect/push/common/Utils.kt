package com.hikvision.hikconnect.push.common

import android.content.Context
import android.content.pm.PackageManager
import java.util.Locale

object Utils {
    private const val PLAY_SERVICES_PACKAGE = "com.google.android.gms"

    /** Whether the text is an IPv6 address literal, such as "fe80::1". */
    @JvmStatic
    fun isIPv6Address(address: String): Boolean {
        return address.contains(":") && address.all { it == ':' || it == '.' || Character.digit(it, 16) >= 0 }
    }

    /** The phone's language, as the push server takes it: "en", "zh" ... */
    @JvmStatic
    fun getLanguage(context: Context): String {
        val locales = context.resources.configuration.locales
        return (if (locales.isEmpty) Locale.getDefault() else locales[0]).language
    }

    /** Throws when the phone has no Play services, which the cloud messaging client needs. */
    @JvmStatic
    fun checkDevice(context: Context) {
        try {
            context.packageManager.getPackageInfo(PLAY_SERVICES_PACKAGE, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            throw UnsupportedOperationException("Device does not have package $PLAY_SERVICES_PACKAGE")
        }
    }
}
