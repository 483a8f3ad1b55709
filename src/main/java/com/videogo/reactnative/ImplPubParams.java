/*
 * Supplies the hybrid SDK with common request parameters, all read from app singletons at call
 * time. LocalInfo gives the server host and the hardware code. VideoGoNetSDK gives the session id.
 * RestfulBaseInfo gives client type, client version and network type. The phone number comes from
 * the account's cached user info.
 */
package com.videogo.reactnative;

import android.text.TextUtils;

import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.PubParamsInterface;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.restful.RestfulBaseInfo;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.LocalInfo;

public class ImplPubParams implements PubParamsInterface {
    @Override
    public String getHost() {
        return LocalInfo.getInstance().getServerHost(false);
    }

    @Override
    public String getSessionId() {
        // The instance returned here is discarded; the session id itself is read through a static
        // call.
        VideoGoNetSDK.getInstance();
        return VideoGoNetSDK.getSessionId();
    }

    @Override
    public String getClientType() {
        return RestfulBaseInfo.getInstance().clientType;
    }

    @Override
    public String getClientVersion() {
        return RestfulBaseInfo.getInstance().clientVersion;
    }

    @Override
    public String getNetType() {
        return RestfulBaseInfo.getInstance().netType;
    }

    @Override
    public String getHardCode() {
        return LocalInfo.getInstance().getHardwareCode();
    }

    @Override
    public String getUserPhone() {
        AccountMgtCtrl.getInstance();
        UserInfo userInfo = AccountMgtCtrl.getCachedUserInfo();
        // Returns an empty string rather than null when no user is cached or the cached phone is
        // empty, so callers get a non-null value in every case.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone())) {
            return userInfo.getPhone();
        } else {
            return "";
        }
    }
}
