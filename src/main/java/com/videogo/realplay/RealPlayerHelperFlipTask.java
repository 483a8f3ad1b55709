package com.videogo.realplay;

import android.os.Handler;

import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.exception.BaseException;

/**
 * Turns the camera's picture over (the "CENTER" PTZ command) on the helper's worker. A failure
 * goes to the handler as 123 with its code.
 */
public class RealPlayerHelperFlipTask implements Runnable {
    private final RealPlayerManager manager;
    private final Handler handler;

    public RealPlayerHelperFlipTask(RealPlayerHelper helper, RealPlayerManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (manager.getDeviceInfo() == null || manager.getCameraInfo() == null) {
            RealPlayerHelper.sendMessage(handler, RealPlayerHelper.MSG_PTZ_FAIL, 400001, 0, null);
            return;
        }
        try {
            DeviceInfoCtrl.getInstance().ptzControl(manager.getDeviceInfo(), manager.getCameraInfo(), "CENTER");
        } catch (BaseException e) {
            RealPlayerHelper.sendMessage(handler, RealPlayerHelper.MSG_PTZ_FAIL, e.getErrorCode(), 0, null);
        }
    }
}
