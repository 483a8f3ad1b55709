/*
 * Lists cloud files for the camera named by the inherited BaseCameraInfo fields. It filters by a
 * start time, an end time and a file type, and pages with pageStart and pageSize.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;

public class GetCloudFiles extends BaseCameraInfo {
    @HttpParam(name = "endTime")
    private String endTime;

    /**
     * int; its type codes are not defined in this class.
     */
    @HttpParam(name = "fileType")
    private int fileType;

    /**
     * Both paging fields are ints and default to 0 when unset.
     */
    @HttpParam(name = "pageSize")
    private int pageSize;

    @HttpParam(name = "pageStart")
    private int pageStart;

    /**
     * Plain String like endTime; the format and the order of the two times are left to the caller.
     */
    @HttpParam(name = "startTime")
    private String startTime;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
