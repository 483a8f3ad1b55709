/*
 * Supplies the push library, through IPushDataSource, with the account, server and device values
 * it needs to connect. User name and session are read live first. They fall back to the snapshot
 * that EZPushManager took in startPush, so they can still be returned after the live values are
 * cleared. The push address and port come from the server info held by AppManager.
 */
package com.videogo.androidpn;

import android.app.Application;
import android.text.TextUtils;

import com.hikvision.hikconnect.push.common.IPushDataSource;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.AppManager;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.util.LocalInfo;
import com.videogo.util.NetworkUtil;

import javax.validation.constraints.NotNull;

import org.jetbrains.annotations.Nullable;

public class PushDataSourceImpl implements IPushDataSource {

    final EZPushManager manager;
    final Application application;

    public PushDataSourceImpl(EZPushManager manager, Application application) {
        this.manager = manager;
        this.application = application;
    }

    @Nullable
    @Override
    public String getUserId() {
        AccountMgtCtrl.getInstance();
        // Unlike the name and the session, the user id has no snapshot fallback and is null
        // whenever no user is cached.
        UserInfo info = AccountMgtCtrl.getCachedUserInfo();
        return info != null ? info.getUserId() : null;
    }

    @Override
    public Integer getPushPort() {
        // Returns null both when no server info exists and when reading it throws
        // VideoGoNetSDKException. getPushAddress follows the same rule.
        try {
            ServerInfo serverInfo = AppManager.getInstance().getServerInfo();
            if (serverInfo != null) {
                return serverInfo.getPushHttpsPort();
            }
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getNet() {
        return NetworkUtil.getNetworkType(application.getApplicationContext());
    }

    @android.support.annotation.Nullable
    @Override
    public String getSession() {
        VideoGoNetSDK.getInstance();
        String session = VideoGoNetSDK.getLocalSetting();
        // An empty or null live session falls through to the snapshot. Before the first startPush
        // there is no snapshot, so the result is null.
        if (!TextUtils.isEmpty(session)) {
            return session;
        }
        if (manager.snapShot != null) {
            return manager.snapShot.session;
        }
        return null;

    }

    @android.support.annotation.Nullable
    @Override
    public String getUserName() {
        AccountMgtCtrl.getInstance();
        UserInfo info = AccountMgtCtrl.getCachedUserInfo();
        if (info != null && !TextUtils.isEmpty(info.getUsername())) {
            return info.getUsername();
        }
        if (manager.snapShot != null) {
            return manager.snapShot.username;
        }
        return null;
    }

    @NotNull
    @Override
    public String getHardwareCode() {
        return LocalInfo.getInstance().getHardwareCode();
    }

    @android.support.annotation.Nullable
    @Override
    public String getPushAddress() {
        try {
            ServerInfo serverInfo = AppManager.getInstance().getServerInfo();
            if (serverInfo != null) {
                return serverInfo.getPushAddr();
            }
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
        }
        return null;
    }

    @NotNull
    @Override
    public String getVersionName() {
        return LocalInfo.getInstance().versionName;
    }

    @NotNull
    @Override
    public String getAppType() {
        return "LaViewOne";
    }

    @Override
    public int getClientType() {
        // Fixed client type constant, the same on every call, like the fixed app type string
        // above.
        return 358;
    }
}
