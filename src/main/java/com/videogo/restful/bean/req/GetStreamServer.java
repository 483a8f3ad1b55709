/*
 * Carries one int ISP type, read through getISPType and written through setIspType.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class GetStreamServer extends BaseInfo {
    /**
     * Reads 0 when unset.
     */
    @HttpParam(name = "ispType")
    private int ispType;

    public int getISPType() {
        return ispType;
    }

    public void setIspType(int ispType) {
        this.ispType = ispType;
    }
}
