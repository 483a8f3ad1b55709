/*
 * A lazily created, shared holder of the client fields that every request copies. getInstance is
 * synchronized, so only one instance is ever created. On every call it fills clientVersion and
 * netType from the app context while clientVersion is still empty.
 */
package com.videogo.restful;

import android.content.Context;
import android.os.Build;

import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.Utils;

/**
 * 每个接口请求都带的客户端公共参数
 */
public class RestfulBaseInfo {
    private static RestfulBaseInfo instance;

    /**
     * A constant copied into each request's clientType parameter.
     */
    public String clientType = "358";
    public String osVersion = Build.VERSION.RELEASE;
    public String clientVersion = "";
    public String netType = "";
    public String clientNo = "";

    private RestfulBaseInfo() {
    }

    /**
     * 版本号与网络类型在应用上下文可用后第一次取实例时填入; 网络变化时由接收者更新 netType
     */
    public static synchronized RestfulBaseInfo getInstance() {
        if (instance == null) {
            instance = new RestfulBaseInfo();
        }
        Context context = LocalInfo.getInstance().context;
        // Both fields stay "" until LocalInfo has a context, so requests built before that carry
        // empty values. If the version lookup returns null or empty, both fields are read again on
        // the next call.
        if (context != null && (instance.clientVersion == null || instance.clientVersion.length() == 0)) {
            instance.clientVersion = Utils.getVersionName(context);
            instance.netType = ConnectionDetector.getNetworkType(context);
        }
        return instance;
    }
}
