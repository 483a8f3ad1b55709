/*
 * Builds the form parameters for the cloud-storage date search request sent to URL. The public
 * parameters from addPublicParams come first, then the device serial, channel number, file type
 * and search date taken from a SearchCloudHasDateTime.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SearchCloudHasDateTime;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * 
 * @ClassName: SearchCloudHasDateTimeReq
 * @Description: 云存储
 */
public class SearchCloudHasDateTimeReq extends BaseRequest {
	public final static String URL = "/api/cloud/hasDateTime/search";
	private SearchCloudHasDateTime searchCloudHasDateTime;
	public final static String DEVICESERIAL = "deviceSerial";// 设备序列号
	public final static String CHANNELNO = "channelNo";// 设备通道号
	public final static String FILETYPE = "fileType";// 录像类型
	public final static String SEARCHDATE = "searchDate";// 查询日期

	/**
	 * Returns the inherited nvps list when info is a SearchCloudHasDateTime. For any other type
	 * the public parameters are still added, but null is returned.
	 */
	@Override
	public List<NameValuePair> buidParams(BaseInfo info) {
		addPublicParams(info);
		if (info instanceof SearchCloudHasDateTime) {
			searchCloudHasDateTime = (SearchCloudHasDateTime) info;
			nvps.add(new NameValuePair(DEVICESERIAL, searchCloudHasDateTime.getDeviceSerial()));
			// The channel number and file type are converted with String.valueOf, so a channel
			// number of 1 is sent as the text "1".
			nvps.add(new NameValuePair(CHANNELNO, String.valueOf(searchCloudHasDateTime.getChannelNo())));
			nvps.add(new NameValuePair(FILETYPE, String.valueOf(searchCloudHasDateTime.getFileType())));
			nvps.add(new NameValuePair(SEARCHDATE, searchCloudHasDateTime.getSearchDate()));
			return nvps;
		}
		return null;
	}

}
