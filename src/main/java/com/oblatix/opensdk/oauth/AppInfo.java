package com.oblatix.opensdk.oauth;

/**
 * The third-party app asking for authorization, as the service knows it.
 */
public class AppInfo {
	public String appName;
	public String logoUrl;
	public String authDomain;
	public String areaDomain;
	public boolean isAuthorized;
}
