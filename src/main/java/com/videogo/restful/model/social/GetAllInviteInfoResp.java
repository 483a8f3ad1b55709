/*
 * Parses the invite list reply into a List of InviteInfo, filling each element with
 * ReflectionUtils.fillFromJson. A failed paserCode gives null, while a missing "inviteInfos" array
 * gives an empty list, so callers can tell the two cases apart.
 */
package com.videogo.restful.model.social;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.InviteInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取所有的邀请函
 *
 */
public class GetAllInviteInfoResp extends BaseResponse {

	public static final String INVITE_INFOS = "inviteInfos";

	public GetAllInviteInfoResp() {
		this.mobileStatKey = 4560;
	}

	@Override
	public Object paser(String json) throws VideoGoNetSDKException,
			JSONException {
		if (paserCode(json)) {
			JSONObject object = new JSONObject(json);

			JSONArray array = object.optJSONArray(INVITE_INFOS);
			List<InviteInfo> wxShares = new ArrayList<InviteInfo>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					// getJSONObject throws JSONException if an element is not an object, and that
					// aborts the whole parse.
					JSONObject jsonObject = array.getJSONObject(i);
					InviteInfo shareInfo = new InviteInfo();
					ReflectionUtils.fillFromJson(jsonObject, shareInfo);
					wxShares.add(shareInfo);
				}
			}
			return wxShares;
		}

		return null;
	}

}
