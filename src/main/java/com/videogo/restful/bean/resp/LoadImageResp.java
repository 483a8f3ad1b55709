/*
 * Holds a single picture URL string under the picUrl key, with a getter and setter.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class LoadImageResp {
    @Serializable(key = "picUrl")
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
