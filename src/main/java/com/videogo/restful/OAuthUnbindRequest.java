/*
 * Holds oAuthId and oAuthType for one request, keeping each argument twice. The @HttpParam copies
 * are sent together with BaseInfo's common parameters; the *Value copies and sdk are not.
 */
package com.videogo.restful;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class OAuthUnbindRequest extends BaseInfo {

	final VideoGoNetSDK sdk;
	final String oAuthIdValue;
	final String oAuthTypeValue;

	@HttpParam(name = "oAuthId")
	private String oAuthId;

	@HttpParam(name = "oAuthType")
	private String oAuthType;

	public OAuthUnbindRequest(VideoGoNetSDK sdk, String oAuthId, String oAuthType) {
		this.sdk = sdk;
		this.oAuthIdValue = oAuthId;
		this.oAuthTypeValue = oAuthType;
		this.oAuthId = oAuthId;
		this.oAuthType = oAuthType;
	}

}
