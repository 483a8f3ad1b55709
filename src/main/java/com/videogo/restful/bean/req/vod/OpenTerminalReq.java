/*
 * Request bean that adds two text HttpParam fields, featureCode and status, to the BaseInfo
 * parameters; each stays null until its setter is called.
 */
package com.videogo.restful.bean.req.vod;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class OpenTerminalReq extends BaseInfo {
    @HttpParam(name = "featureCode")
    private String featureCode;

    /**
     * The status is carried as a String, so any number must be passed in its text form.
     */
    @HttpParam(name = "status")
    private String status;

    public String getFeatureCode() {
        return featureCode;
    }

    public void setFeatureCode(String featureCode) {
        this.featureCode = featureCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
