/*
 * Plain bean for a panoramic result: a list of PicInfo entries and an int progress, each tagged
 * with a @Serializable key equal to its own field name.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.annotation.Serializable;

import java.util.List;

public class PanoramicInfo {
    @Serializable(key = "levelPics")
    private List<PicInfo> levelPics;

    @Serializable(key = "progress")
    private int progress;

    public List<PicInfo> getLevelPics() {
        return levelPics;
    }

    public void setLevelPics(List<PicInfo> levelPics) {
        this.levelPics = levelPics;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
