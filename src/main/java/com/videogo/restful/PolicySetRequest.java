/*
 * Sends only the featureCode read from the sdk's local info at construction, plus BaseInfo's
 * common parameters, so sdk must not be null.
 */
package com.videogo.restful;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class PolicySetRequest extends BaseInfo {
	final VideoGoNetSDK sdk;

	@HttpParam(name = "featureCode")
	private String featureCode;

	public PolicySetRequest(VideoGoNetSDK sdk) {
		this.sdk = sdk;
		this.featureCode = sdk.localInfo.getFeatureCode();
	}
}
