/*
 * Validates user input locally and reports the first broken rule by throwing ExtraException with a
 * numeric code specific to that field and rule; the method returns normally when the input passes.
 * The old-password and new-password checks share one rule chain and differ only in their codes.
 */
package com.videogo.util;

import android.text.Editable;
import android.text.TextUtils;

import com.videogo.exception.ExtraException;

import java.util.regex.Pattern;

/** Checks of what the user typed before it goes to the server; a failure throws the error code. */
public class LocalValidate {

    private static final int PASSWORD_MIN = 6;
    private static final int PASSWORD_MAX = 16;
    private static final Pattern MOBILE = Pattern.compile("^\\+?\\d{6,15}$");
    private static final Pattern FIX_PHONE = Pattern.compile("^[\\d\\-+() ]{5,20}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+\\-]+@[\\w\\-]+(\\.[\\w\\-]+)+$");
    private static final Pattern SERIAL = Pattern.compile("^[A-Za-z0-9]{5,}$");

    /**
     * Always throws, so each else-if chain below reports only its first failing rule.
     */
    private static void fail(String what, int code) throws ExtraException {
        throw new ExtraException(what, code);
    }

    /**
     * The order is: empty (null or ""), shorter than 6, longer than 16, then all one repeated
     * character as judged by ValidateUtil. Lengths 6 to 16 inclusive pass the length checks, so
     * "aaaaaaa" fails only the last rule.
     */
    private static void password(String pwd, int nullCode, int shortCode, int longCode, int sameCode)
            throws ExtraException {
        if (TextUtils.isEmpty(pwd)) {
            fail("password is empty", nullCode);
        } else if (pwd.length() < PASSWORD_MIN) {
            fail("password too short", shortCode);
        } else if (pwd.length() > PASSWORD_MAX) {
            fail("password too long", longCode);
        } else if (ValidateUtil.isSameCharacter(pwd)) {
            fail("password of one character", sameCode);
        }
    }

    public void validateOldPassword(String pwd) throws ExtraException {
        password(pwd, 410007, 410008, 410009, 410010);
    }

    public void validateNewPassword(String pwd) throws ExtraException {
        password(pwd, 410012, 410013, 410014, 410015);
    }

    /**
     * A static form that uses the same codes as validateNewPassword.
     */
    public static void validate(String pwd) throws ExtraException {
        password(pwd, 410012, 410013, 410014, 410015);
    }

    /** Drops what was just typed when it holds characters a password may not have. */
    public void validateInput(Editable s, String previous) {
        // Allows only printable ASCII from '!' to '~', which excludes space. One bad character
        // makes the whole text revert to previous, or to "" when previous is null.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x21 || c > 0x7e) {
                s.replace(0, s.length(), previous == null ? "" : previous);
                return;
            }
        }
    }

    public static void validateSerialNo(String serial) throws ExtraException {
        // Requires at least five ASCII letters or digits; spaces or any other character make the
        // serial invalid.
        if (TextUtils.isEmpty(serial)) {
            fail("serial is empty", 410026);
        } else if (!SERIAL.matcher(serial).matches()) {
            fail("serial is invalid", 410030);
        }
    }

    public static void validateNickName(String name) throws ExtraException {
        // The emptiness test trims, but the 32-character limit counts the untrimmed text.
        if (name == null || name.trim().isEmpty() || name.length() > 32) {
            fail("name is invalid", 410033);
        }
    }

    public static void validateContact(String contact) throws ExtraException {
        if (contact == null || contact.trim().length() < 2) {
            fail("contact too short", 410034);
        }
    }

    public static void validateFixPhone(String phone) throws ExtraException {
        // The number is optional: an empty one passes. Otherwise it must be 5 to 20 of digits,
        // '-', '+', parentheses and spaces.
        if (!TextUtils.isEmpty(phone) && !FIX_PHONE.matcher(phone).matches()) {
            fail("phone is invalid", 410020);
        }
    }

    public static void validatePhone(String phone) throws ExtraException {
        if (TextUtils.isEmpty(phone)) {
            fail("mobile is empty", 410021);
        } else if (!MOBILE.matcher(phone).matches()) {
            fail("mobile is invalid", 410022);
        }
    }

    public static void validateEmail(String email) throws ExtraException {
        if (TextUtils.isEmpty(email)) {
            fail("email is empty", 410036);
        } else if (!EMAIL.matcher(email).matches()) {
            fail("email is invalid", 410035);
        }
    }
}
