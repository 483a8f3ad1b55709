package com.videogo.util;

import android.icu.text.Transliterator;

import java.util.Locale;

/** Latin spelling of names, for sorting and grouping by first letter. */
public class PinyinUtil {

    private static Transliterator transliterator;

    public static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        try {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return transliterator.transliterate(text).toLowerCase(Locale.US);
        } catch (Throwable e) {
            return text.toLowerCase(Locale.US);
        }
    }

    /** The first letter of the spelling, or '#' when it starts with no letter. */
    public static char getFirstLetter(String text) {
        String pinyin = toPinyin(text);
        return !pinyin.isEmpty() && pinyin.charAt(0) >= 'a' && pinyin.charAt(0) <= 'z' ? pinyin.charAt(0) : '#';
    }
}
