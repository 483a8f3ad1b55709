/*
 * Pages through hot videos by page number and page size.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class HotVideoInfo extends BaseInfo {
    /**
     * Named pageNo, not pageStart as in GetFavoriteList and GetCloudFiles; both ints here default
     * to 0.
     */
    @HttpParam(name = "pageNo")
    private int pageNo;

    @HttpParam(name = "pageSize")
    private int pageSize;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
