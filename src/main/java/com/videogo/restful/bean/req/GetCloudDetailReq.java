/*
 * Builds the form parameters for looking up cloud recording files by their IDs. For a
 * CloudDetailInfo it adds the file IDs, device serial and channel to the inherited nvps list after
 * addPublicParams, and it returns null for null or any other type.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * 获取云录制零星片段详细
 * 
 */
public class GetCloudDetailReq extends
		BaseRequest {

	public static final String URL = "/api/cloud/v2/files/searchByIds";
	private static final String SEG_IDS = "segIds";
	private static final String DEVICE_SERIAL = "deviceSerial";
	private static final String CHANNEL_NO = "channelNo";

	private CloudDetailInfo cloudPartInfo;

	@Override
	public List<NameValuePair> buidParams(BaseInfo info) {
		addPublicParams(info);

		if (null == info) {
			return null;
		} else if (info instanceof CloudDetailInfo) {
			cloudPartInfo = (CloudDetailInfo) info;
			// The value from getFileIds is sent under the key segIds.
			nvps.add(new NameValuePair(SEG_IDS, cloudPartInfo.getFileIds()));
			nvps.add(new NameValuePair(DEVICE_SERIAL, cloudPartInfo
					.getDeviceSerial()));
			nvps.add(new NameValuePair(CHANNEL_NO, cloudPartInfo.getClientNo()));

		} else {
			return null;
		}
		return nvps;
	}

}
