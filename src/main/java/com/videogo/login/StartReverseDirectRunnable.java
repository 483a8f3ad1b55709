/*
 * Background task that logs and then starts the reverse-direct stream server through
 * StreamClientManager; logout stops it again when it clears tasks.
 */
package com.videogo.login;

import com.videogo.player.StreamClientManager;
import com.videogo.util.LogUtil;

public class StartReverseDirectRunnable implements Runnable{

    final LoginCtrl loginCtrl;

    public StartReverseDirectRunnable(LoginCtrl loginCtrl) {
        this.loginCtrl = loginCtrl;
    }

    @Override
    public void run() {
        LogUtil.infoLog(LoginCtrl.TAG, "startServerOfReverseDirect");
        StreamClientManager.getInstance().startReverseDirect();
    }
}
