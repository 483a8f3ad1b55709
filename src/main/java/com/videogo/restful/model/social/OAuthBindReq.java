/*
 * Builds the parameter list for the OAuth bind call at URL. It contains the common parameters plus
 * five fields read from an OAuthBind: oAuth, oAuthId, oAuthAccToken, userName and password.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.OAuthBind;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class OAuthBindReq extends BaseRequest {
    public static final String URL = "/api/social/oauth/bind";
    private static final String OAUTH = "oAuth";
    private static final String OAUTHID = "oAuthId";
    private static final String OAUTHACCTOKEN = "oAuthAccToken";
    private static final String USERNAME = "userName";
    private static final String PASSWORD = "password";

    @Override
    public List<NameValuePair> buidParams(BaseInfo req) {
        // Common parameters are added to nvps before the type check, so they are present even when
        // the method then returns null.
        addPublicParams(req);
        if (req instanceof OAuthBind) {
            OAuthBind param = (OAuthBind) req;
            nvps.add(new NameValuePair(OAUTH, param.getOAuth()));
            nvps.add(new NameValuePair(OAUTHID, param.getOAuthId()));
            nvps.add(new NameValuePair(OAUTHACCTOKEN, param.getOAuthAccToken()));
            nvps.add(new NameValuePair(USERNAME, param.getUserName()));
            nvps.add(new NameValuePair(PASSWORD, param.getPassword()));
            return nvps;
        } else {
            // Any request that is not an OAuthBind gets null instead of a list, so callers must
            // check for it.
            return null;
        }
    }

}
