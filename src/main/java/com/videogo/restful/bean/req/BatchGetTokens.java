/*
 * A bean for a request carrying count and featureCode. count is an int, so it goes out as 0 unless
 * set. featureCode is supplied by the caller rather than read from local info.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class BatchGetTokens extends BaseInfo {
    @HttpParam(name = "count")
    private int count;

    @HttpParam(name = "featureCode")
    private String featureCode;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getFeatureCode() {
        return featureCode;
    }

    public void setFeatureCode(String featureCode) {
        this.featureCode = featureCode;
    }
}
