/*
 * Reads the follow relationship code from a reply and returns it as an Integer.
 */
package com.videogo.restful.model.vod;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRelationshipResp extends BaseResponse {

	/**
	 * 关注关系
	 * */
	public static int REALTION_FOLLOWED_BY_ME = 1; // 我关注Ta
	public static int REALTION_FOLLOWE_ME = 2; // Ta关注我
	public static int REALTION_FOLLOWE_EACH_OTHER = 3; // 相互关注
	public static int REALTION_NONE = 4;// 没有关注关系

	/**
	 * 返回结果json
	 * */
	public static final String RELATIONSHIP = "relationship";
	
	public GetRelationshipResp() {
		this.mobileStatKey = 4566;
	}

	@Override
	public Object paser(String response) throws VideoGoNetSDKException, JSONException {
		// Stays 0, which matches none of the constants, when paserCode rejects the response;
		// optInt also yields 0 when the key is absent.
		int relationShip = 0;
		if (paserCode(response))
		{
			JSONObject jsonObject = new JSONObject(response);
			relationShip =  jsonObject.optInt(RELATIONSHIP);
		}
		return relationShip;		
	}

}
