/*
 * Describes one doorbell call and decides whether it can still be answered: isValid compares the
 * time since receiveTime with maxWaitTime seconds. receiveTime starts at the object's creation
 * time and can be reset with setReceiveTime.
 */
package com.videogo.alarm;

/**
 * 门铃呼叫推送: 呼叫的设备通道、呼叫图片和最长等待时间(秒); 从收到起等待时间内有效
 */
public class DoorBellPushAlarm {

    private String callingId;
    private int callingType;
    private String deviceSerial;
    private int channelNo;
    private String picUrl;
    private String checkSum;
    private int crypt;
    private int maxWaitTime;
    private AnalysisData analysisData;
    private boolean inApp;
    private long receiveTime = System.currentTimeMillis();

    public String getCallingId() {
        return callingId;
    }

    public int getCallingType() {
        return callingType;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getCheckSum() {
        return checkSum;
    }

    /** 图片加密方式, 0 为不加密 */
    public int getCrypt() {
        return crypt;
    }

    public int getMaxWaitTime() {
        return maxWaitTime;
    }

    public AnalysisData getAnalysisData() {
        return analysisData;
    }

    /** 呼叫是否在应用前台时收到 */
    public boolean isInApp() {
        return inApp;
    }

    public void setInApp(boolean inApp) {
        this.inApp = inApp;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    /** 呼叫还在等待接听时间内 */
    public boolean isValid() {
        // The 1000L factor makes the multiplication happen in long milliseconds. With maxWaitTime
        // 30, the call is valid while under 30000 ms have passed; a maxWaitTime of 0 makes it
        // invalid from the start.
        return System.currentTimeMillis() - receiveTime < maxWaitTime * 1000L;
    }
}
