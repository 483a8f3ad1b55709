// Stand-in for the file logging library's writer: plain text lines in <logDir>/<prefix>_yyyyMMdd.xlog,
// one file a day, at or above the set level.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;

    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;

    private static final String LEVELS = "VDIWEF";

    private static volatile int level = LEVEL_INFO;
    private static File logDir;
    private static String prefix = "";
    private static String day;
    private static Writer writer;

    /**
     * The mode, cacheDir and pubKey are ignored here: each line is written at once as plain text,
     * with no cache directory and no encryption. The library instead writes its own compressed
     * format and encrypts it when a public key is given.
     */
    public static synchronized void appenderOpen(int logLevel, int mode, String cacheDir, String dir, String namePrefix, String pubKey) {
        level = logLevel;
        logDir = new File(dir);
        prefix = namePrefix;
        close();
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    private static void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                // the file stays as written
            }
            writer = null;
        }
    }

    @Override
    public void logWrite(int logLevel, String tag, String msg) {
        if (logLevel < level || level == LEVEL_NONE) {
            return;
        }
        Date now = new Date();
        synchronized (Xlog.class) {
            if (logDir == null) {
                return;
            }
            try {
                String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
                if (writer == null || !today.equals(day)) {
                    close();
                    logDir.mkdirs();
                    writer = new FileWriter(new File(logDir, prefix + "_" + today + ".xlog"), true);
                    day = today;
                }
                writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + " "
                        + LEVELS.charAt(Math.min(logLevel, LEVELS.length() - 1)) + "/" + tag + ": " + msg + "\n");
                writer.flush();
            } catch (IOException e) {
                close();
            }
        }
    }

    @Override
    public void appenderClose() {
        synchronized (Xlog.class) {
            close();
        }
    }
}
