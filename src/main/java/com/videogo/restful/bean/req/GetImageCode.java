/*
 * Carries one index code; the field indexCode goes out under the lower-case tag "indexcode".
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class GetImageCode extends BaseInfo {
    @HttpParam(name = "indexcode")
    private String indexCode;

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }
}
