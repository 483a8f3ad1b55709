/*
 * Parses one camera's share overview into a GetAllShareResp with up to three parts, each filled by
 * ReflectionUtils.fillFromJson. These are a ShareCameraItem list from "weixinShares", an
 * InviteInfo list from "inviteInfos" and a SquareCameraInfo from "squareCamera". Returns null when
 * paserCode fails.
 */
package com.videogo.restful.model.social;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.GetAllShareResp;
import com.videogo.restful.bean.resp.InviteInfo;
import com.videogo.restful.bean.resp.ShareCameraItem;
import com.videogo.restful.bean.resp.SquareCameraInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取某个指定设备的分享信息
 *
 */
public class GetCameraAllShareResp extends BaseResponse {

	public static final String WEIXIN_SHARES = "weixinShares";

	public static final String INVITE_INFOS = "inviteInfos";

	public static final String SQUARE_CAMERA = "squareCamera";

	public GetCameraAllShareResp() {
		this.mobileStatKey = 4557;
	}

	@Override
	public Object paser(String json) throws VideoGoNetSDKException,
			JSONException {
		if (paserCode(json)) {
			JSONObject object = new JSONObject(json);

			GetAllShareResp shareResp = new GetAllShareResp();

			// Each part is set only when its key holds the right JSON type. For an absent part,
			// the matching setter is never called rather than being given an empty list.
			JSONArray array = object.optJSONArray(WEIXIN_SHARES);
			if (array != null) {
				List<ShareCameraItem> wxShares = new ArrayList<ShareCameraItem>();
				for (int i = 0; i < array.length(); i++) {
					// A non-object element makes getJSONObject throw JSONException, which discards
					// every part already parsed.
					JSONObject jsonObject = array.getJSONObject(i);
					ShareCameraItem shareInfo = new ShareCameraItem();
					ReflectionUtils.fillFromJson(jsonObject, shareInfo);
					wxShares.add(shareInfo);
				}
				shareResp.setWeixinShares(wxShares);
			}

			JSONArray inviteArr = object.optJSONArray(INVITE_INFOS);
			if (inviteArr != null) {
				List<InviteInfo> inviteInfos = new ArrayList<InviteInfo>();
				for (int i = 0; i < inviteArr.length(); i++) {
					JSONObject jsonObject = inviteArr.getJSONObject(i);
					InviteInfo shareInfo = new InviteInfo();
					ReflectionUtils.fillFromJson(jsonObject, shareInfo);
					inviteInfos.add(shareInfo);
				}
				shareResp.setInviteInfos(inviteInfos);
			}
			
			JSONObject cameraObject = object.optJSONObject(SQUARE_CAMERA);
			if (cameraObject != null) {
				SquareCameraInfo cameraInfo = new SquareCameraInfo();
				ReflectionUtils.fillFromJson(cameraObject, cameraInfo);
				shareResp.setSquareCamera(cameraInfo);
			}
			
			return shareResp;
		}

		return null;
	}

}
