/*
 * Groups the three lists of a share-detail response (shared cameras, shared devices and friend
 * entries), each under its own @Serializable key with a plain getter and setter.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;
import com.videogo.restful.bean.resp.friend.FriendInfo;

import java.util.List;

public class FriendShareInfoDetail {
    @Serializable(key = "shareCameraList")
    private List<FriendShareCameraInfo> shareCameraList;

    @Serializable(key = "shareDeviceList")
    private List<FriendShareDeviceInfo> shareDeviceList;

    @Serializable(key = "shareFriendList")
    private List<FriendInfo> shareFriendList;

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
     * this object; it is null until a list is set. The other list getters behave the same way.
     */
    public List<FriendShareCameraInfo> getShareCameraList() {
        return shareCameraList;
    }

    public void setShareCameraList(List<FriendShareCameraInfo> shareCameraList) {
        this.shareCameraList = shareCameraList;
    }

    public List<FriendShareDeviceInfo> getShareDeviceList() {
        return shareDeviceList;
    }

    public void setShareDeviceList(List<FriendShareDeviceInfo> shareDeviceList) {
        this.shareDeviceList = shareDeviceList;
    }

    public List<FriendInfo> getShareFriendList() {
        return shareFriendList;
    }

    public void setShareFriendList(List<FriendInfo> shareFriendList) {
        this.shareFriendList = shareFriendList;
    }
}
