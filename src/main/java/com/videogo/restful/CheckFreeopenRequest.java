/*
 * Carries a device serial as the deviceSerial HTTP parameter, and also keeps the serial and an SDK
 * handle in package-visible fields.
 */
package com.videogo.restful;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class CheckFreeopenRequest extends BaseInfo {
	final VideoGoNetSDK sdk;
	final String deviceSerialValue;

	@HttpParam(name = "deviceSerial")
	private String deviceSerial;

	public CheckFreeopenRequest(VideoGoNetSDK sdk, String deviceSerial) {
		this.sdk = sdk;
		this.deviceSerialValue = deviceSerial;
		this.deviceSerial = deviceSerial;
	}
}
