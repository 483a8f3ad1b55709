/*
 * Background task that reads three logging settings from the user's gray config, one blocking
 * request each, and stores them in GlobalVariable. It then prunes expired log files and uploads
 * log files. Each fetch has its own try block, so a failure keeps the earlier value of that
 * setting without stopping the others, and the cleanup and upload always run, whatever the fetches
 * returned.
 */
package com.videogo.login;

import com.tencent.mars.xlog.Xlog;
import com.videogo.log.xlog.LogFileUtil;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.user.GrayConfigType;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LogUtil;

public class LogConfigRunnable implements Runnable{

    final LoginCtrl loginCtrl;

    public LogConfigRunnable(LoginCtrl loginCtrl) {
        this.loginCtrl = loginCtrl;
    }

    @Override
    public void run() {
        LogUtil.infoLog("LoginCtrl", "getXLogConfig");
        int config = -1;
        try {
            config = RetrofitFactory.create()
                    .create(UserApi.class)
                    .fetchUserConfig(GrayConfigType.LOG_ENABLE.key).execute()
                    .config.get(GrayConfigType.LOG_ENABLE.key);

            GlobalVariable.LOG_ENABLE.set(config == 1);
            // The level is chosen from the flag just stored, so it follows the server value; when
            // the fetch throws, this line is skipped and the logger keeps its level.
            Xlog.setLogLevel(GlobalVariable.LOG_ENABLE.get(Boolean.class) ? 0 : 6);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            config = RetrofitFactory.create()
                    .create(UserApi.class)
                    .fetchUserConfig(GrayConfigType.LOG_UPLOAD.key).execute()
                    .config.get(GrayConfigType.LOG_UPLOAD.key);

            GlobalVariable.LOG_UPLOAD.set(config == 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            config = RetrofitFactory.create()
                    .create(UserApi.class)
                    .fetchUserConfig(GrayConfigType.LOG_CACHE.key).execute()
                    .config.get(GrayConfigType.LOG_CACHE.key);

            // Unlike the two flags above, the cache setting is stored as the raw number rather
            // than tested against 1.
            GlobalVariable.LOG_CACHE.set(config);
        } catch (Exception e) {
            e.printStackTrace();
        }


        LogFileUtil.cleanExpiredLogs();

        LogFileUtil.uploadLogFiles();
    }
}
