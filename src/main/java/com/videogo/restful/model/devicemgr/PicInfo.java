/*
 * Bean holding one picture URL string, tagged with the @Serializable key "picUrl".
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.annotation.Serializable;

public class PicInfo {
    @Serializable(key = "picUrl")
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
