/*
 * Builds the parameters for requesting a password-reset SMS code, sending the account together
 * with identyCode and imageCode, read from a GetSmsResetPwd bean, after the public parameters.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetSmsResetPwd;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetSmsCodeForResetPwdReq extends BaseRequest{
	public static final String URL="/api/other/smsCode/reset";
	private static final String ACCOUNT = "account";
	private static final String IDENTYCODE = "identyCode";
	private static final String IMAGECODE = "imageCode";
	private GetSmsResetPwd getSmsRestPwd;
	
	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		
		if(baseInfo instanceof GetSmsResetPwd){
			this.getSmsRestPwd = (GetSmsResetPwd) baseInfo;
			
			nvps.add(new NameValuePair(ACCOUNT, getSmsRestPwd.getAccount()));
			nvps.add(new NameValuePair(IDENTYCODE, getSmsRestPwd.getIdentyCode()));
			nvps.add(new NameValuePair(IMAGECODE, getSmsRestPwd.getImageCode()));
			
			return nvps;
		}
		
		// For a bean of any other type the method returns null, and whatever addPublicParams
		// placed in nvps stays there unreturned.
		return null;
	}
	
	
	

}
