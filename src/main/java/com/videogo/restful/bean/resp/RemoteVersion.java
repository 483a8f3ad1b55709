package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.annotation.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteVersion implements Parcelable {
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

    /** 按 JSON 内容打包, 以便放入 Intent */
    public static final Creator<RemoteVersion> CREATOR = new Creator<RemoteVersion>() {
        @Override
        public RemoteVersion createFromParcel(Parcel in) {
            RemoteVersion info = new RemoteVersion();
            try {
                ReflectionUtils.fillFromJson(new JSONObject(in.readString()), info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return info;
        }

        @Override
        public RemoteVersion[] newArray(int size) {
            return new RemoteVersion[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ReflectionUtils.toJsonObject(this).toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
