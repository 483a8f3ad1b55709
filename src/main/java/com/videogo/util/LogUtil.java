/*
 * Routes every logging call through one private print method. print applies a global on/off
 * switch, replaces a null tag or message with a default, appends the stack trace of any throwable
 * and writes to the Android log at the level the public method fixes. The public methods are
 * aliases: each name maps to one level (verbose, debug, info, warn or error) and comes with an
 * overload that takes a throwable.
 */
package com.videogo.util;

import android.util.Log;

/**
 * Logging front used all over the app: several names per level, each with an optional throwable.
 */
public class LogUtil {

    /**
     * A global switch checked on every call; setting it to false drops all output, including
     * errors.
     */
    public static boolean enabled = true;

    private static void print(int level, String tag, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        // A null message becomes the text "null", and a null tag becomes "LogUtil".
        String text = msg == null ? "null" : msg;
        if (tr != null) {
            // The trace follows on a new line in the same entry. Log.getStackTraceString returns
            // empty text when an UnknownHostException is in the cause chain.
            text += '\n' + Log.getStackTraceString(tr);
        }
        // Log.println takes an explicit priority, which lets this one method serve all five
        // levels.
        Log.println(level, tag == null ? "LogUtil" : tag, text);
    }

    /**
     * verboseLog, verbose, v and logVerbose all print at VERBOSE.
     */
    public static void verboseLog(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void verboseLog(String tag, String msg, Throwable tr) {
        print(Log.VERBOSE, tag, msg, tr);
    }

    public static void verbose(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        print(Log.VERBOSE, tag, msg, tr);
    }

    public static void v(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable tr) {
        print(Log.VERBOSE, tag, msg, tr);
    }

    public static void logVerbose(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void logVerbose(String tag, String msg, Throwable tr) {
        print(Log.VERBOSE, tag, msg, tr);
    }

    /**
     * debugLog, debug, d and logDebug print at DEBUG, and so do the log, printLog, logMessage and
     * logToFile names below.
     */
    public static void debugLog(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void debugLog(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    public static void logDebug(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void logDebug(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    public static void log(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    public static void printLog(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void printLog(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    public static void logMessage(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void logMessage(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    /**
     * Like the rest, this writes to the Android log at debug level; nothing in this class opens a
     * file.
     */
    public static void logToFile(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void logToFile(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    /**
     * infoLog, info, i and logInfo all print at INFO.
     */
    public static void infoLog(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void infoLog(String tag, String msg, Throwable tr) {
        print(Log.INFO, tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        print(Log.INFO, tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        print(Log.INFO, tag, msg, tr);
    }

    public static void logInfo(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void logInfo(String tag, String msg, Throwable tr) {
        print(Log.INFO, tag, msg, tr);
    }

    /**
     * warnLog, warn and w all print at WARN.
     */
    public static void warnLog(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void warnLog(String tag, String msg, Throwable tr) {
        print(Log.WARN, tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        print(Log.WARN, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        print(Log.WARN, tag, msg, tr);
    }

    /**
     * errorLog, error, e and logError all print at ERROR.
     */
    public static void errorLog(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void errorLog(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void logError(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    /**
     * Prints at DEBUG, the same as the three-argument debug methods.
     */
    public static void debugLogThrowable(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    public static void printErrStackTrace(String tag, Throwable tr) {
        // Logs an empty message followed by the trace, at error level.
        print(Log.ERROR, tag, "", tr);
    }
}
