/*
 * Reads the locale from a configuration, using the JVM default when none is set, and writes a new
 * locale into resources so that later lookups use it.
 */
package com.videogo.util;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageUtil {

    public static Locale getLocale(Configuration config) {
        return config.locale != null ? config.locale : Locale.getDefault();
    }

    public static void updateLocale(Resources res, Locale locale) {
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
