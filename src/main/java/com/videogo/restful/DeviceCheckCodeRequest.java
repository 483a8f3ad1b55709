/*
 * Holds a check code and a serial for one request, each stored both in a final *Value field and in
 * an annotated field. Only the annotated ones, plus BaseInfo's common fields, are sent, and
 * checkCode goes out under the lowercase name checkcode.
 */
package com.videogo.restful;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class DeviceCheckCodeRequest extends BaseInfo {

	final VideoGoNetSDK sdk;
	final String checkCodeValue;
	final String serialValue;

	@HttpParam(name = "checkcode")
	private String checkCode;

	@HttpParam(name = "serial")
	private String serial;

	public DeviceCheckCodeRequest(VideoGoNetSDK sdk, String checkCode, String serial) {
		this.sdk = sdk;
		this.checkCodeValue = checkCode;
		this.serialValue = serial;
		this.checkCode = checkCode;
		this.serial = serial;
	}

}
