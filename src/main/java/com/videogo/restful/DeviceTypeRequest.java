/*
 * Carries one deviceType parameter. The annotated copy is sent with BaseInfo's common parameters,
 * while deviceTypeValue and sdk are kept only on the object.
 */
package com.videogo.restful;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class DeviceTypeRequest extends BaseInfo {

	final VideoGoNetSDK sdk;
	final String deviceTypeValue;

	@HttpParam(name = "deviceType")
	private String deviceType;

	public DeviceTypeRequest(VideoGoNetSDK sdk, String deviceType) {
		this.sdk = sdk;
		this.deviceTypeValue = deviceType;
		this.deviceType = deviceType;
	}
}
