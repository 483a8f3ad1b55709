/*
 * Describes an available app version: package size and URL, change log, latest version name, md5
 * digest, and silent-update and update-type flags. It extends JsonParcelable, so it can be written
 * to a Parcel as one JSON string of these fields and rebuilt from it.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class RemoteVersion extends JsonParcelable {
    @Serializable(key = "apkSize")
    private long apkSize;

    @Serializable(key = "apkUrl")
    private String apkUrl;

    /**
     * The key is spelled changLog, as are the field and its accessors.
     */
    @Serializable(key = "changLog")
    private String changLog;

    @Serializable(key = "latestVersionName")
    private String latestVersionName;

    /**
     * Kept as the string given; nothing here computes or compares a digest of a downloaded file.
     */
    @Serializable(key = "md5")
    private String md5;

    @Serializable(key = "silenceUpdate")
    private int silenceUpdate;

    @Serializable(key = "updateType")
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

    /**
     * Required by Parcelable. creator() rebuilds instances through the public no-argument default
     * constructor this class gets because it declares none.
     */
    public static final Creator<RemoteVersion> CREATOR = creator(RemoteVersion.class);
}
