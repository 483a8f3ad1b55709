/*
 * Parses the oauths array of a response into a List of OAuthInfo beans, one per element in array
 * order, after paserCode accepts the text.
 */
package com.videogo.restful.model.social;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.OAuthInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOAuthListResp extends BaseResponse {
    public static final String OAUTHS = "oauths";

    public GetOAuthListResp(){
        mobileStatKey = 4572;
    }
	@Override
	public List<OAuthInfo> paser(String szResult) throws VideoGoNetSDKException, JSONException {
		if(paserCode(szResult)){
			JSONObject jsonObj = new JSONObject(szResult);
			JSONArray jsonArray = jsonObj.optJSONArray(OAUTHS);
			// The list is created before the null check, so a missing oauths array yields an empty
			// list. Only a rejected response yields null.
			List<OAuthInfo> oauthInfos = new ArrayList<OAuthInfo>();
			if(null != jsonArray){
				for(int i = 0; i < jsonArray.length(); i++){
					// A non-object element makes getJSONObject throw JSONException.
					JSONObject obj = jsonArray.getJSONObject(i);
					OAuthInfo info = new OAuthInfo();
					ReflectionUtils.populate(obj, info);
					oauthInfos.add(info);
				}
			}
			return oauthInfos;
		}
		return null;
	}

}
