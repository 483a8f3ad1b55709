/*
 * Background task that reloads the SDK's tokens, drops them when their timestamp is more than a
 * day from now, and passes any remaining tokens to the stream client manager.
 */
package com.videogo.login;

import com.videogo.restful.VideoGoNetSDK;

import java.util.List;

public class TokenSyncRunnable implements Runnable {

    final LoginCtrl loginCtrl;

    public TokenSyncRunnable(LoginCtrl loginCtrl) {
        this.loginCtrl = loginCtrl;
    }

    @Override
    public void run() {
        loginCtrl.sdk.getTokens();
        VideoGoNetSDK sdk = loginCtrl.sdk;
        List<String> tokens;
        // 令牌获取时间与当前时间相差超过一天则视为失效
        if (sdk.tokenTime > 0L && Math.abs(sdk.tokenTime - System.currentTimeMillis()) > 86400000L) {
            sdk.clearTokens();
            tokens = null;
        } else {
            tokens = sdk.tokens;
        }

        // A null or empty list leaves the stream client's tokens unchanged.
        if (tokens != null && tokens.size() > 0) {
            String[] array = new String[tokens.size()];
            array = tokens.toArray(array);
            loginCtrl.appManager.getEZStreamClientManager().setTokens(array);
        }
    }
}
