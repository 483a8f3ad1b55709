package com.oblatix.opensdk.oauth;

/**
 * A third-party app's request to be authorized, as its link gave it.
 */
public class OAuthReq {
	public String bundleId;
	public String appKey;
	public String scope;
	public String state;
	public String oAuthdomain;
	public String scheme;
}
