/*
 * Builds the parameters for listing the cameras bound to a detector, sending its device serial and
 * peripheral serial from a BaseDetectorInfo after the public parameters.
 */
package com.videogo.restful.model.deviceconnect;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.BaseDetectorInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetBindCameraListReq extends BaseRequest {
	public final static String URL = "/api/deviceConnect/ipcBindList";
	private BaseDetectorInfo baseDetectorInfo;
	public final static String DEVICESERIAL = "deviceSerial";// 设备序列号
	public final static String PERIPHERALRIAL = "peripheralSerial";// 长按协议探测器序列号

	/**
	 * Returns null instead of a list when info is not a BaseDetectorInfo, so a null result means
	 * the argument type did not match.
	 */
	@Override
	public List<NameValuePair> buidParams(BaseInfo info) {
		addPublicParams(info);
		if (info instanceof BaseDetectorInfo) {
			baseDetectorInfo = (BaseDetectorInfo) info;
			nvps.add(new NameValuePair(DEVICESERIAL, baseDetectorInfo.getDeviceSerial()));
			nvps.add(new NameValuePair(PERIPHERALRIAL, baseDetectorInfo.getPeripheralSerial()));
			return nvps;
		}
		return null;
	}
}
