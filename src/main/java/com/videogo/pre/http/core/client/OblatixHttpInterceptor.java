/*
 * Rewrites each outgoing OkHttp request before it is sent and handles an expired session in the
 * response. intercept first waits while RefreshSessionUtil reports a refresh in progress. It then
 * sends the request built by getCommonParamRequest, which adds the common client fields to the
 * headers, and to the body for version 0 non-GET calls, and may move the request to the configured
 * server. On a 401 it has RefreshSessionUtil refresh the session and resends a freshly built
 * request once, or clears the session and opens the login screen.
 */
package com.videogo.pre.http.core.client;

import android.text.TextUtils;

import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.restful.RestfulBaseInfo;
import com.videogo.util.JsonUtils;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Settings are fixed per instance by the package-private constructor; a version other than 0 or 1
 * gets no common fields, only the optional host rewrite.
 */
public class OblatixHttpInterceptor implements Interceptor {

    private int version; //api的版本号
    private boolean domain; //是否将请求host替换为服务器域名
    /**
     * Static and reassigned by every constructor call; only the domain rewrite reads it, while
     * every other read calls LocalInfo.getInstance() directly, so each build sees the current
     * session id.
     */
    private static LocalInfo mLocalInfo;
    private boolean forceNoSession;//是否强制不需要sessionID

    OblatixHttpInterceptor(int version, boolean domain, boolean forceNoSession) {
        mLocalInfo = LocalInfo.getInstance();
        this.version = version;
        this.domain = domain;
        this.forceNoSession = forceNoSession;
    }

    /**
     * Builds a new request from the chain's current one and leaves the original untouched. A
     * version 0 GET keeps its body and headers as they are, so only the domain rewrite can apply
     * to it.
     */
    public Request getCommonParamRequest(Chain chain) {
        Request request = chain.request();
        RequestBody body = request.body();
        Request.Builder builder = request.newBuilder();
        RestfulBaseInfo restfulbaseinfo = RestfulBaseInfo.getInstance();
        if (version == 0 && !"GET".equals(request.method())) {//version为0且非GET请求时，通用参数同时加到body和头里
            Headers.Builder blhb = request.headers().newBuilder();
            RequestBody requestBody;
            // Existing form fields are copied first, in order, and the common fields are appended
            // after them; a name already present in the original is kept, so it is sent twice.
            if (body instanceof FormBody) {
                FormBody.Builder newFormBody = new FormBody.Builder();
                FormBody oidFormBody = (FormBody) body;
                for (int i = 0; i < oidFormBody.size(); i++) {
                    newFormBody.add(oidFormBody.name(i), oidFormBody.value(i));
                }
                newFormBody.add("clientType", restfulbaseinfo.clientType)
                        .add("osVersion", restfulbaseinfo.osVersion)
                        .add("clientVersion", restfulbaseinfo.clientVersion)
                        .add("netType", restfulbaseinfo.netType)
                        .add("customno", "3000023")
                        .add("clientNo", restfulbaseinfo.clientNo);
                // forceNoSession leaves sessionId out of the body and the headers alike, in every
                // branch.
                if (!forceNoSession) {
                    newFormBody.add("sessionId", LocalInfo.getInstance().getSessionId());
                }
                requestBody = newFormBody.build();
            } else if (body instanceof MultipartBody) {
                MultipartBody.Builder newMultipartBody = new MultipartBody.Builder();
                newMultipartBody.setType(MultipartBody.FORM);//构造Multipart请求
                MultipartBody oidMultipartBody = (MultipartBody) body;
                for (int i = 0; i < oidMultipartBody.size(); i++) {
                    newMultipartBody.addPart(oidMultipartBody.part(i));
                }
                newMultipartBody.addFormDataPart("clientType", restfulbaseinfo.clientType)
                        .addFormDataPart("osVersion", restfulbaseinfo.osVersion)
                        .addFormDataPart("clientVersion", restfulbaseinfo.clientVersion)
                        .addFormDataPart("netType", restfulbaseinfo.netType)
                        .addFormDataPart("customno", "3000023")
                        .addFormDataPart("clientNo", restfulbaseinfo.clientNo);
                if (!forceNoSession) {
                    newMultipartBody.addFormDataPart("sessionId", LocalInfo.getInstance().getSessionId());
                }
                requestBody = newMultipartBody.build();
            } else {
                if (!TextUtils.isEmpty(LocalInfo.getInstance().cookie)) {
                    blhb.add("Cookie", LocalInfo.getInstance().cookie);
                }
                FormBody.Builder newFormBody = new FormBody.Builder();
                newFormBody.add("clientType", restfulbaseinfo.clientType)
                        .add("osVersion", restfulbaseinfo.osVersion)
                        .add("clientVersion", restfulbaseinfo.clientVersion)
                        .add("netType", restfulbaseinfo.netType)
                        .add("customno", "3000023")
                        .add("clientNo", restfulbaseinfo.clientNo);
                if (!forceNoSession) {
                    newFormBody.add("sessionId", LocalInfo.getInstance().getSessionId());
                }
                requestBody = newFormBody.build();
            }
            // Headers get the same fields whichever body branch ran; Headers.Builder.add appends,
            // so a header of the same name already on the request is kept alongside the new one.
            blhb.add("clientType", restfulbaseinfo.clientType)
                    .add("osVersion", restfulbaseinfo.osVersion)
                    .add("clientVersion", restfulbaseinfo.clientVersion)
                    .add("netType", restfulbaseinfo.netType)
                    .add("customno", "3000023")
                    .add("clientNo", restfulbaseinfo.clientNo);
            if (!forceNoSession) {
                blhb.add("sessionId", LocalInfo.getInstance().getSessionId());
            }
            builder.headers(blhb.build());
            // Re-setting the same method is what attaches the rebuilt body to the request.
            builder.method(request.method(), requestBody);
        } else if (version == 1) {//version为1时通用参数只加到头里
            Headers.Builder blhb = request.headers().newBuilder()
                    .add("clientType", restfulbaseinfo.clientType)
                    .add("osVersion", restfulbaseinfo.osVersion)
                    .add("clientVersion", restfulbaseinfo.clientVersion)
                    .add("netType", restfulbaseinfo.netType)
                    .add("customno", "3000023")
                    .add("clientNo", restfulbaseinfo.clientNo);
            if (!forceNoSession) {
                blhb.add("sessionId", LocalInfo.getInstance().getSessionId());
            }
            AccountMgtCtrl.getInstance();
            UserInfo userInfo = AccountMgtCtrl.getCachedUserInfo();
            // areaId is sent only for a cached user with a non-empty user id; with no cached user
            // the header is simply absent.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
                blhb.add("areaId", Integer.toString(userInfo.getAreaId()));
            }
            builder.headers(blhb.build());
        }

        // Only scheme, host and port change; path and query stay. Example: an https request to
        // host A on port 443, with a server address of http, host B and port 8080, keeps its path
        // and query but goes to B over http on 8080. An unparsable server address makes
        // HttpUrl.get throw, which intercept rewraps as IOException.
        if (domain) {
            // the server address is a URL: its scheme and port go with its host
            HttpUrl server = HttpUrl.get(mLocalInfo.getServerAddress(false));
            builder.url(request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build());
        }
        return builder.build();
    }

    /**
     * Returns the first response, the single retried response after a successful refresh, or the
     * unchanged 401 when the refresh fails or session data is missing.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request.body();

        LogUtil.debugLog("Responseintercept", "request.url() = " + JsonUtils.toJson(request.url()));

        List<String> pathSegments = request.url().pathSegments();

        // Every request except a PUT to exactly v3/users/login waits here; the path must split
        // into the three segments v3, users and login, matched case-insensitively, so a POST there
        // or a longer path such as v3/users/login/extra still waits.
        if (!("PUT".equalsIgnoreCase(request.method())
                && pathSegments != null
                && pathSegments.size() == 3
                && pathSegments.get(0).equalsIgnoreCase("v3")
                && pathSegments.get(1).equalsIgnoreCase("users")
                && pathSegments.get(2).equalsIgnoreCase("login"))) {
            if (RefreshSessionUtil.isRefreshingSession()) {
                // block returns once releaseLock has opened the condition; the flag is checked
                // only once, so a refresh that starts after this check is not waited for.
                RefreshSessionUtil.conditionVariable.block();
            }
        }

        try {
            Response response = chain.proceed(getCommonParamRequest(chain));
            // Only one retry is made; a second 401 goes back to the caller as is.
            if (response.code() == 401) {
                // Both the current session id and the refresh id must be non-empty before a
                // refresh is tried.
                if (!TextUtils.isEmpty(LocalInfo.getInstance().getSessionId()) && !TextUtils.isEmpty(LocalInfo.getInstance().getRefreshSessionId())) {
                    try {
                        // The stored id is passed as the old one; refreshSession compares it with
                        // the store again after taking its lock, and skips the network call if
                        // another thread has already replaced it.
                        RefreshSessionUtil.refreshSessioninfo(LocalInfo.getInstance().getSessionId());
                        // The first response is closed before the retry so its resources are
                        // released.
                        response.close();
                        // getCommonParamRequest runs again so the retry carries the refreshed
                        // session id.
                        response = chain.proceed(getCommonParamRequest(chain));
                    } catch (VideoGoNetSDKException e) {
                        //refresh失败的情况下
                        LocalInfo.getInstance().setSessionId("");
                        // The 401 response is still returned after the session is cleared and the
                        // login screen is requested.
                        RefreshSessionUtil.gotoUserLoginActivity();
                    }
                } else {
                    //缺少会话信息的情况下
                    LocalInfo.getInstance().setSessionId("");
                    RefreshSessionUtil.gotoUserLoginActivity();
                }
            }
            return response;
        } catch (IOException e) {
            // IOExceptions pass through unchanged; any other exception is turned into an
            // IOException below.
            throw e;
        } catch (Exception e) {
            //其他异常统一包装为IOException抛出
            throw new IOException(e.getMessage(), e.getCause());
        }
    }
}
