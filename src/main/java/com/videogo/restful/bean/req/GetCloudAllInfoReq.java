/*
 * Builds the form parameters for a cloud-recording search. For a CloudPartInfo it adds the device
 * serial, channel and search date to the inherited nvps list, then fixed limits for days and count
 * per day and a schedule flag. It returns null for null or any other type.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * 云录制零星片段查询
 */
public class GetCloudAllInfoReq extends
		BaseRequest {

    private static final String SEARCH_DATE = "searchDate";
    private static final String DAYS = "days";
    private static final String COUNT_PER_DAY = "countPerDay";
    private static final String IS_SCHEDULE="isSchedule";
	/**
	 * Sent as the days parameter, the string "3"; MAX_EVERY_DAY likewise goes out as "30".
	 */
	public static final int MAX_DAYS = 3;
    public static final int MAX_EVERY_DAY = 30;

    private static final String DEVICE_SERIAL = "serial";
    private static final String CHANNEL_NO = "channelNo";

    private CloudPartInfo cloudPartInfo;
	@Override
	public List<NameValuePair> buidParams(BaseInfo info) {
		// This runs before the null and type checks, so it is called even when the method then
		// returns null.
		addPublicParams(info);
		
		if (null == info) {
			return null;
		} else if (info instanceof CloudPartInfo) {
			cloudPartInfo = (CloudPartInfo) info;

            nvps.add(new NameValuePair(DEVICE_SERIAL, cloudPartInfo.getDeviceSerial()));
            // String concatenation turns the int channel into text, so channel 1 is sent as "1".
            nvps.add(new NameValuePair(CHANNEL_NO, cloudPartInfo.getChannelNo() + ""));
            nvps.add(new NameValuePair(SEARCH_DATE, cloudPartInfo.getSearchDate()));

            nvps.add(new NameValuePair(DAYS, MAX_DAYS + ""));
            nvps.add(new NameValuePair(COUNT_PER_DAY, MAX_EVERY_DAY + ""));
            nvps.add(new NameValuePair(IS_SCHEDULE,"true"));

		} else {
			return null;
		}
		return nvps;
	}

}
