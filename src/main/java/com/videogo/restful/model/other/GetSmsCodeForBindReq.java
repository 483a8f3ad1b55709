/*
 * Builds the parameters for requesting an SMS code for binding, appending account, password and
 * SMS type from a GetSmsBind bean after the public parameters; other bean types give null.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetSmsBind;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetSmsCodeForBindReq extends BaseRequest{
	
	public static final String URL = "/api/other/smsCode/bind";
	private static final String ACCOUNT = "account";
	private static final String PASSWORD = "password";
	private static final String SMSTYPE = "smsType";
	private GetSmsBind getSmsBind;

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		
		if(baseInfo instanceof GetSmsBind){
			this.getSmsBind = (GetSmsBind) baseInfo;
			
			nvps.add(new NameValuePair(ACCOUNT, getSmsBind.getAccount()));
			nvps.add(new NameValuePair(PASSWORD, getSmsBind.getPassword()));
			// String.valueOf renders the SMS type as text, so a type of 2 is sent as "2".
			nvps.add(new NameValuePair(SMSTYPE, String.valueOf(getSmsBind.getSmsType())));
			return nvps;
		}
		
		return null;
	}

}
