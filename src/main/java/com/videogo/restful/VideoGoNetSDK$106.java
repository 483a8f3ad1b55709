package com.videogo.restful;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class VideoGoNetSDK$106 extends BaseInfo {
	final VideoGoNetSDK sdk;

	@HttpParam(name = "featureCode")
	private String featureCode;

	public VideoGoNetSDK$106(VideoGoNetSDK sdk) {
		this.sdk = sdk;
		this.featureCode = sdk.localInfo.getFeatureCode();
	}
}
