/*
 * Holds a reply with two int codes, errorCode and resultCode, and a list of text ids under
 * failids. failids stays null when it is not filled, so a missing list and an empty list are
 * different cases for callers.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

import java.util.List;

public class DeleteCloudRespInfo {
    @Serializable(key = "errorCode")
    private int errorCode;

    @Serializable(key = "failids")
    private List<String> failids;

    @Serializable(key = "resultCode")
    private int resultCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public List<String> getFailids() {
        return failids;
    }

    public void setFailids(List<String> failids) {
        this.failids = failids;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
