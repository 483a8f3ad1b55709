/*
 * Describes a cloud storage user: cover type; creation, update and expiry times; total days; total
 * and used size; an enable flag; and a user id and name. Times stay as raw strings and sizes and
 * days as longs. Nothing here parses, compares or derives anything from them, such as remaining
 * space. LoginRespData carries one of these under its hikCloudUser key.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class HikCloudUser {
    @Serializable(key = "coverType")
    private int coverType;

    @Serializable(key = "createTime")
    private String createTime;

    @Serializable(key = "expireTime")
    private String expireTime;

    /**
     * totalDays, totalSize and usedSize are longs, so values past the int limit of 2147483647 fit
     * without overflow; for example, a total of 5000000000 is stored exactly.
     */
    @Serializable(key = "totalDays")
    private long totalDays;

    @Serializable(key = "totalSize")
    private long totalSize;

    @Serializable(key = "updateTime")
    private String updateTime;

    @Serializable(key = "usedSize")
    private long usedSize;

    /**
     * userEnable is an int, not a boolean, and no value is mapped to true or false here, so
     * callers decide which numbers count as enabled.
     */
    @Serializable(key = "userEnable")
    private int userEnable;

    @Serializable(key = "userId")
    private String userId;

    @Serializable(key = "userName")
    private String userName;

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public long getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(long totalDays) {
        this.totalDays = totalDays;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public long getUsedSize() {
        return usedSize;
    }

    public void setUsedSize(long usedSize) {
        this.usedSize = usedSize;
    }

    public int getUserEnable() {
        return userEnable;
    }

    public void setUserEnable(int userEnable) {
        this.userEnable = userEnable;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
