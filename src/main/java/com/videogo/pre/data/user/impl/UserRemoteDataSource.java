/*
 * Runs the network side of login, OAuth login, session refresh and area saving through a Retrofit
 * UserApi, with each call executed synchronously. A login that throws VideoGoNetSDKException goes
 * to checkLoginException, which may store a new API domain and send one retry. A successful login
 * response is unpacked into session ids, area and user info, which are written to LocalInfo and
 * the account manager. A refresh replaces the stored ids, and certain refresh error codes clear
 * the session id and login token.
 */
package com.videogo.pre.data.user.impl;

import android.text.TextUtils;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.login.LoginCtrl;
import com.videogo.pre.data.user.UserDataSource;
import com.videogo.pre.http.api.v3.UserApi;
import com.videogo.pre.http.bean.user.LoginV3Resp;
import com.videogo.pre.http.bean.user.RefreshSessionResp;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.user.LoginArea;
import com.videogo.pre.model.user.LoginSession;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.LoginInfo;
import com.videogo.util.JsonUtils;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRemoteDataSource extends BaseDataSource implements UserDataSource {
    /**
     * Built once per instance and shared by every request here, including the retry.
     */
    private UserApi mUserApi = RetrofitFactory.createV3().create(UserApi.class);
    private LocalInfo mLocalInfo = LocalInfo.getInstance();
    private VideoGoNetSDK mVideoGoNetSDK = VideoGoNetSDK.getInstance();

    public UserRemoteDataSource(BaseRepository baseRepository) {
        super(baseRepository);
    }

    /**
     * Retries a failed login once when the error code is 101100 and the error payload carries a
     * loginArea with a non-null apiDomain. The request is rebuilt with the same OAuth-or-account
     * choice as loginV3. It returns null for any other code, an empty payload, a JSON parse
     * failure, or a missing area or domain, and the callers then rethrow the original error; an
     * exception from the retry propagates and is not retried again.
     */
    private LoginV3Resp checkLoginException(LoginInfo loginInfo, VideoGoNetSDKException e)
            throws VideoGoNetSDKException {
        // the server asks to log in again against another domain
        if (e.getErrorCode() == 101100) {
            // The error object is serialized to JSON and reparsed with org.json so the loginArea
            // entry can be read; optString yields it as JSON text, which is parsed again into a
            // LoginArea.
            String jsonOut = JsonUtils.toJson(e.getObject());
            if (!TextUtils.isEmpty(jsonOut)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonOut);
                    String loginArea = jsonObject.optString("loginArea");
                    if (!TextUtils.isEmpty(loginArea)) {
                        LoginArea area = JsonUtils.fromJson(loginArea, LoginArea.class);
                        if (area != null && area.realmGet$apiDomain() != null) {
                            // Stored before the retry and kept even when the retry fails.
                            mLocalInfo.setApiDomain(area.realmGet$apiDomain());//更新本地域名
                            try {
                                LoginV3Resp result = null;
                                if (!TextUtils.isEmpty(loginInfo.getOAuth()) && !TextUtils.isEmpty(loginInfo.getoAuthId()) && !TextUtils.isEmpty(loginInfo.getoAuthToken())) {
                                    result = mUserApi.loginOAuthV3(loginInfo.getFeatureCode(), loginInfo.getSmCode(), loginInfo.getCuName(), "", "", loginInfo.getBizType(), loginInfo.getOAuth(), loginInfo.getoAuthId(), loginInfo.getoAuthToken()).execute();
                                } else {
                                    result = mUserApi.loginV3(loginInfo.getFeatureCode(), loginInfo.getSmCode(), loginInfo.getCuName(), "", "", loginInfo.getBizType(), loginInfo.getAccount(), loginInfo.getPassword(), loginInfo.getImageCode()).execute();
                                }
                                return result;
                            } catch (VideoGoNetSDKException e1) {
                                e1.printStackTrace();
                                throw e1;
                            }

                        }
                    }
                } catch (JSONException e1) {
                    // A malformed payload is only logged, and control falls through to return
                    // null.
                    e1.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Uses the OAuth endpoint only when OAuth type, id and token are all non-empty, and otherwise
     * the account, password and image-code endpoint. For example, an account login failing with
     * 101100 whose loginArea has an apiDomain has its retry response processed below as if the
     * first call had succeeded. The same failure without a loginArea rethrows the original
     * exception.
     */
    @Override
    public String loginV3(LoginInfo loginInfo) throws VideoGoNetSDKException {
        LoginV3Resp result;
        try {
            if (!TextUtils.isEmpty(loginInfo.getOAuth()) && !TextUtils.isEmpty(loginInfo.getoAuthId()) && !TextUtils.isEmpty(loginInfo.getoAuthToken())) {
                result = mUserApi.loginOAuthV3(loginInfo.getFeatureCode(), loginInfo.getSmCode(), loginInfo.getCuName(), "", "", loginInfo.getBizType(), loginInfo.getOAuth(), loginInfo.getoAuthId(), loginInfo.getoAuthToken()).execute();
            } else {
                result = mUserApi.loginV3(loginInfo.getFeatureCode(), loginInfo.getSmCode(), loginInfo.getCuName(), "", "", loginInfo.getBizType(), loginInfo.getAccount(), loginInfo.getPassword(), loginInfo.getImageCode()).execute();
            }
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            JsonUtils.toJson(e.getObject());
            result = checkLoginException(loginInfo, e);
            if (result == null) {
                throw e;
            }
        }
        LoginSession loginSession = result.loginSession;
        LoginArea loginArea = result.loginArea;
        UserInfo userInfo = result.loginUser;
        // The account from the request is set on the returned user before saveUserInfo persists
        // it.
        userInfo.setAcccount(loginInfo.getAccount());

        // A missing session or empty session id aborts with code 101069 before user info, area or
        // domain are saved. The refresh id is stored alongside without its own emptiness check.
        if (loginSession != null && !TextUtils.isEmpty(loginSession.realmGet$sessionId())) {
            //存储sessionID
            LocalInfo.getInstance().setRfSessionId(loginSession.realmGet$rfSessionId());
            LocalInfo.getInstance().setSessionId(loginSession.realmGet$sessionId());
        } else {
            throw new VideoGoNetSDKException("session is null", 101069);
        }

        // The area is optional; when present, its name goes onto the user and its domain replaces
        // the stored API domain.
        if (loginArea != null) {
            userInfo.setAreaName(loginArea.realmGet$areaName());
            mLocalInfo.setApiDomain(loginArea.realmGet$apiDomain());
        }
        AccountMgtCtrl.getInstance().saveUserInfo(userInfo);
        // Runs after the user is saved; loginOAuthV3 skips this step.
        LoginCtrl.getInstance().refreshGrayConfig();
        mLocalInfo.setTransferringToStandaloneRegion(userInfo.isTransferringToStandaloneRegion());
        return userInfo.getUsername();
    }

    /**
     * Exchanges the refresh session id for a new pair and returns the new session id. It returns
     * null and stores nothing when the response, its sessionInfo or its refreshSessionId is
     * missing or empty; the session id itself is stored and returned without an emptiness check.
     */
    @Override
    public String refreshSessionV3(String rfSessionID, String cuName, String featureCode) throws VideoGoNetSDKException {
        try {
            LogUtil.debugLog("UserRemoteDataSource", "refreshSessionV3");
            RefreshSessionResp result = mUserApi.refreshSessionV3(rfSessionID, cuName, featureCode).execute();
            LogUtil.debugLog("UserRemoteDataSource", "mUserApi.refreshSessionV3 ");

            if (result == null || result.sessionInfo == null || TextUtils.isEmpty(result.sessionInfo.refreshSessionId)) {
                return null;
            }

            LocalInfo.getInstance().setRfSessionId(result.sessionInfo.refreshSessionId);
            LocalInfo.getInstance().setSessionId(result.sessionInfo.sessionId);
            return result.sessionInfo.sessionId;
        } catch (VideoGoNetSDKException e) {
            LogUtil.debugLog("UserRemoteDataSource", "mUserApi.refreshSessionV3 VideoGoNetSDKException");
            e.printStackTrace();

            // these errors invalidate the stored session
            switch (e.getErrorCode()) {
                // Codes 1100003, 1100004, 1100005, 101013 and 101016 clear the session id and
                // login token but leave the refresh id. Any other code changes nothing, and every
                // error is rethrown afterwards.
                case 1100003:
                case 1100004:
                case 1100005:
                    LocalInfo.getInstance().setSessionId("");
                    LocalInfo.getInstance().setLoginToken("");
                    break;

                case 101013:
                case 101016:
                    LocalInfo.getInstance().setSessionId("");
                    LocalInfo.getInstance().setLoginToken("");
                    break;
            }

            throw e;
        }
    }

    /**
     * Always calls the OAuth endpoint, passing an empty string where loginV3 passes the biz type.
     * A 101100 error goes through checkLoginException, and the response is processed as in loginV3
     * except that the gray config is not refreshed.
     */
    @Override
    public String loginOAuthV3(LoginInfo loginInfo) throws VideoGoNetSDKException {
        LoginV3Resp result = null;
        try {
            result = mUserApi.loginOAuthV3(loginInfo.getFeatureCode(), loginInfo.getSmCode(), loginInfo.getCuName(),
                    "", "", "", loginInfo.getOAuth(), loginInfo.getoAuthId(), loginInfo.getoAuthToken()).execute();
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            JsonUtils.toJson(e.getObject());
            result = checkLoginException(loginInfo, e);
            if (result == null) {
                throw e;
            }
        }

        LoginSession loginSession = result.loginSession;
        LoginArea loginArea = result.loginArea;
        UserInfo userInfo = result.loginUser;
        userInfo.setAcccount(loginInfo.getAccount());
        if (loginSession != null && !TextUtils.isEmpty(loginSession.realmGet$sessionId())) {
            //存储sessionID
            LocalInfo.getInstance().setRfSessionId(loginSession.realmGet$rfSessionId());
            LocalInfo.getInstance().setSessionId(loginSession.realmGet$sessionId());
        } else {
            throw new VideoGoNetSDKException("session is null", 101069);
        }

        if (loginArea != null) {
            userInfo.setAreaName(loginArea.realmGet$areaName());
            mLocalInfo.setApiDomain(loginArea.realmGet$apiDomain());
        }
        AccountMgtCtrl.getInstance().saveUserInfo(userInfo);
        mLocalInfo.setTransferringToStandaloneRegion(userInfo.isTransferringToStandaloneRegion());
        return userInfo.getUsername();
    }


    /**
     * Posts the area code and global flag, saves the API domain of the returned area and returns
     * true. Request errors are rethrown unchanged, so this method never returns false.
     */
    @Override
    public boolean saveArea(String code, int global) throws VideoGoNetSDKException {
        LoginV3Resp result = null;
        try {
            result = mUserApi.saveArea(code, global).execute();
        } catch (VideoGoNetSDKException e) {
            throw e;
        }
        LoginArea loginArea = result.loginArea;
        mLocalInfo.setApiDomain(loginArea.realmGet$apiDomain());
        return true;
    }

}
