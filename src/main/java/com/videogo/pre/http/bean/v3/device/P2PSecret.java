/*
 * Serializable holder with getters only. Lacking setters and constructor arguments, its four
 * fields get values only through reflection or Java deserialization.
 */
package com.videogo.pre.http.bean.v3.device;

import java.io.Serializable;

/**
 * Key material for peer-to-peer streams; expireTime in seconds.
 */
public class P2PSecret implements Serializable {
    private int version;
    private int saltIndex;
    private String data;
    private long expireTime;

    public int getVersion() {
        return version;
    }

    public int getSaltIndex() {
        return saltIndex;
    }

    public String getData() {
        return data;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
