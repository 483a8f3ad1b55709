/*
 * Holds one comment on a video square post: author nickname and avatar, content, timestamps, image
 * links, and an optional comment it replies to, which is itself a SquareCommentInfo. Fields with a
 * @Serializable key are matched to keys of those names. isCommentAd has no key and is set locally
 * to mark an entry as an ad. writeToParcel flattens the object, including its reply chain, into a
 * Parcel, and the Parcel constructor rebuilds it in the same field order.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.videogo.restful.annotation.Serializable;
import com.videogo.util.LocalInfo;

/**
 * 视频广场评论
 */
@Serializable
public class SquareCommentInfo implements Parcelable {
    /**
     * 编号
     */
    @Serializable(key = "id")
    private String id;
    /**
     * 视频广场帖子编号
     */
    @Serializable(key = "squareId")
    private int squareId;
    /**
     * 评论来源
     */
    @Serializable(key = "remarkFrom")
    private String remarkFrom;

    /**
     * Kept as a long beside the string gmtCreate. Nothing here derives one from the other.
     */
    @Serializable(key = "addTime")
    private long addTime;
    /**
     * 评论内容
     */
    @Serializable(key = "content")
    private String content;
    /**
     * 创建时间
     */
    @Serializable(key = "gmtCreate")
    private String gmtCreate;
    @Serializable(key = "nickname")
    private String nickname;
    /**
     * 头像
     */
    @Serializable(key = "avatarPath")
    private String avatarPath;
    /**
     * 回复的评论
     */
    @Serializable(key = "replyRemark")
    private SquareCommentInfo replyRemark;
    /**
     * Both image links are returned as stored, with no server prefix, unlike getAvatarPath.
     */
    @Serializable(key = "picUrl")
    private String picUrl;
    @Serializable(key = "tinyPicUrl")
    private String tinyPicUrl;

    // Never serialize this variable
    private boolean isCommentAd = false;// false: comment, true: ad

    public SquareCommentInfo() {

    }

    /**
     * Must mirror writeToParcel step by step, or later fields are read from the wrong slots.
     */
    protected SquareCommentInfo(Parcel in) {
        id = in.readString();
        squareId = in.readInt();
        remarkFrom = in.readString();
        addTime = in.readLong();
        nickname = in.readString();
        content = in.readString();
        gmtCreate = in.readString();
        avatarPath = in.readString();
        // readValue uses this class's loader to re-create the nested reply written by writeValue.
        // A null reply comes back as null, and a reply that has its own reply is rebuilt
        // recursively.
        replyRemark = (SquareCommentInfo) in.readValue(SquareCommentInfo.class.getClassLoader());
        picUrl = in.readString();
        tinyPicUrl = in.readString();
        // Any int other than 1 reads as false; writeToParcel writes only 1 or 0.
        isCommentAd = in.readInt()==1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSquareId() {
        return squareId;
    }

    public void setSquareId(int squareId) {
        this.squareId = squareId;
    }

    public String getRemarkFrom() {
        return remarkFrom;
    }

    public void setRemarkFrom(String remarkFrom) {
        this.remarkFrom = remarkFrom;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getAvatarPath() {
        // Prefixes the stored path with LocalInfo.getInstance().getServerUrl(false) unless it
        // already starts with it, so a path stored with the prefix is not given it twice. Null or
        // empty paths come back unchanged. The field keeps the unprefixed value, and that raw
        // value is what gets parcelled.
        if (!TextUtils.isEmpty(avatarPath) && !avatarPath.startsWith(LocalInfo.getInstance().getServerUrl(false))) {
            return LocalInfo.getInstance().getServerUrl(false) + avatarPath;
        }
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public SquareCommentInfo getReplyRemark() {
        return replyRemark;
    }

    public void setReplyRemark(SquareCommentInfo replyRemark) {
        this.replyRemark = replyRemark;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTinyPicUrl() {
        return tinyPicUrl;
    }

    public void setTinyPicUrl(String tinyPicUrl) {
        this.tinyPicUrl = tinyPicUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public boolean isCommentAd() {
        return isCommentAd;
    }

    public void setCommentAd(boolean commentAd) {
        isCommentAd = commentAd;
    }

    /**
     * Used directly by callers, and through readValue when a nested reply is unparcelled.
     */
    public static final Creator<SquareCommentInfo> CREATOR = new Creator<SquareCommentInfo>() {
        @Override
        public SquareCommentInfo createFromParcel(Parcel in) {
            return new SquareCommentInfo(in);
        }

        @Override
        public SquareCommentInfo[] newArray(int size) {
            return new SquareCommentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(squareId);
        dest.writeString(remarkFrom);
        dest.writeLong(addTime);
        dest.writeString(nickname);
        dest.writeString(content);
        dest.writeString(gmtCreate);
        dest.writeString(avatarPath);
        // writeValue writes a type tag and the class name before the data, which readValue needs
        // to find this class's CREATOR. Both sides must stay the writeValue/readValue pair.
        dest.writeValue(replyRemark);
        dest.writeString(picUrl);
        dest.writeString(tinyPicUrl);
        dest.writeInt(isCommentAd?1:0);
    }
}
