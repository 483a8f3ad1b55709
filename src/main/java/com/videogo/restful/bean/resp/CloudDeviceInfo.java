package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class CloudDeviceInfo {
    @Serializable(a = "channelNo")
    private int channelNo;

    @Serializable(a = "cloudType")
    private int cloudType;

    @Serializable(a = "coverType")
    private int coverType;

    @Serializable(a = "createTime")
    private String createTime;

    @Serializable(a = "currentTime")
    private long currentTime;

    @Serializable(a = "enable")
    private int enable;

    @Serializable(a = "expireDate")
    private String expireDate;

    @Serializable(a = "expireTime")
    private String expireTime;

    @Serializable(a = "firstFileDate")
    private String firstFileDate;

    @Serializable(a = "freeCloud")
    private int freeCloud;

    @Serializable(a = "id")
    private long id;

    @Serializable(a = "lockedSize")
    private double lockedSize;

    @Serializable(a = "ownerId")
    private String ownerId;

    @Serializable(a = "recordPlan")
    private String recordPlan;

    @Serializable(a = "recordPlanDisplay")
    private String recordPlanDisplay;

    @Serializable(a = "serial")
    private String serial;

    @Serializable(a = "serviceType")
    private String serviceType;

    @Serializable(a = "status")
    private int status;

    @Serializable(a = "totalDays")
    private int totalDays;

    @Serializable(a = "totalSize")
    private long totalSize;

    @Serializable(a = "tryCloud")
    private int tryCloud;

    @Serializable(a = "updateTime")
    private String updateTime;

    @Serializable(a = "usedSize")
    private double usedSize;

    @Serializable(a = "uuid")
    private String uuid;

    @Serializable(a = "validDate")
    private int validDate;

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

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

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getFirstFileDate() {
        return firstFileDate;
    }

    public void setFirstFileDate(String firstFileDate) {
        this.firstFileDate = firstFileDate;
    }

    public int getFreeCloud() {
        return freeCloud;
    }

    public void setFreeCloud(int freeCloud) {
        this.freeCloud = freeCloud;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getLockedSize() {
        return lockedSize;
    }

    public void setLockedSize(double lockedSize) {
        this.lockedSize = lockedSize;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getRecordPlan() {
        return recordPlan;
    }

    public void setRecordPlan(String recordPlan) {
        this.recordPlan = recordPlan;
    }

    public String getRecordPlanDisplay() {
        return recordPlanDisplay;
    }

    public void setRecordPlanDisplay(String recordPlanDisplay) {
        this.recordPlanDisplay = recordPlanDisplay;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getTryCloud() {
        return tryCloud;
    }

    public void setTryCloud(int tryCloud) {
        this.tryCloud = tryCloud;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public double getUsedSize() {
        return usedSize;
    }

    public void setUsedSize(double usedSize) {
        this.usedSize = usedSize;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getValidDate() {
        return validDate;
    }

    public void setValidDate(int validDate) {
        this.validDate = validDate;
    }
}
