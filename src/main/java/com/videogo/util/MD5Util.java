/*
 * Computes MD5 digests and renders them as 32-character lower-case hex, for text encoded as UTF-8
 * and for a file's bytes read in chunks. Every string variant funnels into getMD5String and the
 * file variants into getFileMD5, so both share hex() and return null rather than throw when no
 * digest can be made.
 */
package com.videogo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Lower-case hex MD5 of strings and files. */
public class MD5Util {

    /**
     * Writes each byte as exactly two digits, high nibble first, so leading zeros survive: 0x0a
     * gives "0a" and 0xf3 gives "f3".
     */
    private static String hex(byte[] bytes) {
        // Two characters per byte, so a 16-byte MD5 digest yields 32 characters.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static String getMD5String(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Fixed UTF-8 encoding keeps the hash of non-ASCII text the same on every device,
            // whatever the default charset.
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Any failure yields null, just like a null input.
            return null;
        }
    }

    public static String getMD5(String text) {
        return getMD5String(text);
    }

    public static String getMd5(String text) {
        return getMD5String(text);
    }

    public static String md5(String text) {
        return getMD5String(text);
    }

    public static String md5Hex(String text) {
        return getMD5String(text);
    }

    public static String md5Encrypt(String text) {
        return getMD5String(text);
    }

    public static String encrypt(String text) {
        return getMD5String(text);
    }

    /** MD5 of the file's bytes; null when it is no file, IOException when it can't be read. */
    public static String getFileMD5(File file) throws IOException {
        // A directory or a missing path gives null, not an exception.
        if (file == null || !file.isFile()) {
            return null;
        }
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (java.security.NoSuchAlgorithmException e) {
            return null;
        }
        // Reads 8 KB at a time so a large file is never held in memory, and try-with-resources
        // closes the stream even when a read throws.
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        }
    }

    public static String getFileMd5(File file) throws IOException {
        return getFileMD5(file);
    }
}
