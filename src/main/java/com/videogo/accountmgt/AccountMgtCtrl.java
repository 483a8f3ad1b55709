/*
 * Keeps the signed-in user's profile in the process-wide GlobalVariable.USER_INFO_V3 store and
 * holds a UserConfig for the process. fetchUserInfoWithRetry pulls the profile from the v3 user
 * API. saveUserInfo merges that profile with the stored copy, writes it, and reports the user id
 * to OblatixLog and the AppManager tracker. setUserInfo instead pushes changes to the server
 * before storing them, and resetConfig clears both the stored profile and the config.
 */
package com.videogo.accountmgt;

import android.text.TextUtils;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.AppManager;
import com.videogo.pre.http.api.v3.UserApi;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.pre.http.bean.user.UserInfoV3Resp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.UserConfig;
import com.videogo.util.GlobalVariable;

/**
 * 账号管理
 */
public class AccountMgtCtrl {
    public UserConfig userConfig = null;
    private String accountId = null;
    public VideoGoNetSDK videoGoNetSDK = null;
    private static AccountMgtCtrl instance;

    private AccountMgtCtrl() {
        videoGoNetSDK = VideoGoNetSDK.getInstance();
        userConfig = new UserConfig();
    }

    /**
     * Created lazily on the first call, with no locking. The constructor binds the VideoGoNetSDK
     * singleton and a fresh UserConfig.
     */
    public static AccountMgtCtrl getInstance() {
        if (instance == null) {
            instance = new AccountMgtCtrl();
        }

        return instance;
    }

    /**
     * Makes up to three attempts and sleeps one second after each failed attempt except the last,
     * so a full failure costs three calls and two one-second waits. Only VideoGoNetSDKException is
     * caught. The result is read back from the store, so after three failures it is whatever
     * profile was stored before, possibly null.
     */
    public static UserInfo fetchUserInfoWithRetry() {
        UserInfo userInfo = null;
        boolean ok = false;
        int count = 0;
        while (!ok && count < 3) {
            ++count;
            try {
                UserApi userApi = RetrofitFactory.createV3().create(UserApi.class);
                UserInfoV3Resp userInfoV3Resp = userApi.getUserInfoV3().execute();
                userInfo = userInfoV3Resp.userInfo;
                ok = true;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
            if (!ok && count < 3) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (ok) {
            saveUserInfo(userInfo);
        }
        return GlobalVariable.USER_INFO_V3.get(UserInfo.class);
    }

    public static UserInfo getCachedUserInfo() {
        return (UserInfo) GlobalVariable.USER_INFO_V3.get();
    }

    public static void saveUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            UserInfo currentUserInfo = GlobalVariable.USER_INFO_V3.get(UserInfo.class);
            if (currentUserInfo != null) {
                // The account is always taken from the stored profile, overwriting the value that
                // came in.
                userInfo.setAcccount(currentUserInfo.getAcccount());
                // userInfo的userId为空时，以currentUserInfo的为准
                if (TextUtils.isEmpty(userInfo.getUserId())) {
                    userInfo.setUserId(currentUserInfo.getUserId());
                }
            }
            GlobalVariable.USER_INFO_V3.set(userInfo);
            OblatixLog.login(userInfo.getUserId(), VideoGoNetSDK.getInstance().getLocalSetting());
            AppManager.setTrackerUserID(userInfo.getUserId());
        } else {
            OblatixLog.logout();
        }
    }

    /**
     * The server update runs first, so if it throws, the stored profile stays unchanged.
     */
    public final void setUserInfo(UserInfo userInfo) throws VideoGoNetSDKException {
        if (userInfo != null) {
            VideoGoNetSDK.modifyUserInfo(userInfo);
            GlobalVariable.USER_INFO_V3.set(userInfo);
        } else {
            throw new VideoGoNetSDKException("input param error", 100001);
        }

    }

    public final void resetConfig() {
        userConfig = new UserConfig();
        GlobalVariable.USER_INFO_V3.remove();
    }

    /**
     * Only the exact value 1 counts as enabled.
     */
    public final boolean isYibingNewUnencryptEnabled() {
        return userConfig.getYibingNewUnencryptEnable() == 1;
    }
}
