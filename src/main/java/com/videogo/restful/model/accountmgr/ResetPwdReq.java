/*
 * Builds the form parameters for a password reset at URL from a ResetPwdInfo: account, smsCode and
 * newPassword, plus a featureCode the device supplies itself.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.ResetPwdInfo;
import com.videogo.restful.model.BaseRequest;
import com.videogo.util.LocalInfo;

import java.util.List;

public class ResetPwdReq extends BaseRequest {
	public static final String URL = "/api/user/password/reset";
	public static final String ACCOUNT = "account";
	public static final String SMSCODE = "smsCode";
	public static final String NEWPWD = "newPassword";
	/**
	 * Unlike the other keys, this one is private and its value is not read from ResetPwdInfo.
	 */
	private static final String EATURECODE = "featureCode";
	ResetPwdInfo resetPwdInfo;

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseinfo) {
		addPublicParams(baseinfo);
        // A BaseInfo of another type returns null, after addPublicParams has already appended to
        // nvps.
        if (baseinfo instanceof ResetPwdInfo) {
            resetPwdInfo = (ResetPwdInfo)baseinfo;
        } else {
            return null;
        }
        nvps.add(new NameValuePair("account", resetPwdInfo.getAccount()));
        nvps.add(new NameValuePair("smsCode", resetPwdInfo.getSmsCode()));
        nvps.add(new NameValuePair("newPassword", resetPwdInfo.getNewPassword()));
        // featureCode comes from LocalInfo's hardware code, not from the request object, so the
        // caller cannot set it.
        nvps.add(new NameValuePair("featureCode", LocalInfo.getInstance().getHardwareCode()));
        return nvps;
	}

}
