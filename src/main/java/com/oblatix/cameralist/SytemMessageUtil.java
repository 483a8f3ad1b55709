/*
 * Builds the Intent that opens the current system notice in CommonWebActivity, reading the notice
 * held by NoticeInfoManager. It returns null when there is no notice or its URL is empty, so
 * callers must check before starting an activity. For an https URL whose host ends in the suffix
 * checked by isVendorHttpsUrl, the Intent also carries form data with the session value, the
 * URL-encoded user name and a notice flag.
 */
package com.oblatix.cameralist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.oblatix.discovery.CommonWebActivity;
import com.videogo.alarm.NoticeInfo;
import com.videogo.common.NoticeInfoManager;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.LocalInfo;

import java.util.Locale;

public class SytemMessageUtil {
	/**
	 * 跳转页面
	 * @param context
	 * @return
	 */
	public static Intent getIntent(Context context){
		final NoticeInfo notice = NoticeInfoManager.getInstance().notice;
		if (null != notice && !TextUtils.isEmpty(notice.url)) {
			String url = notice.url;
			
			if (url.indexOf("http") == -1) {
				url = "https://" + url;
			}
			Intent intent = new Intent(context, CommonWebActivity.class);
			intent.putExtra("com.mculaviewone.EXTRA_URL", url);
			if (isVendorHttpsUrl(url)) {
				String userName = LocalInfo.getInstance().getUserName();
				String sessionId = VideoGoNetSDK.getInstance().getLocalSetting();
				String postData = "session=" + sessionId + "&username="
						+ Uri.encode(userName) + "&notice=1&token=NOTIFY_TOKEN_PLACEHOLDER";
				intent.putExtra("com.mculaviewone.EXTRA_POST_DATA", postData);
			}
			return intent;
		}
		return null;
	}

	/**
	 * True only for https URLs whose host ends in the suffix below. The scheme is compared
	 * ignoring case. The host is lower-cased with Locale.US so the match does not depend on the
	 * device language.
	 */
	private static boolean isVendorHttpsUrl(String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if (scheme == null || host == null || !"https".equalsIgnoreCase(scheme)) {
			return false;
		}
		return host.toLowerCase(Locale.US).endsWith(".vendor.example");
	}

}
