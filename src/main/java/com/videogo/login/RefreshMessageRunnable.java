/*
 * Background task, queued by LoginCtrl after a successful login, that refreshes the unread message
 * counts; a request failure is written to the error log and the task ends.
 */
package com.videogo.login;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.message.MessageCtrl;
import com.videogo.util.LogUtil;

public class RefreshMessageRunnable implements Runnable{

    final LoginCtrl loginCtrl;

    public RefreshMessageRunnable(LoginCtrl loginCtrl) {
        this.loginCtrl = loginCtrl;
    }

    @Override
    public void run() {
        try {
            MessageCtrl.getInstance().refreshUnreadCounts();
        } catch (VideoGoNetSDKException e) {
            LogUtil.errorLog(LoginCtrl.TAG, e.getMessage(), e);
        }
    }
}
