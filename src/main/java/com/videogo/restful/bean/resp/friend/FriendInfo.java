/*
 * Holds one inspector or friend record from a response, carries it across Android components as a
 * Parcelable, and derives display and sorting data from its raw fields. getShowName picks the
 * first non-empty of remark, nickname, name and mobile, and both getFirstLetter and compareTo
 * build on that choice through PinyinUtil, so lists can be grouped by initial and ordered
 * alphabetically. The text state code together with inviteType maps to the FriendType enum and
 * back. friendType and firstLetter are derived caches that are not written to the Parcel and are
 * rebuilt on demand after unparcelling.
 */
package com.videogo.restful.bean.resp.friend;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.videogo.restful.annotation.Serializable;
import com.videogo.util.LocalInfo;
import com.videogo.util.PinyinUtil;

@Serializable
public class FriendInfo implements Parcelable, Comparable<FriendInfo> {
    /** 注册状态 **/
    public static final int PEOPLE_UNREGISTED = 0;
    /**
     * isRegisted holds one of these; any value other than 1 reads as unregistered in isRegisted().
     */
    public static final int PEOPLE_REGISTED = 1;

    /** 巡检员索引编号 */
    @Serializable(name = "shareFriendId")
    private int shareFriendId;

    /** 巡检员手机号 */
    @Serializable(name = "friendMobile")
    private String friendMobile;

    /** 巡检员备注名 */
    @Serializable(name = "friendRemark")
    private String friendRemark;

    /** 巡检员id */
    @Serializable(name = "friendId")
    private String friendId;

    /** 巡检员姓名 */
    @Serializable(name = "friendName")
    private String friendName;

    /** 巡检员头像 */
    @Serializable(name = "friendAvatar")
    private String friendAvatar;

    /** 添加巡检员的请求描述 */
    @Serializable(name = "requestDesc")
    private String requestDesc;

    /** 巡检员邀请时间 */
    @Serializable(name = "inviteTime")
    private String inviteTime;

    @Serializable(name = "isFriend")
    private int isFriend;

    /**
     * 巡检员状态
     * A：接受
     * R：拒绝
     * I：请求
     * D：删除
     */
    @Serializable(name = "state")
    private String state;

    /** 巡检员共享数 */
    @Serializable(name = "shareInfo")
    private String shareInfo;

    /** 巡检员用户id */
    @Serializable(name = "userId")
    private String userId;

    @Serializable(name = "acceptTime")
    private String acceptTime;

    @Serializable(name = "isRegisted")
    private int isRegisted;

    /** 用户昵称 */
    @Serializable(name = "friendNickname")
    private String friendNickname;

    /** 1：被邀请的 2：邀请别人的 */
    @Serializable(name = "inviteType")
    private int inviteType;

    /**
     * Cached result of getFriendType; it is left out of the Parcel, so it is null after
     * unparcelling and is recomputed from state and inviteType on first access.
     */
    private FriendType friendType;

    /**
     * Upper-cased initial of getShowName, kept out of the Parcel and rebuilt lazily by
     * getFirstLetter or eagerly by the remark, nickname and name setters.
     */
    private String firstLetter;

    public FriendInfo() {}

    /**
     * Reads in the same order writeToParcel writes, including inviteType before friendNickname;
     * both methods must change together or later fields pick up the wrong values.
     */
    protected FriendInfo(Parcel in) {
        this.shareFriendId = in.readInt();
        this.friendMobile = in.readString();
        this.friendRemark = in.readString();
        this.friendId = in.readString();
        this.friendName = in.readString();
        this.friendAvatar = in.readString();
        this.requestDesc = in.readString();
        this.inviteTime = in.readString();
        this.isFriend = in.readInt();
        this.state = in.readString();
        this.shareInfo = in.readString();
        this.userId = in.readString();
        this.acceptTime = in.readString();
        this.isRegisted = in.readInt();
        this.inviteType = in.readInt();
        this.friendNickname = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.shareFriendId);
        dest.writeString(this.friendMobile);
        dest.writeString(this.friendRemark);
        dest.writeString(this.friendId);
        dest.writeString(this.friendName);
        dest.writeString(this.friendAvatar);
        dest.writeString(this.requestDesc);
        dest.writeString(this.inviteTime);
        dest.writeInt(this.isFriend);
        dest.writeString(this.state);
        dest.writeString(this.shareInfo);
        dest.writeString(this.userId);
        dest.writeString(this.acceptTime);
        dest.writeInt(this.isRegisted);
        dest.writeInt(this.inviteType);
        dest.writeString(this.friendNickname);
    }

    /**
     * Framework entry point for rebuilding instances; newArray returns an array whose slots are
     * all null.
     */
    public static final Parcelable.Creator<FriendInfo> CREATOR = new Parcelable.Creator<FriendInfo>() {
        @Override
        public FriendInfo createFromParcel(Parcel source) {
            return new FriendInfo(source);
        }

        @Override
        public FriendInfo[] newArray(int size) {
            return new FriendInfo[size];
        }
    };

    public int getShareFriendId() {
        return shareFriendId;
    }

    public void setShareFriendId(int shareFriendId) {
        this.shareFriendId = shareFriendId;
    }

    public String getFriendMobile() {
        return friendMobile;
    }

    public void setFriendMobile(String friendMobile) {
        this.friendMobile = friendMobile;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
        // Remark outranks every other name in getShowName, so the cached initial must be
        // recomputed.
        updateFirstLetter();
    }

    public String getFriendNickname() {
        return friendNickname;
    }

    public void setFriendNickname(String friendNickname) {
        this.friendNickname = friendNickname;
        updateFirstLetter();
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
        updateFirstLetter();
    }

    public String getFriendAvatar() {
        // Values not starting with http are treated as paths relative to the URL from LocalInfo's
        // getServerUrl(false) and get that prefix, so /a.jpg comes back as that URL followed by
        // /a.jpg; full http or https URLs, null and empty are returned unchanged, and the stored
        // field is never rewritten.
        if (!TextUtils.isEmpty(friendAvatar) && !friendAvatar.startsWith("http")) {
            return LocalInfo.getInstance().getServerUrl(false) + friendAvatar;
        }
        return friendAvatar;
    }

    public void setFriendAvatar(String friendAvatar) {
        this.friendAvatar = friendAvatar;
    }

    public String getRequestDesc() {
        return requestDesc;
    }

    public void setRequestDesc(String requestDesc) {
        this.requestDesc = requestDesc;
    }

    public String getInviteTime() {
        return inviteTime;
    }

    public void setInviteTime(String inviteTime) {
        this.inviteTime = inviteTime;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public int getIsRegisted() {
        return isRegisted;
    }

    public void setIsRegisted(int isRegisted) {
        this.isRegisted = isRegisted;
    }

    public int getInviteType() {
        return inviteType;
    }

    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }

    /**
     * 获取显示的朋友名称
     */
    public String getShowName(){
        // Priority is remark, nickname, name, mobile: with remark empty, nickname Tom and name
        // Thomas the result is Tom; when all four are empty it returns the empty string, never
        // null.
        if(!TextUtils.isEmpty(friendRemark)){
            return friendRemark;
        }else if(!TextUtils.isEmpty(friendNickname)){
            return friendNickname;
        }else if(!TextUtils.isEmpty(friendName)){
            return friendName;
        }else if(!TextUtils.isEmpty(friendMobile)){
            return friendMobile;
        }

        return "";
    }

    private void updateFirstLetter() {
        // Passes whatever PinyinUtil returns for the display name through String.valueOf and
        // upper-casing, so a lower-case initial is stored as a capital.
        firstLetter = String.valueOf(PinyinUtil.getFirstLetter(getShowName())).toUpperCase();
    }

    public String getFirstLetter() {
        // An empty or never-set cache triggers computation on the first call; afterwards the
        // stored value is returned until a name setter refreshes it.
        if (TextUtils.isEmpty(firstLetter)) updateFirstLetter();
        return firstLetter;
    }

    public enum FriendType {
        /** 陌生人 **/
        FRIEND_STRANGE,
        /** 已经接受 **/
        FRIEND_ACCEPT,
        /** 拒绝 **/
        FRIEND_REJECT,
        /** 邀请别人加好友 **/
        FRIEND_INVITE,
        /** 被别人邀请好友 **/
        FRIEND_BE_INVITED,
        /** 删除好友 **/
        FRIEND_DELETE;
    }

    public FriendType getFriendType() {
        if (friendType == null) {
            if("A".equals(state)) {
                friendType = FriendType.FRIEND_ACCEPT;
            } else if("R".equals(state)) {
                friendType = FriendType.FRIEND_REJECT;
            } else if("D".equals(state)) {
                friendType = FriendType.FRIEND_DELETE;
            } else if("I".equals(state)) {
                if (inviteType == 1) {
                    //被邀请
                    friendType = FriendType.FRIEND_BE_INVITED;
                } else {
                    //邀请
                    friendType = FriendType.FRIEND_INVITE;
                }
            } else {
                friendType = FriendType.FRIEND_STRANGE;
            }
        }
        return friendType;
    }

    public void setFriendType(FriendType type) {
        // Sets the cache and the raw fields together so they agree; type must not be null, because
        // switching on a null enum throws NullPointerException.
        friendType = type;
        // Reset first so every type except the two invite kinds ends with inviteType 0;
        // FRIEND_STRANGE has no case, so it leaves state as it was.
        inviteType = 0;
        switch (type) {
            case FRIEND_ACCEPT:
                state = "A";
                break;
            case FRIEND_DELETE:
                state = "D";
                break;
            case FRIEND_BE_INVITED:
                state = "I";
                inviteType = 1;
                break;
            case FRIEND_INVITE:
                state = "I";
                inviteType = 2;
                break;
            case FRIEND_REJECT:
                state = "R";
                break;
        }
    }

    public boolean isRegisted() {
        return isRegisted == PEOPLE_REGISTED;
    }

    @Override
    public int compareTo(FriendInfo another) {
        // Records with an empty display name sort before all named ones, and two empty names
        // compare as equal.
        if(TextUtils.isEmpty(getShowName()) && !TextUtils.isEmpty(another.getShowName()))
            return -1;
        if(!TextUtils.isEmpty(getShowName()) && TextUtils.isEmpty(another.getShowName()))
            return 1;
        if(TextUtils.isEmpty(getShowName()) && TextUtils.isEmpty(another.getShowName()))
            return 0;

        // Display names are converted with PinyinUtil and lower-cased so ordering follows the
        // romanised spelling regardless of case.
        String lhs = PinyinUtil.toPinyin(this.getShowName());
        String rhs = PinyinUtil.toPinyin(another.getShowName());

        lhs = lhs.toLowerCase();
        rhs = rhs.toLowerCase();
        final char[] v1 = lhs.toCharArray();
        final char[] v2 = rhs.toCharArray();

        final int length = Math.min(v1.length, v2.length);
        // Only the sign of the first differing character matters, giving 1 or -1; for example bao
        // against ban returns 1 because o follows n.
        for (int i = 0; i < length; i++) {
            if (v1[i] != v2[i]) {
                if (v1[i] - v2[i] > 0) {
                    return 1;
                } else {
                    return -1;
                }
            }
        }

        // With a shared prefix the shorter name sorts first: an against anna returns 2 minus 4,
        // that is -2.
        return v1.length - v2.length;
    }
}
