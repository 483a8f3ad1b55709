package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class InviteInfo {
    @Serializable(a = "channelName")
    private String channelName;

    @Serializable(a = "gmtModified")
    private String gmtModified;

    @Serializable(a = "id")
    private String id;

    @Serializable(a = "myDesc")
    private String myDesc;

    @Serializable(a = "userId")
    private String userId;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMyDesc() {
        return myDesc;
    }

    public void setMyDesc(String myDesc) {
        this.myDesc = myDesc;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
