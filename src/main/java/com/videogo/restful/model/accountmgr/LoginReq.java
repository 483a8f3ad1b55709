/*
 * Builds the login parameters for URL from a LoginInfo: addPublicParams runs, then account,
 * password, imageCode, featureCode, smCode, cuName and oAuth are added in that order. Any other
 * request type gets null.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.LoginInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class LoginReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseRequestInfo) {
        addPublicParams(baseRequestInfo);
        // addPublicParams has already run even when this check fails.
        if (baseRequestInfo instanceof LoginInfo) {
            loginInfo = (LoginInfo) baseRequestInfo;
            // Each value goes in exactly as its getter returns it, with no conversion or default.
            nvps.add(new NameValuePair(LOGIN_ACCOUNT, loginInfo.getAccount()));
            nvps.add(new NameValuePair(LOGIN_PWD, loginInfo.getPassword()));
            nvps.add(new NameValuePair(LOGIN_IMAGECODE, loginInfo.getImageCode()));
            nvps.add(new NameValuePair(LOGIN_FEATURECODE, loginInfo.getFeatureCode()));
            nvps.add(new NameValuePair(LOGIN_SMSCODE, loginInfo.getSmCode()));
            nvps.add(new NameValuePair(LOGIN_CUNAME, loginInfo.getCuName()));
            nvps.add(new NameValuePair(LOGIN_OAUTH, loginInfo.getOAuth()));
            return nvps;
        }
        return null;
    }

    /**
     * Holds the LoginInfo from the latest matching buidParams call; a later call with another type
     * leaves it unchanged.
     */
    LoginInfo loginInfo;
    public static final String URL = "/api/user/login";

    private static final String LOGIN_ACCOUNT = "account";
    private static final String LOGIN_PWD = "password";
    private static final String LOGIN_IMAGECODE = "imageCode";
    private static final String LOGIN_FEATURECODE = "featureCode";
    private static final String LOGIN_SMSCODE = "smCode";
    private static final String LOGIN_CUNAME = "cuName";
    private static final String LOGIN_OAUTH = "oAuth";

}
