/*
 * Builds the cloud-service enable request for URL, sending the device serial, enable flag and
 * channel number from a StatusSwitch after the public parameters.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.StatusSwitch;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * 云服务开关
 * 
 * @ClassName: CloudSwitchReq
 */
public class CloudSwitchReq extends BaseRequest {
	public final static String URL = "/api/cloud/device/enable";
	public final static String DEVICESERIAL = "deviceSerial";
	public final static String ENABLE = "enable";// 开关标识
	public final static String CHANNELNO = "channelNo";// 通道号
	private StatusSwitch cloudSwitch;

	/**
	 * Stores the cast argument in cloudSwitch and returns nvps; any other BaseInfo type gives
	 * null.
	 */
	@Override
	public List<NameValuePair> buidParams(BaseInfo info) {
		addPublicParams(info);
		if (info instanceof StatusSwitch) {
			cloudSwitch = (StatusSwitch) info;
			nvps.add(new NameValuePair(DEVICESERIAL, cloudSwitch.getDeviceSerial()));
			// Both enable and channel are turned into text by concatenation, so enable 1 on
			// channel 1 sends "1" and "1".
			nvps.add(new NameValuePair(ENABLE, cloudSwitch.getEnable() + ""));
			nvps.add(new NameValuePair(CHANNELNO, cloudSwitch.getChannel() + ""));
			return nvps;
		}
		return null;
	}

}
