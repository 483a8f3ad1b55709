/*
 * Holds one calling record: callingId, callingMessage, an int callingStatus, callingTime, picUrl
 * and deviceSerial. It also has a checksum, an int crypt and an AnalysisData object with an int
 * analysisType beside it. The class extends JsonParcelable and defines no writeToParcel of its
 * own. Its CREATOR is built by the inherited creator helper rather than written by hand. Every
 * setter stores its value as given, with no checks.
 */
package com.videogo.restful.bean.resp;

import com.videogo.alarm.AnalysisData;
import com.videogo.restful.annotation.Serializable;

public class BellCallRecordInfo extends JsonParcelable {
    /**
     * A nested object of type AnalysisData; getAnalysisData returns the stored instance itself,
     * not a copy.
     */
    @Serializable(key = "analysisData")
    private AnalysisData analysisData;

    @Serializable(key = "analysisType")
    private int analysisType;

    @Serializable(key = "callingId")
    private String callingId;

    @Serializable(key = "callingMessage")
    private String callingMessage;

    @Serializable(key = "callingStatus")
    private int callingStatus;

    @Serializable(key = "callingTime")
    private String callingTime;

    @Serializable(key = "checksum")
    private String checksum;

    /**
     * Stored as an int and passed through unchanged; this class never interprets it.
     */
    @Serializable(key = "crypt")
    private int crypt;

    @Serializable(key = "deviceSerial")
    private String deviceSerial;

    @Serializable(key = "picUrl")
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

    /**
     * Android looks up a public static field named CREATOR when it rebuilds a Parcelable, so this
     * field must keep that name and this class argument.
     */
    public static final Creator<BellCallRecordInfo> CREATOR = creator(BellCallRecordInfo.class);
}
