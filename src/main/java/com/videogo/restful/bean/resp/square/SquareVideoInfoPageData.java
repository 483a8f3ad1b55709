package com.videogo.restful.bean.resp.square;

import com.videogo.restful.annotation.Serializable;

import java.util.ArrayList;

public class SquareVideoInfoPageData {
    @Serializable(a = "currentTime")
    public long currentTime;

    @Serializable(a = "total")
    public int total;

    @Serializable(a = "videos")
    public ArrayList<SquareVideoInfo> videos;
}
