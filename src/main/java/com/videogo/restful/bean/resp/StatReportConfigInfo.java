/*
 * Holds one int, gather, from a stat report configuration; it reads 0 until assigned.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class StatReportConfigInfo {
    @Serializable(key = "gather")
    private int gather;

    public int getGather() {
        return gather;
    }

    public void setGather(int gather) {
        this.gather = gather;
    }
}
