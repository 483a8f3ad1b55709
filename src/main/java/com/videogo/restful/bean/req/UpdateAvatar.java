/*
 * Carries a data string and a file name, both tagged by @HttpParam; the data string is stored
 * exactly as given, with no encoding or check here.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class UpdateAvatar extends BaseInfo {
    @HttpParam(name = "data")
    private String data;

    @HttpParam(name = "fileName")
    private String fileName;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
