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

    public String clientType = "358";
    public String osVersion = Build.VERSION.RELEASE;
    public String clientVersion = "";
    public String netType = "";
    public String clientNo = "";

    private RestfulBaseInfo() {
        Context context = LocalInfo.getInstance().context;
        if (context != null) {
            clientVersion = Utils.getVersionName(context);
            netType = ConnectionDetector.getNetworkType(context);
        }
    }

    public static synchronized RestfulBaseInfo getInstance() {
        if (instance == null) {
            instance = new RestfulBaseInfo();
        }
        return instance;
    }
}
