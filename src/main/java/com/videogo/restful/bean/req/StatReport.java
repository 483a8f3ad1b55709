/*
 * Holds a single data string tagged "data" by @HttpParam; its content is neither built nor checked
 * here.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class StatReport extends BaseInfo {
    @HttpParam(name = "data")
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
