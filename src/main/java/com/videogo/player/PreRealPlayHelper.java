/*
 * Tracks per-device pre-connection ("pre real play") state for the app's device list. It starts
 * and stops pre-connections through the real-play service reached via XRouter, and resets device
 * flags when links drop or devices go offline. One shared instance owns two maps keyed by device
 * serial: one holds pre-connected media players and one holds allow flags, and each is guarded by
 * locking on the map itself. Callers' work is pushed to ThreadManager pools: updatePreRealPlay
 * runs on the preconnect pool and clearDeviceListConnect on the background pool. startPreRealPlay
 * and stopPreRealPlay are synchronized on the helper, so the stop-then-start restart inside
 * startPreRealPlay runs as one step.
 */
package com.videogo.player;

import android.text.TextUtils;

import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.xrouter.XRouter;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.main.AppManager;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.voicetalk.VoiceTalkManager;
import com.videogo.xrouter.navigator.PlayerManagerNavigator;

import java.util.HashMap;
import java.util.List;

public class PreRealPlayHelper {

    private static PreRealPlayHelper instance = null;

    /**
     * The field initializers at the declarations below set both maps to null first, and these
     * assignments run after them, so the maps are non-null before any synchronized block locks on
     * them.
     */
    private PreRealPlayHelper() {
        preMediaPlayers = new HashMap<String, EZMediaPlayer>();
        preConnectFlags = new HashMap<String, Boolean>();
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized PreRealPlayHelper getInstance() {
        if (instance == null) {
            instance = new PreRealPlayHelper();
        }
        return instance;
    }

    /**
     * 获取设备预打洞需要的通道，如果返回null，表示设备不支持或没有通道获取信息
     */
    public static CameraInfoEx getPreRealPlayCamera(DeviceInfoEx deviceInfo) {
        List<CameraInfoEx> cameras = deviceInfo.getCameraList();
        CameraInfoEx fallbackCamera = null;
        if (cameras == null) {
            //未获取设备信息或者不支持通道
            return null;
        }

        // Disabled channels are skipped. When related storage is supported (flag 1), the first
        // enabled channel with a related device wins, and otherwise the last enabled channel seen
        // is kept as the fallback; e.g. with channels 1 and 2 enabled and neither related, channel
        // 2 is returned. Without related storage, the first enabled channel is returned at once.
        for (CameraInfoEx camera : cameras) {
            if (camera.isDisabled()) {
                continue;
            }
            if (deviceInfo.getSupportRelatedStorage() == 1) {
                if (deviceInfo.getRelatedDevice(camera.getChannelNo()) != null) {
                    //优先使用有关联设备的通道
                    return camera;
                }
                fallbackCamera = camera;
                continue;
            }
            //不支持关联设备存储，则直接使用第一个通道
            return camera;
        }

        // Null when the list is empty or every channel is disabled.
        return fallbackCamera;
    }

    /**
     * Serial to the player held for a pre-connected device; it is changed only through
     * setPreMediaPlayer, under the map's lock.
     */
    private HashMap<String, EZMediaPlayer> preMediaPlayers = null;

    /**
     * Queued on the background pool so the caller returns at once; inside the task, pre-connection
     * state is reset before the devices are logged out.
     */
    public final void clearDeviceListConnect(final List<DeviceInfoEx> deviceList) {
        LogUtil.logDebug("PreRealPlayHelper", "clearDeviceListConnect");
        ThreadManager.getBackgroundPool().execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.logDebug("PreRealPlayHelper", "clearP2PPreRealPlay");
                clearPreconnectList(deviceList);
                LogUtil.logDebug("PreRealPlayHelper", "logoutAllOldDevice");
                DeviceManager.getInstance().logoutAllOldDevice(deviceList);
            }
        });
    }

    /**
     * A null list is ignored; each device is reset with a zero disconnect count and with
     * clearRealPlay set.
     */
    public final void clearPreconnectList(List<DeviceInfoEx> deviceList) {
        if (deviceList != null) {
            LogUtil.logDebug("PreRealPlayHelper", "clearPreconnectList:" + deviceList.size());
            for (DeviceInfoEx deviceInfo : deviceList) {
                resetPreRealPlay(deviceInfo, 0, true);
            }
        }
    }

    public final void clearPreconnectListAll() {
        LogUtil.logDebug("PreRealPlayHelper", "clearPreconnectList all");
        clearPreconnectList(DeviceManager.getInstance().getDeviceList());
    }

    /**
     * Null devices and devices with no channels are dropped before any task is queued.
     */
    public final void updatePreRealPlay(final DeviceInfoEx deviceInfo) {
        if (deviceInfo == null
                || deviceInfo.getSupportChannelNum() == 0) {
            return;
        }

        ThreadManager.getPreconnectPool().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logDebug("PreRealPlayHelper", deviceInfo.getDeviceID()
                                + " updatePreRealPlay isPreRealPlayed:"
                                + deviceInfo.isPreRealPlayed()
                                + ",isOnline:" + deviceInfo.isOnline());

                        // Cases are checked in order: offline while pre-connected or still
                        // pre-connecting leads to a reset; pre-connected and not RTSP-forwarded
                        // leads to a conditional restart; still pre-connecting is left alone;
                        // anything else is reset and started fresh.
                        if (!deviceInfo.isOnline()
                                && (deviceInfo.isPreRealPlayed() || isPreRealPlaying(deviceInfo.getDeviceID()))) {
                            resetPreRealPlay(deviceInfo, 0, true);
                        } else if (deviceInfo.isPreRealPlayed() && !deviceInfo.isRtspTransmit()) {
                            if (isPreconnectAllowed(deviceInfo.getDeviceID())) {
                                CameraInfoEx cameraInfo = getPreRealPlayCamera(deviceInfo);
                                if (cameraInfo != null && deviceInfo.checkPreP2PRealPlay(cameraInfo)) {
                                    LogUtil.logDebug("PreRealPlayHelper", deviceInfo.getDeviceID() + "/" + cameraInfo.getChannelNo() + " checkPreP2PRealPlay true");
                                    // startPreRealPlay returns early while isPreRealPlayed is
                                    // true, so the flag must be cleared first or the restart would
                                    // do nothing.
                                    deviceInfo.setPreRealPlayed(false);
                                    startPreRealPlay(deviceInfo, true);
                                } else {
                                    LogUtil.logDebug("PreRealPlayHelper", deviceInfo.getDeviceID() + " checkPreP2PRealPlay false");
                                }
                            }
                        } else if (isPreRealPlaying(deviceInfo.getDeviceID())) {
                            LogUtil.logDebug("PreRealPlayHelper", deviceInfo.getDeviceID() + " updatePreRealPlay isPreRealPlaying");
                        } else {
                            // An offline device that is neither pre-played nor pre-connecting also
                            // lands here: it is reset, and startPreRealPlay then returns at once
                            // because the device is offline.
                            resetPreRealPlay(deviceInfo, 0, true);
                            startPreRealPlay(deviceInfo, true);
                        }
                    }
                }
        );
    }

    /**
     * The previous player for the serial is removed and released before the new one is stored, so
     * at most one player per serial is held; passing null only releases and drops the current one.
     */
    public final void setPreMediaPlayer(String serial, EZMediaPlayer mediaPlayer) {
        synchronized (preMediaPlayers) {
            EZMediaPlayer mediaPlayer1 = preMediaPlayers.remove(serial);

            if (mediaPlayer1 != null) {
                mediaPlayer1.release();
                LogUtil.logDebug("PreRealPlayHelper", serial + " setPreMediaPlayer remove:" + preMediaPlayers.size());
            }

            if (mediaPlayer != null) {
                preMediaPlayers.put(serial, mediaPlayer);
                LogUtil.logDebug("PreRealPlayHelper", serial + " setPreMediaPlayer put:" + preMediaPlayers.size());
            }
        }
    }

    /**
     * Serial to whether pre-connection is allowed; serials that were never set count as allowed.
     */
    private HashMap<String, Boolean> preConnectFlags = null;

    public final boolean isPreconnectAllowed(String deviceSerial) {
        synchronized (preConnectFlags) {
            Boolean preconnect = preConnectFlags.get(deviceSerial);
            // A missing entry means allowed, so only an explicit false blocks.
            return preconnect == null || preconnect;
        }
    }

    public final void setPreconnectFlag(String deviceSerial, boolean allow) {
        synchronized (preConnectFlags) {
            preConnectFlags.remove(deviceSerial);
            preConnectFlags.put(deviceSerial, allow);
        }
    }

    /**
     * Does nothing if the device is offline, has no channels, is already marked pre-played, or
     * LocalInfo's global stopPreconnect is set. With clearOld, the existing pre-connection is
     * stopped first. Exceptions from the router or service are printed and swallowed.
     */
    public final synchronized void startPreRealPlay(final DeviceInfoEx deviceInfo, boolean clearOld) {
        if (deviceInfo == null) {
            return;
        }

        LogUtil.logDebug("PreRealPlayHelper", "startPreRealPlay"
                +":" + deviceInfo.getDeviceID()
                + " isPreRealPlayed:" + deviceInfo.isPreRealPlayed()
                + ", isOnline:" + deviceInfo.isOnline()
                + ", isStopPreconnect:" + LocalInfo.getInstance().stopPreconnect
        );

        if (!deviceInfo.isOnline()
                || deviceInfo.getSupportChannelNum() == 0
                || deviceInfo.isPreRealPlayed()
                || LocalInfo.getInstance().stopPreconnect) {
            return;
        }

        if (clearOld) {
            stopPreRealPlay(deviceInfo);
        }
        LogUtil.logDebug("PreRealPlayHelper", "startPreRealPlay:" + deviceInfo.getDeviceID());

        try {
            XRouter.getRouter().create(PlayerManagerNavigator.class).getRealPlayService()
                    .startPreRealPlay(deviceInfo.getDeviceID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty serial, and any exception from the service lookup, yield false.
     */
    public static boolean isPreRealPlaying(String deviceSerial) {
        if (TextUtils.isEmpty(deviceSerial)) {
            return false;
        }

        try {
            return XRouter.getRouter().create(PlayerManagerNavigator.class).getRealPlayService()
                    .isPreRealPlaying(deviceSerial);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final synchronized void stopPreRealPlay(DeviceInfoEx deviceInfo) {
        // Uses the same no-channel guard as startPreRealPlay; failures below are printed and
        // swallowed.
        if (deviceInfo == null || deviceInfo.getSupportChannelNum() == 0) {
            return;
        }

        LogUtil.logDebug("PreRealPlayHelper", "stopPreRealPlay:" + deviceInfo.getDeviceID());
        try {
            XRouter.getRouter().create(PlayerManagerNavigator.class).getRealPlayService()
                    .stopPreRealPlay(deviceInfo.getDeviceID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 预联接所有设备
     */
    public final void startAllPreRealPlay() {
        LogUtil.logDebug("PreRealPlayHelper", "startAllPreRealPlay");

        for (DeviceInfoEx deviceInfo : DeviceManager.getInstance().getDeviceList()) {
            // clearOld is false, and startPreRealPlay skips devices already marked pre-played, so
            // this starts only the devices that are not yet connected.
            startPreRealPlay(deviceInfo, false);
        }
    }

    /**
     * 停止预联接所有设备
     */
    public final void stopAllPreRealPlay() {
        LogUtil.logDebug("PreRealPlayHelper", "stopAllPreRealPlay");

        // The preconnect pool, which runs updatePreRealPlay tasks and the reconnects queued by
        // StreamClientManager, is cancelled before the devices are stopped.
        ThreadManager.getPreconnectPool().cancelAll();

        for (DeviceInfoEx deviceInfo : DeviceManager.getInstance().getDeviceList()) {
            stopPreRealPlay(deviceInfo);
        }
    }

    /**
     * 更新预联接
     */
    public final void updateAllPreRealPlay() {
        LogUtil.logDebug("PreRealPlayHelper", "updateAllPreRealPlay");
        PreRealPlayHelper playHelper = PreRealPlayHelper.getInstance();

        for (DeviceInfoEx deviceInfo : DeviceManager.getInstance().getDeviceList()) {
            LogUtil.logDebug("PreRealPlayHelper", "updateAllPreRealPlay:" + deviceInfo.getDeviceID()
                    + " isPreRealPlayed:" + deviceInfo.isPreRealPlayed()
                    + ", isOnline:" + deviceInfo.isOnline()
            );
            // Offline and channel-less devices are skipped. Unlike updatePreRealPlay, nothing here
            // resets them, and devices not yet pre-played are not started.
            if (!deviceInfo.isOnline()
                    || deviceInfo.getSupportChannelNum() <= 0) {
                continue;
            }

            if (deviceInfo.isPreRealPlayed()
                    && playHelper.isPreconnectAllowed(deviceInfo.getDeviceID())){
                CameraInfoEx cameraInfo = getPreRealPlayCamera(deviceInfo);
                if (cameraInfo != null && deviceInfo.checkPreP2PRealPlay(cameraInfo)) {
                    LogUtil.logDebug("PreRealPlayHelper", deviceInfo.getDeviceID() + "/" + cameraInfo.getChannelNo() + " checkPreP2PRealPlay true");
                    // Cleared so that startPreRealPlay does not return early on the pre-played
                    // check.
                    deviceInfo.setPreRealPlayed(false);
                    startPreRealPlay(deviceInfo, true);
                } else {
                    LogUtil.logDebug("PreRealPlayHelper", deviceInfo.getDeviceID() + " checkPreP2PRealPlay false");
                }
            }
        }
    }

    /**
     * dis is stored as the device's disconnect count even when the rest is skipped;
     * StreamClientManager passes the old count plus one on disconnect events, and the other
     * callers pass 0. Only devices with channels or related storage (flag 1) go further: the
     * pre-connection is stopped, and the stream client's preconnect info is cleared when
     * clearRealPlay is set and the device is not currently playing over it. Then the held player
     * is released and the connection flags and real-play type are set to false or 0.
     */
    public final void resetPreRealPlay(DeviceInfoEx deviceInfo, int dis, boolean clearRealPlay) {
        if (deviceInfo == null) {
            return;
        }

        deviceInfo.setPreP2PDisConnectedCount(dis);

        if (deviceInfo.getSupportChannelNum() > 0 ||
                deviceInfo.getSupportRelatedStorage() == 1) {
            stopPreRealPlay(deviceInfo);
            if (clearRealPlay) {
                EZStreamClientManager ezStreamClientManager = AppManager.getInstance().getEZStreamClientManager();
                try {
                    if (!ezStreamClientManager.isPlayingWithPreconnect(deviceInfo.getDeviceID())) {
                        LogUtil.logDebug("PreRealPlayHelper", "clearPreconnectInfo:" + deviceInfo.getDeviceID());
                        ezStreamClientManager.clearPreconnectInfo(deviceInfo.getDeviceID());
                    } else {
                        LogUtil.logDebug("PreRealPlayHelper", "isPlayingWithPreconnect:" + deviceInfo.getDeviceID());
                    }
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            setPreMediaPlayer(deviceInfo.getDeviceID(), null);
            deviceInfo.setP2pPreConnected(false);
            deviceInfo.setRealPlayType(0);
            deviceInfo.setPreRealPlayed(false);
        }
    }

    /** Resumes the pre-connected players that were paused. */
    public final void resumeAllPreRealPlay() {
        // Iterates under the map lock, so setPreMediaPlayer cannot change the map during the loop.
        synchronized (preMediaPlayers) {
            for (EZMediaPlayer mediaPlayer : preMediaPlayers.values()) {
                mediaPlayer.resumePlayback();
            }
        }
    }

    /** The network changed: open talks lost their link and are stopped. */
    public final void releaseVoiceTalk() {
        VoiceTalkManager.stopAllTalks();
    }

    public final void clearDeviceStreamPlayType() {
        List<DeviceInfoEx> deviceList = DeviceManager.getInstance().getDeviceList();
        LogUtil.logDebug("PreRealPlayHelper", "clearDeviceStreamPlayType:" + deviceList.size());
        for (int j = 0; j < deviceList.size(); ++j) {
            DeviceInfoEx deviceInfo = deviceList.get(j);
            // 已预连接且非RTSP转发的设备保留，其余清除
            if (deviceInfo.isPreRealPlayed() && !deviceInfo.isRtspTransmit()) {
                continue;
            }
            // Every other device is fully reset, which also clears its stream-client preconnect
            // info unless that device is playing over it.
            resetPreRealPlay(deviceInfo, 0, true);
        }
    }
}
