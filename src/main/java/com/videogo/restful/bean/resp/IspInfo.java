/*
 * Holds an external IP string and an ispcode; StreamServer keeps a list of these under its
 * ispInfos key.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class IspInfo {
    @Serializable(key = "externalIp")
    private String externalIp;

    /**
     * Kept as a long that reads 0 until assigned.
     */
    @Serializable(key = "ispcode")
    private long ispcode;

    public String getExternalIp() {
        return externalIp;
    }

    public void setExternalIp(String externalIp) {
        this.externalIp = externalIp;
    }

    public long getIspcode() {
        return ispcode;
    }

    public void setIspcode(long ispcode) {
        this.ispcode = ispcode;
    }
}
