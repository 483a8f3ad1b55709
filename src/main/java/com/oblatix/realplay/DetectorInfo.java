/*
 * Holds the attributes of one detector as plain get/set pairs and derives three things from them:
 * a cached DetectorType resolved from the type string, a display name that falls back from
 * location to the Chinese type name to a type label with the sub serial, and an icon drawable that
 * falls back from DevicePicManager to a local resource. getDisplayName and getDrawable both go
 * through getEnumType, so they share its cache.
 */
package com.oblatix.realplay;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.videogo.device.DetectorType;
import com.videogo.device.DevicePicManager;
import com.videogo.util.LocalInfo;

public class DetectorInfo {
	private String detectorPicPath;
	private int detectorStatus;
	private String detectorSubSerial;
	private String detectorType;
	private String detectorTypeZh;
	private String location;
	private String ptzPos;
	private int zfStatus;
	private int uvStatus;
	private int iwcStatus;
	private int olStatus;
	private String alarmEnableStatus;
	private boolean atHomeEnable = false;
	private boolean outDoorEnable;
	private boolean sleepEnable;

	private String devicePicPrefix;


	/**
	 * Cache for getEnumType, filled from detectorType on first use and not reset by
	 * setDetectorType, so once it holds a value later changes to the type string are not reflected
	 * in it.
	 */
	private DetectorType enumType;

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

	public void setSleepEnable(boolean sleepEnable) {
		this.sleepEnable = sleepEnable;
	}

	public String getDevicePicPrefix() {
		return devicePicPrefix;
	}

	public void setDevicePicPrefix(String devicePicPrefix) {
		this.devicePicPrefix = devicePicPrefix;
	}

	public DetectorType getEnumType() {
		// A null result from DetectorType.getDetectorType leaves the cache empty, so the lookup
		// repeats on each call until it yields a value.
		if (null == enumType) {
			enumType = DetectorType.getDetectorType(detectorType);
		}
		return enumType;
	}

	/**
	 * 名称显示后台返回的名称，若为空：中文名-> 枚举typeShow(sn)
	 */
	public String getDisplayName() {
		if (!TextUtils.isEmpty(location)) {
			return location;
		} else if (!TextUtils.isEmpty(detectorTypeZh)) {
			return detectorTypeZh;
		} else {
			// Both names are empty here. A recognized type other than NORMAL gives its show type
			// followed by the sub serial in parentheses, so sub serial 123 gives the show type
			// then (123). NORMAL or an unresolved type gives just (123), and a null sub serial
			// prints as (null).
			DetectorType detectorType = getEnumType();
			String showType = "";
			if (detectorType != null && detectorType != DetectorType.NORMAL) {
				showType = detectorType.getShowType() + "(" + detectorSubSerial
						+ ")";
			} else {
				showType = "(" + detectorSubSerial + ")";
			}
			return showType;
		}
	}

	public Drawable getDrawable() {
		// The remote picture is tried first with the raw type string and prefix. A bundled
		// resource is used only when that returns null, with NORMAL standing in for a type that
		// did not resolve, so an unrecognized type still gets the NORMAL icon.
		Drawable drawable = DevicePicManager.getInstance().getDevicePicDrawable(detectorType, 1, devicePicPrefix);
		if (drawable == null){
			DetectorType type = getEnumType();
			if (type == null) {
				type = DetectorType.NORMAL;
			}
			drawable = LocalInfo.getInstance().context.getResources().getDrawable(type.getDrawableResId());
		}
		return drawable;
	}

}
