package com.videogo.stat.log;

/** A crash found in a saved crash file: when it was collected and the text. */
public class CrashLog {

    public String t;
    public String c;

    public CrashLog(String t, String c) {
        this.t = t;
        this.c = c;
    }
}
