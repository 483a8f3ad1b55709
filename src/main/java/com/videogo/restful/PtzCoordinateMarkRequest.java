/*
 * Carries deviceSerial, a sub-device id, two coordinates and an int markType for one request. Each
 * argument is kept both in a final *Value field and in an annotated field. Only the annotated ones
 * are sent, after BaseInfo's common parameters.
 */
package com.videogo.restful;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class PtzCoordinateMarkRequest extends BaseInfo {
	final VideoGoNetSDK sdk;
	final String deviceSerialValue;
	final String subDeviceIdValue;
	final String relXValue;
	final String relYValue;
	final int markTypeValue;

	@HttpParam(name = "deviceSerial")
	private String deviceSerial;

	/**
	 * Sent under the name subSerial, not subDeviceId.
	 */
	@HttpParam(name = "subSerial")
	private String subDeviceId;

	/**
	 * relX and relY stay strings and go out as x and y.
	 */
	@HttpParam(name = "x")
	private String relX;

	@HttpParam(name = "y")
	private String relY;

	@HttpParam(name = "markType")
	private int markType;

	public PtzCoordinateMarkRequest(VideoGoNetSDK sdk, String deviceSerial, String subDeviceId, String relX, String relY, int markType) {
		this.sdk = sdk;
		this.deviceSerialValue = deviceSerial;
		this.subDeviceIdValue = subDeviceId;
		this.relXValue = relX;
		this.relYValue = relY;
		this.markTypeValue = markType;
		this.deviceSerial = deviceSerial;
		this.subDeviceId = subDeviceId;
		this.relX = relX;
		this.relY = relY;
		this.markType = markType;
	}
}
