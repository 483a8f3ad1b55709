/*
 * Holds a time string, an int page size and an int query type for an alarm list request.
 * GetLeaveList extends this class, so these three fields also belong to every leave-list request.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class GetAlarmList extends BaseInfo {
    @HttpParam(name = "lastTime")
    private String lastTime;

    /**
     * int; an unset page size reads 0.
     */
    @HttpParam(name = "pageSize")
    private int pageSize;

    /**
     * int; its query codes are not defined in this class.
     */
    @HttpParam(name = "queryType")
    private int queryType;

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }
}
