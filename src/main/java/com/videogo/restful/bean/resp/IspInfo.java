package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class IspInfo {
    @Serializable(a = "externalIp")
    private String externalIp;

    @Serializable(a = "ispcode")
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
