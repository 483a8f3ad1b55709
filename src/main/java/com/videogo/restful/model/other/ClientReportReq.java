/*
 * Builds the client report parameters that describe the phone and the app: device model and OS,
 * screen resolution, ISP, network type, client version, feature code, root flag and location, all
 * read from a ClientReport bean. The ten keys are private to this class, and the pairs follow the
 * public parameters in a fixed order.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.ClientReport;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class ClientReportReq extends BaseRequest{
	
	public static final String URL = "/api/other/data/client/report";
	private static final String DEVICEMODEL = "deviceModel";
	private static final String DEVICEOS = "deviceOS";
	private static final String SCREENRESOLUTION = "screenResolution";
	private static final String ISP = "ISP";
	private static final String NETTYPE = "netType";
	private static final String CLIENTVERSION = "clientVersion";
	private static final String FEATURECODE = "featureCode";
	private static final String ROOTFLAG = "rootFlag";
	private static final String LONGITUDE = "longitude";
	private static final String LATITUDE = "latitude";
	private ClientReport clientReport;

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		
		if(baseInfo instanceof ClientReport){
			this.clientReport = (ClientReport) baseInfo;
			
			nvps.add(new NameValuePair(DEVICEMODEL, clientReport.getDeviceModel()));
			nvps.add(new NameValuePair(DEVICEOS, clientReport.getDeviceOS()));
			nvps.add(new NameValuePair(SCREENRESOLUTION, clientReport.getScreenResolution()));
			nvps.add(new NameValuePair(ISP, clientReport.getISP()));
			nvps.add(new NameValuePair(NETTYPE, clientReport.getNetType()));
			nvps.add(new NameValuePair(CLIENTVERSION, clientReport.getClientVersion()));
			nvps.add(new NameValuePair(FEATURECODE, clientReport.getFeatureCode()));
			// Root flag, longitude and latitude are turned into text by concatenation, so a
			// latitude of 30.5 is sent as "30.5".
			nvps.add(new NameValuePair(ROOTFLAG, clientReport.getRootFlag()+""));
			nvps.add(new NameValuePair(LONGITUDE, clientReport.getLongitude()+""));
			nvps.add(new NameValuePair(LATITUDE, clientReport.getLatitude()+""));
			return nvps;
		}
		
		// Any other bean type gives null.
		return null;
	}

}
