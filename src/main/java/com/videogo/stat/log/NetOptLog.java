package com.videogo.stat.log;

import com.google.gson.Gson;

/** A server request: k its key, e the result, ot the time, ct the duration, nt the network type. */
public class NetOptLog {

    public int k;
    public int e;
    public String ot;
    public int ct;
    public int nt;
    public String i;

    public NetOptLog(int k, int e, String ot, int ct, int nt, String i) {
        this.k = k;
        this.e = e;
        this.ot = ot;
        this.ct = ct;
        this.nt = nt;
        this.i = i;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
