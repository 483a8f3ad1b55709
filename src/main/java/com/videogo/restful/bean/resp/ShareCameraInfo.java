/*
 * Holds a list of ShareCameraItem entries and the server time as a raw string. The getter returns
 * the stored list itself, null until set, and serverTime is not parsed here.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

import java.util.List;

public class ShareCameraInfo {
    @Serializable(key = "list")
    private List<ShareCameraItem> list;

    @Serializable(key = "serverTime")
    private String serverTime;

    public List<ShareCameraItem> getList() {
        return list;
    }

    public void setList(List<ShareCameraItem> list) {
        this.list = list;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
