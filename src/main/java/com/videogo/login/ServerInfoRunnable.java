/*
 * Background task that asks the app manager for its server info and discards the result; a request
 * failure is printed and ignored.
 */
package com.videogo.login;

import com.videogo.exception.VideoGoNetSDKException;

public class ServerInfoRunnable implements Runnable{

    final LoginCtrl loginCtrl;

    public ServerInfoRunnable(LoginCtrl loginCtrl) {
        this.loginCtrl = loginCtrl;
    }

    @Override
    public void run() {
        try {
            loginCtrl.appManager.getServerInfo();
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
        }
    }
}
