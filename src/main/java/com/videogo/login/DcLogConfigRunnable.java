/*
 * Background task that turns the remote DC logging on or off from the user's gray config, then
 * points that logger at the address in the app's server info. The two steps have separate try
 * blocks, so a failed config fetch still lets the server address be set, and the reverse also
 * holds.
 */
package com.videogo.login;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.user.GrayConfigType;
import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.util.GlobalVariable;

public class DcLogConfigRunnable implements Runnable{

    final LoginCtrl loginCtrl;

    public DcLogConfigRunnable(LoginCtrl loginCtrl) {
        this.loginCtrl = loginCtrl;
    }

    @Override
    public void run() {
        try {
            // Logging is enabled only when the value returned for the key equals 1; any exception
            // from the request or the lookup skips the call, so the logger keeps its current
            // state.
            OblatixLog.enable(RetrofitFactory.create()
                    .create(UserApi.class)
                    .fetchUserConfig(GrayConfigType.DCLOG_DETAIL.key).execute()
                    .config.get(GrayConfigType.DCLOG_DETAIL.key) == 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ServerInfo serverInfo = loginCtrl.appManager.getServerInfo();
            String url = "http://" + serverInfo.getDcLogAddr() + ":" + serverInfo.getDcLogPort();
            OblatixLog.setLogServer(url);
            GlobalVariable.DCLOG_URL.set(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
