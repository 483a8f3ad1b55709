/*
 * Log event "app_http_api" describing one HTTP API call, with its public fields serialized under
 * the short Gson names given by @SerializedName. The public constructor sets url and method after
 * the private one has filled in the user id, the OS version and the client version. Cost time,
 * response code and business code stay 0 until the caller sets them.
 */
package com.videogo.log;

import android.os.Build;

import com.oblatix.ezvizlog.BaseEvent;
import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.ezvizlog.Utils;
import com.google.gson.annotations.SerializedName;
import com.videogo.util.LocalInfo;

public class HttpApiEvent extends BaseEvent {

    /**
     * 默认构造方法
     */
    private HttpApiEvent() {
        super("app_http_api");
        this.userId = LocalInfo.getInstance().getUserId();
        this.osVersion = "Android " + Build.VERSION.RELEASE;
        // clientVersion and appVersion are both read from the same version-name lookup.
        this.clientVersion = Utils.getVersionName(OblatixLog.getContext());
    }

    /**
     * 构造方法
     *
     * @param url   请求地址
     * @param method 请求方式
     */
    public HttpApiEvent(String url, String method) {
        // Runs the private constructor first, so user, OS and client fields are set before url and
        // method.
        this();
        this.url = url;
        this.method = method;
    }

    /**
     * 客户端类型
     */
    @SerializedName("client")
    public int clientType = 358;

    /**
     * 客户端版本
     */
    @SerializedName("clientVer")
    public String clientVersion;

    /**
     * 应用版本
     */
    @SerializedName("appVer")
    public String appVersion = Utils.getVersionName(OblatixLog.getContext());

    /**
     * 操作系统版本
     */
    @SerializedName("osVer")
    public String osVersion;

    /**
     * 用户ID
     */
    @SerializedName("uid")
    public String userId;

    /**
     * 请求地址
     */
    @SerializedName("url")
    public String url;

    /**
     * 请求方式
     */
    @SerializedName("m")
    public String method;

    /**
     * 网络请求耗时
     */
    @SerializedName("ct")
    public int costTime;

    /**
     * 请求错误码
     */
    @SerializedName("rc")
    public int responseCode;

    /**
     * 业务错误码
     */
    @SerializedName("brc")
    public int bizResultCode;
}
