/*
 * Turns the reject-invite response into true or false, taken directly from paserCode. No other
 * part of the body is read.
 */
package com.videogo.restful.model.social;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class RejectInviteResp extends BaseResponse {

	public RejectInviteResp(){
		mobileStatKey = 4561;
	}
	
	@Override
	public Boolean paser(String szResult) throws VideoGoNetSDKException, JSONException {
		if(paserCode(szResult)){
			return true;
		}
		return false;
	}

}
