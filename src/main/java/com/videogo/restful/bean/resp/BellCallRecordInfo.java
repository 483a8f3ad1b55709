package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.alarm.AnalysisData;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.annotation.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BellCallRecordInfo implements Parcelable {
    @Serializable(a = "analysisData")
    private AnalysisData analysisData;

    @Serializable(a = "analysisType")
    private int analysisType;

    @Serializable(a = "callingId")
    private String callingId;

    @Serializable(a = "callingMessage")
    private String callingMessage;

    @Serializable(a = "callingStatus")
    private int callingStatus;

    @Serializable(a = "callingTime")
    private String callingTime;

    @Serializable(a = "checksum")
    private String checksum;

    @Serializable(a = "crypt")
    private int crypt;

    @Serializable(a = "deviceSerial")
    private String deviceSerial;

    @Serializable(a = "picUrl")
    private String picUrl;

    public AnalysisData getAnalysisData() {
        return analysisData;
    }

    public void setAnalysisData(AnalysisData analysisData) {
        this.analysisData = analysisData;
    }

    public int getAnalysisType() {
        return analysisType;
    }

    public void setAnalysisType(int analysisType) {
        this.analysisType = analysisType;
    }

    public String getCallingId() {
        return callingId;
    }

    public void setCallingId(String callingId) {
        this.callingId = callingId;
    }

    public String getCallingMessage() {
        return callingMessage;
    }

    public void setCallingMessage(String callingMessage) {
        this.callingMessage = callingMessage;
    }

    public int getCallingStatus() {
        return callingStatus;
    }

    public void setCallingStatus(int callingStatus) {
        this.callingStatus = callingStatus;
    }

    public String getCallingTime() {
        return callingTime;
    }

    public void setCallingTime(String callingTime) {
        this.callingTime = callingTime;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public int getCrypt() {
        return crypt;
    }

    public void setCrypt(int crypt) {
        this.crypt = crypt;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /** 按 JSON 内容打包, 以便放入 Intent */
    public static final Creator<BellCallRecordInfo> CREATOR = new Creator<BellCallRecordInfo>() {
        @Override
        public BellCallRecordInfo createFromParcel(Parcel in) {
            BellCallRecordInfo info = new BellCallRecordInfo();
            try {
                ReflectionUtils.fillFromJson(new JSONObject(in.readString()), info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return info;
        }

        @Override
        public BellCallRecordInfo[] newArray(int size) {
            return new BellCallRecordInfo[size];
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
