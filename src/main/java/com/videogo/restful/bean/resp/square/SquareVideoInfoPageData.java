/*
 * One page of videos with total and currentTime as public fields, read and written directly
 * without accessors.
 */
package com.videogo.restful.bean.resp.square;

import com.videogo.restful.annotation.Serializable;

import java.util.ArrayList;

public class SquareVideoInfoPageData {
    @Serializable(key = "currentTime")
    public long currentTime;

    @Serializable(key = "total")
    public int total;

    @Serializable(key = "videos")
    public ArrayList<SquareVideoInfo> videos;
}
