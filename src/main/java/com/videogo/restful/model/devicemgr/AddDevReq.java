/*
 * Builds the add-device request for URL, sending the device serial under the key deviceSerialNo
 * and the validation code from an AddDev after the public parameters.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.AddDev;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * 添加设备
 * 
 * @ClassName: AddDevReq
 */
public class AddDevReq extends BaseRequest {
	public final static String URL = "/api/device/add";
	public final static String DEVICESERIAL = "deviceSerialNo";// 设备序列号
	public final static String VALIDATECODE = "validateCode";// 设备验证码
	private AddDev addDev;

	/**
	 * Null is returned for any argument that is not an AddDev.
	 */
	@Override
	public List<NameValuePair> buidParams(BaseInfo info) {
		addPublicParams(info);
		if (info instanceof AddDev) {
			addDev = (AddDev) info;
			nvps.add(new NameValuePair(DEVICESERIAL, addDev.getDeviceSerial()));
			nvps.add(new NameValuePair(VALIDATECODE, addDev.getValidateCode()));
			return nvps;
		}
		return null;
	}

}
