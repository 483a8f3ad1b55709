/*
 * Holds a single music id string under the musicId key, with a getter and setter.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class MusicFile {
    @Serializable(key = "musicId")
    private String musicId;

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }
}
