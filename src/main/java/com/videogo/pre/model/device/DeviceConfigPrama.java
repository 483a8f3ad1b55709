/*
 * Holds the parameters of one device network-setup flow: serial, verify code, Wi-Fi SSID and
 * password, supported setup methods (wired, Wi-Fi, AP, sound wave), the setup mode and the device
 * capability set. The object reaches other screens in two ways. toIntent and the Intent
 * constructor use intent extras, and the Parceler annotation uses the generated wrapper, which
 * copies every field. Several getters read from the DeviceConfigInfo capability set instead of
 * their own field, and fall back to false or 0 when it is null.
 */
package com.videogo.pre.model.device;

import android.content.Intent;

import com.videogo.util.LogUtil;

import org.parceler.Parcel;
import org.parceler.Parcels;

/**
 * FIELD serialization makes the generated wrapper read and write these package-private fields
 * directly. It builds instances through the no-argument constructor, so that constructor must
 * stay.
 */
@Parcel(Parcel.Serialization.FIELD)
public class DeviceConfigPrama{

    public final static String FROM_PAGE = "from_page";

    public final static int FROM_PAGE_SERIES_NUM_SEARCH_ACTIVITY = 1;

    private static final String TAG      = "DeviceConfigPrama";

    String deviceId;//序列号

    boolean addFromQRcode;//是否是从二维码扫描过来

    String deviceMac;//设备mac地址

    String verifycode;

    String deviceType;

    String wifiMac;//wifi连接的mac地址

    String wiwiSSid;

    String wifiPassword;

    boolean isSupportWifi;//support wifi配网

    boolean isSupportLine;//support 有线配网


    boolean isSupportSoudWave;//声波配置

    boolean isDebugSendSadp;//sadp开关

    /**
     * When this is null, isSupportSoudWave, getSupportApMode and getSupportQrAdd return false or
     * 0, and isSupportAp depends only on its flag.
     */
    DeviceConfigInfo deviceConfigration;//设备配置能力集

    boolean isFromAddDevice;

    int      configMode;//配网模式

    boolean isSupportAp;//support ap配网

    int fromPage;//来源页面

    String deviceVersion;

    boolean isFromDeviceSetting;//是否是设备设置flase为添加设备
    boolean manualVerifyCode;//用户手动输入了验证码

    /**
     * Defaults to 0 unless set; no intent key carries it.
     */
    int chimeType = 0;//蜂鸣器类型

    int mWifiStrength;//wifi信号强度

    int mWifiSpeed;//wifi速度

    public boolean isFoceLineConnect() {
        return foceLineConnect;
    }

    public void setFoceLineConnect(boolean foceLineConnect) {
        this.foceLineConnect = foceLineConnect;
    }

    /**
     * Declared after its accessors but still serialised by the wrapper; its value does not pass
     * through toIntent.
     */
    boolean foceLineConnect = false;    //强制有线配网

    /**
     * Puts a subset of fields into the given intent and returns that same intent, so calls can be
     * chained. deviceMac, wifiMac, addFromQRcode, chimeType, mWifiStrength, mWifiSpeed and
     * foceLineConnect are not written, so after an intent round trip they keep their defaults.
     */
    public Intent toIntent(Intent intent) {
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("com.mculaviewoneEXTRA_VERIFY_CODE", verifycode);
        intent.putExtra("com.mculaviewone.EXTRA_WIFI_SSID", wiwiSSid);
        intent.putExtra("com.mculaviewone.EXTRA_WIFI_PWD", wifiPassword);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_TYPE", deviceType);
        intent.putExtra("com.mculaviewone.EXTRA_SUPPORT_NET_WORK", isSupportLine);
        intent.putExtra("com.mculaviewone.EXTRA_SUPPORT_WIFI", isSupportWifi);

        // Writes the raw isSupportSoudWave field, not the isSupportSoudWave() getter, which reads
        // the capability set instead.
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_CONFIG_SUPPORT_VOICE_WAVE", isSupportSoudWave);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_CONFIG_SUPPORT_SMART", isDebugSendSadp);
        // The capability set is wrapped as a Parcelable through Parceler; the Intent constructor
        // unwraps it under the same key.
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_CONFIG_INFO",Parcels.wrap(deviceConfigration));

        // This key is read back into isFromAddDevice, so both methods agree on the pairing.
        intent.putExtra("com.mculaviewone.ADD_FROM_QRCODE", isFromAddDevice);
        intent.putExtra("com.mculaviewone.EXTRA_CONFIG_TYPE", configMode);
        intent.putExtra("com.mculaviewone.EXTRA_SUPPORT_AP", isSupportAp);
        intent.putExtra("com.mculaviewoneEXTRA_FROM_PAGE", fromPage);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_VERSION", deviceVersion);
        intent.putExtra("com.mculaviewone.EXTRA_IS_FROM_DEVICE_SETTING", isFromDeviceSetting);
        intent.putExtra("com.mculaviewone.MANUAL_VERIFY_CODE", manualVerifyCode);
        return intent;
    }


    /**
     * Reads back the keys toIntent writes. When a key is absent, isSupportLine, isSupportWifi and
     * isDebugSendSadp default to true, other flags to false, ints to 0 and strings to null.
     */
    public DeviceConfigPrama(Intent intent) {
        deviceId = intent.getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        verifycode = intent.getStringExtra("com.mculaviewoneEXTRA_VERIFY_CODE");
        wiwiSSid = intent.getStringExtra("com.mculaviewone.EXTRA_WIFI_SSID");
        wifiPassword = intent.getStringExtra("com.mculaviewone.EXTRA_WIFI_PWD");
        deviceType = intent.getStringExtra("com.mculaviewone.EXTRA_DEVICE_TYPE");
        isSupportLine = intent.getBooleanExtra("com.mculaviewone.EXTRA_SUPPORT_NET_WORK", true);
        isSupportWifi = intent.getBooleanExtra("com.mculaviewone.EXTRA_SUPPORT_WIFI", true);
        isSupportSoudWave = intent.getBooleanExtra("com.mculaviewone.EXTRA_DEVICE_CONFIG_SUPPORT_VOICE_WAVE", false);
        isDebugSendSadp = intent.getBooleanExtra("com.mculaviewone.EXTRA_DEVICE_CONFIG_SUPPORT_SMART", true);
        // Parcels.unwrap returns the model object held by the wrapper stored by toIntent, cast
        // back to DeviceConfigInfo.
        deviceConfigration = (DeviceConfigInfo) Parcels.unwrap(intent.getParcelableExtra("com.mculaviewone.EXTRA_DEVICE_CONFIG_INFO"));
        isFromAddDevice = intent.getBooleanExtra("com.mculaviewone.ADD_FROM_QRCODE", false);
        configMode = intent.getIntExtra("com.mculaviewone.EXTRA_CONFIG_TYPE", 0);
        isSupportAp = intent.getBooleanExtra("com.mculaviewone.EXTRA_SUPPORT_AP", false);
        fromPage = intent.getIntExtra("com.mculaviewoneEXTRA_FROM_PAGE", 0);
        deviceVersion = intent.getStringExtra("com.mculaviewone.EXTRA_DEVICE_VERSION");
        isFromDeviceSetting = intent.getBooleanExtra("com.mculaviewone.EXTRA_IS_FROM_DEVICE_SETTING", false);
        manualVerifyCode = intent.getBooleanExtra("com.mculaviewone.MANUAL_VERIFY_CODE", false);
        // Logs the serial, SSID, setup-support flags and device type.
        LogUtil.infoLog(TAG, "serialNo = " + deviceId + ",wifiSSID = " + wiwiSSid +
                ",isSupportNetWork " + isSupportLine + ",isSupportWifi " + isSupportWifi + ",isFromDeviceSetting = " + "," +
                "deviceType=" + deviceType);
    }

    /**
     * Required by the Parceler-generated wrapper, which fills fields after construction.
     */
    public DeviceConfigPrama() {
    }

    /**
     * Sets only the identity fields; every setup flag and the capability set keep their defaults
     * until set.
     */
    public DeviceConfigPrama(String deviceId, String verifycode, String deviceType, String deviceMac, boolean addFromQRcode) {
        this.deviceId = deviceId;
        this.verifycode = verifycode;
        this.deviceType = deviceType;
        this.deviceMac = deviceMac;
        this.addFromQRcode = addFromQRcode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isAddFromQRcode() {
        return addFromQRcode;
    }

    public void setAddFromQRcode(boolean addFromQRcode) {
        this.addFromQRcode = addFromQRcode;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getVerifycode() {
        return verifycode;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public String getWiwiSSid() {
        return wiwiSSid;
    }

    public void setWiwiSSid(String wiwiSSid) {
        this.wiwiSSid = wiwiSSid;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public boolean isSupportWifi() {
        return isSupportWifi;
    }

    public void setSupportWifi(boolean supportWifi) {
        isSupportWifi = supportWifi;
    }

    public boolean isSupportLine() {
        return isSupportLine;
    }

    public void setSupportLine(boolean supportLine) {
        isSupportLine = supportLine;
    }

    /**
     * True if the flag is set or the capability set reports AP mode 2. For example, a false flag
     * with mode 2 gives true, while a false flag with a null capability set gives mode 0 and so
     * false.
     */
    public boolean isSupportAp() {
        return isSupportAp||getSupportApMode() == 2;
    }

    public void setSupportAp(boolean supportAp) {
        isSupportAp = supportAp;
    }

    /**
     * Ignores the isSupportSoudWave field and asks the capability set; with no capability set the
     * answer is false.
     */
    public boolean isSupportSoudWave() {
        if(deviceConfigration == null){
            return false;
        }
        return deviceConfigration.isSupportNewSoundWave();
    }

    public boolean isFromDeviceSetting() {
        return isFromDeviceSetting;
    }

    public void setFromDeviceSetting(boolean fromDeviceSetting) {
        isFromDeviceSetting = fromDeviceSetting;
    }

    public boolean isFromAddDevice() {
        return isFromAddDevice;
    }

    public void setFromAddDevice(boolean fromAddDevice) {
        isFromAddDevice = fromAddDevice;
    }

    public DeviceConfigInfo getDeviceConfigration() {
        return deviceConfigration;
    }

    public void setDeviceConfigration(DeviceConfigInfo deviceConfigration) {
        this.deviceConfigration = deviceConfigration;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public boolean isDebugSendSadp() {
        return isDebugSendSadp;
    }

    public void setDebugSendSadp(boolean debugSendSadp) {
        isDebugSendSadp = debugSendSadp;
    }

    /**
     * Returns 0 when no capability set is attached; isSupportAp compares this value with 2.
     */
    public int getSupportApMode() {
        if(deviceConfigration == null)
            return 0;
        return deviceConfigration.getSupportApMode();
    }

    public int getChimeType() {
        return chimeType;
    }

    public void setChimeType(int chimeType) {
        this.chimeType = chimeType;
    }

    /**
     * Same pattern: the capability set's QR-code value, or 0 without one.
     */
    public int getSupportQrAdd(){
        if(deviceConfigration != null){
            return deviceConfigration.getSupportQrCode();
        }
        return 0;
    }

    public int getFromPage() {
        return fromPage;
    }

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }

    public boolean isManualVerifyCode() {
        return manualVerifyCode;
    }

    public void setManualVerifyCode(boolean manualVerifyCode) {
        this.manualVerifyCode = manualVerifyCode;
    }

    public int getConfigMode() {
        return configMode;
    }

    public void setConfigMode(int configMode) {
        this.configMode = configMode;
    }

    public int getmWifiStrength() {
        return mWifiStrength;
    }

    public void setmWifiStrength(int mWifiStrength) {
        this.mWifiStrength = mWifiStrength;
    }

    public int getmWifiSpeed() {
        return mWifiSpeed;
    }

    public void setmWifiSpeed(int mWifiSpeed) {
        this.mWifiSpeed = mWifiSpeed;
    }
}
