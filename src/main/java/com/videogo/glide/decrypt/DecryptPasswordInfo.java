/*
 * Holds one hex decryption key and equals any instance with the same key text; the two-argument
 * constructor ignores its byte and matches the one-argument one.
 */
package com.videogo.glide.decrypt;

/** Decrypt a picture with this key (hex). */
public class DecryptPasswordInfo {

    public final String password;

    public DecryptPasswordInfo(String password) {
        this.password = password;
    }

    public DecryptPasswordInfo(String password, byte unused) {
        this(password);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DecryptPasswordInfo
                && String.valueOf(password).equals(String.valueOf(((DecryptPasswordInfo) o).password));
    }

    @Override
    public int hashCode() {
        return String.valueOf(password).hashCode();
    }
}
