/*
 * Builds the parameters for binding a detector to an IPC camera at URL. It reads the detector
 * serial, peripheral serial, IPC serial and operation from a DetectorBindDevice and appends them
 * after the public parameters.
 */
package com.videogo.restful.model.deviceconnect;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DetectorBindDevice;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class DetectorBindDeviceReq extends BaseRequest {
	public final static String URL = "/api/deviceConnect/ipcBind";
	public final static String DEVICESERIAL = "deviceSerial";// 探测器序列号
	public final static String PERIPHERALRIAL = "peripheralSerial";// 长按协议探测器序列号
	public final static String IPCSERIAL = "ipcSerial";// 待绑定的ipcsn
	public final static String OPERATION = "operation";// 操作类型
	private DetectorBindDevice detectorBindDevice;

	/**
	 * Each call stores the cast argument in detectorBindDevice and appends four pairs. An argument
	 * that is not a DetectorBindDevice yields null, after addPublicParams has already run.
	 */
	@Override
	public List<NameValuePair> buidParams(BaseInfo info) {
		addPublicParams(info);
		if (info instanceof DetectorBindDevice) {
			detectorBindDevice = (DetectorBindDevice) info;
			nvps.add(new NameValuePair(DEVICESERIAL, detectorBindDevice.getDeviceSerial()));
			nvps.add(new NameValuePair(PERIPHERALRIAL, detectorBindDevice.getPeripheralSerial()));
			nvps.add(new NameValuePair(IPCSERIAL, detectorBindDevice.getIpcSerial()));
			nvps.add(new NameValuePair(OPERATION, String.valueOf(detectorBindDevice.getOperation())));
			return nvps;
		}
		return null;
	}
}
