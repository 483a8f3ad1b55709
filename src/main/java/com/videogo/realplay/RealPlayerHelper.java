/*
 * Queues live-view requests for player managers on one single-thread executor, so they run off the
 * caller's thread in the order they were submitted. Each task reports back by posting a Message
 * through sendMessage, either to the manager's handler or to a handler passed in. The MSG_* codes
 * go in what, and a value or error code goes in arg1. One process-wide instance, built on the
 * first getInstance call, holds the application context, the executor and a concurrent map of
 * pre-play managers keyed by device serial. Play states are set on the caller's thread before the
 * matching task is queued.
 */
package com.videogo.realplay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.exception.BaseException;
import com.videogo.player.PlayState;
import com.videogo.ptz.PtzControlManager;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.SetVideoLevel;
import com.videogo.restful.model.cameramgr.SetVideoLevelReq;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.voicetalk.VoiceTalkManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the live-view requests of the screens on its own worker: start and stop of a player,
 * recording, snapshots, video level, PTZ, privacy and two-way talk. Results come back to the
 * player's or the caller's handler as messages.
 */
public class RealPlayerHelper {
    private static final String TAG = "RealPlayerHelper";

    /**
     * These are the Message.what codes the tasks send. Failure codes carry an error code in arg1,
     * and 400001 is used where a task stops for lack of camera or device info.
     */
    static final int MSG_SET_VEDIOMODE_SUCCESS = 105;
    static final int MSG_SET_VEDIOMODE_FAIL = 106;
    static final int MSG_PLAY_FAIL = 103;
    static final int MSG_RECORD_SUCCESS = 107;
    static final int MSG_RECORD_FAIL = 108;
    static final int MSG_CAPTURE_SUCCESS = 109;
    static final int MSG_CAPTURE_FAIL = 110;
    static final int MSG_PASSWORD_NEEDED = 111;
    static final int MSG_PTZ_FAIL = 123;
    static final int MSG_INTERACT_SUCCESS = 128;
    static final int MSG_INTERACT_FAIL = 129;
    static final int MSG_MICROSCOPE_FAIL = 133;
    /**
     * This speed is used when ptzControl is called without one, and setZoomMode uses it too.
     */
    private static final int PTZ_SPEED = 4;

    private static RealPlayerHelper instance;

    private final Context context;
    /** Runs every request, one after the other. */
    public final ExecutorService executorService = Executors.newSingleThreadExecutor();
    /** Managers that play ahead of time, by device serial. */
    public final Map<String, IRealPlayerManager> preRealPlayManagers = new ConcurrentHashMap<String, IRealPlayerManager>();

    private RealPlayerHelper(Context context) {
        // Keeping the application context rather than the one passed in stops this long-lived
        // singleton from referencing a short-lived activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The method is synchronized so that concurrent first calls build only one instance. Later
     * calls ignore their context argument.
     */
    public static synchronized RealPlayerHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RealPlayerHelper(context);
        }
        return instance;
    }

    public IRealPlayerManager getPreRealPlayManager(String deviceSerial) {
        // The null guard is needed because ConcurrentHashMap.get throws NullPointerException on a
        // null key.
        return deviceSerial == null ? null : preRealPlayManagers.get(deviceSerial);
    }

    static void sendMessage(Handler handler, int what, int arg1, int arg2, Object obj) {
        // When no handler is given, the result is logged and dropped instead of throwing on the
        // worker thread.
        if (handler == null) {
            LogUtil.errorLog(TAG, "sendMessage handler is null:" + what);
            return;
        }
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Whether the device's picture can be decrypted. A given password is kept for the device; an
     * encrypted device with no known password asks for one (message 111) when showError is set.
     */
    public boolean checkDevicePassword(RealPlayerManager manager, String password, boolean showError) {
        DeviceInfoEx deviceInfo = manager == null ? null : manager.getDeviceInfo();
        if (deviceInfo == null) {
            return false;
        }
        // A password that was passed in wins: it is set on the device, saved under the device ID,
        // and the check passes without looking at encryption.
        if (!TextUtils.isEmpty(password)) {
            deviceInfo.setPassword(password);
            DevPwdUtil.savePassword(deviceInfo.getDeviceID(), password);
            return true;
        }
        // A device passes if its isEncrypt is not 1, or if it already holds a password.
        if (deviceInfo.getIsEncrypt() != 1 || !TextUtils.isEmpty(deviceInfo.getPassword())) {
            return true;
        }
        // Otherwise a password saved earlier is tried. For example, an encrypted device with an
        // empty password argument, no password of its own and a saved one for its ID gets that
        // password loaded and returns true.
        String saved = DevPwdUtil.getPassword(deviceInfo.getDeviceID());
        if (!TextUtils.isEmpty(saved)) {
            deviceInfo.setPassword(saved);
            return true;
        }
        // With no password found anywhere the result is false. The ask-for-password message is
        // posted only when showError is set.
        if (showError) {
            sendMessage(manager.getHandler(), MSG_PASSWORD_NEEDED, 0, 0, null);
        }
        return false;
    }

    /** Starts the live picture of the manager's camera; progress and result go to its handler. */
    public void startRealPlay(final RealPlayerManager manager, final String password) {
        if (manager == null) {
            return;
        }
        // The password is set on the caller's thread before the task is queued, so the player
        // already has it when the worker starts playback.
        if (!TextUtils.isEmpty(password) && manager.getDeviceInfo() != null) {
            manager.getDeviceInfo().setPassword(password);
        }
        // The state is set before the task is queued, so the screen sees the play stage at once,
        // even while earlier tasks are still running.
        manager.setPlayState(PlayState.PLAY_STAGE);
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // The PTZ manager is built once per manager, and only when camera info exists.
                // Later starts reuse it and its additional-info listener.
                if (manager.ptzControlManager == null && manager.getCameraInfo() != null) {
                    final PtzControlManager ptz = new PtzControlManager(manager.getType(), VideoGoNetSDK.getUserId());
                    ptz.bindDevice(manager.getCameraInfo(), manager.getDeviceInfo());
                    ptz.setHandler(manager.getHandler());
                    manager.ptzControlManager = ptz;
                    // PTZ replies come back inside the stream as additional info.
                    manager.additionalInfoListener = new RealPlayerManager.OnAdditionalInfoListener() {
                        @Override
                        public void onAdditionalInfo(RealPlayerAdditionalInfo info) {
                            ptz.setAdditionalInfo(info);
                        }
                    };
                }
                try {
                    manager.getMediaPlayer().startPlay();
                } catch (BaseException e) {
                    manager.setPlayState(PlayState.STOP_STAGE);
                    sendMessage(manager.getHandler(), MSG_PLAY_FAIL, e.getErrorCode(), 0, null);
                }
            }
        });
    }

    /** Stops a player; the stop itself runs on the worker. */
    public void stopRealPlay(final IRealPlayerManager manager, boolean exit, int stopStatus) {
        if (manager == null) {
            return;
        }
        // exit chooses the exit stage over the stop stage. The state changes right away, while the
        // stop itself waits its turn on the queue.
        manager.setPlayState(exit ? PlayState.EXIT_STAGE : PlayState.STOP_STAGE);
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // The stop shares the queue with the starts, so it runs only after any start that
                // was queued before it.
                manager.stopPlay();
            }
        });
    }

    /** The picture is shown: the manager is playing, and its statistics are kept. */
    public void onPlaySuccess(RealPlayerManager manager) {
        // This runs on the caller's thread rather than on the worker, and a null manager is
        // ignored.
        if (manager != null) {
            manager.setPlayState(PlayState.PLAYING_STAGE);
            manager.saveStatistics();
        }
    }

    public void startRecord(final RealPlayerManager manager, final Resources res) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The record path comes from LocalInfo. On success, the first returned path is
                    // sent as obj.
                    String[] files = manager.startRecord(LocalInfo.getInstance().getRecordPath(), res, 0);
                    sendMessage(manager.getHandler(), MSG_RECORD_SUCCESS, 0, 0, files[0]);
                } catch (BaseException e) {
                    sendMessage(manager.getHandler(), MSG_RECORD_FAIL, e.getErrorCode(), 0, null);
                }
            }
        });
    }

    public void stopRecord(final RealPlayerManager manager) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                manager.stopRecord();
            }
        });
    }

    public void capturePicture(final RealPlayerManager manager) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The snapshot goes under the picture path from LocalInfo, and the resulting
                    // path is sent as obj on success.
                    String path = manager.capturePicture(LocalInfo.getPicturePath());
                    sendMessage(manager.getHandler(), MSG_CAPTURE_SUCCESS, 0, 0, path);
                } catch (BaseException e) {
                    sendMessage(manager.getHandler(), MSG_CAPTURE_FAIL, e.getErrorCode(), 0, null);
                }
            }
        });
    }

    /** Sets the camera's video level 0..3; 105 on success, 106 with the code on failure. */
    public void setVideoLevel(final RealPlayerManager manager, final Handler handler, final int level) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                CameraInfoEx cameraInfo = manager.getCameraInfo();
                if (cameraInfo == null) {
                    // Without camera info there is nothing to address, so failure is sent with
                    // 400001 in arg1.
                    sendMessage(handler, MSG_SET_VEDIOMODE_FAIL, 400001, 0, null);
                    return;
                }
                SetVideoLevel info = new SetVideoLevel();
                info.setDeviceSerial(cameraInfo.getDeviceSerial());
                info.setCameraID(cameraInfo.getCameraId());
                info.setChannelNo(cameraInfo.getChannelNo());
                info.setVideoLevel(level);
                try {
                    // The cached level on the camera info changes only after the post succeeds, so
                    // a failed request leaves it as it was. On success, arg1 carries the new
                    // level.
                    RestfulUtils.postData(info, SetVideoLevelReq.URL, new BooleanResponse(), false);
                    cameraInfo.setVideoLevel(level);
                    sendMessage(handler, MSG_SET_VEDIOMODE_SUCCESS, level, 0, null);
                } catch (BaseException e) {
                    sendMessage(handler, MSG_SET_VEDIOMODE_FAIL, e.getErrorCode(), 0, null);
                }
            }
        });
    }

    /** Starts (isStart) or stops a PTZ move at the default speed; a failure comes to handler as 123. */
    public void ptzControl(RealPlayerManager manager, Handler handler, int command, boolean isStart) {
        ptzControl(manager, handler, command, PTZ_SPEED, isStart);
    }

    public void ptzControl(final RealPlayerManager manager, final Handler handler, final int command, final int speed,
                           final boolean isStart) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // Start is sent on as 10 and stop as 11, together with the speed.
                RealPlayerCtrl.getInstance().ptzControl(manager, handler, command, isStart ? 10 : 11, speed);
            }
        });
    }

    /** Shows the part original/current of the picture (a pinch zoom), or all of it when enable is false. */
    public Future<?> setDisplayRegion(final RealPlayerManager manager, final boolean enable, final RectF original,
                                      final RectF current) {
        // The Future is returned so the caller can wait for the region change or cancel it. A
        // failure is only logged and never reaches a handler.
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    manager.setDigitalZoom(enable, original, current);
                } catch (BaseException e) {
                    LogUtil.errorLog(TAG, "setDisplayRegion fail:" + e.getErrorCode());
                }
            }
        });
    }

    /**
     * Points the device's microscope lens at (x, y) with the given ratio. No device request for
     * this exists in the app's service layer, so it is reported as failed (133).
     */
    public Future<?> configMicroscope(RealPlayerManager manager, final Handler handler, int x, int y, int ratio,
                                      int videoLevel) {
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                // Because this is queued like every other request, the failure arrives only after
                // the tasks queued before it have finished.
                sendMessage(handler, MSG_MICROSCOPE_FAIL, 400001, 0, null);
            }
        });
    }

    /** Saves the picture shown now as the camera's cover. */
    public void captureCover(final RealPlayerManager manager) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                CameraInfoEx cameraInfo = manager.getCameraInfo();
                // A camera with no info is skipped without any message.
                if (cameraInfo == null) {
                    return;
                }
                try {
                    // The cover file is named by device serial and channel: serial ABC on channel
                    // 1 gives the cache path plus "/ABC_1.jpg". Each channel therefore keeps one
                    // cover file, which a new capture replaces.
                    manager.captureSnapshot(LocalInfo.getCachePath() + "/" + cameraInfo.getDeviceSerial() + "_"
                            + cameraInfo.getChannelNo() + ".jpg");
                } catch (BaseException e) {
                    LogUtil.errorLog(TAG, "captureCover fail:" + e.getErrorCode());
                }
            }
        });
    }

    /** Zoom is the PTZ command 5 (in) or 6 (out). */
    public void setZoomMode(RealPlayerManager manager, Handler handler, int command, boolean isStart) {
        // Zoom goes through the same queued PTZ path, using the default speed.
        ptzControl(manager, handler, command, isStart);
    }

    /**
     * Turns a device switch on (status 1) or off; type 7 is privacy, 8 sound-source tracking. The
     * result comes to handler as 128 or 129, with the type in arg2.
     */
    public void interactControl(final RealPlayerManager manager, final Handler handler, final int status,
                                final int type) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                DeviceInfoEx deviceInfo = manager.getDeviceInfo();
                CameraInfoEx cameraInfo = manager.getCameraInfo();
                if (deviceInfo == null) {
                    // type goes into arg2 on both success and failure, so one handler can tell the
                    // switches apart.
                    sendMessage(handler, MSG_INTERACT_FAIL, 400001, type, null);
                    return;
                }
                try {
                    // Channel 0 is sent when the manager has no camera info.
                    DeviceInfoCtrl.setSwitchStatus(deviceInfo.getDeviceID(), status, type,
                            cameraInfo == null ? 0 : cameraInfo.getChannelNo());
                    sendMessage(handler, MSG_INTERACT_SUCCESS, status, type, null);
                } catch (BaseException e) {
                    sendMessage(handler, MSG_INTERACT_FAIL, e.getErrorCode(), type, null);
                }
            }
        });
    }

    /** Starts two-way talk; the players given are muted while it lasts. */
    public void startVoiceTalkTask(final VoiceTalkManager talkManager, final RealPlayerManager[] players) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // The players are muted before talk starts, so their sound does not play over the
                // talk.
                setPlayersAudio(players, false);
                talkManager.startTalk();
            }
        });
    }

    public void stopVoiceTalkTask(final VoiceTalkManager talkManager, final RealPlayerManager[] players) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // Talk stops before the players' sound comes back, which is the reverse of the
                // start order.
                talkManager.stopTalk();
                setPlayersAudio(players, true);
            }
        });
    }

    private static void setPlayersAudio(RealPlayerManager[] players, boolean enable) {
        // A null array, and any null entries in it, are skipped.
        if (players == null) {
            return;
        }
        for (RealPlayerManager player : players) {
            if (player != null) {
                player.setAudioEnabled(enable);
            }
        }
    }
}
