/*
 * Builds the parameter list for a statistics report request sent to URL, adding the report's data
 * under the DATA key after the common parameters.
 */
package com.videogo.restful.model.stat;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.StatReport;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class StatReportReq extends BaseRequest {
	public static final String URL = "/api/gather/report";
	public static final String DATA = "data";
	private StatReport statReport;

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
	    addPublicParams(baseInfo);
		// Input that is not a StatReport yields null, although addPublicParams has already run by
		// then.
		if (baseInfo instanceof StatReport) {
			statReport = (StatReport) baseInfo;
			nvps.add(new NameValuePair(DATA, statReport.getData()));
		} else {
			return null;
		}

		return nvps;
	}

}
