/*
 * Unlike the sibling request classes, this one keeps no *Value copies. The constructor writes only
 * the two annotated fields, which are sent after BaseInfo's common parameters, and stores sdk
 * without sending it.
 */
package com.videogo.restful;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

/**
 * 查询设备加密密钥的请求参数 (短信验证码与设备序列号)
 */
public class VideoGoNetSDKEncryptKeyInfo extends BaseInfo {
	final VideoGoNetSDK sdk;

	@HttpParam(name = "smsCode")
	private String smsCode;

	@HttpParam(name = "deviceSerial")
	private String deviceSerial;

	public VideoGoNetSDKEncryptKeyInfo(VideoGoNetSDK sdk, String smsCode, String deviceSerial) {
		this.sdk = sdk;
		this.smsCode = smsCode;
		this.deviceSerial = deviceSerial;
	}
}
