/*
 * Extends the shared video record with square-specific fields and builds display strings and URLs
 * from them and from fields inherited from BaseVideoInfo. getSquareDisplayUserName and
 * getSquareRtspUrl fall back across alternative fields, while getCoverFullUrl and
 * getOwnerAvatarFullUrl prefix relative values with the server URL from LocalInfo. Parceling
 * handles the superclass part first and then this class's fields, so the Parcel constructor calls
 * super(in) before its own reads and mirrors writeToParcel's order.
 */
package com.videogo.restful.bean.resp.square;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.videogo.restful.annotation.Serializable;
import com.videogo.restful.bean.resp.BaseVideoInfo;
import com.videogo.util.LocalInfo;

/**
 * 广场视频展示对象
 */
public class SquareVideoInfo extends BaseVideoInfo {
    // 视频md5值
    @Serializable(key = "md5Serial")
    public String md5Serial;

    // 分类
    @Serializable(key = "category")
    public int category;
    // 广场视频地址
    @Serializable(key = "videoFileUrl")
    public String videoFileUrl;

    @Serializable(key = "deviceStatus")
    public int deviceStatus;

    // 地址
    @Serializable(key = "address")
    public String address;

    // 设备子序列号
    @Serializable(key = "deviceSubSerail")
    public String deviceSubSerail;

    // 设备通道编号
    @Serializable(key = "deviceChannelNo")
    public int deviceChannelNo;

    @Serializable(key = "deviceStreamType")
    public int deviceStreamType;

    // 设备收否打开声音
    @Serializable(key = "deviceIsOpenSound")
    public int deviceIsOpenSound;

    // 转码方案，A代表不转码，B代表横向转码，C代表纵向转码
    @Serializable(key = "transcodeType")
    public String transcodeType;

    /**
     * Sent as the pStartTime parameter by getSquareRtspUrl.
     */
    @Serializable(key = "startDate")
    public long startDate;

    @Serializable(key = "endDate")
    public long endDate;

    // 热度，默认为0；
    @Serializable(key = "focusHot")
    public double focusHot;

    // 时候是预览状态
    @Serializable(key = "prevue")
    public boolean prevue;

    // 当前用户是否收藏直播的主键ID,为空时表示未收藏
    @Serializable(key = "favoritesId")
    public String favoritesId;

    // 上传时间
    @Serializable(key = "uploadTime")
    public long uploadTime;

    // uid
    @Serializable(key = "userId")
    public String userId;

    @Serializable(key = "statFavour")
    public int statFavour;// 点赞数量

    // 用户登录账号
    @Serializable(key = "account")
    public String account;

    @Serializable(key = "picCommentEnable")
    public int picCommentEnable;


    public SquareVideoInfo() {

    }

    /**
     * Returns the first non-empty value of nickname, ownerName and ownerId, in that order, and an
     * empty string when all three are null or empty, so the result is never null.
     */
    public String getSquareDisplayUserName() {
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        } else if (!TextUtils.isEmpty(ownerName)) {
            return ownerName;
        } else if (!TextUtils.isEmpty(ownerId)) {
            return ownerId;
        }
        return "";
    }

    /**
     * Starts from ysProtoUrl, or from videoFileUrl when ysProtoUrl is empty, then appends
     * subserial, channelno, squareid, soundtype, cameraname, md5Serial, videoCoverUrl, prevue and
     * pStartTime. Each parameter, the first included, is added as &name=value; prevue appears as
     * true or false and startDate as its decimal number.
     */
    public String getSquareRtspUrl() {
        StringBuilder builder = new StringBuilder(TextUtils.isEmpty(ysProtoUrl) ? videoFileUrl : ysProtoUrl);
        builder.append("&subserial=")
                .append(deviceSubSerail)
                .append("&channelno=")
                .append(deviceChannelNo)
                .append("&squareid=")
                .append(videoId)
                .append("&soundtype=")
                .append(deviceIsOpenSound)
                .append("&cameraname=")
                .append(title)
                .append("&md5Serial=")
                .append(md5Serial)
                .append("&videoCoverUrl=")
                .append(videoCoverUrl)
                .append("&prevue=")
                .append(prevue)
                .append("&pStartTime=")
                .append(startDate)
        ;
        // The favoriteId parameter is left out entirely when favoritesId is null or empty, rather
        // than being sent blank.
        if (!TextUtils.isEmpty(favoritesId)) {
            builder.append("&favoriteId=").append(favoritesId);
        }
        return builder.toString();
    }

    /**
     * When videoCoverUrl is empty, builds the cover address by appending md5Serial to the server
     * URL that LocalInfo returns for false. Otherwise it returns videoCoverUrl unchanged, treating
     * it as already complete.
     */
    public String getCoverFullUrl() {
        if (TextUtils.isEmpty(videoCoverUrl)) {
            return LocalInfo.getInstance().getServerUrl(false) + md5Serial;
        }
        return videoCoverUrl;
    }

    /**
     * Prefixes ownerAvatar with the same server URL, and returns null rather than an empty string
     * when ownerAvatar is empty, so callers must check for null.
     */
    public String getOwnerAvatarFullUrl() {
        if (!TextUtils.isEmpty(ownerAvatar)) {
            return LocalInfo.getInstance().getServerUrl(false) + ownerAvatar;
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its fields first; the constructor's super(in) consumes them before
        // this class's reads begin.
        super.writeToParcel(dest, flags);
        dest.writeString(this.md5Serial);
        dest.writeInt(this.category);
        // address is written before videoFileUrl, unlike the declaration order; what matters is
        // that the constructor reads them in this same order.
        dest.writeString(this.address);
        dest.writeString(this.videoFileUrl);
        dest.writeInt(this.deviceStatus);
        dest.writeString(this.deviceSubSerail);
        dest.writeInt(this.deviceChannelNo);
        dest.writeInt(this.deviceStreamType);
        dest.writeInt(this.deviceIsOpenSound);
        dest.writeString(this.transcodeType);
        dest.writeLong(this.startDate);
        dest.writeLong(this.endDate);
        dest.writeDouble(this.focusHot);
        // Writes the boolean as one byte, 1 or 0; the constructor treats any non-zero byte as
        // true.
        dest.writeByte(this.prevue ? (byte) 1 : (byte) 0);
        dest.writeString(this.favoritesId);
        dest.writeLong(this.uploadTime);
        dest.writeString(this.userId);
        dest.writeInt(this.statFavour);
        dest.writeString(this.account);
        dest.writeInt(this.picCommentEnable);
    }

    protected SquareVideoInfo(Parcel in) {
        super(in);
        this.md5Serial = in.readString();
        this.category = in.readInt();
        this.address = in.readString();
        this.videoFileUrl = in.readString();
        this.deviceStatus = in.readInt();
        this.deviceSubSerail = in.readString();
        this.deviceChannelNo = in.readInt();
        this.deviceStreamType = in.readInt();
        this.deviceIsOpenSound = in.readInt();
        this.transcodeType = in.readString();
        this.startDate = in.readLong();
        this.endDate = in.readLong();
        this.focusHot = in.readDouble();
        this.prevue = in.readByte() != 0;
        this.favoritesId = in.readString();
        this.uploadTime = in.readLong();
        this.userId = in.readString();
        this.statFavour = in.readInt();
        this.account = in.readString();
        this.picCommentEnable = in.readInt();
    }

    public static final Parcelable.Creator<SquareVideoInfo> CREATOR = new Parcelable.Creator<SquareVideoInfo>() {
        @Override
        public SquareVideoInfo createFromParcel(Parcel source) {
            return new SquareVideoInfo(source);
        }

        @Override
        public SquareVideoInfo[] newArray(int size) {
            return new SquareVideoInfo[size];
        }
    };
}
