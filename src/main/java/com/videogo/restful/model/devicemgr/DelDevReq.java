/*
 * Builds the delete-device request for URL. From a DelDev it sends the device serial as
 * deviceSerialNo, the feature code, and the two cloud deletion flags delCloudSubFlag and
 * delCloudFlag.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DelDev;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * 删除设备
 * 
 * @ClassName: DelDevReq
 */
public class DelDevReq extends BaseRequest {
	public final static String URL = "/api/device/delete";
	public final static String DEVICESERIAL = "deviceSerialNo";// 设备序列号
	public final static String FEATURECODE = "featureCode";// 机器码
	public final static String DELCLOUDSUBFLAG = "delCloudSubFlag";
	public final static String DELCLOUDFLAG = "delCloudFlag";
	private DelDev delDev;

	/**
	 * Appends after addPublicParams and returns nvps for a DelDev; any other type gives null.
	 */
	@Override
	public List<NameValuePair> buidParams(BaseInfo info) {
		addPublicParams(info);
		if (info instanceof DelDev) {
			delDev = (DelDev) info;
			nvps.add(new NameValuePair(DEVICESERIAL, delDev.getDeviceSerial()));
			nvps.add(new NameValuePair(FEATURECODE, delDev.getFeatureCode()));
			// The two flags are sent as the string forms produced by concatenation.
			nvps.add(new NameValuePair(DELCLOUDSUBFLAG, delDev.getDelCloudSubFlag() + ""));
			nvps.add(new NameValuePair(DELCLOUDFLAG, delDev.getDelCloudFlag() + ""));
			return nvps;
		}
		return null;
	}

}
