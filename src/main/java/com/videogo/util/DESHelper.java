/*
 * Encrypts and decrypts strings with DES, turning text into UTF-8 bytes and cipher bytes into
 * Base64. It logs any failure and returns null for it.
 */
package com.videogo.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** DES (ECB, PKCS5 padding) with the key's first 8 bytes; the cipher text is Base64. */
public class DESHelper {

    private static Cipher cipher(int mode, String key) throws Exception {
        // copyOf cuts a longer key to 8 bytes and pads a shorter one with zero bytes; a null key
        // throws here, and the caller then returns null.
        byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "DES"));
        return cipher;
    }

    public static String encrypt(String text, String key) {
        try {
            // A null text throws inside the try, so encrypt returns null for it.
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            LogUtil.errorLog("DESHelper", "encrypt", e);
            return null;
        }
    }

    public static String decrypt(String text, String key) {
        try {
            // Text that is not valid Base64 or has wrong padding fails here, and decrypt returns
            // null.
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.errorLog("DESHelper", "decrypt", e);
            return null;
        }
    }
}
