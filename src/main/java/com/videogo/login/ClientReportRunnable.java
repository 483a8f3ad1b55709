/*
 * Background task that sends the device report through LoginCtrl, then asks the mobile statistics
 * manager to send its data; a failure in that second step is only logged.
 */
package com.videogo.login;

import com.videogo.stat.MobileStatManager;
import com.videogo.util.LogUtil;

public class ClientReportRunnable implements Runnable{

    final LoginCtrl loginCtrl;

    public ClientReportRunnable(LoginCtrl loginCtrl) {
        this.loginCtrl = loginCtrl;
    }

    @Override
    public void run() {
        // 上报
        LoginCtrl.reportClientInfo(loginCtrl.context);
        try {
            MobileStatManager.getInstance()
                    .reportMobileStatInfo();
        } catch (Exception e) {
            LogUtil.infoLog(LoginCtrl.TAG, "上报异常", e);
        }
    }
}
