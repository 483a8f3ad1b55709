/*
 * Carries a deviceSerial and a pair of coordinates for one request. The annotated fields are sent
 * with BaseInfo's common parameters; the *Value copies and sdk are not.
 */
package com.videogo.restful;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class PanoramicOperationRequest extends BaseInfo {
	final VideoGoNetSDK sdk;
	final String deviceSerialValue;
	final String relXValue;
	final String relYValue;

	@HttpParam(name = "deviceSerial")
	private String deviceSerial;

	/**
	 * The coordinates stay strings, exactly as passed, and go out under the short names x and y.
	 */
	@HttpParam(name = "x")
	private String relX;

	@HttpParam(name = "y")
	private String relY;

	public PanoramicOperationRequest(VideoGoNetSDK sdk, String deviceSerial, String relX, String relY) {
		this.sdk = sdk;
		this.deviceSerialValue = deviceSerial;
		this.relXValue = relX;
		this.relYValue = relY;
		this.deviceSerial = deviceSerial;
		this.relX = relX;
		this.relY = relY;
	}
}
