/*
 * Builds the parameters for requesting an SMS code for a phone number, appending a single pair
 * from a GetPhoneSmsRegister bean after the public parameters.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetPhoneSmsRegister;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetSmsCodeForPhoneReq extends BaseRequest{
	public static final String URL = "/api/other/smsCode/initPhone";
	/**
	 * The constant is named PHONENUMBER but the key sent is "phone", unlike the "phoneNumber" key
	 * that the register request uses.
	 */
	private static final String PHONENUMBER = "phone";
	private GetPhoneSmsRegister getSmsRegister;

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		
		if(baseInfo instanceof GetPhoneSmsRegister){
			this.getSmsRegister = (GetPhoneSmsRegister) baseInfo;

			nvps.add(new NameValuePair(PHONENUMBER, getSmsRegister.getPhoneNumber()));
			
			return nvps;
		}
		
		return null;
	}

}
