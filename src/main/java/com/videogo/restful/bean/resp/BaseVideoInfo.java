/*
 * Holds common video fields, all public and keyed by the Serializable annotation, and writes them
 * to and reads them from an Android Parcel. writeToParcel and the protected Parcel constructor
 * must handle the fields in one identical order: nine strings and two ints, interleaved. A Parcel
 * is read back by position, not by name.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.restful.annotation.Serializable;

/**
 * 视频 (广场、点播) 的公共信息
 */
public class BaseVideoInfo implements Parcelable {
    @Serializable(key = "videoId")
    public String videoId;

    @Serializable(key = "videoType")
    public int videoType;

    @Serializable(key = "title")
    public String title;

    @Serializable(key = "videoCoverUrl")
    public String videoCoverUrl;

    @Serializable(key = "ysProtoUrl")
    public String ysProtoUrl;

    @Serializable(key = "videoStatus")
    public String videoStatus;

    @Serializable(key = "statPlay")
    public int statPlay;

    @Serializable(key = "ownerId")
    public String ownerId;

    @Serializable(key = "ownerName")
    public String ownerName;

    @Serializable(key = "nickname")
    public String nickname;

    @Serializable(key = "ownerAvatar")
    public String ownerAvatar;

    public BaseVideoInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must go at the
     * same position in both methods, or every later value lands in the wrong field.
     */
    protected BaseVideoInfo(Parcel in) {
        this.videoId = in.readString();
        this.videoType = in.readInt();
        this.title = in.readString();
        this.videoCoverUrl = in.readString();
        this.ysProtoUrl = in.readString();
        this.videoStatus = in.readString();
        this.statPlay = in.readInt();
        this.ownerId = in.readString();
        this.ownerName = in.readString();
        this.nickname = in.readString();
        this.ownerAvatar = in.readString();
    }

    /**
     * The order here is videoId, videoType, title, the two URLs, videoStatus, statPlay, then the
     * four owner fields; it must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoId);
        dest.writeInt(this.videoType);
        dest.writeString(this.title);
        dest.writeString(this.videoCoverUrl);
        dest.writeString(this.ysProtoUrl);
        dest.writeString(this.videoStatus);
        dest.writeInt(this.statPlay);
        dest.writeString(this.ownerId);
        dest.writeString(this.ownerName);
        dest.writeString(this.nickname);
        dest.writeString(this.ownerAvatar);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and ints are written, no file descriptors.
        return 0;
    }
}
