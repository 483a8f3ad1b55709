/*
 * Copies one stream into another and closes streams while ignoring failures.
 */
package com.oblatix.ezdatasource.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

    public static long copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        // Reads up to 8192 bytes at a time until read gives -1, then flushes; the total is every
        // byte written, so a 20000-byte stream returns 20000.
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
            total += read;
        }
        output.flush();
        return total;
    }

    public static void closeQuietly(Closeable closeable) {
        // A null closeable is skipped, and an IOException from close is dropped.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
