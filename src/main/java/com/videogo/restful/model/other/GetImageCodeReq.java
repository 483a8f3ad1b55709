/*
 * Builds the parameters for requesting an image code: the index code from a GetImageCode bean and
 * the feature code, appended after the public parameters.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetImageCode;
import com.videogo.restful.model.BaseRequest;
import com.videogo.util.LocalInfo;

import java.util.List;

public class GetImageCodeReq extends BaseRequest{
	public static final String URL = "/checkcodeServlet";
	public static final String INDEXCODE = "indexcode";
	public static final String EATURECODE = "featureCode";
	private GetImageCode getImageCode;

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		
		if(baseInfo instanceof GetImageCode){
			this.getImageCode = (GetImageCode) baseInfo;
		
			nvps.add(new NameValuePair(INDEXCODE, getImageCode.getIndexCode()));
			// The feature code is read from the LocalInfo singleton, not from the bean, so a
			// caller cannot set it per request.
			nvps.add(new NameValuePair(EATURECODE, LocalInfo.getInstance().getFeatureCode()));
			return nvps;
		}
		
		return null;
	}

}
