/*
 * Posts the authorization page's requests as form data and turns the JSON replies into AppInfo and
 * OAuthGrant objects. postAppInfo also stores the API domain in a static field that every later
 * post reads, including postOAuthGrant, so postAppInfo has to run first. downloadImg fetches an
 * image on the calling thread, using the same shared client.
 */
package com.oblatix.opensdk.oauth;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The service calls of the authorization page. A failed call throws an exception whose message is
 * the error code (102 for a network failure).
 */
class EZOpenSDKOAuthApi {
	private static final OkHttpClient sClient = new OkHttpClient();
	private static String sApiDomain;

	static AppInfo postAppInfo(OAuthReq req, String sessionId, String apiDomain) throws Exception {
		sApiDomain = apiDomain;
		JSONObject json = post("/v3/oauth/appInfo", req, sessionId).getJSONObject("appInfo");
		AppInfo info = new AppInfo();
		info.appName = json.optString("appName");
		info.logoUrl = json.optString("logoUrl");
		// When the reply lacks authDomain, the domain from the request is kept.
		info.authDomain = json.optString("authDomain", req.oAuthdomain);
		info.areaDomain = json.optString("areaDomain");
		info.isAuthorized = json.optBoolean("isAuthorized");
		return info;
	}

	static OAuthGrant postOAuthGrant(OAuthReq req, String sessionId) throws Exception {
		JSONObject json = post("/v3/oauth/grant", req, sessionId).getJSONObject("grant");
		OAuthGrant grant = new OAuthGrant();
		grant.authCode = json.optString("authCode");
		// A reply that omits state or scope falls back to the request's values, so the app gets
		// back what it sent.
		grant.state = json.optString("state", req.state);
		grant.scope = json.optString("scope", req.scope);
		return grant;
	}

	static Bitmap downloadImg(String url) {
		try (Response response = sClient.newCall(new Request.Builder().url(url).build()).execute();
			 InputStream in = response.body().byteStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			// Any failure yields null rather than an exception, including a missing body, which
			// fails on byteStream.
			return null;
		}
	}

	private static JSONObject post(String path, OAuthReq req, String sessionId) throws Exception {
		String domain = sApiDomain == null ? "" : sApiDomain;
		FormBody body = new FormBody.Builder()
				.add("appKey", String.valueOf(req.appKey))
				.add("bundleId", String.valueOf(req.bundleId))
				.add("scope", String.valueOf(req.scope))
				.add("state", String.valueOf(req.state))
				.build();
		Request request = new Request.Builder()
				.url((domain.startsWith("http") ? domain : "https://" + domain) + path)
				.header("sessionId", String.valueOf(sessionId))
				.post(body)
				.build();
		String text;
		try (Response response = sClient.newCall(request).execute()) {
			text = response.body() == null ? "" : response.body().string();
		} catch (IOException e) {
			throw new Exception("102", e);
		}
		JSONObject json = new JSONObject(text);
		// Success is decided by meta.code alone, not by the HTTP status: any code other than 200
		// becomes the exception message.
		int code = json.getJSONObject("meta").getInt("code");
		if (code != 200) {
			throw new Exception(String.valueOf(code));
		}
		return json;
	}
}
