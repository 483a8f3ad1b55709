/*
 * Carries one subSerial parameter. Only the annotated copy is sent with BaseInfo's common
 * parameters, while subSerialValue and sdk remain on the object.
 */
package com.videogo.restful;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class QueryStorageStatusRequest extends BaseInfo {
	final VideoGoNetSDK sdk;
	final String subSerialValue;

	@HttpParam(name = "subSerial")
	private String subSerial;

	public QueryStorageStatusRequest(VideoGoNetSDK sdk, String subSerial) {
		this.sdk = sdk;
		this.subSerialValue = subSerial;
		this.subSerial = subSerial;
	}
}
