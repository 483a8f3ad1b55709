/*
 * Coordinates session refresh across threads through three pieces of static state: a lock that
 * lets one refresh run at a time, a volatile flag that tells other requests a refresh is under
 * way, and a ConditionVariable they block on. refreshSessioninfo takes the lock and calls
 * refreshSession, which sets the flag and, on each exit path, calls releaseLock to clear it and
 * open the condition. gotoUserLoginActivity sends the user to the login screen when a refresh
 * cannot be done.
 */
package com.videogo.pre.http.core.client;

import android.os.ConditionVariable;
import android.text.TextUtils;

import com.oblatix.xrouter.XRouter;
import com.videogo.common.ActivityStack;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.user.UserRepository;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.xrouter.navigator.UserNavigator;

public class RefreshSessionUtil {

    private static final String TAG = "RefreshSessionUtil";
    /**
     * Requests block on it while a refresh runs; releaseLock opens it.
     */
    public static ConditionVariable conditionVariable = new ConditionVariable();
    private static volatile boolean isRefreshSessioning = false;
    private static Object mWaitObject = new Object();

    public static boolean isRefreshingSession() {
        return isRefreshSessioning;
    }

    /**
     * 刷新sessionid
     *
     * @param oldSessionId 当前用户显示的还是有效的session，如果此session跟本地存的session不一致那么不用去刷新了，因为这个已经被刷新了
     * @throws VideoGoNetSDKException 过期的时候进行session刷新出错
     */
    public static void refreshSessioninfo(String oldSessionId) throws VideoGoNetSDKException {
        // Runs one refresh at a time; the session id refreshSession returns is dropped, so callers
        // learn only whether it threw.
        synchronized (mWaitObject) {
            refreshSession(oldSessionId);
        }
    }

    /**
     * 刷新sessionid，返回当前有效的session
     */
    private static String refreshSession(String oldSessionId) throws VideoGoNetSDKException {
        LogUtil.debugLog(TAG, "refreshSession oldSession = " + oldSessionId);
        // Set first; each of the three exits below clears it through releaseLock.
        isRefreshSessioning = true;

        if (!ConnectionDetector.isNetworkAvailable(LocalInfo.getInstance().context)) {
            //没有网络那么就直接返回一个异常给他
            releaseLock();
            // Without a network the refresh fails at once with this exception, before the stored
            // session is read.
            throw new VideoGoNetSDKException("", 99991, "");
        }

        String currentSessionId = LocalInfo.getInstance().getSessionId();
        if (!TextUtils.isEmpty(currentSessionId)) {
            // Example: called with old id A while the store already holds B, it returns B with no
            // network call; an empty stored id falls through to a real refresh.
            if (!currentSessionId.equalsIgnoreCase(oldSessionId)) {
                releaseLock();
                return currentSessionId;
            }
        }

        try {
            LogUtil.debugLog(TAG, "UserRepository.refreshSessionV3 ");
            // Uses the stored refresh id together with the login account and password; finally
            // releases the lock on success and failure alike.
            return UserRepository.refreshSessionV3(LocalInfo.getInstance().getRefreshSessionId(),
                    LocalInfo.getInstance().getLoginAccount(), LocalInfo.getInstance().getLoginPassword()).remote();
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            throw e;
        } finally {
            releaseLock();
        }
    }

    public static void gotoUserLoginActivity() {
        // Does nothing when the top activity's local class name equals the name
        // ActivityStack.getActivityName returns; with no top activity the login route is always
        // opened.
        if (ActivityStack.getInstance().getTopActivity() != null) {
            String localClassName = ActivityStack.getInstance().getTopActivity().getLocalClassName();
            ActivityStack.getInstance();
            String activityName = ActivityStack.getActivityName();
            if (TextUtils.equals(localClassName, activityName)) {
                return;
            }
        }
        UserNavigator navigator = XRouter.getRouter().create(UserNavigator.class);
        navigator.toNewUserLoginActivity(false, false, false,"");
    }

    public static void releaseLock() {
        LogUtil.debugLog(TAG, "releaseLock");
        isRefreshSessioning = false;
        conditionVariable.open();
    }
}
