/*
 * Static checks on strings: whether every character equals the first, whether the string is only
 * digits, only ASCII letters or only underscores, and whether it looks like a phone number. The
 * plural-named methods forward to the singular ones, and isNetworkAvailable forwards to
 * ConnectionDetector. Each string check returns false for null or empty input.
 */
package com.videogo.util;

import android.content.Context;
import android.text.TextUtils;

/** Checks of account names and passwords. */
public class ValidateUtil {

    public static boolean isSameCharacter(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        // Each later character is compared with the first; a one-character string skips the loop
        // and counts as all the same.
        for (int i = 1; i < s.length(); i++) {
            if (s.charAt(i) != s.charAt(0)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isSameCharacters(String s) {
        return isSameCharacter(s);
    }

    public static boolean isAllDigit(String s) {
        return !TextUtils.isEmpty(s) && s.matches("\\d+");
    }

    public static boolean isAllDigits(String s) {
        return isAllDigit(s);
    }

    public static boolean isAllLetter(String s) {
        return !TextUtils.isEmpty(s) && s.matches("[A-Za-z]+");
    }

    public static boolean isAllLetters(String s) {
        return isAllLetter(s);
    }

    public static boolean isAllUnderline(String s) {
        return !TextUtils.isEmpty(s) && s.matches("_+");
    }

    public static boolean isPhoneNumber(String s) {
        // Optional leading plus, then 6 to 15 digits and nothing else; "+1234567" passes,
        // "12-3456" fails.
        return !TextUtils.isEmpty(s) && s.matches("^\\+?\\d{6,15}$");
    }

    public static boolean isNetworkAvailable(Context context) {
        return ConnectionDetector.isNetworkAvailable(context);
    }
}
