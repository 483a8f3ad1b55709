package com.oblatix.opensdk.oauth;

/**
 * The service's grant for an authorized app: the code the app exchanges for its token.
 */
public class OAuthGrant {
	public String authCode;
	public String state;
	public String scope;
}
