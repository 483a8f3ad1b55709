package com.videogo.restful;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class VideoGoNetSDK$79 extends BaseInfo {
	final VideoGoNetSDK sdk;
	final String subSerialValue;

	@HttpParam(name = "subSerial")
	private String subSerial;

	public VideoGoNetSDK$79(VideoGoNetSDK sdk, String subSerial) {
		this.sdk = sdk;
		this.subSerialValue = subSerial;
		this.subSerial = subSerial;
	}
}
