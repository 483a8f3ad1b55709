/*
 * Builds a request carrying userId, smsCode, featureCodes and myFeatureCode. Only the @HttpParam
 * fields are sent; sdk and the *Value copies are not.
 */
package com.videogo.restful;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class DeleteUserTerminalRequest extends BaseInfo {

	final VideoGoNetSDK sdk;
	final String smsCodeValue;
	final String featureCodesValue;

	@HttpParam(name = "userId")
	private String userId = VideoGoNetSDK.getUserId();

	@HttpParam(name = "smsCode")
	private String smsCode;

	@HttpParam(name = "featureCodes")
	private String featureCodes;

	@HttpParam(name = "myFeatureCode")
	private String myFeatureCode;

	public DeleteUserTerminalRequest(VideoGoNetSDK sdk, String smsCode, String featureCodes) {
		this.sdk = sdk;
		this.smsCodeValue = smsCode;
		this.featureCodesValue = featureCodes;
		this.smsCode = smsCode;
		this.featureCodes = featureCodes;
		// Taken from the sdk's local info rather than from an argument, so sdk must not be null
		// here.
		this.myFeatureCode = sdk.localInfo.getFeatureCode();
	}

}
