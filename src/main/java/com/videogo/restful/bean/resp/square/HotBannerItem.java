/*
 * One banner entry: a SquareVideoInfo plus a separate video string, held by plain accessors with
 * no link kept between the two values.
 */
package com.videogo.restful.bean.resp.square;

import com.videogo.restful.annotation.Serializable;

public class HotBannerItem {
    @Serializable(key = "squareVideoInfo")
    private SquareVideoInfo squareVideoInfo;

    @Serializable(key = "video")
    private String video;

    public SquareVideoInfo getSquareVideoInfo() {
        return squareVideoInfo;
    }

    public void setSquareVideoInfo(SquareVideoInfo squareVideoInfo) {
        this.squareVideoInfo = squareVideoInfo;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
