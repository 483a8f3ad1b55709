/*
 * Carries the subSerial, channelNo, width, height and data parameters of one request. The
 * constructor stores each argument twice: once in a final *Value field and once in a @HttpParam
 * field. ReflectionUtils.getNameObjectParams collects only the annotated copies, plus the common
 * fields inherited from BaseInfo; sdk and the *Value fields are not sent.
 */
package com.videogo.restful;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class ConfigMotionDetectAreaRequest extends BaseInfo {
	final VideoGoNetSDK sdk;
	final String subSerialValue;
	final int channelNoValue;
	final int widthValue;
	final int heightValue;
	final String dataValue;

	@HttpParam(name = "subSerial")
	private String subSerial;

	@HttpParam(name = "channelNo")
	private int channelNo;

	@HttpParam(name = "width")
	private int width;

	@HttpParam(name = "height")
	private int height;

	@HttpParam(name = "data")
	private String data;

	/**
	 * No argument is checked, so a null subSerial or data is still listed, with a null value.
	 */
	public ConfigMotionDetectAreaRequest(VideoGoNetSDK sdk, String subSerial, int channelNo, int width, int height, String data) {
		this.sdk = sdk;
		this.subSerialValue = subSerial;
		this.channelNoValue = channelNo;
		this.widthValue = width;
		this.heightValue = height;
		this.dataValue = data;
		this.subSerial = subSerial;
		this.channelNo = channelNo;
		this.width = width;
		this.height = height;
		this.data = data;
	}
}
