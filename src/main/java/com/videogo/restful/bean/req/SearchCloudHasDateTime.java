/*
 * Adds a file type code and a search date string to the fields inherited from BaseCameraInfo, each
 * under its own @HttpParam name.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;

public class SearchCloudHasDateTime extends BaseCameraInfo {
    @HttpParam(name = "fileType")
    private int fileType;

    /**
     * searchDate is kept as a plain String; its format is neither checked nor parsed here.
     */
    @HttpParam(name = "searchDate")
    private String searchDate;

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }
}
