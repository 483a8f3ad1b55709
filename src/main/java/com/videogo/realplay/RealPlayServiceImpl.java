/*
 * Router-registered service that opens and closes stream pre-connections by device serial.
 * startPreRealPlay resolves the device, the camera picked by PreRealPlayHelper and the stream init
 * parameters, then asks EZStreamClientManager to preconnect; it returns quietly if any of these is
 * missing. stopPreRealPlay and isPreRealPlaying work on RealPlayerHelper's preRealPlayManagers
 * map, which is keyed by serial.
 */
package com.videogo.realplay;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.player.PlayUtils;
import com.videogo.player.PreRealPlayHelper;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.xrouter.service.RealPlayService;

/**
 * 实时预览服务实现
 */
@Route(path = "/playerManager/RealPlayService", name = "实时预览", extras = 9)
public class RealPlayServiceImpl implements RealPlayService {
    /**
     * Does nothing; every method fetches its singletons on each call.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * 开始预连接
     *
     * @param deviceSerial
     */
    @Override
    public void startPreRealPlay(final String deviceSerial) {
        final DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(deviceSerial);
        if (deviceInfoEx == null) {
            return;
        }
        // The helper chooses which channel to preconnect; null means none qualifies and the call
        // ends.
        final CameraInfoEx cameraInfoEx = PreRealPlayHelper.getPreRealPlayCamera(deviceInfoEx);
        if (null == cameraInfoEx) {
            return;
        } else
            LogUtil.debugLog(TAG, "startPreRealPlay:" + deviceInfoEx.getDeviceID() + "/" + cameraInfoEx.getChannelNo());
        final InitParam parm = PlayUtils.getStreamInitParam(deviceInfoEx, cameraInfoEx, 0, 15);
        // A null result means no parameters could be built, and no preconnect is attempted.
        if (parm != null) {
            // Uses the application context from LocalInfo rather than any caller context.
            EZStreamClientManager.create(LocalInfo.getInstance().appContext).startPreconnect(parm);
        }
    }

    /**
     * 停止预连接
     *
     * @param deviceSerial
     */
    @Override
    public void stopPreRealPlay(final String deviceSerial) {
        LogUtil.debugLog(TAG, "stopPreRealPlay:" + deviceSerial);
        final RealPlayerHelper realPlayerHelper = RealPlayerHelper.getInstance(LocalInfo.getInstance().appContext);
        final IRealPlayerManager realPlayerMgr = realPlayerHelper.getPreRealPlayManager(deviceSerial);
        if (null != realPlayerMgr) {
            LogUtil.debugLog("RealPlayerHelper", "预操作报告：" + realPlayerMgr.getStatusInfo());
            LogUtil.debugLog("RealPlayerHelper", "stopPreRealPlay:" + deviceSerial + " " + "realPlayerManager:" + realPlayerMgr);
            // The manager is stopped before its map entry is dropped, so it is still reachable
            // while stopping.
            realPlayerHelper.stopRealPlay(realPlayerMgr, true, 0);
            // After removal, isPreRealPlaying reports false for this serial.
            realPlayerHelper.preRealPlayManagers.remove(deviceSerial);
            LogUtil.debugLog("RealPlayerHelper", deviceSerial + " removePreRealPlayMgr:" + realPlayerHelper.preRealPlayManagers.size());
        }
    }

    /**
     * 是否正在预连接
     *
     * @param deviceSerial
     */
    @Override
    public boolean isPreRealPlaying(final String deviceSerial) {
        LogUtil.debugLog(TAG, "isPreRealPlaying:" + deviceSerial);
        final RealPlayerHelper realPlayerHelper = RealPlayerHelper.getInstance(LocalInfo.getInstance().appContext);
        final IRealPlayerManager realPlayerMgr = realPlayerHelper.getPreRealPlayManager(deviceSerial);
        // True exactly when RealPlayerHelper holds a pre-play manager for this serial.
        return realPlayerMgr != null;
    }

    private static final String TAG = "RealPlayServiceImpl";
}
