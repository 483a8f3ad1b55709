/*
 * Builds the form parameters for a one-day search of cloud-recording parts. For a CloudPartInfo it
 * adds the device serial, channel, search date and a fixed initial size to the inherited nvps list
 * after addPublicParams. It returns null for null or other input.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * 云录制零星片段查询
 */
public class GetCloudPartInfoReq extends
		BaseRequest {

	public static final String URL = "/api/cloud/oneDay/partInfo/search";
	private static final String SEARCH_DATE = "searchDate";
	private static final String INIT_SIZE = "initSize";

	/**
	 * Sent as initSize, the string "100", on every request this class builds.
	 */
	public static final int MAX_SIZE = 100;

	private static final String DEVICE_SERIAL = "deviceSerial";
	private static final String CHANNEL_NO = "channelNo";

	private CloudPartInfo cloudPartInfo;

	@Override
	public List<NameValuePair> buidParams(BaseInfo info) {
		// Like the sibling requests, this runs before the input is checked, even when null is then
		// returned.
		addPublicParams(info);

		if (null == info) {
			return null;
		} else if (info instanceof CloudPartInfo) {
			cloudPartInfo = (CloudPartInfo) info;

			nvps.add(new NameValuePair(DEVICE_SERIAL, cloudPartInfo
					.getDeviceSerial()));
			nvps.add(new NameValuePair(CHANNEL_NO, cloudPartInfo.getChannelNo()
					+ ""));
			nvps.add(new NameValuePair(SEARCH_DATE, cloudPartInfo
					.getSearchDate()));

			nvps.add(new NameValuePair(INIT_SIZE, MAX_SIZE + ""));

		} else {
			return null;
		}
		return nvps;
	}

}
