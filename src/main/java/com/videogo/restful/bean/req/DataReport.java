/*
 * Pairs a numeric info type with a free-text detail string in one request object.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class DataReport extends BaseInfo {
    /**
     * Passed through as given; no length or format check happens here.
     */
    @HttpParam(name = "infoDetail")
    private String infoDetail;

    /**
     * int, so an unset type reads 0.
     */
    @HttpParam(name = "infoType")
    private int infoType;

    public String getInfoDetail() {
        return infoDetail;
    }

    public void setInfoDetail(String infoDetail) {
        this.infoDetail = infoDetail;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }
}
