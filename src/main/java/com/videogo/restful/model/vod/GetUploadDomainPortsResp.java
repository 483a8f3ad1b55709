/*
 * Parses an upload server reply, turning its serverInfo object into a map that holds only those of
 * the domain, httpPort and httspPort entries that are present.
 */
package com.videogo.restful.model.vod;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUploadDomainPortsResp extends BaseResponse {

	/**
	 * 返回结果json
	 * */
	private static final String SERVERINFO = "serverInfo";

	public static final String DOMAIN = "domain";
	public static final String HTTPPORT = "httpPort";
	public static final String HTTPSPORT = "httspPort";

	@Override
	public Object paser(String response) throws VideoGoNetSDKException, JSONException {
		if (paserCode(response))
		{
			JSONObject jsonObject = new JSONObject(response);
			// getJSONObject throws JSONException if serverInfo is absent, so optDomainPortsList
			// never receives null from this path.
			return optDomainPortsList(jsonObject.getJSONObject(SERVERINFO));
		}
		return null;
	}

	/** 解释serverInfo对象 */
	public static HashMap<String, String> optDomainPortsList(JSONObject json) throws JSONException {

		HashMap<String, String> map = new HashMap<String, String>();
		// A null object, or one without any of the three keys, yields an empty map; the map keys
		// are the JSON key names themselves.
		if (json != null) {
			if (json.has(DOMAIN)) {
				map.put(DOMAIN, json.getString(DOMAIN));
			}
			if (json.has(HTTPPORT)) {
				map.put(HTTPPORT, json.getString(HTTPPORT));
			}
			if (json.has(HTTPSPORT)) {
				map.put(HTTPSPORT, json.getString(HTTPSPORT));
			}
		}
		return map;
	}
}
