package com.oblatix.opensdk.oauth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Handles the links other apps open this app with: "thirdAuth" links ask to authorize an app,
 * which the authorization page does once the session is known; "openPage" links open a page of
 * the app, named by their "page" parameter.
 */
public class EZOpenSDKOAuthManager {

	public enum EZAuthSDKMessageType {
		OpenPage,
		Authorize
	}

	public enum EZAuthSDKOpenPage {
		OpenPage_DeviceList,
		OpenPage_AlarmList
	}

	public interface EZOpenSDKCallBack {
		void onMessage(EZAuthSDKMessageType messageType, EZAuthSDKOpenPage openPage);

		/** error is JSON: {"code": ..., "errorMsg": ...}. */
		void onEZAuthSDKError(String error);
	}

	private static Uri sPendingAuth;
	private static EZOpenSDKCallBack sPendingCallBack;

	/** Returns whether the link is one of these. */
	public static boolean handleOpenUrl(Uri uri, EZOpenSDKCallBack callBack) {
		if (uri == null) {
			return false;
		}
		if ("thirdAuth".equalsIgnoreCase(uri.getAuthority())) {
			sPendingAuth = uri;
			sPendingCallBack = callBack;
			return true;
		}
		if ("openPage".equalsIgnoreCase(uri.getAuthority())) {
			String page = uri.getQueryParameter("page");
			if ("deviceList".equalsIgnoreCase(page)) {
				callBack.onMessage(EZAuthSDKMessageType.OpenPage, EZAuthSDKOpenPage.OpenPage_DeviceList);
			} else if ("alarmList".equalsIgnoreCase(page)) {
				callBack.onMessage(EZAuthSDKMessageType.OpenPage, EZAuthSDKOpenPage.OpenPage_AlarmList);
			} else {
				callBack.onEZAuthSDKError("{\"code\":101,\"errorMsg\":\"unknown page\"}");
			}
			return true;
		}
		return false;
	}

	/** With the session known, opens the authorization page of the pending "thirdAuth" link. */
	public static void setSessionId(Context context, String sessionId, String apiDomain) {
		Uri uri = sPendingAuth;
		EZOpenSDKCallBack callBack = sPendingCallBack;
		sPendingAuth = null;
		sPendingCallBack = null;
		if (uri == null) {
			return;
		}
		Intent intent = new Intent(context, OblatixOpenSDKOAuthActivity.class);
		intent.setData(uri);
		intent.putExtra("sessionId", sessionId);
		intent.putExtra("apiDomain", apiDomain);
		context.startActivity(intent);
		callBack.onMessage(EZAuthSDKMessageType.Authorize, null);
	}
}
