/*
 * Holds one invitation entry: channel name, modification time, id, a description and a user id,
 * all strings under @Serializable keys equal to the field names, each with a plain getter and
 * setter.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class InviteInfo {
    @Serializable(key = "channelName")
    private String channelName;

    /**
     * gmtModified stays as the raw string from the response; no date parsing or time-zone
     * conversion happens here.
     */
    @Serializable(key = "gmtModified")
    private String gmtModified;

    @Serializable(key = "id")
    private String id;

    @Serializable(key = "myDesc")
    private String myDesc;

    @Serializable(key = "userId")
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
