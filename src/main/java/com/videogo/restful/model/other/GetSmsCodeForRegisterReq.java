/*
 * Builds the parameters for requesting a registration SMS code: phone number, identyCode and image
 * code from a GetSmsRegister bean follow the public parameters. The keys are private, so only this
 * class uses them; a bean of another type gives null.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetSmsRegister;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetSmsCodeForRegisterReq extends BaseRequest {
	
	public static final String URL = "/api/other/smsCode/regist";
	private static final String PHONENUMBER = "phoneNumber";
	private static final String IDENTYCODE = "identyCode";
	private static final String IMAGECODE = "imageCode";
	private GetSmsRegister getSmsRegister;

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);

		if (baseInfo instanceof GetSmsRegister) {
			this.getSmsRegister = (GetSmsRegister) baseInfo;

			nvps.add(new NameValuePair(PHONENUMBER, getSmsRegister
					.getPhoneNumber()));
			nvps.add(new NameValuePair(IDENTYCODE, getSmsRegister
					.getIdentyCode()));
			nvps.add(new NameValuePair(IMAGECODE, getSmsRegister
					.getImageCode()));

			return nvps;
		}

		return null;
	}

}
