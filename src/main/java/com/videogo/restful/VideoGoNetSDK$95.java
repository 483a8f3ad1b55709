package com.videogo.restful;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class VideoGoNetSDK$95 extends BaseInfo {
	final VideoGoNetSDK sdk;
	final String deviceSerialValue;
	final String xValue;
	final String yValue;

	@HttpParam(name = "deviceSerial")
	private String deviceSerial;

	@HttpParam(name = "x")
	private String x;

	@HttpParam(name = "y")
	private String y;

	public VideoGoNetSDK$95(VideoGoNetSDK sdk, String deviceSerial, String x, String y) {
		this.sdk = sdk;
		this.deviceSerialValue = deviceSerial;
		this.xValue = x;
		this.yValue = y;
		this.deviceSerial = deviceSerial;
		this.x = x;
		this.y = y;
	}
}
