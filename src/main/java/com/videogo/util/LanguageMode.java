package com.videogo.util;

import android.content.Context;

import java.util.Locale;

/** The language the app shows, as a two-letter code such as "en" or "it". */
public class LanguageMode {

    private final Context context;

    public LanguageMode(Context context) {
        this.context = context;
    }

    public String getLanguage() {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? "en" : locale.getLanguage();
    }

    public String getLanguageCode() {
        return getLanguage();
    }
}
