package com.videogo.restful;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class VideoGoNetSDK$81 extends BaseInfo {

	final VideoGoNetSDK sdk;
	final String deviceTypeValue;

	@HttpParam(name = "deviceType")
	private String deviceType;

	public VideoGoNetSDK$81(VideoGoNetSDK sdk, String deviceType) {
		this.sdk = sdk;
		this.deviceTypeValue = deviceType;
		this.deviceType = deviceType;
	}
}
