/*
 * Carries one deviceSerial parameter. The annotated copy is sent with BaseInfo's common
 * parameters, while deviceSerialValue and sdk stay on the object without being sent.
 */
package com.videogo.restful;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class GetDetectorsByIpcRequest extends BaseInfo {
	final VideoGoNetSDK sdk;
	final String deviceSerialValue;

	@HttpParam(name = "deviceSerial")
	private String deviceSerial;

	public GetDetectorsByIpcRequest(VideoGoNetSDK sdk, String deviceSerial) {
		this.sdk = sdk;
		this.deviceSerialValue = deviceSerial;
		this.deviceSerial = deviceSerial;
	}
}
