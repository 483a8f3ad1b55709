/*
 * Parses the reply to the device-operation SMS code request: when paserCode accepts the body and a
 * "contact" object exists, its type and fuzzy contact are copied into a new SmsRespInfo; any other
 * case returns null.
 */
package com.videogo.restful.model.other;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSmsCodeForDevOpResp extends BaseResponse {
	public static final String CONTACT = "contact";
	public static final String CONTACT_TYPE = "type";
	public static final String CONTACT_FUZZYCONTACT = "fuzzyContact";

	public GetSmsCodeForDevOpResp() {
		mobileStatKey = 4703;
	}

	@Override
	public Object paser(String jsonData) throws VideoGoNetSDKException,
			JSONException {
		// Parsing happens ahead of paserCode, so a body that is not a JSON object throws
		// JSONException rather than returning null.
		JSONObject mObject = new JSONObject(jsonData);

		if (paserCode(jsonData)) {

			JSONObject mResObject = mObject.optJSONObject(CONTACT);

			if (null != mResObject) {
				SmsRespInfo item = new SmsRespInfo();

				item.setType(mResObject.optString(CONTACT_TYPE));
				item.setFuzzyContact(mResObject
						.optString(CONTACT_FUZZYCONTACT));
				return item;
			}
		}
		return null;
	}
}
