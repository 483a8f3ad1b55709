/*
 * Holds one device found by a search, with fields filled from the response by their @Serializable
 * key names. convToSearchDeviceInfo copies those fields into a SearchDeviceInfo. Most accessors
 * pass values through unchanged. getDisplayName instead strips a "**" plus digits marker and
 * stores the stripped name back.
 */
package com.videogo.restful.bean.resp;

import android.text.TextUtils;

import com.videogo.device.SearchDeviceInfo;
import com.videogo.restful.annotation.Serializable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索设备类
 */
public class SearchDevice {
	
	/**
	 * Each name value is the response key for the field beneath it.
	 */
	@Serializable(name = "defaultPicPath")
	private String	defaultPicPath;
	@Serializable(name = "displayName")
	private String	displayName;
	@Serializable(name = "fullSerial")
	private String	fullSerial;
	@Serializable(name = "subSerial")
	private String	subSerial;
	@Serializable(name = "version")
	private String	version;
	@Serializable(name = "availableChannelCount")
	private int		availableChannelCount;
	@Serializable(name = "relatedDeviceCount")
	private int		relatedDeviceCount;
	@Serializable(name = "supportExt")
	private String	supportExt;
	@Serializable(name = "releaseVersion")
	private String	releaseVersion;
	@Serializable(name = "supportWifi")
	private int		supportWifi;
	@Serializable(name = "errorCode")
	private String	errorCode;
	@Serializable(name = "model")
	private String	model;
	@Serializable(name = "status")
	private int		status;
	@Serializable(name = "crossRegional")
	private int		crossRegional;
	@Serializable(name = "category")
	private String	category;
	@Serializable(name = "supportCloud")
	private int		supportCloud;
	@Serializable(name = "devicePreUrl")
	private String	devicePreUrl;
	
	/**
	 * Null or empty names are returned as they are. Otherwise the first "**" followed by digits is
	 * removed, so "Cam**2" gives "Cam", and the result is written back into displayName. This
	 * getter therefore changes the object, and later calls see the stripped value.
	 */
	public String getDisplayName() {
		if (TextUtils.isEmpty(displayName)) {
			return displayName;
		}
		
		// 去除关联设备尾缀
		Pattern pattern = Pattern.compile("\\*\\*\\d+");
		Matcher match = pattern.matcher(displayName);
		if (match.find()) {
			// Matcher.replaceFirst resets the matcher and replaces the first match, the same one
			// find just located.
			displayName = match.replaceFirst("");
		}
		
		return displayName;
	}
	
	/**
	 * Stores the name unchanged, marker included; stripping happens only when it is read.
	 */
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
	
	public String getErrorCode() {
		return errorCode;
	}
	
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	
	public String getModel() {
		return model;
	}
	
	public void setModel(String model) {
		this.model = model;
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
	
	public int getCrossRegional() {
		return crossRegional;
	}
	
	public void setCrossRegional(int crossRegional) {
		this.crossRegional = crossRegional;
	}
	
	public String getCategory() {
		return category;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}
	
	public String getVersion() {
		return version;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	
	public int getSupportCloud() {
		return supportCloud;
	}
	
	public void setSupportCloud(int supportCloud) {
		this.supportCloud = supportCloud;
	}
	
	public String getDevicePreUrl() {
		return devicePreUrl;
	}
	
	public void setDevicePreUrl(String devicePreUrl) {
		this.devicePreUrl = devicePreUrl;
	}
	
	/**
	 * Copies each of the seventeen fields into the caller's object through the getters. The
	 * display name therefore arrives already stripped, and this object's own displayName is
	 * stripped as a side effect. A null info throws NullPointerException on the first call.
	 */
	public void convToSearchDeviceInfo(SearchDeviceInfo info) {
		info.setAvailableChannelCount(getAvailableChannelCount());
		info.setDefaultPicPath(getDefaultPicPath());
		info.setDisplayName(getDisplayName());
		info.setErrorCode(getErrorCode());
		info.setFullSerial(getFullSerial());
		info.setRelatedDeviceCount(getRelatedDeviceCount());
		info.setReleaseVersion(getReleaseVersion());
		info.setSubSerial(getSubSerial());
		info.setSupportWifi(getSupportWifi());
		info.setModel(getModel());
		info.setSupportExt(getSupportExt());
		info.setStatus(getStatus());
		info.setCrossRegional(getCrossRegional());
		info.setCategory(getCategory());
		info.setVersion(getVersion());
		info.setSupportCloud(getSupportCloud());
		info.setDevicePreUrl(getDevicePreUrl());
	}
}
