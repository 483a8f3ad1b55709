/*
 * A bean carrying a single videoId request parameter. It is set through its setter, sent after
 * BaseInfo's common parameters, and listed as null if never set.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class AddViewdCountInfo extends BaseInfo {
    @HttpParam(name = "videoId")
    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
