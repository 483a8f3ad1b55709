/*
 * Holds one app_device_add event record. Its fields are package-private so that
 * DeviceAddReport.report can fill them directly before passing the event to OblatixLog. The fields
 * from deviceUserID to deviceRegisterStatus come from the report's registerLog, and deviceSsidNear
 * through deviceIp come from its wifiLog. When either log is null, its fields stay null or 0.
 */
package com.videogo.add.log;

import com.google.gson.annotations.SerializedName;

public class DeviceAddEvent extends DeviceAddBaseEvent {

    public DeviceAddEvent() {
        super("app_device_add");
    }

    /**
     * Set from DeviceAddReport.startTime, which is the System.currentTimeMillis() of the last
     * reset, or 0 if reset never ran.
     */
    @SerializedName("startTime")
    long startTime;

    @SerializedName("devSeries")
    String devSeries;

    @SerializedName("devModel")
    String devModel;

    @SerializedName("devVersion")
    String devVersion;

    //手机热点登录软件AP是否成功
    @SerializedName("apLoginStatus")
    int apLoginStatus;
    /**
     * Copied from DeviceAddReport, where reset puts it back to -1.
     */
    @SerializedName("apSendWifiInfo")
    int apSendWifiInfo;

    @SerializedName("offlineConfig")
    int offlineConfig;

    /**
     * 配网方式
     */
    @SerializedName("configMode")
    int configMode;

    @SerializedName("wifiResult")
    int wifiResult;

    @SerializedName("addResult")
    int addResult;

    @SerializedName("strength")
    String strength;

    //手机所处的wifi名称
    @SerializedName("ssid")
    String ssid;

    //手机所处的wifi的mac
    @SerializedName("mac")
    String mac;

    @SerializedName("speed")
    String speed;

    /**
     * Filled with the device_add scene id from AddOblatixSceneLog, which ties this event to the
     * scene logs.
     */
    @SerializedName("bid")
    String bid;

    @SerializedName("hasVerifyCode")
    int hasVerifyCode;

    @SerializedName("bonjour")
    int bonjour;

    //用户ID
    @SerializedName("deviceUserID")
    String deviceUserID;

    //注册服务器lbs地址
    @SerializedName("deviceLbsDomain")
    String deviceLbsDomain;

    //lbs ip
    @SerializedName("deviceLbsIP")
    String deviceLbsIP;

    //das服务器ip
    @SerializedName("deviceDasIP")
    String deviceDasIP;

    //das服务器 Port
    @SerializedName("deviceDasPort")
    int deviceDasPort;

    //设备IP
    @SerializedName("deviceIp")
    String deviceIp;

    //注册状态
    @SerializedName("deviceRegisterStatus")
    int deviceRegisterStatus;


    //设备热点SSID
    @SerializedName("deviceSsidNear")
    String deviceSsidNear;

    //设备热点SSID_APP
    @SerializedName("deviceSsidAPP")
    String deviceSsidAPP;

    //设备热点encrypt_type
    @SerializedName("deviceEncryptTypeNear")
    int deviceEncryptTypeNear;

    //设备热点encrypt_type_APP
    @SerializedName("deviceEncryptTypeAPP")
    int deviceEncryptTypeAPP;

    //设备mac
    @SerializedName("deviceMac")
    String deviceMac;
    //设备上wifi信号强度
    @SerializedName("deviceWifiSignalStrength")
    int deviceWifiSignalStrength;

    //设备连接wifi状态
    @SerializedName("deviceWifiConnectStatus")
    int deviceWifiConnectStatus;

    //密码是否一致
    @SerializedName("keyEquel")
    int keyEqual;

    //名称包含特殊字符
    @SerializedName("specialChar")
    int specialChar;

    /**
     * report overwrites this group with DeviceAddReport's values, so these -1 defaults only show
     * up when an event is sent without going through report.
     */
    @SerializedName("emailHelp")
    int emailHelp = -1;

    @SerializedName("wifi5g")
    int wifi5g = -1;

    @SerializedName("deviceWifiFound")
    int deviceWifiFound = -1;

    /**
     * A float, unlike the integer codes around it; DeviceAddReport keeps its own -1 here until a
     * caller sets a value, and reset does not restore it.
     */
    @SerializedName("wifi_levenshtein")
    float wifiLevenshtein = -1f;

    @SerializedName("wifi_len")
    int wifiLen = -1;

    @SerializedName("wifiUserErr")
    int wifiUserErr = -1;
}
