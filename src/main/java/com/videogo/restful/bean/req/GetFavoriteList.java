/*
 * Pages through favorites with a start offset and a page size.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class GetFavoriteList extends BaseInfo {
    /**
     * Both paging values are ints and read 0 when unset; HotVideoInfo pages by pageNo instead.
     */
    @HttpParam(name = "pageSize")
    private int pageSize;

    @HttpParam(name = "pageStart")
    private int pageStart;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageStart() {
        return pageStart;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }
}
