package com.videogo.restful;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class VideoGoNetSDK$96 extends BaseInfo {
	final VideoGoNetSDK sdk;
	final String deviceSerialValue;
	final String subDeviceIdValue;
	final String xValue;
	final String yValue;
	final int markTypeValue;

	@HttpParam(name = "deviceSerial")
	private String deviceSerial;

	@HttpParam(name = "subSerial")
	private String subDeviceId;

	@HttpParam(name = "x")
	private String x;

	@HttpParam(name = "y")
	private String y;

	@HttpParam(name = "markType")
	private int markType;

	public VideoGoNetSDK$96(VideoGoNetSDK sdk, String deviceSerial, String subDeviceId, String x, String y, int markType) {
		this.sdk = sdk;
		this.deviceSerialValue = deviceSerial;
		this.subDeviceIdValue = subDeviceId;
		this.xValue = x;
		this.yValue = y;
		this.markTypeValue = markType;
		this.deviceSerial = deviceSerial;
		this.subDeviceId = subDeviceId;
		this.x = x;
		this.y = y;
		this.markType = markType;
	}
}
