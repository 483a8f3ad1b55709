/*
 * Plain holder pairing a stream type with a quality name and level; nothing here checks the values
 * or relates the two ints, and unset fields read as 0 or null.
 */
package com.videogo.device;

/**
 * Video quality of a stream.
 */
public class VideoQualityInfo {

    private int streamType;
    /** video quality name */
    private String videoQualityName;
    /** video level */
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
