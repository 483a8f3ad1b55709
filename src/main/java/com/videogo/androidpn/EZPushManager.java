/*
 * Owns the app's single push connection. startPush runs only when LocalInfo shows a logged-in user
 * with push enabled. It opens OblatixPush, registers a listener that forwards each received event
 * to the current processor, and then snapshots the user and session. PushDataSourceImpl reads that
 * snapshot as a fallback when the live values are empty. stopPush unregisters the listener under
 * the instance lock and then closes the connection.
 */
package com.videogo.androidpn;

import com.hikvision.hikconnect.push.OblatixPush;
import com.hikvision.hikconnect.push.receiver.EzPushReceiverInfo;
import com.hikvision.hikconnect.push.receiver.PushReceiverListener;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

public class EZPushManager {

    public static boolean pushStarted = false;
    private PushReceiverListener receiverListener;
    SnapShot snapShot;


    /**
     * The holder class is initialised on the first getInstance call, so by JVM
     * class-initialisation rules the instance is created lazily and exactly once.
     */
    static class Holder {
        public static final EZPushManager INSTANCE = new EZPushManager();
    }

    public static EZPushManager getInstance() {
        return Holder.INSTANCE;
    }

    static class SnapShot {

        String username;
        String userId;
        String session;

        /**
         * Copies the cached user's name and id, or null for both when no user is cached, together
         * with the SDK local setting used as the session, as they stand at the moment of the call.
         */
        public static SnapShot capture() {
            SnapShot shot = new SnapShot();
            AccountMgtCtrl.getInstance();
            UserInfo cachedUserInfo = AccountMgtCtrl.getCachedUserInfo();
            shot.username = cachedUserInfo != null ? cachedUserInfo.getUsername() : null;
            shot.userId = cachedUserInfo != null ? cachedUserInfo.getUserId() : null;
            VideoGoNetSDK.getInstance();
            shot.session = VideoGoNetSDK.getLocalSetting();
            return shot;
        }
    }

    public PushProcessor processor;

    /**
     * 开启推送
     */
    public final void startPush() {
        LocalInfo info = LocalInfo.getInstance();
        if (info.loggedOut) {
            LogUtil.i("EZPushManager", "user already logout");
            return;
        }

        if (!info.pushEnabled) {
            LogUtil.i("EZPushManager", "message push closed");
            return;
        }

        LogUtil.debugLog("EZPushManager", "push starting...");
        OblatixPush.open();

        receiverListener = new PushReceiverListener() {
            @Override
            public void onReceiver(EzPushReceiverInfo info) {
                // The processor field is read for each event, so it may be set or replaced after
                // startPush. While it is null, events are dropped.
                if (processor != null) {
                    processor.process(info);
                }
            }
        };
        OblatixPush.registerReceiverListener(receiverListener);
        snapShot = SnapShot.capture();
    }

    /**
     * 关闭推送
     */
    public final void stopPush() {
        synchronized (this) {
            if (receiverListener != null) {
                OblatixPush.removeReceiverListener(receiverListener);
                receiverListener = null;
            }
        }
        OblatixPush.close();
    }

    /**
     * 获取推送Token
     *
     * @return token
     */
    public static String getToken() {
        return OblatixPush.getToken();
    }

    /**
     * 分发
     */
    public static void startDispatch() {
        OblatixPush.startDispatchClient();
    }

}
