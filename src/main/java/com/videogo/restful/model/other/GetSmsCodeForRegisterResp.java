/*
 * Parses the reply to the registration SMS code request into an SmsRespInfo with the contact type
 * and the fuzzy contact, returned only when paserCode accepts the body and the "contact" object is
 * present; otherwise it returns null.
 */
package com.videogo.restful.model.other;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSmsCodeForRegisterResp extends BaseResponse{
	public static final String CONTACT = "contact";
	public static final String CONTACT_TYPE = "type";
	public static final String CONTACT_FUZZYCONTACT = "fuzzyContact";
	
	public GetSmsCodeForRegisterResp() {
		mobileStatKey = 4700;
	}

	@Override
	public Object paser(String jsonData) throws VideoGoNetSDKException,
			JSONException {
		// Because the JSONObject is built first, a malformed body throws JSONException before
		// paserCode can inspect it.
		JSONObject mObject = new JSONObject(jsonData);
		
		if(paserCode(jsonData)){
			
			JSONObject mRcdObject= mObject.optJSONObject(CONTACT);
			
			if(null != mRcdObject){
				SmsRespInfo item = new SmsRespInfo();
				
				item.setType(mRcdObject.optString(CONTACT_TYPE));
				item.setFuzzyContact(mRcdObject.optString(CONTACT_FUZZYCONTACT));
				return item;
			}
		}
		return null;
	}

}
