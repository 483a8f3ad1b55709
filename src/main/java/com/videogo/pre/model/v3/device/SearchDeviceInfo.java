/*
 * Holds data for one device: serials, name, model, category, status, channel and related-device
 * counts, picture paths, and supportExt, a JSON string of capability values. Most members are
 * plain bean accessors used by SearchDeviceInfo$$Parcelable. The rest derive values: the
 * capability readers parse supportExt on every call, and getEnumModel and getYsDeviceCategory
 * compute a DeviceModel or YSDeviceCategory once and cache it in a field that is not parceled.
 */
package com.videogo.pre.model.v3.device;

import android.text.TextUtils;

import com.videogo.device.DeviceModel;
import com.videogo.device.YSDeviceCategory;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

@org.parceler.Parcel(value= Parcel.Serialization.BEAN)
public class SearchDeviceInfo {

    private String errorCode;
    private String subSerial;       //子序列号
    private String fullSerial;      //完整序列号
    private String displayName;     //设备名称
    private int supportWifi = 0;        //是否支持无线网络
    private String supportExt;
    private int status;                 //设备状态

    private String releaseVersion;
    private String defaultPicPath; //设备默认图片路径
    private String deviceCategory; //设备大类
    private String model;           //设备型号
    /**
     * Stays -1 until set, which keeps an unset count apart from a real count of zero;
     * relatedDeviceCount uses the same default.
     */
    private int availableChannelCount = -1;             //设备可用通道个数
    private String version;
    private YSDeviceCategory ysDeviceCategory;          //【本地缓存，不是协议字段】
    private String devicePicPrefix;

    private int relatedDeviceCount = -1;
    private DeviceModel enumModel;                        //【本地缓存，不是协议字段】

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSubSerial() {
        return subSerial;
    }

    public void setSubSerial(String subSerial) {
        this.subSerial = subSerial;
    }

    public String getFullSerial() {
        return fullSerial;
    }

    public void setFullSerial(String fullSerial) {
        this.fullSerial = fullSerial;
    }

    public String getDefaultPicPath() {
        return defaultPicPath;
    }

    public void setDefaultPicPath(String defaultPicPath) {
        this.defaultPicPath = defaultPicPath;
    }

    public int getSupportWifi() {
        return supportWifi;
    }

    public void setSupportWifi(int supportWifi) {
        this.supportWifi = supportWifi;
    }

    public String getReleaseVersion() {
        return releaseVersion;
    }

    public void setReleaseVersion(String releaseVersion) {
        this.releaseVersion = releaseVersion;
    }

    public int getAvailableChannelCount() {
        return availableChannelCount;
    }

    public void setAvailableChannelCount(int availableChannelCount) {
        this.availableChannelCount = availableChannelCount;
    }

    public int getRelatedDeviceCount() {
        return relatedDeviceCount;
    }

    public void setRelatedDeviceCount(int relatedDeviceCount) {
        this.relatedDeviceCount = relatedDeviceCount;
    }

    public String getSupportExt() {
        return supportExt;
    }

    public void setSupportExt(String supportExt) {
        this.supportExt = supportExt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDevicePicPrefix() {
        return devicePicPrefix;
    }

    public void setDevicePicPrefix(String devicePicPrefix) {
        this.devicePicPrefix = devicePicPrefix;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    // supportExt 为 JSON 字符串，按 key 读取能力值
    private int getSupportInt(String key){
        // Returns 0 when supportExt is null or empty, when it fails to parse (the JSONException is
        // printed and swallowed), or when the key is missing or holds a value that cannot be read
        // as a number, since optInt falls back to 0. For example, {"support_unbind":1} gives 1 for
        // support_unbind.
        int ret = 0;
        if(!TextUtils.isEmpty(supportExt)){
            try {
                JSONObject object = new JSONObject(supportExt);
                ret = object.optInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Returns the key's value as a string, or "" when supportExt is empty or unparsable, or when
     * the key is missing or holds JSON null, since isNull is true in both of those cases.
     * optString turns a number such as 2 into "2".
     */
    private String getSupportString(String key){
        String ret = "";
        if(!TextUtils.isEmpty(supportExt)){
            try {
                JSONObject object = new JSONObject(supportExt);
                if(!object.isNull(key)){
                    ret = object.optString(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public int getSupportUnbind(){
        return  getSupportInt("support_unbind");
    }

    public int getSupportRelatedDevice(){
        return getSupportInt("support_related_device");
    }

    /**
     * Built from model and the support_related_device value on the first call, then cached; later
     * setModel or setSupportExt calls do not refresh it. A null result from
     * DeviceModel.getDeviceModel is not cached, so it is retried on the next call.
     */
    public DeviceModel getEnumModel() {
        if(enumModel == null){
            enumModel = DeviceModel.getDeviceModel(model,getSupportRelatedDevice());
        }
        return enumModel;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    /**
     * Derived once from deviceCategory and cached the same way; calling setDeviceCategory
     * afterwards does not change the cached value.
     */
    public YSDeviceCategory getYsDeviceCategory() {
        if(ysDeviceCategory == null){
            ysDeviceCategory = YSDeviceCategory.getCategory(deviceCategory);
        }
        return ysDeviceCategory;
    }
}
