/*
 * Converts between strings and byte arrays: charset encoding, little-endian shorts, and cutting at
 * a zero terminator.
 */
package com.videogo.util;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class ByteUtil {

    public static byte[] getBytes(String text, String charset) {
        try {
            return text == null ? new byte[0] : text.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset falls back to the platform default encoding.
            return text.getBytes();
        }
    }

    /** Little-endian 16-bit sample at the offset. */
    public static short getShort(byte[] data, int offset) {
        // The low byte is masked to 0..255 while the high byte keeps its sign; the bytes 0x34,
        // 0x12 give 0x1234.
        return (short) ((data[offset] & 0xff) | (data[offset + 1] << 8));
    }

    /** The bytes before the first zero byte. */
    public static byte[] trimNullBytes(byte[] data) {
        if (data == null) {
            return new byte[0];
        }
        int end = 0;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        // With no zero byte the whole array is copied; a zero in the first byte gives an empty
        // array.
        return Arrays.copyOf(data, end);
    }

    public static byte[] trimBytes(byte[] data) {
        return trimNullBytes(data);
    }
}
