/*
 * Holds the device details for an about-device screen as an observable data-binding model, and is
 * marked with @Parcel so it can be passed between screens. Each bindable setter stores its value
 * and calls notifyPropertyChanged so bound views refresh. The setters for IP, MAC, trade name and
 * old trade name also work out a matching show flag. getInstance fills a new model from a
 * DeviceInfoEx, and the two trade names arrive later from a network lookup. Fields are
 * package-private so the Parcelable wrapper in this package can read and write them directly.
 */
package com.oblatix.devicemgt.aboutdevice;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;

import org.parceler.Parcel;

/**
 * 关于设备
 */
@Parcel
public class AboutDeviceInfo extends BaseObservable {
    boolean isShowDeviceMac;
    /**
     * deviceIp and deviceId start as "" instead of null, so getInstance(null) exposes empty
     * strings for them while the other strings stay null.
     */
    String deviceIp = "";
    String deviceVersion;//设备版本号
    String deviceId = "";
    boolean showDeviceIp;
    String deviceMacAddress;
    String fullModel;
    String fullSerial;
    String deviceTradeName;
    boolean isShowDeviceTradeName;
    String deviceOldTradeName;//老类型
    boolean showDeviceOldTradeName;

    @Bindable
    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
        // The show flag follows the value: null or "" gives false, and any non-empty IP gives
        // true.
        setShowDeviceIp(!TextUtils.isEmpty(deviceIp));
        notifyPropertyChanged(2);
    }

    public void setShowDeviceIp(boolean showDeviceIp) {
        this.showDeviceIp = showDeviceIp;
        notifyPropertyChanged(12);
    }

    @Bindable
    public String getFullSerial() {
        return fullSerial;
    }

    public void setFullSerial(String fullSerial) {
        this.fullSerial = fullSerial;
        notifyPropertyChanged(6);
    }


    @Bindable
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        notifyPropertyChanged(11);
    }

    @Bindable
    public String getFullModel() {
        return fullModel;
    }

    public void setFullModel(String fullModel) {
        this.fullModel = fullModel;
        notifyPropertyChanged(3);
    }

    @Bindable
    public String getDeviceTradeName() {
        return deviceTradeName;
    }

    public void setDeviceTradeName(String deviceTradeName) {
        this.deviceTradeName = deviceTradeName;
        // The trade name is shown only when it is non-empty and not "UNKNOWN" in any letter case;
        // for example, null or "unknown" gives false and "Camera" gives true.
        setShowDeviceTradeName(!TextUtils.isEmpty(deviceTradeName) && !deviceTradeName.equalsIgnoreCase("UNKNOWN"));
        notifyPropertyChanged(10);
    }

    @Bindable
    public String getDeviceOldTradeName() {
        return deviceOldTradeName;
    }

    public void setDeviceOldTradeName(String deviceOldTradeName) {
        this.deviceOldTradeName = deviceOldTradeName;
        // Same rule as the trade name: empty values and "UNKNOWN" in any case stay hidden.
        setShowDeviceOldTradeName(!TextUtils.isEmpty(deviceOldTradeName) && !deviceOldTradeName.equalsIgnoreCase("UNKNOWN"));
        notifyPropertyChanged(4);
    }

    @Bindable
    public boolean getIsShowDeviceTradeName() {
        return isShowDeviceTradeName;
    }

    public void setShowDeviceTradeName(boolean showDeviceTradeName) {
        isShowDeviceTradeName = showDeviceTradeName;
        notifyPropertyChanged(8);
    }

    @Bindable
    public boolean isShowDeviceOldTradeName() {
        return showDeviceOldTradeName;
    }

    public void setShowDeviceOldTradeName(boolean showDeviceOldTradeName) {
        this.showDeviceOldTradeName = showDeviceOldTradeName;
        notifyPropertyChanged(5);
    }

    @Bindable
    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
        // The flag is true for any non-empty MAC string and false for null or "".
        setShowDeviceMac(!TextUtils.isEmpty(deviceMacAddress));
        notifyPropertyChanged(1);
    }

    @Bindable
    public boolean getIsShowDeviceMac() {
        return false;
    }

    public void setShowDeviceMac(boolean showDeviceMac) {
        isShowDeviceMac = showDeviceMac;
        notifyPropertyChanged(7);
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    /**
     * Always returns a new model. For null input every field keeps its default: "" for IP and ID,
     * null for the other strings, false for the flags. Trade names are never set here.
     */
    public static AboutDeviceInfo getInstance(DeviceInfoEx deviceInfo) {
        AboutDeviceInfo aboutDeviceInfo = new AboutDeviceInfo();
        if (deviceInfo != null) {
            aboutDeviceInfo.setFullModel(deviceInfo.getFullModel());
            aboutDeviceInfo.setFullSerial(deviceInfo.getFullSerial());
            aboutDeviceInfo.setDeviceId(deviceInfo.getDeviceID());
            aboutDeviceInfo.setDeviceIp(deviceInfo.getLocalDeviceIp());
            aboutDeviceInfo.setDeviceVersion(deviceInfo.getVersion());
            aboutDeviceInfo.setDeviceMacAddress(deviceInfo.getMac());
        }
        return aboutDeviceInfo;
    }

    @Bindable
    public boolean isShowDeviceIp() {
        return false;
    }
}
