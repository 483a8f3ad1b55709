/*
 * Stream and text-file helpers using UTF-8. They copy one stream into another, read a whole stream
 * as a string, close without errors, and write or read files as lines.
 */
package com.videogo.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class IOUtil {

    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            total += n;
        }
        // The caller owns and closes both streams. The flush pushes out buffered bytes before the
        // count is returned.
        out.flush();
        return total;
    }

    public static String readString(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            // On a read error, the bytes already read are decoded with the platform charset
            // instead of failing.
            return out.toString();
        }
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    public static void writeLines(File file, String[] lines) throws IOException {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            for (String line : lines) {
                // A null line is written as an empty one. The file is overwritten, and every line
                // ends with a newline, the last one included.
                w.write(line == null ? "" : line);
                w.write('\n');
            }
        }
    }

    /** The lines of the file, or null when there is none. */
    public static String[] readLines(File file) throws IOException {
        if (!file.exists()) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                // Empty lines are dropped, so empty or null lines passed to writeLines do not come
                // back and the indices of later lines shift.
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        }
        return lines.toArray(new String[0]);
    }
}
