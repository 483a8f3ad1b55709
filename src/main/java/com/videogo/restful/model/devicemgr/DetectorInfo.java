/*
 * Holds one detector attached to a device as parsed from the server. Fields tagged with
 * @Serializable keys can be filled from JSON by reflection; the status and mode fields below them
 * carry no key. Three derived views sit on top of the raw fields. getEnumType turns the type
 * string into a cached DetectorType. getDisplayName picks the label shown for the detector.
 * getDrawable picks a picture, first from the picture manager and then from a bundled resource
 * tied to the enum type. getDisplayName and getDrawable both go through getEnumType, so they share
 * its cache.
 */
package com.videogo.restful.model.devicemgr;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.videogo.device.DetectorType;
import com.videogo.device.DevicePicManager;
import com.videogo.restful.annotation.Serializable;
import com.videogo.util.LocalInfo;

/**
 * @ClassName: DetectorInfo
 * @Description: 探测器设备信息
 */
public class DetectorInfo {
    /**
     * @Fields detectorSubSerial : 探测器序列号
     */
    @Serializable(key = "detectorSubSerial")
    private String detectorSubSerial;

    /**
     * @Fields detectorType : 探测器类型英文
     */
    @Serializable(key = "detectorType")
    private String detectorType;

    /**
     * @Fields detectorTypeZh : 探测器类型中文名
     */
    @Serializable(key = "detectorTypeZh")
    private String detectorTypeZh; // 探测器类型
    /**
     * @Fields detectorPicPath : 探测器类型url
     */
    @Serializable(key = "detectorPicPath")
    private String detectorPicPath;
    /**
     * @Fields : 设备状态，1-在线，0-不在线
     */
    @Serializable(key = "detectorStatus")
    private int detectorStatus;

    /**
     * @Fields location : 位置
     */
    @Serializable(key = "location")
    private String location;

    /**
     * @Fields ptzPos : 探测器安装位置
     */
    @Serializable(key = "ptzPos")
    private String ptzPos;

    /**
     * @Fields zfStatus : 在家模式状态(0-OFF, 1-ON)
     */
    private int zfStatus;
    /**
     * @Fields uvStatus : 外出模式状态(0-OFF, 1-ON)
     */
    private int uvStatus;

    /**
     * @Fields iwcStatus : 睡眠模式状态(0-OFF, 1-ON)
     */
    private int iwcStatus;

    /**
     * @Fields olStatus : 旁路状态(0-OFF, 1-ON)
     */
    private int olStatus;

    /**
     * @Fields alarmEnableStatus : 报警状态
     */
    private String alarmEnableStatus;

    /**
     * @Fields atHomeEnable : 是否是在家模式使能
     */
    private boolean atHomeEnable = false;

    /**
     * @Fields outDoorEnable : 是否是外出模式使能
     */
    private boolean outDoorEnable;

    /**
     * @Fields sleepEnable : 是否是睡眠模式使能
     */
    private boolean sleepEnable;

    /**
     * @Fields devicePicPrefix : 图片前缀
     */
    private String devicePicPrefix;

	/**
	 * Cache for getEnumType; it stays null until the first call resolves detectorType.
	 * setDetectorType does not clear it, so a type changed after that first call is not reflected
	 * here.
	 */
	private DetectorType enumType;

    public DetectorInfo() {}

    public String getDetectorPicPath() {
        return detectorPicPath;
    }

    public void setDetectorPicPath(String detectorPicPath) {
        this.detectorPicPath = detectorPicPath;
    }

    public int getDetectorStatus() {
        return detectorStatus;
    }

    public void setDetectorStatus(int detectorStatus) {
        this.detectorStatus = detectorStatus;
    }

    public String getDetectorSubSerial() {
        return detectorSubSerial;
    }

    public void setDetectorSubSerial(String detectorSubSerial) {
        this.detectorSubSerial = detectorSubSerial;
    }

    public String getDetectorType() {
        return detectorType;
    }

    public void setDetectorType(String detectorType) {
        this.detectorType = detectorType;
    }

    public String getDetectorTypeZh() {
        return detectorTypeZh;
    }

    public void setDetectorTypeZh(String detectorTypeZh) {
        this.detectorTypeZh = detectorTypeZh;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPtzPos() {
        return ptzPos;
    }

    public void setPtzPos(String ptzPos) {
        this.ptzPos = ptzPos;
    }

    public int getZfStatus() {
        return zfStatus;
    }

    public void setZfStatus(int zfStatus) {
        this.zfStatus = zfStatus;
    }

    public int getUvStatus() {
        return uvStatus;
    }

    public void setUvStatus(int uvStatus) {
        this.uvStatus = uvStatus;
    }

    public int getIwcStatus() {
        return iwcStatus;
    }

    public void setIwcStatus(int iwcStatus) {
        this.iwcStatus = iwcStatus;
    }

    public int getOlStatus() {
        return olStatus;
    }

    public void setOlStatus(int olStatus) {
        this.olStatus = olStatus;
    }

    public String getAlarmEnableStatus() {
        return alarmEnableStatus;
    }

    public void setAlarmEnableStatus(String alarmEnableStatus) {
        this.alarmEnableStatus = alarmEnableStatus;
    }

    public boolean isAtHomeEnable() {
        return atHomeEnable;
    }

    public void setAtHomeEnable(boolean atHomeEnable) {
        this.atHomeEnable = atHomeEnable;
    }

    public boolean isOutDoorEnable() {
        return outDoorEnable;
    }

    public void setOutDoorEnable(boolean outDoorEnable) {
        this.outDoorEnable = outDoorEnable;
    }

    public boolean isSleepEnable() {
        return sleepEnable;
    }

    public void setSleepEnable(boolean homeEnable) {
        this.sleepEnable = homeEnable;
    }

    public String getDevicePicPrefix() {
        return devicePicPrefix;
    }

    public void setDevicePicPrefix(String devicePicPrefix) {
        this.devicePicPrefix = devicePicPrefix;
    }
    
    /**
     * Resolves the type string once and keeps the result. If the lookup gives null, it runs again
     * on every call because the null check passes again.
     */
    public DetectorType getEnumType() {
		if(enumType == null){
			enumType = DetectorType.getDetectorType(detectorType);
		}
		return enumType;
	}
    
    /**
     * Picks the label in this order: a non-empty location, then a non-empty Chinese type name,
     * then the enum's show name with the sub-serial in parentheses. For example, with both text
     * fields empty, a non-NORMAL type whose show name is X and a sub-serial of ABC give X(ABC).
     */
    public String getDisplayName(){
    	if(!TextUtils.isEmpty(location)){
			return location;
		}else if(!TextUtils.isEmpty(detectorTypeZh)){
			return detectorTypeZh;
		}else{
			DetectorType detectorType = getEnumType();
			if(detectorType != null && detectorType != DetectorType.NORMAL){
				return detectorType.getShowType() + "(" + detectorSubSerial + ")";
			}else{
				// A null or NORMAL type leaves only the sub-serial, as (ABC); a null sub-serial is
				// printed as (null) by string concatenation.
				return "(" + detectorSubSerial + ")";
			}
		}
    }
    
    /**
     * Prefers the picture the picture manager returns for the type string and prefix. Only when
     * that is null does it fall back to the bundled drawable id held by the enum type.
     */
    public Drawable getDrawable(){
    	Drawable drawable = DevicePicManager.getInstance().getDevicePicDrawable(detectorType, 1, devicePicPrefix);
    	if(drawable == null){
    		// Uses the application's Resources held by LocalInfo rather than any caller-supplied
    		// context.
    		Resources res = LocalInfo.getInstance().application.getResources();
    		drawable = res.getDrawable(getEnumType().getDrawableResId());
    	}
    	return drawable;
	}
}
