package com.videogo.reactnative;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.LogModuleInterface;
import com.videogo.log.control.AppActionEvent;
import com.videogo.util.LogUtil;

/**
 * Log bridge used by the hybrid SDK; dclogAction and dclogJSON match OblatixRNManager's versions.
 */
public class ImplLogModule implements LogModuleInterface {
    @Override
    public void dclogAction(int actionId) {
        OblatixLog.log(new AppActionEvent(actionId));
    }

    @Override
    public void dclogJSON(String json) {
        OblatixLog.log(json);
    }

    @Override
    public void sceneErrorLog(String errType, String key, int errorCode, String errorMsg) {

    }

    @Override
    public void xlogAction(int level, String msg) {
        // Maps the RN log level to the matching native log method
        switch (level) {
            // Level 1 is info and level 2 is verbose, so the numbers do not rise with severity.
            case 1:
                LogUtil.i("RN", msg);
                break;
            case 2:
                LogUtil.v("RN", msg);
                break;
            case 3:
                LogUtil.w("RN", msg);
                break;
            // Any other level, including 0 and negatives, is logged as an error.
            default:
                LogUtil.e("RN", msg);
                break;
        }
    }
}
