/*
 * Builds the parameters for a data report, an info type and its detail read from a DataReport bean
 * and placed after the public parameters. Unlike the other requests here, it first inspects the
 * leading public parameter and may swap it for a session id obtained from VideoGoNetSDK before
 * adding its own pairs.
 */
package com.videogo.restful.model.other;

import android.text.TextUtils;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DataReport;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class DataReportReq extends BaseRequest{
	
	public static final String URL = "/api/other/data/report";
	private static final String INFOTYPE = "infoType";
	private static final String INFODETAIL = "infoDetail";
	private DataReport dataReport;

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		// without a session, replace the first public parameter with one taken from the SDK
		if (TextUtils.isEmpty(nvps.get(0).value)) {
			nvps.remove(0);
			NameValuePair pair = new NameValuePair("sessionId", VideoGoNetSDK.getInstance().loginTongjiAccount());
			// Inserting at index 0 keeps the replacement in the first slot that the removed pair
			// held.
			nvps.add(0, pair);
		}
		if(baseInfo instanceof DataReport){
			this.dataReport = (DataReport) baseInfo;
			
			nvps.add(new NameValuePair(INFOTYPE, String.valueOf(dataReport.getInfoType())));
			nvps.add(new NameValuePair(INFODETAIL, dataReport.getInfoDetail()));
			return nvps;
		}
		
		return null;
	}

}
