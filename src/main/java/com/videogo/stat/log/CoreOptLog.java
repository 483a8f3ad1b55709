package com.videogo.stat.log;

import com.google.gson.Gson;

/** An operation: k its key, e the error (0 success), ot the time, ct the duration, i extra info. */
public class CoreOptLog {

    public int k;
    public int e;
    public String ot;
    public int ct;
    public String i;

    public CoreOptLog(int k, int e, String ot, int ct, String i) {
        this.k = k;
        this.e = e;
        this.ot = ot;
        this.ct = ct;
        this.i = i;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
