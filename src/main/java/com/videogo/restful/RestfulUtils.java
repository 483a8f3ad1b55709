/*
 * Sends form-encoded or multipart POST requests to the server's REST API and hands the body to a
 * parser chosen by the caller's response object. postForm and postData run one attempt through
 * doPostForm or doPostData, and on error 99997 they try one session refresh and one retry before
 * clearing the session and opening the login screen. Each attempt first waits for any session
 * refresh in progress and swaps in the current session id, logging in again from the stored user
 * name and password when the id is empty. Three class lists, matched by the response object's
 * class name, decide session handling, client pool and base URL. Every attempt, whatever its
 * outcome, logs a timed API event and reports a stat.
 */
package com.videogo.restful;

import android.content.Context;
import android.text.TextUtils;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.androidpn.EZPushManager;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.log.HttpApiEvent;
import com.videogo.login.LoginCtrl;
import com.videogo.pre.http.core.client.OblatixHttpClient;
import com.videogo.pre.http.core.client.RefreshSessionUtil;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseResponse;
import com.videogo.restful.model.accountmgr.AreaInfoResp;
import com.videogo.restful.model.accountmgr.DeleteUserTerminalResp;
import com.videogo.restful.model.accountmgr.GetAreaListResp;
import com.videogo.restful.model.accountmgr.LoginResp;
import com.videogo.restful.model.accountmgr.LogoutResp;
import com.videogo.restful.model.accountmgr.RegisterResp;
import com.videogo.restful.model.accountmgr.ResetPwdResp;
import com.videogo.restful.model.accountmgr.SaveAreaResp;
import com.videogo.restful.model.accountmgr.VerifySmsCodeResp;
import com.videogo.restful.model.accountmgr.VerifyUserNameEnableResp;
import com.videogo.restful.model.accountmgr.WeakAccountInitResponse;
import com.videogo.restful.model.devicemgr.GetUserActivityListResp;
import com.videogo.restful.model.other.CheckVersionResp;
import com.videogo.restful.model.other.DataReportResp;
import com.videogo.restful.model.other.GetImageCodeResp;
import com.videogo.restful.model.other.GetSmsCodeForBindResp;
import com.videogo.restful.model.other.GetSmsCodeForRegisterResp;
import com.videogo.restful.model.other.GetSmsCodeForResetPwdResp;
import com.videogo.restful.model.push.ConfigPushRuleResp;
import com.videogo.restful.model.push.GetPushRuleResp;
import com.videogo.restful.model.push.LogoutPushResp;
import com.videogo.restful.model.push.RegistPushResp;
import com.videogo.restful.model.push.SetPushOnResp;
import com.videogo.restful.model.social.AddSquareLikeResp;
import com.videogo.restful.model.social.AddViewdCountResp;
import com.videogo.restful.model.social.GetCameraSquareInfoResp;
import com.videogo.restful.model.social.GetCameraSquareShareResp;
import com.videogo.restful.model.social.GetSquareCommentResp;
import com.videogo.restful.model.social.GetSquareCommentWithPicResp;
import com.videogo.restful.model.social.OAuthBindResp;
import com.videogo.restful.model.square.GetHotBannerResp;
import com.videogo.restful.model.square.GetHotChannelResp;
import com.videogo.restful.model.square.GetSquareChannelListResp;
import com.videogo.restful.model.square.GetSquareChannelMapAllVideoResp;
import com.videogo.restful.model.square.GetSquareChannelMapPointVideoResp;
import com.videogo.restful.model.square.GetSquareChannelVideoListResp;
import com.videogo.restful.model.square.GetSquareLatestListResp;
import com.videogo.restful.model.square.GetSquarePicCommentListResp;
import com.videogo.restful.model.square.GetSquareSearchResp;
import com.videogo.restful.model.square.GetSquareTopicListResp;
import com.videogo.restful.model.square.GetSquareTrailerListResp;
import com.videogo.restful.model.square.GetSquareVideoInfoResp;
import com.videogo.restful.model.square.GetSquareVideoRecommendResp;
import com.videogo.restful.model.vod.GetLiveListResp;
import com.videogo.restful.model.vod.GetUpLoadCloudTypeResp;
import com.videogo.restful.model.vod.GetVodCommentResp;
import com.videogo.restful.model.vod.GetVodInfoResp;
import com.videogo.restful.model.vod.GetVodListResp;
import com.videogo.restful.model.vod.GetVodTopListResp;
import com.videogo.restful.parser.PaserProxy;
import com.videogo.stat.HikStat;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Static helpers do all the request work; the single instance only holds the Context passed to
 * init.
 */
public class RestfulUtils {
    /**
     * Set once by init; getInstance returns null until init has run.
     */
    private static RestfulUtils instance;
    private Context context;

    /**
     * Response types whose requests skip both the wait for a session refresh and the session-id
     * check in doPostForm and doPostData. A type is matched only by the exact name of its runtime
     * class, so a subclass of a listed type is not exempt.
     */
    private static Class<?>[] sessionExemptResps = {LoginResp.class,
            LogoutResp.class, RegisterResp.class, CheckVersionResp.class,
            VerifySmsCodeResp.class, VerifyUserNameEnableResp.class,
            GetSmsCodeForResetPwdResp.class, GetSmsCodeForRegisterResp.class,
            ResetPwdResp.class, GetSmsCodeForBindResp.class,
            GetImageCodeResp.class, OAuthBindResp.class,
            GetSquareCommentWithPicResp.class, GetCameraSquareShareResp.class,
            GetCameraSquareInfoResp.class, AddSquareLikeResp.class,
            DataReportResp.class, GetVodTopListResp.class,
            GetAreaListResp.class, SetPushOnResp.class,
            GetSquareCommentResp.class, GetVodCommentResp.class,
            GetVodInfoResp.class, GetVodListResp.class, GetLiveListResp.class,
            GetUpLoadCloudTypeResp.class, DeleteUserTerminalResp.class,
            WeakAccountInitResponse.class, AddViewdCountResp.class,
            GetSquareChannelListResp.class, GetSquareTopicListResp.class,
            GetSquareLatestListResp.class, GetSquareTrailerListResp.class,
            GetSquareChannelVideoListResp.class, GetSquareVideoRecommendResp.class,
            GetHotBannerResp.class, GetHotChannelResp.class, GetSquareChannelMapAllVideoResp.class,
            GetSquareChannelMapPointVideoResp.class, GetSquareSearchResp.class, GetSquarePicCommentListResp.class,
            GetSquareVideoInfoResp.class, GetUserActivityListResp.class, AreaInfoResp.class

    };

    /**
     * Response types whose requests use the client from OblatixHttpClient.getInstance(10) even
     * when no client id is stored (see getHttpClient2).
     */
    private static Class<?>[] pushResps = {CheckVersionResp.class,
            RegistPushResp.class,
            LogoutPushResp.class,
            GetPushRuleResp.class,
            ConfigPushRuleResp.class};


    /**
     * Response types that, while no valid session exists, make doPostForm build the URL as if no
     * server domain were stored. SaveAreaResp is listed here but not in sessionExemptResps, so its
     * request still goes through the session check.
     */
    private static Class<?>[] preLoginResps =
            {LoginResp.class,
                    RegisterResp.class,
                    VerifyUserNameEnableResp.class,
                    VerifySmsCodeResp.class,
                    ResetPwdResp.class,
                    GetSmsCodeForRegisterResp.class,
                    GetSmsCodeForResetPwdResp.class,
                    GetSmsCodeForBindResp.class,
                    GetImageCodeResp.class,
                    CheckVersionResp.class,
                    GetAreaListResp.class,
                    SaveAreaResp.class
            };

    /**
     * Returns null if init has not been called yet.
     */
    public static RestfulUtils getInstance() {
        return instance;
    }

    /**
     * Picks one of two shared clients. For example, with a stored client id the result is
     * getInstance(10); with none, a RegistPushResp still gets getInstance(10), and a
     * GetVodListResp gets getInstance(2).
     */
    private static OkHttpClient getHttpClient2(BaseResponse response) {
        boolean isConnPool = !LocalInfo.getClientId().isEmpty() || isPushRequest(response);
        if (isConnPool) {
            return OblatixHttpClient.getInstance(10).getHttpClient();
        } else {
            return OblatixHttpClient.getInstance(2).getHttpClient();
        }
    }

    /**
     * Runs doPostForm once. Only error 99997 triggers recovery, and only for a non-empty URL that
     * lacks the excluded "/baidu/" segment. Every other error code propagates unchanged.
     */
    public static Object postForm(List<NameValuePair> nvps, String relativeURL, BaseResponse response) throws VideoGoNetSDKException {
        try {
            return doPostForm(nvps, relativeURL, response);
        } catch (VideoGoNetSDKException e) {
            if ((e.getErrorCode() == 99997)) {
                if (!TextUtils.isEmpty(relativeURL) && !relativeURL.contains("/baidu/")) {
                    // A refresh is tried only when both a session id and a refresh token are
                    // stored. Otherwise the session is cleared and the user is sent to login
                    // straight away.
                    if (!TextUtils.isEmpty(LocalInfo.getInstance().getSessionId()) && !TextUtils.isEmpty(LocalInfo.getInstance().getRefreshToken())) {
                        try {
                            // Refreshes from the stored session id, then retries the same request
                            // once with the same nvps list. doPostForm puts the fresh session id
                            // into that list again on the retry.
                            RefreshSessionUtil.refreshSessioninfo(LocalInfo.getInstance().getSessionId());
                            return doPostForm(nvps, relativeURL, response);
                        } catch (VideoGoNetSDKException e2) {
                            // A failed refresh or a failed retry ends here. The session is dropped
                            // and the code falls through to rethrow the first error, not e2.
                            e2.printStackTrace();
                            LocalInfo.getInstance().setSessionId("");
                            RefreshSessionUtil.gotoUserLoginActivity();
                        }
                    } else {
                        LocalInfo.getInstance().setSessionId("");
                        RefreshSessionUtil.gotoUserLoginActivity();
                    }
                }
            }
            // Reached after any recovery that did not return, so the caller always sees the first
            // exception even after a redirect to login.
            throw e;
        }
    }


    /**
     * Makes one POST attempt with a form-encoded body. It returns the parsed result, or the raw
     * body stream for GetImageCodeResp. Errors surface as VideoGoNetSDKException with code 99997,
     * 99991 or 99996.
     */
    private static Object doPostForm(List<NameValuePair> nvps, String relativeURL, BaseResponse response) throws VideoGoNetSDKException {
        String responseResult;
        LocalInfo localInfo = LocalInfo.getInstance();
        // Holds non-exempt requests on the shared condition variable while a refresh is running,
        // so they don't go out with the old session id.
        if (RefreshSessionUtil.isRefreshingSession() && !isSessionExemptRequest(response)) {
            RefreshSessionUtil.conditionVariable.block();
        }
        if (!isSessionExemptRequest(response)) {
            //check session
            NameValuePair nvp = nvps.get(0);
            // The session id is recognised only as the first pair and only by name, ignoring case.
            // After the swap, nvp still points to the caller's old pair, so the checks below test
            // the value the caller passed, not the stored one.
            if (nvp != null && "sessionId".equalsIgnoreCase(nvp.name)) {
                nvps.remove(0);
                NameValuePair tmpNvp = new NameValuePair("sessionId", LocalInfo.getInstance().getSessionId());
                nvps.add(0, tmpNvp);
            }

            // An empty session value with a stored password leads to a silent re-login from the
            // stored credentials.
            if (nvp != null && "sessionId".equalsIgnoreCase(nvp.name)
                    && TextUtils.isEmpty(nvp.value)
                    && !TextUtils.isEmpty(localInfo.getPassword())) {
                //当session为NULL时， 密码不为空时，利用用户名与密码进行登陆
                LogUtil.infoLog("RestfulUtils", "session is null, exceptionLogin:" + relativeURL);
                // Locks the shared LocalInfo so concurrent requests log in only once. A thread
                // that waited on the lock sees a valid session at the inner check and skips its
                // own login.
                synchronized (localInfo) {
                    if (!LocalInfo.isSessionValid()) {
                        LogUtil.d("RestfulUtils", "login again");
                        //login again
                        String tmpResult = null;
                        try {
                            // A failed login is only logged. The validity check below then decides
                            // whether the request goes on.
                            tmpResult = LoginCtrl.getInstance().loginAccount(localInfo.getUserName(), localInfo.getPassword());
                        } catch (VideoGoNetSDKException e) {
                            LogUtil.d("RestfulUtils", "login failed:" + e.getErrorCode());
                            e.printStackTrace();
                        }
                        if (tmpResult != null) {
                            //login success
                            localInfo.setLoginInfo(tmpResult, null, null);
                        }
                    }
                    // If the session is still invalid after the login attempt, this throws 99997,
                    // which sends postForm into its refresh-or-login path.
                    if (!LocalInfo.isSessionValid()) {
                        LogUtil.d("RestfulUtils", response.getClass().getName() + " 接口调用 session 为空....");
                        throw new VideoGoNetSDKException("input param error", 99997);
                    }
                    //modify param
                    nvps.remove(0);
                    NameValuePair tmpNvp = new NameValuePair("sessionId", LocalInfo.getInstance().getSessionId());
                    nvps.add(0, tmpNvp);
                    //start push if open push
                    if (localInfo.pushEnabled) {
                        LogUtil.infoLog("RestfullUtils", "push "
                                + "RestfullUtils.postData startPushServer...");
                        //start push
                        EZPushManager.getInstance().startPush();
                    }
                }
            } else if (nvp != null && "sessionId".equalsIgnoreCase(nvp.name)
                    && TextUtils.isEmpty(nvp.value)
                    && TextUtils.isEmpty(localInfo.getPassword())) {
                //当session为NULL时， 密码也为空时，直接抛出异常
                LogUtil.infoLog("RestfulUtils", "session is null, and password is empty:" + relativeURL);
                // Without a session and without a stored password no login is possible, so the
                // request fails before any network call.
                throw new VideoGoNetSDKException("input param error", 99997);
            }

        }
        // Counts as pre-login only while no valid session exists; with a valid session even a
        // LoginResp request uses the normal URL.
        boolean isPreLogin = LocalInfo.isSessionValid() ? false : isPreLoginRequest(response);//session is exsit or preLogin req
        // The stored domain is also treated as missing when it is the literal text "null".
        boolean isIntlUrl = TextUtils.isEmpty(localInfo.getServerDomain()) || localInfo.getServerDomain().equals("null") || isPreLogin;

        long start = System.currentTimeMillis();
        HttpApiEvent event = new HttpApiEvent(relativeURL, "post");
        long startTime = System.nanoTime();

        String url;
        // getServerUrl(true) is used only when isIntlUrl holds and the server is not fixed; every
        // other case uses getServerUrl(false). The relative URL is appended as given, with no
        // separator added.
        if (isIntlUrl) {
            if (localInfo.isServerFixed()) {
                url = localInfo.getServerUrl(false) + relativeURL;
            } else {
                url = localInfo.getServerUrl(true) + relativeURL;
            }

        } else {
            url = localInfo.getServerUrl(false) + relativeURL;
        }

        try {
            // A pair with a null value is still sent, as an empty field, so the server sees every
            // name the caller listed.
            FormBody.Builder builder = new FormBody.Builder();
            for (NameValuePair nameValuePair : nvps) {
                if (nameValuePair.value != null)
                    builder.add(nameValuePair.name, nameValuePair.value);
                else
                    builder.add(nameValuePair.name, "");
            }

            RequestBody body = builder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            // The call runs synchronously on the calling thread and blocks it until the whole
            // response arrives.
            Response response1 = getHttpClient2(response).newCall(request).execute();
            event.responseCode = response1.code();
            // An HTTP 401 closes the response and throws 99997, the same code as a missing
            // session, so postForm handles both alike.
            if (response1.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                response1.close();
                throw new VideoGoNetSDKException("session error", 99997);
            }
            // For the image code the open body stream is returned without parsing and without
            // closing the response; the caller owns the stream and must read and close it.
            if (response instanceof GetImageCodeResp) {
                return response1.body().byteStream();
            }
            // string() reads the whole body into memory before parsing.
            responseResult = response1.body().string();

            return PaserProxy.parse(responseResult, response, event);
        } catch (UnsupportedEncodingException e) {
            // Each non-IO failure below only marks the event with code -1 and logs. Execution then
            // leaves the try block and ends in the 99996 throw after the finally block.
            event.responseCode = -1;
            e.printStackTrace();
            LogUtil.infoLog("RestfulUtils", "UnsupportedEncodingException");
        } catch (IllegalStateException e2) {
            event.responseCode = -1;
            e2.printStackTrace();
            LogUtil.infoLog("RestfulUtils", "IllegalStateException");
        } catch (IllegalArgumentException e3) {
            event.responseCode = -1;
            e3.printStackTrace();
            LogUtil.infoLog("RestfulUtils", "IllegalArgumentException");
        } catch (SecurityException e4) {
            event.responseCode = -1;
            e4.printStackTrace();
            LogUtil.infoLog("RestfulUtils", "SecurityException");
        } catch (OutOfMemoryError e5) {
            event.responseCode = -1;
            e5.printStackTrace();
            LogUtil.infoLog("RestfulUtils", "OutOfMemoryError");
        } catch (RuntimeException e6) {
            event.responseCode = -1;
            e6.printStackTrace();
        } catch (IOException e7) {
            // Network and read failures are the only case turned into code 99991.
            event.responseCode = -1;
            e7.printStackTrace();
            LogUtil.d("RestfulUtils", "errorcode = 99991;" + "e = " + e7.getMessage());
            throw new VideoGoNetSDKException("Server Exception", 99991);
        } finally {
            // Runs on every exit, including normal returns and thrown exceptions, so each attempt
            // is logged and reported once; a retry in postForm reports again.
            logEvent(event, startTime);
            long end = System.currentTimeMillis();
            HikStat.reportStat(response.getMobileStatKey(), response.getResultCode(), start, end);
        }
        // Reached only after one of the non-IO catches above has swallowed its exception.
        LogUtil.infoLog("RestfulUtils", "errorcode = 99996");
        throw new VideoGoNetSDKException("Server Exception", 99996);
    }

    /**
     * Same recovery as postForm, except the refresh is keyed on info's session id. By the time
     * this catch runs, doPostData has already set that id from LocalInfo.
     */
    public static Object postData(BaseInfo info, String relativeURL, BaseResponse response, boolean isPostMultipart) throws VideoGoNetSDKException {
        try {
            return doPostData(info,relativeURL,response,isPostMultipart);
        } catch (VideoGoNetSDKException e) {
            if ((e.getErrorCode() == 99997)) {
                if (!TextUtils.isEmpty(relativeURL) && !relativeURL.contains("/baidu/")) {
                    if (!TextUtils.isEmpty(LocalInfo.getInstance().getSessionId()) && !TextUtils.isEmpty(LocalInfo.getInstance().getRefreshToken())) {
                        try {
                            RefreshSessionUtil.refreshSessioninfo(info.getSessionId());
                            return doPostData(info,relativeURL,response,isPostMultipart);
                        } catch (VideoGoNetSDKException e2) {
                            e2.printStackTrace();
                            LocalInfo.getInstance().setSessionId("");
                            RefreshSessionUtil.gotoUserLoginActivity();
                        }
                    } else {
                        LocalInfo.getInstance().setSessionId("");
                        RefreshSessionUtil.gotoUserLoginActivity();
                    }
                }
            }
            throw e;
        }
    }

    /**
     * One POST attempt for a BaseInfo whose fields become the request parameters. It returns the
     * same way and throws the same codes as doPostForm, but its 99991 and 99996 errors carry a
     * description from the response object.
     */
    private static Object doPostData(BaseInfo info, String relativeURL, BaseResponse response, boolean isPostMultipart) throws VideoGoNetSDKException {
        if (RefreshSessionUtil.isRefreshingSession() && !isSessionExemptRequest(response)) {
            RefreshSessionUtil.conditionVariable.block();
        }
        // Unlike the form path, the current stored session id is always written into info, even
        // for exempt requests. The emptiness checks below test that stored value.
        info.setSessionId(LocalInfo.getInstance().getSessionId());
        LocalInfo localInfo = LocalInfo.getInstance();
        if (!isSessionExemptRequest(response)) {
            //check sessin
            if (TextUtils.isEmpty(info.getSessionId())
                    && !TextUtils.isEmpty(localInfo.getPassword())) {
                LogUtil.infoLog("RestfulUtils", "session is null, exceptionLogin:" + relativeURL);
                //当session为NULL时， 密码不为空时，利用用户名与密码进行登陆
                synchronized (localInfo) {
                    if (!LocalInfo.isSessionValid()) {
                        LogUtil.d("RestfulUtils",
                                "login again");
                        //login again
                        String tmpResult = null;
                        try {
                            tmpResult = LoginCtrl.getInstance().loginAccount(localInfo.getUserName(), localInfo.getPassword());
                        } catch (VideoGoNetSDKException e) {
                            LogUtil.d("RestfulUtils", "login failed:" + e.getErrorCode());
                            e.printStackTrace();
                        }
                        if (tmpResult != null) {
                            //login success
                            localInfo.setLoginInfo(tmpResult, null, null);
                        }
                    }
                    if (!LocalInfo.isSessionValid()) {
                        LogUtil.d("RestfulUtils", response.getClass().getName() + " 接口调用 session 为空....");
                        throw new VideoGoNetSDKException("input param error", 99997);
                    }
                    //modify param
                    info.setSessionId(LocalInfo.getInstance().getSessionId());
                    //start push if open push
                    if (localInfo.pushEnabled) {
                        LogUtil.infoLog("RestfullUtils", "push "
                                + "RestfullUtils.post startPushServer...");
                        //start push
                        EZPushManager.getInstance().startPush();
                    }
                }
            } else if (TextUtils.isEmpty(info.getSessionId())
                    && TextUtils.isEmpty(localInfo.getPassword())) {
                //当session为NULL时， 密码也为空时，直接抛出异常
                LogUtil.infoLog("RestfulUtils", "session is null, and password is empty:" + relativeURL);
                throw new VideoGoNetSDKException("input param error", 99997);
            }
        }

        long start = System.currentTimeMillis();
        HttpApiEvent event = new HttpApiEvent(relativeURL, "post");
        long startTime = System.nanoTime();

        // Always uses getServerUrl(false); this path has no pre-login or missing-domain handling.
        String url = LocalInfo.getInstance().getServerUrl(false) + relativeURL;
        try {
            // The request fields come from info by reflection, so the parameter names are whatever
            // ReflectionUtils derives from it.
            List<ReflectionUtils.NameObjectParam> nvps = ReflectionUtils.getNameObjectParams(info);
            RequestBody body = null;
            // In multipart mode a File becomes a part named after the file, a byte[] becomes a
            // part with filename "upload", and any other value is sent as its String.valueOf text,
            // with null sent as empty.
            if (isPostMultipart) {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                for (ReflectionUtils.NameObjectParam nameValuePair : nvps) {
                    if (nameValuePair.value instanceof File) {
                        File file = (File) nameValuePair.value;
                        builder.addFormDataPart(nameValuePair.name, file.getName()
                                , RequestBody.create(MediaType.parse("application/octet-stream"), file));
                    } else if (nameValuePair.value instanceof byte[]) {
                        builder.addFormDataPart(nameValuePair.name, "upload"
                                , RequestBody.create(MediaType.parse("application/octet-stream"), (byte[]) nameValuePair.value));
                    } else {
                        builder.addFormDataPart(nameValuePair.name,
                                nameValuePair.value != null ? String.valueOf(nameValuePair.value) : "");
                    }
                }
                body = builder.build();
            } else {
                // The form mode has no file handling: every value, a File or byte[] included, is
                // sent as its String.valueOf text.
                FormBody.Builder builder = new FormBody.Builder();
                for (ReflectionUtils.NameObjectParam nameValuePair : nvps) {
                    builder.add(nameValuePair.name,
                            nameValuePair.value != null ? String.valueOf(nameValuePair.value) : "");
                }
                body = builder.build();
            }

            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            Response response1 = getHttpClient2(response).newCall(request).execute();
            event.responseCode = response1.code();
            if (response1.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                response1.close();
                throw new VideoGoNetSDKException("session error", 99997);
            }
            // The image code again returns the unclosed body stream; everything else is parsed
            // from the full body text.
            if(response instanceof GetImageCodeResp){
                return response1.body().byteStream();
            }else{
                return PaserProxy.parse(response1.body().string(),response,event);
            }
        } catch (UnsupportedEncodingException e) {
            event.responseCode = -1;
            e.printStackTrace();
            LogUtil.infoLog("RestfulUtils", "UnsupportedEncodingException");
        } catch (IllegalStateException e2) {
            event.responseCode = -1;
            e2.printStackTrace();
            LogUtil.infoLog("RestfulUtils", "IllegalStateException");
        } catch (IllegalArgumentException e3) {
            event.responseCode = -1;
            e3.printStackTrace();
            LogUtil.infoLog("RestfulUtils", "IllegalArgumentException");
        } catch (SecurityException e4) {
            event.responseCode = -1;
            e4.printStackTrace();
            LogUtil.infoLog("RestfulUtils", "SecurityException");
        } catch (OutOfMemoryError e5) {
            event.responseCode = -1;
            e5.printStackTrace();
            LogUtil.infoLog("RestfulUtils", "OutOfMemoryError");
        } catch (RuntimeException e6) {
            event.responseCode = -1;
            e6.printStackTrace();
        } catch (IOException e7) {
            event.responseCode = -1;
            e7.printStackTrace();
            LogUtil.infoLog("RestfulUtils", "IOException");
            // The description comes from the response object's getResultDes for this code.
            throw new VideoGoNetSDKException("Server Exception", 99991
                    , response.getResultDes(99991, ""));
        } finally {
            logEvent(event, startTime);
            long end = System.currentTimeMillis();
            HikStat.reportStat(response.getMobileStatKey(), response.getResultCode(), start, end);
        }
        LogUtil.infoLog("RestfulUtils", "errorcode = 99996");
        throw new VideoGoNetSDKException("Server Exception", 99996, response.getResultDes(99996, ""));
    }

    /** Same as postForm; the callers use these names too. */
    public static Object post(List<NameValuePair> nvps, String relativeURL, BaseResponse response) throws VideoGoNetSDKException {
        return postForm(nvps, relativeURL, response);
    }

    public static Object postRequest(List<NameValuePair> nvps, String relativeURL, BaseResponse response) throws VideoGoNetSDKException {
        return postForm(nvps, relativeURL, response);
    }

    /**
     * This overload takes a pair list and goes to the form path. postData with a BaseInfo and a
     * multipart flag goes to the reflection path. Java picks between them by argument types.
     */
    public static Object postData(List<NameValuePair> nvps, String relativeURL, BaseResponse response) throws VideoGoNetSDKException {
        return postForm(nvps, relativeURL, response);
    }

    public static Object request(List<NameValuePair> nvps, String relativeURL, BaseResponse response) throws VideoGoNetSDKException {
        return postForm(nvps, relativeURL, response);
    }

    public static Object requestData(List<NameValuePair> nvps, String relativeURL, BaseResponse response) throws VideoGoNetSDKException {
        return postForm(nvps, relativeURL, response);
    }

    public static Object sendRequest(List<NameValuePair> nvps, String relativeURL, BaseResponse response) throws VideoGoNetSDKException {
        return postForm(nvps, relativeURL, response);
    }

    /** Same as postData; the callers use these names too. */
    public static Object request(BaseInfo info, String relativeURL, BaseResponse response, boolean isPostMultipart) throws VideoGoNetSDKException {
        return postData(info, relativeURL, response, isPostMultipart);
    }

    public static Object requestResult(BaseInfo info, String relativeURL, BaseResponse response, boolean isPostMultipart) throws VideoGoNetSDKException {
        return postData(info, relativeURL, response, isPostMultipart);
    }

    public static Object execute(BaseInfo info, String relativeURL, BaseResponse response, boolean isPostMultipart) throws VideoGoNetSDKException {
        return postData(info, relativeURL, response, isPostMultipart);
    }

    /**
     * Linear scan comparing class names, so a null response throws NullPointerException here. The
     * two methods below work the same way over their own lists.
     */
    private static boolean isSessionExemptRequest(BaseResponse response) {
        for (int i = 0; i < sessionExemptResps.length; i++) {
            if (sessionExemptResps[i].getName().equals(response.getClass().getName()))
                return true;
        }
        return false;
    }

    private static boolean isPushRequest(BaseResponse response) {
        for (int i = 0; i < pushResps.length; i++) {
            if (pushResps[i].getName().equals(response.getClass().getName()))
                return true;
        }
        return false;
    }

    private static boolean isPreLoginRequest(BaseResponse response) {
        for (int i = 0; i < preLoginResps.length; i++) {
            if (preLoginResps[i].getName().equals(response.getClass().getName()))
                return true;
        }
        return false;
    }

    /**
     * Only the first call creates the instance; later calls, even with another Context, are
     * ignored.
     */
    public static synchronized void init(Context c) {
        if (instance == null) {
            instance = new RestfulUtils(c);
        }
    }

    private RestfulUtils(Context cntext) {
        context = cntext;
    }

    public static String stripBom(String data) {
        if (data != null && data.startsWith("\uFEFF")) {
            return data.substring(1);
        } else {
            return data;
        }
    }


    /**
     * Cost time is whole milliseconds with the fraction dropped, so 2,500,000 ns gives 2. The
     * event is written to the local log and then passed to OblatixLog.
     */
    private static void logEvent(HttpApiEvent event, long startTimeNano) {
        long duration = System.nanoTime() - startTimeNano;
        event.costTime = (int) (duration / 1000000);
        LogUtil.infoLog("RestfulUtils", "log > url=" + event.url + " m=" + event.method + " ct=" + event.costTime + " rc="
                + event.responseCode + " brc=" + event.bizResultCode);
        OblatixLog.log(event);
    }
}
