/*
 * Gathers one device-add attempt in a single mutable object and sends it as a DeviceAddEvent.
 * Callers run reset at the start of an attempt, then call setDeviceInfo and write the public
 * fields directly. Finally they call report, which copies everything into a new event, adds the
 * scene id and the specialChar flag, and logs it with LogType.INSTANT. report does not change this
 * state, so a second call sends the same values again.
 */
package com.videogo.add.log;

import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.ezvizlog.LogType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class DeviceAddReport {

    /**
     * Created on the first getInstance call; every caller shares that one object after that.
     */
    private static DeviceAddReport instance;
    private long startTime = 0L;
    private String devSeries;

    private String devModel;

    public String devVersion;

    private int offlineConfig = -1;

    private int hasVerifyCode = -1;

    public int configMode = -1;
    public int apLoginStatus = -1;
    public int apSendWifiInfo = -1;
    public int bonjour = -1;

    public int wifiResult = -1;
    public int addResult = -1;
    public String ssid;
    public String mac;
    public String speed;
    public String strength;
    private int keyEqual = -1;
    public int emailHelp = -1;

    public int wifi5g = -1;
    public int deviceWifiFound = -1;
    public float wifiLevenshtein = -1;
    public int wifiLen = -1;
    /**
     * Starts at 0, here and after reset, while the other result codes start at -1.
     */
    public int wifiUserErr = 0;

    /**
     * report checks this for characters other than letters, digits and hyphen; reset does not
     * clear it.
     */
    public String name;

    private DeviceAddReport() {
    }

    public static DeviceAddReport getInstance() {
        if (instance == null) {
            instance = new DeviceAddReport();
        }
        return instance;
    }

    public DeviceApLog.WifiLogBean wifiLog;
    public DeviceApLog.RegisterLogBean registerLog;

    /**
     * The + needs at least one character, so an empty string fails the match. A null str makes
     * pattern.matcher throw NullPointerException.
     */
    private static boolean isAlphanumeric(String str) throws PatternSyntaxException {
        // 定义正则表达式，仅允许字母、数字和 "-"
        String regex = "^[A-Za-z0-9-]+$";
        // 编译正则表达式
        Pattern pattern = Pattern.compile(regex);
        // 创建匹配器
        Matcher matcher = pattern.matcher(str);
        // 进行匹配
        return matcher.matches();
    }

    /**
     * These device details survive reset, so they carry over to the next attempt unless they are
     * set again.
     */
    public final void setDeviceInfo(String devSeries, String devModel, String devVersion, int hasVerifyCode, int offlineConfig){
        this.devSeries = devSeries;
        this.devModel = devModel;
        this.devVersion = devVersion;
        this.hasVerifyCode = hasVerifyCode;
        this.offlineConfig = offlineConfig;
    }

    public final void report() {
        DeviceAddEvent event = new DeviceAddEvent();
        event.startTime = startTime;
        event.devSeries = devSeries;
        event.devModel = devModel;
        event.devVersion = devVersion;
        event.apLoginStatus = apLoginStatus;
        event.apSendWifiInfo = apSendWifiInfo;
        event.offlineConfig = offlineConfig;
        event.configMode = configMode;
        event.wifiResult = wifiResult;
        event.addResult = addResult;
        event.ssid = ssid;
        event.mac = mac;
        event.speed = speed;
        event.strength = strength;
        event.hasVerifyCode = hasVerifyCode;
        event.bid = AddOblatixSceneLog.getSceneId();
        event.bonjour = bonjour;
        event.wifi5g = wifi5g;
        event.emailHelp = emailHelp;
        event.deviceWifiFound = deviceWifiFound;
        event.wifiLevenshtein = wifiLevenshtein;
        event.wifiLen = wifiLen;
        event.wifiUserErr = wifiUserErr;
        // Device-side register and wifi details are copied only when those logs were set;
        // otherwise the event keeps null strings and 0 numbers.
        if (registerLog != null) {
            event.deviceUserID = registerLog.userId;
            event.deviceLbsDomain = registerLog.lbsDomain;
            event.deviceLbsIP = registerLog.lbsIp;
            event.deviceDasIP = registerLog.dasIp;
            event.deviceDasPort = registerLog.dasPort;
            event.deviceRegisterStatus = registerLog.registerStatus;
        }

        if (wifiLog != null) {
            event.deviceSsidAPP = wifiLog.ssidApp;
            event.deviceSsidAPP = wifiLog.ssidApp;
            event.deviceEncryptTypeAPP = wifiLog.encryptTypeApp;
            event.deviceMac = wifiLog.mac;
            event.deviceSsidNear = wifiLog.ssidNear;
            event.deviceEncryptTypeNear = wifiLog.encryptTypeNear;
            event.deviceWifiSignalStrength = wifiLog.signalStrength;
            event.deviceWifiConnectStatus = wifiLog.connectStatus;
            event.deviceIp = wifiLog.ip;
        }

        event.keyEqual = keyEqual;
        try {
            // Example: name "Cam-01" matches, so the flag is 0; "Cam_01" contains an underscore,
            // so the flag is 1; a null name throws in the matcher and falls through to -1 below.
            event.specialChar = (!isAlphanumeric(name)) ? 1 : 0 ;
        } catch (Exception e) {
            e.printStackTrace();
            event.specialChar = -1;
        }
        OblatixLog.log(event, LogType.INSTANT);
    }

    /**
     * Starts a new attempt by stamping startTime and returning per-attempt results to their
     * defaults. configMode, bonjour, name, wifiLevenshtein, wifiLen and the values from
     * setDeviceInfo are left as they were.
     */
    public final void reset() {
        startTime = System.currentTimeMillis();
        wifiResult = addResult = apLoginStatus = apSendWifiInfo = -1;
        keyEqual = -1;
        ssid = mac = speed = strength = "";
        wifiLog = null;
        registerLog = null;

        wifi5g = emailHelp = deviceWifiFound = -1;
        wifiUserErr = 0;
    }
}
