/*
 * Holds a currentTime value and a list of SquareVideoInfo; SearchResultInfo and SquareLikeInfo
 * extend it and reuse both fields unchanged.
 */
package com.videogo.restful.bean.resp.square;

import com.videogo.restful.annotation.Serializable;

import java.util.List;

public class HotChannelInfo {
    @Serializable(key = "currentTime")
    private long currentTime;

    /**
     * The serialized key keeps the m prefix, and the getter and setter are spelled
     * getMSquareVideoInfoList and setmSquareVideoInfoList, so callers must use them as written.
     */
    @Serializable(key = "mSquareVideoInfoList")
    private List<SquareVideoInfo> mSquareVideoInfoList;

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public List<SquareVideoInfo> getMSquareVideoInfoList() {
        return mSquareVideoInfoList;
    }

    public void setmSquareVideoInfoList(List<SquareVideoInfo> mSquareVideoInfoList) {
        this.mSquareVideoInfoList = mSquareVideoInfoList;
    }
}
