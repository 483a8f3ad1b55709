package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class RemoteVersion extends JsonParcelable {
    @Serializable(a = "apkSize")
    private long apkSize;

    @Serializable(a = "apkUrl")
    private String apkUrl;

    @Serializable(a = "changLog")
    private String changLog;

    @Serializable(a = "latestVersionName")
    private String latestVersionName;

    @Serializable(a = "md5")
    private String md5;

    @Serializable(a = "silenceUpdate")
    private int silenceUpdate;

    @Serializable(a = "updateType")
    private int updateType;

    public long getApkSize() {
        return apkSize;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getChangLog() {
        return changLog;
    }

    public void setChangLog(String changLog) {
        this.changLog = changLog;
    }

    public String getLatestVersionName() {
        return latestVersionName;
    }

    public void setLatestVersionName(String latestVersionName) {
        this.latestVersionName = latestVersionName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getSilenceUpdate() {
        return silenceUpdate;
    }

    public void setSilenceUpdate(int silenceUpdate) {
        this.silenceUpdate = silenceUpdate;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public static final Creator<RemoteVersion> CREATOR = creator(RemoteVersion.class);
}
