// Stand-in for the file logging library's log front: lines go to the installed writer (Xlog),
// or to the system log until one is installed.
package com.tencent.mars.xlog;

public class Log {
    public interface LogImp {
        /**
         * One write method takes the level here, while the library's LogImp has a method for each
         * level that also carries the file, function, line and thread ids.
         */
        void logWrite(int level, String tag, String msg);

        void appenderClose();
    }

    private static volatile LogImp imp;

    public static void setLogImp(LogImp logImp) {
        imp = logImp;
    }

    private static void write(int level, String tag, String msg) {
        LogImp current = imp;
        if (current != null) {
            current.logWrite(level, tag, msg);
        } else {
            android.util.Log.println(android.util.Log.VERBOSE + level, tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        write(Xlog.LEVEL_VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        write(Xlog.LEVEL_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(Xlog.LEVEL_INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        write(Xlog.LEVEL_WARNING, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(Xlog.LEVEL_ERROR, tag, msg);
    }

    public static void appenderClose() {
        LogImp current = imp;
        if (current != null) {
            current.appenderClose();
        }
    }
}
