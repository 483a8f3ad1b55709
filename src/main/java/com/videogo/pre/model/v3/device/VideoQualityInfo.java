/*
 * Holds one video quality option: a name string plus an int stream type and an int level. It is a
 * bean that VideoQualityInfo$$Parcelable copies through these getters and setters.
 */
package com.videogo.pre.model.v3.device;

import org.parceler.Parcel;

@org.parceler.Parcel(value= Parcel.Serialization.BEAN)
public class VideoQualityInfo {

    private String videoQualityName;
    private int streamType;
    private int videoLevel;

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    public String getVideoQualityName() {
        return videoQualityName;
    }

    public void setVideoQualityName(String videoQualityName) {
        this.videoQualityName = videoQualityName;
    }
}
