/*
 * Plays back recorded video for one camera channel, taken either from files stored on the device
 * (RemoteFileInfo) or from cloud files (CloudFile), through a native stream player. The caller
 * sets devices, files, a Handler and a surface, then calls startPlay; startPlayWithKey builds
 * stream parameters for the playback mode, checks any encryption key against the file checksum,
 * waits for a usable surface and starts the player. Player callbacks feed handlePlayFail,
 * refreshTokens, playNextFile and handlePlaySuccess, which report to the caller's Handler as
 * integer message ids and retry at most once per failure kind through one-shot flags. Much of this
 * work runs on pool threads, so every path first checks the shared stopped flag, which only stop()
 * sets and nothing here clears. Restart paths hold the instance lock, stop the old player and set
 * player to null before calling startPlay, because startPlayWithKey throws while a player is still
 * set.
 */
package com.videogo.remoteplayback;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bumptech.glide.Glide;
import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stream.InitParam;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.exception.BaseException;
import com.videogo.exception.EZStreamClientException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.InnerException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.fecplay.IFECMediaPlayer;
import com.videogo.main.AppManager;
import com.videogo.player.PlayUtils;
import com.videogo.player.RemotePlayBackConstant;
import com.videogo.pre.http.api.v3.CameraApi;
import com.videogo.pre.http.bean.camera.TicketInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.TicketInfo;
import com.videogo.report.playback.PlayBackReportInfo;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.BitmapUtils;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.FileUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.MediaPlayer.PlayM4.Player;

public class MediaPlayback implements IMediaPlayback {
    private static boolean logEnabled;
    /**
     * Set only in handlePlaySuccess: 6 or 7 for a direct device-SDK stream, depending on whether
     * the device logged in on a local IP, otherwise mapped from the player's client type.
     */
    private int playType;
    private int videoWidth;
    private int videoHeight;
    /**
     * Key passed to the latest startPlayWithKey call; it is used to check encrypted files only
     * when no selected device is set.
     */
    String verifyCode;
    /**
     * Result of the key check in the latest start; when it is false and playParam is in use,
     * startPlayWithKey returns before starting the player.
     */
    boolean verifyPassed;
    /**
     * Selects the start path and the time slack in getDelayMillis. Modes 3 and 4 may log in to the
     * device for device-stored files, and mode 4 gets one extra restart in sendPlayFail.
     */
    private int playBackMode = 0;
    private Context context = null;
    private List<RemoteFileInfo> remoteFiles = null;
    private List<CloudFile> cloudFiles = null;
    DeviceInfoEx device = null;
    CameraInfoEx camera = null;
    private RemotePlayBackFile playBackFile = null;
    /**
     * getSelectedDevice prefers this device over device; getPlayDevice uses it only when the
     * current file is not device-stored.
     */
    private DeviceInfoEx lanDevice = null;
    /**
     * Channel used by getChannel only while the current file is device-stored; other cases take
     * the camera's or the cloud file's channel.
     */
    private int playChannel = -1;
    AppManager appManager = null;
    private VideoGoNetSDK netSdk = null;
    private LocalInfo localInfo = null;
    private Handler handler = null;
    private PlayBackReportInfo reportInfo = null;
    /**
     * Written by setPlayStatus and set to 0 on every successful start.
     */
    private int playStatus = -2;
    EZMediaPlayer player = null;
    private FileOutputStream streamOutput = null;
    /**
     * Latest surface from setPlaySurface, either a SurfaceTexture or a SurfaceHolder;
     * isSurfaceValid treats any other type as unusable.
     */
    Object surface = null;
    /**
     * The surface this instance has marked as playing in AppManager, so it can unmark it again
     * before marking another.
     */
    private Object playingSurface = null;
    boolean stopped = false;
    private boolean autoSound = true;
    private boolean soundOpened = false;
    /**
     * Cached on-screen time of the stream. getOsdTime refreshes it from the player, setOsdTime
     * sets it at start and on seek, and getPlayTime reads it.
     */
    private Calendar osdCalendar = null;
    private String secretKey = null;
    /**
     * Cloud or relayed stream parameters. startPlayWithKey clears this and netParam and then sets
     * at most one of them per start.
     */
    private InitParam playParam = null;
    /**
     * Parameters for a direct device-SDK stream (login user id and device channel). When set, the
     * key-frame request after start uses it.
     */
    InitParam netParam = null;
    /**
     * Nothing in this class clears this or ticketRetried, so each of these retries happens at most
     * once per instance.
     */
    private boolean tokenRetried = false;
    private boolean ticketRetried = false;
    private int playSpeed = 1;
    /**
     * True once a start has shown video; cleared in stopPlay. handlePlaySuccess uses it to tell a
     * first start from a restart.
     */
    private boolean isDisplay = false;
    private boolean loginRetried = false;
    /**
     * When set, startPlayWithKey builds the player as an EZFECMediaPlayer and hands it to this
     * object, and the surface setters route through it.
     */
    private IFECMediaPlayer fecPlayer = null;
    /**
     * Set when moving on to the next file. handlePlaySuccess in mode 2 uses it to check whether
     * the new position is already past the wanted range.
     */
    boolean completed = false;
    /**
     * Cleared on each successful start, so a skip to the next file is tried once per successful
     * playback, not once per instance.
     */
    private boolean nextFileRetried = false;
    /**
     * Set by the first failure in mode 4; startPlayWithKey then skips the device-login path and
     * uses stream parameters.
     */
    private boolean lanRetried = false;
    /**
     * Besides guarding the 330004 restart, this flag is passed to getLanChannelNo when the device
     * channel is mapped.
     */
    private boolean reloginTried = false;
    /**
     * Set after a device login succeeds in startPlayWithKey, so stopPlay logs out of the device.
     */
    private boolean devicePlayLogin = false;
    /**
     * Mapped rate copied into playParam.iPlaybackSpeed at the next start. setPlaybackRate stores
     * mapped values here and setRate stores raw ones.
     */
    private int playbackRate = 0;
    private String thumbnailPath = null;
    private String recordPath = null;
    private int retryCount = 0;
    private boolean autoPlayNext;
    /**
     * Returning false while stopped lets a late native error be ignored once stop() has run; every
     * other error is consumed and returns true.
     */
    private EZMediaPlayer.OnErrorListener errorListener = new EZMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(EZMediaPlayer mp, EZMediaPlayer.MediaError error, int detailErrorCode) {
            if (MediaPlayback.this.stopped) {
                return false;
            }
            LogUtil.debugLog("MediaPlayback", this + ":" + MediaPlayback.this.getDeviceId() + "/" + MediaPlayback.this.getChannel() + " onError error:" + error + ", detailErrorCode:" + detailErrorCode);
            switch (error) {
                // The server rejected the token: fetch fresh tokens and restart the stream with
                // them.
                case MEDIA_ERROR_INVALID_TOKEN:
                    MediaPlayback.this.refreshTokens(true);
                    break;
                case MEDIA_ERROR_OUTOF_MEMORY:
                    MediaPlayback.this.sendPlayFail(269999);
                    break;
                // Reports message 207 with the converted code and stops the native player on a
                // pool thread, without sending a failure message.
                case MEDIA_ERROR_SECRET_KEY:
                    MediaPlayback.this.sendMessage(207, EZStreamClientException.convertErrorCode(detailErrorCode), 0);
                    MediaPlayback.this.stopPlayerAsync();
                    break;
                case MEDIA_ERROR_TIMEOUT:
                    MediaPlayback.this.sendPlayFail(260015);
                    break;
                // The player had no surface: poll for up to about ten seconds off the callback
                // thread. Restart only if a valid surface shows up that AppManager does not mark
                // as playing; otherwise report the converted code as a failure.
                case MEDIA_ERROR_NO_SURFACE:
                    final int errorCode = EZStreamClientException.convertErrorCode(detailErrorCode);
                    // wait for a usable surface, then retry or report the failure
                    ThreadManager.getDefaultPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            MediaPlayback.this.waitForSurface();
                            if (!MediaPlayback.this.stopped) {
                                if (MediaPlayback.this.isSurfaceValid() && !MediaPlayback.this.appManager.isSurfacePlaying(MediaPlayback.this.surface)) {
                                    MediaPlayback.this.restartPlay();
                                } else {
                                    MediaPlayback.this.sendPlayFail(errorCode);
                                }
                            }
                        }
                    });
                    break;
                // Any other error goes through handlePlayFail, which may retry once before
                // reporting.
                default:
                    MediaPlayback.this.handlePlayFail(EZStreamClientException.convertErrorCode(detailErrorCode));
                    break;
            }
            return true;
        }
    };
    /**
     * Dispatches player state events; like the error listener it ignores events after stop().
     */
    private EZMediaPlayer.OnInfoListener infoListener = new EZMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(EZMediaPlayer mp, EZMediaPlayer.MediaInfo info) {
            if (MediaPlayback.this.stopped) {
                return false;
            }
            LogUtil.debugLog("MediaPlayback", this + ":" + MediaPlayback.this.getDeviceId() + "/" + MediaPlayback.this.getChannel() + " onInfo info:" + info);
            switch (info) {
                case MEDIA_INFO_NEED_TOKENS:
                    MediaPlayback.this.refreshTokens(false);
                    break;
                // Sound opens on prepare only while autoSound is on; stopSound turns it off so a
                // restart stays muted.
                case MEDIA_INFO_PLAY_PREPARED:
                    if (MediaPlayback.this.autoSound) {
                        MediaPlayback.this.openSound();
                        break;
                    }
                    break;
                case MEDIA_INFO_START_PLAYING:
                    MediaPlayback.this.handlePlaySuccess(mp);
                    break;
                // Caches the new size (zero dimensions keep the old value) and reports it in
                // message 206 as arg1 width and arg2 height.
                case MEDIA_INFO_VIDEO_SIZE_CHANGED:
                    MediaPlayback.this.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
                    MediaPlayback.this.sendMessage(206, MediaPlayback.this.videoWidth, MediaPlayback.this.videoHeight);
                    break;
                default:
                    break;
            }
            return true;
        }
    };
    /**
     * With autoPlayNext the player moves on through checkPlayNextFile; otherwise it finishes with
     * message 201 and error code 0.
     */
    private EZMediaPlayer.OnCompletionListener completionListener = new EZMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(EZMediaPlayer mp) {
            if (!MediaPlayback.this.stopped) {
                LogUtil.debugLog("MediaPlayback", this + ":" + MediaPlayback.this.getDeviceId() + "/" + MediaPlayback.this.getChannel() + " onCompletion");
                if (MediaPlayback.this.autoPlayNext) {
                    MediaPlayback.this.playNextFile(0);
                } else {
                    MediaPlayback.this.sendPlayFinish(0);
                }
            }
        }
    };
    /**
     * Only data types 1 and 2 are saved. Writes go to one named single-thread pool, so chunks
     * reach streamOutput in arrival order, and the stream is written only while it is open and
     * playback is not stopped.
     */
    private EZMediaPlayer.OnStreamDataListener streamDataListener = new EZMediaPlayer.OnStreamDataListener() {
        @Override
        public void onDataCallBack(final int type, final byte[] data, final int length) {
            if (!MediaPlayback.this.stopped && (type == 1 || type == 2)) {
                ThreadManager.getSinglePool("SINGLE_POOL_NAME_SAVE_STREAM_DATA").execute(new Runnable() {
                    @Override
                    public void run() {
                        if (MediaPlayback.this.streamOutput != null && !MediaPlayback.this.stopped) {
                            try {
                                MediaPlayback.this.streamOutput.write(data, 0, length);
                                MediaPlayback.this.streamOutput.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Only stores collaborators; devices, files, handler and surface must be set before startPlay.
     */
    public MediaPlayback(Context ctx, int playMode, boolean autoPlayNext) {
        this.context = ctx;
        this.playBackMode = playMode;
        this.appManager = AppManager.getInstance();
        this.netSdk = VideoGoNetSDK.getInstance();
        this.localInfo = LocalInfo.getInstance();
        this.reportInfo = new PlayBackReportInfo();
        this.autoPlayNext = autoPlayNext;
    }

    /**
     * Ignored unless both device and camera are given. If setPlayFiles has not run yet,
     * getPlayDevice returns the LAN device when one is given, so the reported network type comes
     * from it.
     */
    @Override
    public final void setPlaybackDevices(DeviceInfoEx devInfoEx, CameraInfoEx camInfo, int channelNum, DeviceInfoEx lanDevInfo) {
        if (devInfoEx != null && camInfo != null) {
            this.device = devInfoEx;
            this.camera = camInfo;
            this.playChannel = channelNum;
            this.lanDevice = lanDevInfo;
            this.reportInfo.deviceNetType = getPlayDevice().getNetType();
            this.reportInfo.serialNumber = this.camera.getDeviceSerial();
            this.reportInfo.channelNum = getChannel();
        }
    }

    /**
     * Device-stored files always play through the main device; cloud files, or no file yet, use
     * the LAN device when one is set.
     */
    final DeviceInfoEx getPlayDevice() {
        if (this.playBackFile != null && this.playBackFile.fileInfo != null) {
            return this.device;
        }
        return getSelectedDevice();
    }

    private DeviceInfoEx getSelectedDevice() {
        if (this.lanDevice != null) {
            return this.lanDevice;
        }
        return this.device;
    }

    /**
     * Falls back from the play device's ID to the cloud file's serial, and returns an empty string
     * when neither is known; logging and request parameters use it.
     */
    final String getDeviceId() {
        if (getPlayDevice() != null) {
            return getPlayDevice().getDeviceID();
        }
        if (this.playBackFile != null && this.playBackFile.cloudFile != null) {
            return this.playBackFile.cloudFile.getSerial();
        }
        return "";
    }

    /**
     * Priority: the explicit channel for device-stored files, then the camera's channel, then the
     * cloud file's channel, else 0.
     */
    final int getChannel() {
        if (this.playBackFile != null && this.playBackFile.fileInfo != null) {
            return this.playChannel;
        }
        if (this.camera != null) {
            return this.camera.getChannelNo();
        }
        if (this.playBackFile != null && this.playBackFile.cloudFile != null) {
            return this.playBackFile.cloudFile.getChannelNo();
        }
        return 0;
    }

    @Override
    public final void setPlayFiles(RemotePlayBackFile file, List<RemoteFileInfo> fileInfos, List<CloudFile> cloudFiles) {
        this.playBackFile = file;
        this.remoteFiles = fileInfos;
        this.cloudFiles = cloudFiles;
    }

    /**
     * The check repeats inside the lock so the stop cannot overlap startPlay or stopPlay on the
     * same instance. The player is only stopped, not released or set to null.
     */
    private void stopPlayerAsync() {
        if (this.player != null && !this.stopped) {
            ThreadManager.getDefaultPool().execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (MediaPlayback.this) {
                        if (MediaPlayback.this.player != null && !MediaPlayback.this.stopped) {
                            MediaPlayback.this.player.stop();
                        }
                    }
                }
            });
        }
    }

    /**
     * Polls every 100 ms, up to 100 times (about ten seconds), until the surface is valid and
     * AppManager does not mark it as playing. It gives up early on stop() and reports nothing, so
     * callers check the surface again; an interrupt just counts as one more pass.
     */
    final void waitForSurface() {
        int waitCount = 0;
        while (!isSurfaceValid() || this.appManager.isSurfacePlaying(this.surface)) {
            if (this.stopped || waitCount >= 100) {
                return;
            }
            LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " waitting for surfaceview " + (this.surface != null ? "is playing," : "not create,") + "waitCount:" + waitCount + ",mStopStatus:" + this.stopped);
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            waitCount++;
        }
    }

    /**
     * The parameter is the display surface, not a player. Null detaches the display, and an object
     * that is neither a SurfaceTexture nor a SurfaceHolder is ignored.
     */
    private void applyDisplay(Object player) {
        if (this.player == null) {
            return;
        }
        LogUtil.verboseLog("MediaPlayback setDisplay", "playSurface:" + player);
        if (player != null) {
            if (player instanceof SurfaceTexture) {
                this.player.setDisplayEx((SurfaceTexture) player);
            } else if (player instanceof SurfaceHolder) {
                this.player.setDisplay((SurfaceHolder) player);
            }
        } else {
            this.player.setDisplay(null);
        }
    }

    /**
     * A SurfaceTexture is wrapped in a temporary Surface only to ask isValid, and that wrapper is
     * released at once. A holder's Surface belongs to the holder and is left alone.
     */
    @Override
    public final boolean isSurfaceValid() {
        if (this.surface == null) {
            return false;
        }
        Surface realSurface = null;
        boolean ownSurface = false;
        if (this.surface instanceof SurfaceTexture) {
            realSurface = new Surface((SurfaceTexture) this.surface);
            ownSurface = true;
        } else if (this.surface instanceof SurfaceHolder) {
            realSurface = ((SurfaceHolder) this.surface).getSurface();
        }
        boolean valid = realSurface != null && realSurface.isValid();
        if (ownSurface) {
            realSurface.release();
        }
        if (!valid) {
            LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " is not valid");
            return false;
        }
        return true;
    }

    /**
     * Runs on a pool thread because it stops and rebuilds the player. checkPlayNextFile may
     * replace playBackFile or send a finish message; player is set to null first so
     * startPlayWithKey accepts the call, and start errors go back through handlePlayFail.
     */
    private void playNextFile(final int errorCode) {
        LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " playNextFile:" + errorCode);
        this.completed = true;
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                if (!MediaPlayback.this.stopped) {
                    synchronized (MediaPlayback.this) {
                        MediaPlayback.this.stopPlay();
                        if (MediaPlayback.this.checkPlayNextFile(errorCode)) {
                            try {
                                MediaPlayback.this.player = null;
                                MediaPlayback.this.startPlay();
                            } catch (BaseException e) {
                                MediaPlayback.this.handlePlayFail(e.getErrorCode());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Months are reduced by one because Calendar months start at 0. The position counts as
     * finished if the file start is more than 12 s ahead of the OSD time, or if the OSD time is
     * past stop time plus the mode delay. In mode 2 (delay 2000 ms), stop 10:00:00 and OSD
     * 10:00:03 give 10:00:02 < 10:00:03, so it returns true.
     */
    private boolean isOsdTimeFinish(EZMediaPlayer.EZOSDTime osdTime) {
        if (osdTime == null) {
            return false;
        }
        Calendar osdCalendar = Calendar.getInstance();
        osdCalendar.set(osdTime.year, osdTime.month - 1, osdTime.day, osdTime.hour, osdTime.min, osdTime.sec);
        LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " isOSDTimeFinish osdTime:" + DateFormat.format("yyyy-MM-dd HH:mm:ss", osdCalendar.getTime()));
        if (this.playBackFile != null && this.playBackFile.startTime != null) {
            LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " isOSDTimeFinish getStartTime:" + DateFormat.format("yyyy-MM-dd HH:mm:ss", this.playBackFile.startTime));
            if (this.playBackFile.startTime.getTimeInMillis() > osdCalendar.getTimeInMillis() + 12000) {
                return true;
            }
        }
        if (this.playBackFile != null && this.playBackFile.stopTime != null) {
            LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " isOSDTimeFinish getStopTime:" + DateFormat.format("yyyy-MM-dd HH:mm:ss", this.playBackFile.stopTime));
            return this.playBackFile.stopTime.getTimeInMillis() + ((long) getDelayMillis()) < osdCalendar.getTimeInMillis();
        }
        return false;
    }

    /**
     * A zero dimension keeps the cached value, but the FEC player always gets the raw values,
     * zeros included.
     */
    private void setVideoSize(int width, int height) {
        if (width != 0) {
            this.videoWidth = width;
        }
        if (height != 0) {
            this.videoHeight = height;
        }
        if (this.fecPlayer != null) {
            this.fecPlayer.setVideoSize(width, height);
        }
    }

    /**
     * Throws 400001 when no player exists and does nothing after stop(). A nonzero native result
     * becomes an exception with the converted code. On success the cached OSD time moves to the
     * target, so getPlayTime reflects the seek before the player reports a new time.
     */
    @Override
    public final void seekPlayback(Calendar osdTime) throws BaseException {
        if (this.player == null) {
            throw new InnerException("player is null", 400001);
        }
        if (!this.stopped) {
            LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " seekCloudPlayback:" + osdTime);
            int result = this.player.seekCloudPlayback(RemoteListUtil.formatStreamTime(osdTime));
            if (result != 0) {
                throw new EZStreamClientException("seekCloudPlayback fail", EZStreamClientException.convertErrorCode(result));
            }
            setOsdTime(osdTime);
        }
    }

    /**
     * Maps the level to the player rate: 0→1, 1→4, 2→6, 3→8, 4→10, and any other value→1. The
     * mapped value is stored before it is applied, so it is also used as iPlaybackSpeed at the
     * next start even when the player rejects it and this method throws.
     */
    @Override
    public final void setPlaybackRate(int rate) throws BaseException {
        if (this.player == null) {
            throw new InnerException("player is null", 400001);
        }
        if (!this.stopped) {
            LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " setCloudPlaybackRate:" + rate);
            int playRate = 1;
            if (rate == 0) {
                playRate = 1;
            } else if (rate == 1) {
                playRate = 4;
            } else if (rate == 2) {
                playRate = 6;
            } else if (rate == 3) {
                playRate = 8;
            } else if (rate == 4) {
                playRate = 10;
            }
            this.playbackRate = playRate;
            if (!this.player.setPlaybackRate(this.playbackRate)) {
                throw new EZStreamClientException("setCloudPlaybackRate fail");
            }
        }
    }

    /**
     * Each retry branch sets its one-shot flag and returns. Once the flag is used, or the code is
     * not listed, the error reaches sendPlayFail, which in mode 4 can still restart once.
     */
    private void handlePlayFail(final int errorCode) {
        LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " handlePlayFail:" + errorCode);
        switch (errorCode) {
            // These codes first try to skip past the current file via playNextFile.
            case 240029:
            case 245402:
            case 245454:
            case 380355:
            case 380356:
            case 380357:
                if (!this.nextFileRetried) {
                    playNextFile(errorCode);
                    this.nextFileRetried = true;
                    return;
                }
                break;
            // A token problem restarts once with fresh tokens. Code 260008 below refreshes without
            // a flag and then also reaches sendPlayFail.
            case 245411:
            case 260007:
                if (!this.tokenRetried) {
                    refreshTokens(true);
                    this.tokenRetried = true;
                    return;
                }
                break;
            case 260008:
                refreshTokens(true);
                break;
            // Treated like a key error: message 207 and an async player stop, with no failure
            // message.
            case 260021:
                sendMessage(207, errorCode, 0);
                stopPlayerAsync();
                return;
            // One restart; setting reloginTried also changes the channel mapping getLanChannelNo
            // returns on that restart.
            case 330004:
                if (!this.reloginTried && !this.stopped) {
                    this.reloginTried = true;
                    ThreadManager.getDefaultPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            MediaPlayback.this.restartPlay();
                        }
                    });
                    return;
                }
                break;
            // Resetting the login ID to -1 forces a fresh device login on restart. The flag is set
            // even when no device exists or playback has stopped, so a second occurrence always
            // fails.
            case 330102:
            case 330154:
                if (!this.loginRetried) {
                    if (this.device != null && !this.stopped) {
                        this.device.setLoginID(-1);
                        ThreadManager.getDefaultPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                MediaPlayback.this.restartPlay();
                            }
                        });
                    }
                    this.loginRetried = true;
                    return;
                }
                break;
            // The ticket fetch is a blocking HTTP call, so it runs on a pool thread. A non-empty
            // ticket is stored on the camera before the restart; otherwise the failure carries the
            // request's error code, or the original code if the call returned no ticket.
            case 380422:
                if (!this.ticketRetried) {
                    // fetch a new ticket for the camera and retry with it
                    ThreadManager.getDefaultPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            TicketInfo ticketInfo = null;
                            int code = errorCode;
                            try {
                                TicketInfoResp ticketInfoResp = RetrofitFactory.createV3().create(CameraApi.class).getTicketInfo(MediaPlayback.this.camera.getDeviceSerial(), MediaPlayback.this.getChannel()).execute();
                                ticketInfo = ticketInfoResp.ticketInfo;
                            } catch (BaseException e) {
                                e.printStackTrace();
                                code = e.getErrorCode();
                            }
                            if (ticketInfo != null && !TextUtils.isEmpty(ticketInfo.getTicket())) {
                                MediaPlayback.this.camera.ticket = ticketInfo.getTicket();
                                MediaPlayback.this.restartPlay();
                            } else {
                                MediaPlayback.this.sendPlayFail(code);
                            }
                        }
                    });
                    this.ticketRetried = true;
                    return;
                }
                break;
            default:
                break;
        }
        sendPlayFail(errorCode);
    }

    /**
     * Synchronized so a restart cannot overlap startPlay or stopPlay from another thread. Start
     * errors go back into handlePlayFail, whose one-shot flags bound how often this can repeat.
     */
    final synchronized void restartPlay() {
        if (!this.stopped) {
            stopPlay();
            try {
                this.player = null;
                startPlay();
            } catch (BaseException e) {
                handlePlayFail(e.getErrorCode());
            }
        }
    }

    /**
     * The first failure in mode 4 sets lanRetried and restarts on the stream-parameter path
     * instead of reporting. Otherwise stop() makes the instance permanently stopped, and message
     * 205 carries the error code in arg1.
     */
    final void sendPlayFail(int errorCode) {
        LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " mPlayBackMode:" + this.playBackMode + ", mLanRetryed:" + this.lanRetried);
        if (this.playBackMode == 4 && !this.lanRetried) {
            this.lanRetried = true;
            restartPlay();
            return;
        }
        stop();
        this.reportInfo.setStopTime();
        sendMessage(205, errorCode, 0);
        LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " sendPlayFailMsg:" + errorCode);
    }

    /**
     * Accepts the candidate only if it starts after the current file's start, its own start is not
     * after its stop, and the current play time (OSD plus delay) is before its stop. playBackFile
     * becomes the candidate in both outcomes; a rejection or an empty candidate sends message 201.
     */
    private boolean checkNextFileTime(RemotePlayBackFile newInfo) {
        if (newInfo == null || !(newInfo.cloudFile != null || newInfo.fileInfo != null)) {
            LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " checkNextPlayFileTime File null");
            sendMessage(201, 0, 0);
            return false;
        }
        LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " checkNextPlayFileTime old start time:" + this.playBackFile.startTime.toString());
        LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " checkNextPlayFileTime start time:" + newInfo.startTime.toString());
        LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " checkNextPlayFileTime stop time:" + newInfo.stopTime.toString());
        if (this.playBackFile.startTime.getTimeInMillis() < newInfo.startTime.getTimeInMillis() && newInfo.startTime.getTimeInMillis() <= newInfo.stopTime.getTimeInMillis() && getPlayTime().getTimeInMillis() < newInfo.stopTime.getTimeInMillis()) {
            this.playBackFile = newInfo;
            return true;
        }
        LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " checkNextPlayFileTime time error");
        this.playBackFile = newInfo;
        sendMessage(201, 0, 0);
        return false;
    }

    /**
     * A nonzero error becomes message 205 unless the play time is already past the overall stop
     * time. With stop 10:00:00 and play time 09:59:50 it is 205; at 10:00:05 it stays 201. In both
     * cases the instance is stopped first.
     */
    final void sendPlayFinish(int errorCode) {
        int msg = 201;
        if (errorCode != 0) {
            Calendar curTime = getPlayTime();
            if (curTime == null || curTime.getTimeInMillis() <= this.playBackFile.stopTime.getTimeInMillis()) {
                msg = 205;
            }
        }
        stop();
        this.reportInfo.setStopTime();
        sendMessage(msg, errorCode, 0);
        LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " sendPlayFinishMsg:" + msg);
    }

    /**
     * Uses the play time (OSD plus delay) as the resume point. Playback continues in the same
     * file, keeping its index and the overall stop time, if that file still runs past this point;
     * otherwise it looks for a file containing the point, then for the next file after it.
     */
    private RemotePlayBackFile getNextPlayBackFile(boolean cloudEnable) {
        Calendar startTime = getPlayTime();
        if (startTime == null) {
            return null;
        }
        CloudFile cloudFile = this.playBackFile.cloudFile;
        RemoteFileInfo fileInfo = this.playBackFile.fileInfo;
        Calendar stopTime = this.playBackFile.stopTime;
        LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " getNextPlayBackFile startTime:" + startTime.toString());
        // Device files are checked only against their stop time, cloud files against both ends.
        if (fileInfo != null && fileInfo.stopTime.getTimeInMillis() > startTime.getTimeInMillis()) {
            RemotePlayBackFile newFile = new RemotePlayBackFile();
            newFile.startTime = startTime;
            newFile.fileInfo = fileInfo;
            newFile.stopTime = stopTime;
            newFile.index = this.playBackFile.index;
            return newFile;
        } else if (cloudFile != null && cloudFile.getStopMillis() > startTime.getTimeInMillis() && cloudFile.getStartMillis() <= startTime.getTimeInMillis()) {
            RemotePlayBackFile newFile2 = new RemotePlayBackFile();
            newFile2.startTime = startTime;
            newFile2.stopTime = stopTime;
            newFile2.cloudFile = cloudFile;
            newFile2.index = this.playBackFile.index;
            return newFile2;
        } else {
            RemotePlayBackFile nextFile = findFileAtTime(cloudEnable, startTime);
            return nextFile != null ? nextFile : findNextFile(cloudEnable, startTime);
        }
    }

    /**
     * Finds a file whose range contains startTime (start ≤ t < stop) and returns it resuming at
     * startTime, with its list position as index. When both lists match, cloudEnable picks the
     * cloud file and otherwise the device file. If only one list matches, that file is returned
     * either way; with no match the result is null.
     */
    private RemotePlayBackFile findFileAtTime(boolean cloudEnable, Calendar startTime) {
        RemotePlayBackFile targetFile = null;
        RemotePlayBackFile cloudFileInfo = null;
        Calendar stopTime = this.playBackFile.stopTime;
        if (this.remoteFiles != null && this.remoteFiles.size() > 0) {
            int i = 0;
            while (true) {
                if (i >= this.remoteFiles.size()) {
                    break;
                }
                RemoteFileInfo fileInfo = this.remoteFiles.get(i);
                if (fileInfo.startTime.getTimeInMillis() > startTime.getTimeInMillis() || startTime.getTimeInMillis() >= fileInfo.stopTime.getTimeInMillis()) {
                    i++;
                } else {
                    cloudFileInfo = new RemotePlayBackFile();
                    cloudFileInfo.startTime = startTime;
                    cloudFileInfo.fileInfo = fileInfo;
                    cloudFileInfo.stopTime = stopTime;
                    cloudFileInfo.index = i;
                    if (!cloudEnable) {
                        return cloudFileInfo;
                    }
                    break;
                }
            }
        }
        if (this.cloudFiles != null && this.cloudFiles.size() > 0) {
            int index = 0;
            while (true) {
                if (index >= this.cloudFiles.size()) {
                    break;
                }
                CloudFile cloudFile = this.cloudFiles.get(index);
                if (DateTimeUtil.convertToCalendar(cloudFile.getStartMillis()).getTimeInMillis() > startTime.getTimeInMillis() || startTime.getTimeInMillis() >= DateTimeUtil.convertToCalendar(cloudFile.getStopMillis()).getTimeInMillis()) {
                    index++;
                } else {
                    targetFile = new RemotePlayBackFile();
                    targetFile.startTime = startTime;
                    targetFile.stopTime = stopTime;
                    targetFile.cloudFile = cloudFile;
                    targetFile.index = index;
                    if (cloudEnable) {
                        return targetFile;
                    }
                    break;
                }
            }
        }
        if (cloudFileInfo != null) {
            return cloudFileInfo;
        }
        return targetFile;
    }

    /**
     * A list is searched only if startTime lies within its overall span (first file start up to
     * the list end time from RemoteFileSearch). From each list the first file starting at or after
     * startTime is taken. The earlier one wins, and a tie goes to the cloud file when cloudEnable.
     * Example: device 10:05, cloud 10:03 gives the cloud file starting at 10:03.
     */
    private RemotePlayBackFile findNextFile(boolean cloudEnable, Calendar startTime) {
        Calendar stopTime = this.playBackFile.stopTime;
        boolean cloudValid = false;
        if (this.cloudFiles != null && this.cloudFiles.size() > 0) {
            Calendar cloudBegin = DateTimeUtil.convertToCalendar(this.cloudFiles.get(0).getStartMillis());
            Calendar cloudEndTime = RemoteFileSearch.getCloudFileStopTime(this.cloudFiles);
            cloudValid = cloudBegin.getTimeInMillis() <= startTime.getTimeInMillis() && cloudEndTime.getTimeInMillis() > startTime.getTimeInMillis();
        }
        boolean fileValid = false;
        if (this.remoteFiles != null && this.remoteFiles.size() > 0) {
            Calendar fileBegin = this.remoteFiles.get(0).startTime;
            Calendar fileEndTime = RemoteFileSearch.getLocalFileStopTime(this.remoteFiles);
            fileValid = fileBegin.getTimeInMillis() <= startTime.getTimeInMillis() && fileEndTime.getTimeInMillis() > startTime.getTimeInMillis();
        }
        RemotePlayBackFile fileInfo = null;
        if (fileValid) {
            for (int i = 0; i < this.remoteFiles.size(); i++) {
                RemoteFileInfo info = this.remoteFiles.get(i);
                if (startTime.getTimeInMillis() <= info.startTime.getTimeInMillis()) {
                    fileInfo = new RemotePlayBackFile();
                    fileInfo.startTime = info.startTime;
                    fileInfo.fileInfo = info;
                    fileInfo.stopTime = stopTime;
                    fileInfo.index = i;
                    break;
                }
            }
        }
        RemotePlayBackFile cloudFileInfo = null;
        if (cloudValid) {
            for (int index = 0; index < this.cloudFiles.size(); index++) {
                CloudFile file = this.cloudFiles.get(index);
                Calendar fileStartTime = DateTimeUtil.convertToCalendar(file.getStartMillis());
                if (startTime.getTimeInMillis() <= fileStartTime.getTimeInMillis()) {
                    cloudFileInfo = new RemotePlayBackFile();
                    cloudFileInfo.startTime = fileStartTime;
                    cloudFileInfo.cloudFile = file;
                    cloudFileInfo.stopTime = stopTime;
                    cloudFileInfo.index = index;
                    break;
                }
            }
        }
        if (fileInfo != null && cloudFileInfo != null) {
            if (fileInfo.startTime.getTimeInMillis() == cloudFileInfo.startTime.getTimeInMillis()) {
                if (cloudEnable) {
                    return cloudFileInfo;
                }
                return fileInfo;
            }
            if (fileInfo.startTime.getTimeInMillis() > cloudFileInfo.startTime.getTimeInMillis()) {
                return cloudFileInfo;
            }
            return fileInfo;
        } else if (cloudFileInfo != null) {
            return cloudFileInfo;
        } else {
            return fileInfo;
        }
    }

    /**
     * Fetches tokens on a pool thread, hands them to the stream client manager, clears the SDK
     * cache and fetches again on another thread so a fresh set is cached. restart is true for
     * error paths, which need a new stream; for the player's own request the tokens are only
     * supplied. With no tokens the failure uses the SDK's last error code, or 260008 when there is
     * none.
     */
    private void refreshTokens(final boolean restart) {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                int errorCode;
                if (!MediaPlayback.this.stopped) {
                    List<String> tokens = MediaPlayback.this.netSdk.getTokens();
                    if (tokens != null && tokens.size() > 0) {
                        String[] newTokens = tokens.toArray(new String[tokens.size()]);
                        MediaPlayback.this.appManager.getEZStreamClientManager().setTokens(newTokens);
                        MediaPlayback.this.netSdk.clearTokens();
                        ThreadManager.getDefaultPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                MediaPlayback.this.netSdk.getTokens();
                            }
                        });
                        if (restart) {
                            MediaPlayback.this.restartPlay();
                            return;
                        }
                        return;
                    }
                    int lastErrorCode = MediaPlayback.this.netSdk.popLastErrorCode();
                    if (lastErrorCode != 0) {
                        errorCode = lastErrorCode;
                    } else {
                        errorCode = 260008;
                    }
                    MediaPlayback.this.sendPlayFail(errorCode);
                }
            }
        });
    }

    @Override
    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Same as startPlayWithKey with no key; an encrypted file then passes the check only through
     * the device passwords.
     */
    @Override
    public final synchronized void startPlay() throws BaseException {
        startPlayWithKey(null);
    }

    /**
     * Synchronized against stop and restart. Order: pick the stream parameters for the mode, fill
     * cloud server data, create the player, check the key, wait for a surface, then start. Throws
     * 400001 when no file is set or a player still exists, and 400041 when no valid surface
     * appears.
     */
    @Override
    public final synchronized void startPlayWithKey(String verifyCode) throws BaseException {
        this.verifyCode = verifyCode;
        if (this.playBackFile == null || this.player != null) {
            throw new InnerException("player is null", 400001);
        }
        if (this.stopped) {
            return;
        }
        this.reportInfo.setStartTime(System.currentTimeMillis());
        LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " startPlay start time:" + DateTimeUtil.getCurrentTimeString("HH:mm:ss:SSS"));
        boolean keyValid = false;
        // Message 215 goes out before any blocking work such as device login or network requests.
        sendMessage(215, 0, 0);
        LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " createEZMediaPlayer mPlayBackMode:" + this.playBackMode + ", mLanRetryed:" + this.lanRetried + (getPlayDevice() != null ? ", LastLoginStatus:" + getPlayDevice().getLastLoginStatus() : ""));
        this.soundOpened = false;
        this.netParam = null;
        this.playParam = null;
        RemoteFileInfo fileInfo = this.playBackFile.fileInfo;
        // Device-stored files in mode 3, or in mode 4 before its LAN retry, try a direct
        // device-SDK stream.
        if (fileInfo != null && (this.playBackMode == 3 || this.playBackMode == 4 && !this.lanRetried)) {
            if (getPlayDevice() != null && this.camera != null) {
                int userId = -1;
                // Mode 3 always logs in. Mode 4 logs in only if the last login succeeded;
                // otherwise it starts a background login check and uses stream parameters for this
                // attempt.
                if (this.playBackMode == 3 || (this.playBackMode == 4 && getPlayDevice() != null && getPlayDevice().getLastLoginStatus())) {
                    try {
                        userId = getPlayDevice().loginPlayDevice(this, this.playBackMode == 4);
                        this.devicePlayLogin = true;
                    } catch (HCNetSDKException e) {
                        e.printStackTrace();
                        // In mode 3 a login failure ends the start; in mode 4 it is swallowed and
                        // userId stays -1, which selects stream parameters below.
                        if (this.playBackMode == 3) {
                            throw e;
                        }
                    }
                } else if (this.playBackMode == 4) {
                    ThreadManager.getDefaultPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (MediaPlayback.this.getPlayDevice() != null && !MediaPlayback.this.stopped) {
                                MediaPlayback.this.getPlayDevice().checkLoginDevice();
                            }
                        }
                    });
                }
                if (this.playBackMode == 4 && userId == -1) {
                    // Source 2 for device-stored files and 3 otherwise; the timeout argument is 10
                    // in mode 2 and 30 in the other modes.
                    this.playParam = PlayUtils.getStreamInitParam(getPlayDevice(), this.camera, this.playBackFile.fileInfo != null ? 2 : 3, this.playBackMode == 2 ? 10 : 30);
                    this.playParam.iChannelNumber = getChannel();
                } else {
                    this.netParam = new InitParam();
                    this.netParam.iNetSDKUserId = userId;
                    // Video level 2 selects stream type 1 and any other level type 2; the
                    // key-frame request after start keys off the same value.
                    this.netParam.iStreamType = this.camera.getVideoLevel() == 2 ? 1 : 2;
                    this.netParam.iStreamTimeOut = 5000;
                    this.netParam.iNetSDKChannelNumber = getPlayDevice() != null ? getPlayDevice().getLanChannelNo(getChannel(), this.reloginTried) : getChannel();
                    this.netParam.iStreamSource = 2;
                }
            }
        } else if (getPlayDevice() != null && this.camera != null) {
            this.playParam = PlayUtils.getStreamInitParam(getPlayDevice(), this.camera, this.playBackFile.fileInfo != null ? 2 : 3, this.playBackMode == 2 ? 10 : 30);
            this.playParam.iChannelNumber = getChannel();
        } else {
            // With no play device or camera, parameters come from the file and session alone. The
            // timeout is scaled to milliseconds (30 becomes 30000), and an empty session ID is
            // sent as the literal "NULL".
            int streamSource = this.playBackFile.fileInfo != null ? 2 : 3;
            int timeout = this.playBackMode == 2 ? 10 : 30;
            VideoGoNetSDK.getInstance();
            String sessionId = VideoGoNetSDK.getSessionId();
            String clientSession = TextUtils.isEmpty(sessionId) ? "NULL" : sessionId;
            InitParam param = new InitParam();
            param.iStreamInhibit = 0;
            param.iStreamTimeOut = timeout * 1000;
            param.szHardwareCode = this.localInfo.getHardwareCode();
            param.iStreamSource = streamSource;
            param.iStreamType = 1;
            param.iChannelNumber = getChannel();
            param.szDevSerial = getDeviceId();
            param.szClientSession = clientSession;
            param.iClnType = 358;
            if (getPlayDevice() != null) {
                param.iChannelCount = getPlayDevice().getSupportChannelNum();
            }
            this.reportInfo.serialNumber = param.szDevSerial;
            this.reportInfo.channelNum = param.iChannelNumber;
            this.playParam = param;
        }
        // The stored rate applies only to stream parameters; the direct device-SDK path has no
        // speed field.
        if (this.playParam != null) {
            this.playParam.iPlaybackSpeed = this.playbackRate;
        }
        DeviceModel enumModel = getPlayDevice() != null ? getPlayDevice().getEnumModel() : null;
        // Cloud streams report model type 9; other devices map known models to 1–8 and anything
        // else to 0.
        if (isCloudStream()) {
            this.reportInfo.deviceModelType = 9;
        } else if (enumModel != null) {
            switch (enumModel) {
                case N1:
                    this.reportInfo.deviceModelType = 1;
                    break;
                case R1:
                    this.reportInfo.deviceModelType = 2;
                    break;
                case R2:
                    this.reportInfo.deviceModelType = 3;
                    break;
                case X2:
                    this.reportInfo.deviceModelType = 4;
                    break;
                case X3:
                    this.reportInfo.deviceModelType = 5;
                    break;
                case D1:
                    this.reportInfo.deviceModelType = 6;
                    break;
                case DVR:
                case OTHER:
                    this.reportInfo.deviceModelType = 7;
                    break;
                case X4_108P:
                case X4_116P:
                case X5_104T:
                case X5_108T:
                case X5_116T:
                    this.reportInfo.deviceModelType = 8;
                    break;
                default:
                    this.reportInfo.deviceModelType = 0;
                    break;
            }
        }
        String startTime = RemoteListUtil.formatStreamTime(this.playBackFile.startTime);
        String stopTime;
        // A direct device stream stops at the device file's own end time; every other stream uses
        // the overall stop time.
        if (this.netParam != null && this.playBackFile.fileInfo != null) {
            stopTime = RemoteListUtil.formatStreamTime(this.playBackFile.fileInfo.stopTime);
        } else {
            stopTime = RemoteListUtil.formatStreamTime(this.playBackFile.stopTime);
        }
        LogUtil.debugLog("MediaPlayback", this + ":startTime:" + startTime + ", stopTime:" + stopTime);
        if (this.playBackFile != null && this.playParam != null) {
            CloudFile cloudFile = this.playBackFile.cloudFile;
            // If the cloud file has no download path, its details are fetched once here. A path
            // that splits into exactly two parts on ':' sets the server host and, when numeric,
            // the port; a non-IP host is resolved via AppManager. Any other shape leaves the
            // server fields unset.
            if (cloudFile != null) {
                String downLoadPath = cloudFile.getDownLoadPath();
                if (TextUtils.isEmpty(downLoadPath) && fillCloudFileDetail(cloudFile, getDeviceId(), getChannel()) == 0) {
                    downLoadPath = cloudFile.getDownLoadPath();
                }
                if (!TextUtils.isEmpty(downLoadPath)) {
                    // download path is "host:port"
                    String[] address = downLoadPath.split(":");
                    if (address.length == 2) {
                        if (!Utils.isIpAddress(address[0])) {
                            this.playParam.szCloudServerIP = AppManager.getInetAddress(address[0]);
                        } else {
                            this.playParam.szCloudServerIP = address[0];
                        }
                        if (Utils.isNumeric(address[1])) {
                            this.playParam.iCloudServerPort = Integer.parseInt(address[1]);
                        }
                    }
                }
                // Storage version and video type come from the file alone when no list is given,
                // from the only entry of a one-item list, or from the first entry when the first
                // and last entries share a version; otherwise they keep their defaults.
                if (this.cloudFiles == null) {
                    this.playParam.iStorageVersion = cloudFile.getStorageVersion();
                    this.playParam.iVideoType = cloudFile.getVideoType();
                } else if (this.cloudFiles.size() == 1) {
                    this.playParam.iStorageVersion = this.cloudFiles.get(0).getStorageVersion();
                    this.playParam.iVideoType = this.cloudFiles.get(0).getVideoType();
                } else if (this.cloudFiles.get(0).getStorageVersion() == this.cloudFiles.get(this.cloudFiles.size() - 1).getStorageVersion()) {
                    this.playParam.iStorageVersion = this.cloudFiles.get(0).getStorageVersion();
                    this.playParam.iVideoType = this.cloudFiles.get(0).getVideoType();
                }
            }
        }
        // The FEC player is built only from playParam.
        if (this.fecPlayer != null) {
            this.playParam.szStartTime = startTime;
            this.playParam.szStopTime = stopTime;
            EZFECMediaPlayer fecMediaPlayer = new EZFECMediaPlayer(this.appManager.getEZStreamClientManager(), this.playParam);
            this.player = fecMediaPlayer;
            this.fecPlayer.setPlayer(fecMediaPlayer, 2);
        } else {
            InitParam param;
            if (this.netParam != null) {
                param = this.netParam;
            } else {
                param = this.playParam;
            }
            param.szStartTime = startTime;
            param.szStopTime = stopTime;
            this.player = new EZMediaPlayer(this.appManager.getEZStreamClientManager(), param);
        }
        this.player.setOnErrorListener(this.errorListener);
        this.player.setOnInfoListener(this.infoListener);
        this.player.setCompletionListener(this.completionListener);
        // With a selected device, the key is taken from the device. The device password is tried
        // first, then the cloud or local safe-mode password; a candidate matches when the MD5 hex
        // of its MD5 hex equals the file's checksum, ignoring case. With no match, message 207
        // carries the file object and the check fails.
        if (getSelectedDevice() != null) {
            DeviceInfoEx selectedDevice = getSelectedDevice();
            if (selectedDevice != null && this.playBackFile != null && this.playParam != null) {
                this.secretKey = null;
                this.playParam.szPermanetkey = null;
                CloudFile cloudFile = this.playBackFile.cloudFile;
                RemoteFileInfo remoteFile = this.playBackFile.fileInfo;
                if (cloudFile != null) {
                    if (cloudFile.getCrypt() != 0 && !TextUtils.isEmpty(cloudFile.getKeyChecksum())) {
                        String password = selectedDevice.getPassword();
                        String passwordChecksum = MD5Util.md5Hex(MD5Util.md5Hex(password));
                        String cloudSafeModePasswd = selectedDevice.getCloudSafeModePasswd();
                        String safeModeChecksum = MD5Util.md5Hex(MD5Util.md5Hex(cloudSafeModePasswd));
                        if (!TextUtils.isEmpty(password) && passwordChecksum.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                            this.playParam.szPermanetkey = cloudFile.getKeyChecksum();
                            this.secretKey = password;
                            keyValid = true;
                        } else if (TextUtils.isEmpty(cloudSafeModePasswd) || !safeModeChecksum.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                            sendMessageObject(207, cloudFile);
                        } else {
                            this.playParam.szPermanetkey = cloudFile.getKeyChecksum();
                            this.secretKey = cloudSafeModePasswd;
                            keyValid = true;
                        }
                    } else {
                        keyValid = true;
                    }
                } else if (remoteFile != null) {
                    if (remoteFile.crypt != 0 && !TextUtils.isEmpty(remoteFile.keyChecksum)) {
                        String password = selectedDevice.getPassword();
                        String passwordChecksum = MD5Util.md5Hex(MD5Util.md5Hex(password));
                        String localSafeModePasswd = selectedDevice.getLocalSafeModePasswd();
                        String safeModeChecksum = MD5Util.md5Hex(MD5Util.md5Hex(localSafeModePasswd));
                        if (!TextUtils.isEmpty(password) && passwordChecksum.equalsIgnoreCase(remoteFile.keyChecksum)) {
                            this.playParam.szPermanetkey = remoteFile.keyChecksum;
                            this.secretKey = password;
                            keyValid = true;
                        } else if (TextUtils.isEmpty(localSafeModePasswd) || !safeModeChecksum.equalsIgnoreCase(remoteFile.keyChecksum)) {
                            sendMessageObject(207, remoteFile);
                        } else {
                            this.playParam.szPermanetkey = remoteFile.keyChecksum;
                            this.secretKey = localSafeModePasswd;
                            keyValid = true;
                        }
                    } else {
                        // An unencrypted device file never fails the check because of a key;
                        // keyValid here only decides whether a key is set. The device password is
                        // used when the device is not flagged encrypted, has no encrypt password
                        // and has a non-empty password, or when it is flagged encrypted. The
                        // permanent key is the encrypt password if one exists, else an MD5 of the
                        // password.
                        if (remoteFile.crypt == 0) {
                            if (selectedDevice.getIsEncrypt() == 0 && TextUtils.isEmpty(selectedDevice.getEncryptPwd())
                                    ? !TextUtils.isEmpty(selectedDevice.getPassword()) : selectedDevice.getIsEncrypt() != 0) {
                                keyValid = true;
                            }
                            if (keyValid) {
                                this.secretKey = selectedDevice.getPassword();
                                this.playParam.szPermanetkey = TextUtils.isEmpty(selectedDevice.getEncryptPwd()) ? MD5Util.md5Encrypt(this.secretKey) : selectedDevice.getEncryptPwd();
                            }
                        }
                        keyValid = true;
                    }
                } else {
                    keyValid = true;
                }
            }
        } else {
            // With no selected device, only the key passed by the caller is checked, using the
            // same double-MD5 comparison.
            String inputKey = this.verifyCode;
            if (this.playBackFile != null && this.playParam != null) {
                this.secretKey = null;
                this.playParam.szPermanetkey = null;
                CloudFile cloudFile = this.playBackFile.cloudFile;
                RemoteFileInfo remoteFile = this.playBackFile.fileInfo;
                if (cloudFile != null) {
                    if (cloudFile.getCrypt() != 0 && !TextUtils.isEmpty(cloudFile.getKeyChecksum())) {
                        String keyChecksum = MD5Util.md5Hex(MD5Util.md5Hex(inputKey));
                        if (TextUtils.isEmpty(inputKey) || !keyChecksum.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                            sendMessageObject(207, cloudFile);
                        } else {
                            this.playParam.szPermanetkey = cloudFile.getKeyChecksum();
                            this.secretKey = inputKey;
                            keyValid = true;
                        }
                    } else {
                        keyValid = true;
                    }
                } else if (remoteFile != null && remoteFile.crypt != 0 && !TextUtils.isEmpty(remoteFile.keyChecksum)) {
                    String keyChecksum = MD5Util.md5Hex(MD5Util.md5Hex(inputKey));
                    if (TextUtils.isEmpty(inputKey) || !keyChecksum.equalsIgnoreCase(remoteFile.keyChecksum)) {
                        sendMessageObject(207, remoteFile);
                    } else {
                        this.playParam.szPermanetkey = remoteFile.keyChecksum;
                        this.secretKey = inputKey;
                        keyValid = true;
                    }
                } else {
                    keyValid = true;
                }
            }
        }
        this.verifyPassed = keyValid;
        if (!TextUtils.isEmpty(this.secretKey)) {
            this.player.setSecretKey(this.secretKey);
        }
        // A failed check on the playParam path returns with the player built but not started;
        // message 207 has already been sent. A direct device-SDK stream is not stopped by this
        // check.
        if (this.playParam != null && !this.verifyPassed) {
            return;
        }
        if (!isSurfaceValid()) {
            waitForSurface();
            if (!isSurfaceValid()) {
                throw new InnerException("surface is null", 400041);
            }
        }
        if (this.stopped) {
            return;
        }
        // Attaches the display only when AppManager does not mark the surface as playing.
        if (!this.appManager.isSurfacePlaying(this.surface)) {
            setSurfacePlaying(this.surface, true);
            applyDisplay(this.surface);
        }
        // Seeding the OSD time with the file start gives getPlayTime a position before the player
        // reports its first OSD time.
        setOsdTime(this.playBackFile.startTime);
        if (this.stopped) {
            return;
        }
        this.player.start();
        // request a key frame from the device for LAN playback
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                if (MediaPlayback.this.netParam != null && !MediaPlayback.this.stopped) {
                    if (MediaPlayback.this.netParam.iStreamType == 1) {
                        MediaPlayback.this.appManager.getNetSDKInstance().NET_DVR_MakeKeyFrame(MediaPlayback.this.netParam.iNetSDKUserId, MediaPlayback.this.netParam.iNetSDKChannelNumber);
                        return;
                    }
                    if (MediaPlayback.this.netParam.iStreamType == 2) {
                        MediaPlayback.this.appManager.getNetSDKInstance().NET_DVR_MakeKeyFrameSub(MediaPlayback.this.netParam.iNetSDKUserId, MediaPlayback.this.netParam.iNetSDKChannelNumber);
                    }
                }
            }
        });
        LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " startPlay done");
    }

    /**
     * Always unmarks the previously recorded surface first. With bPlaying the new surface is
     * recorded and marked; with false the record is forgotten only when surface is null. stopPlay
     * passes a non-null surface, so the mark is cleared but the record is kept.
     */
    private void setSurfacePlaying(Object surface, boolean bPlaying) {
        this.appManager.setSurfacePlaying(this.playingSurface, false);
        if (bPlaying) {
            this.playingSurface = surface;
            this.appManager.setSurfacePlaying(this.playingSurface, bPlaying);
        } else if (surface == null) {
            this.playingSurface = null;
        }
    }

    /**
     * Source 3 is the cloud source that startPlayWithKey sets for files that are not
     * device-stored.
     */
    private boolean isCloudStream() {
        return this.playParam != null && this.playParam.iStreamSource == 3;
    }

    /**
     * Order matters: recording stops before the player so the file can still be checked, the
     * surface is unmarked after the player stops, and statistics are read before release. Nothing
     * happens without a player, and the player is not set to null here; restart paths do that
     * themselves.
     */
    @Override
    public final synchronized void stopPlay() {
        if (this.player != null) {
            Calendar osdTime = getOsdTime();
            LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " stopPlay:" + (osdTime != null ? osdTime.toString() : "end"));
            if (this.streamOutput != null) {
                try {
                    this.streamOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            stopRecording();
            this.player.stop();
            setSurfacePlaying(this.surface, false);
            if (this.devicePlayLogin) {
                if (getPlayDevice() != null && this.camera != null) {
                    getPlayDevice().logoutPlayDevice(this);
                }
            }
            if (this.player.getRootStatistics() != null) {
                this.reportInfo.playbackProtocol = this.playBackMode;
                this.reportInfo.setStopTime();
                String rootStaticJson = this.player.getRootStatistics();
                LogUtil.debugLog("MediaPlayback", "rootStaticJson:" + rootStaticJson);
                this.reportInfo.commonInfoJson = rootStaticJson;
                String[] allSubStatisticeJsons = this.player.getSubStatistics();
                LogUtil.debugLog("MediaPlayback", "allSubStatisticeJsons:" + allSubStatisticeJsons);
                this.reportInfo.addPlayInfos(allSubStatisticeJsons);
                OblatixLog.group(this.reportInfo.buildReportJsons());
            }
            this.player.release();
            this.isDisplay = false;
            LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " stopPlay release");
        }
    }

    /**
     * Throws 400001 without a player and does nothing after stop(); both branches make the same
     * call and differ only in the log text.
     */
    @Override
    public final synchronized void pausePlay() throws BaseException {
        if (this.player == null) {
            throw new InnerException("player is null", 400001);
        }
        if (!this.stopped) {
            Calendar osdTime = getOsdTime();
            if (isCloudStream()) {
                LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " pauseCloudPlayback:" + (osdTime != null ? osdTime.toString() : "end"));
                this.player.pausePlayback();
            } else {
                LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " pausePlay:" + (osdTime != null ? osdTime.toString() : "end"));
                this.player.pausePlayback();
            }
        }
    }

    /**
     * Same guards as pausePlay; cloud and device streams resume through the same call.
     */
    @Override
    public final synchronized void resumePlay() throws BaseException {
        if (this.player == null) {
            throw new InnerException("player is null", 400001);
        }
        if (!this.stopped) {
            if (isCloudStream()) {
                LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " resumeCloudPlayback");
                this.player.resumePlayback();
            } else {
                LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " resumePlay");
                this.player.resumePlayback();
            }
        }
    }

    /**
     * Maps speed to the player code: 0.125→7, 0.25→5, 0.5→3, 1→1, 2→2, 4→4, 8→6, and anything else
     * (compared exactly) →1. Normal speed counts as success even if the player rejects it. On
     * failure the speed falls back to 1, and message 217 reports 1.0 followed by message 218 with
     * FALSE.
     */
    @Override
    public final boolean adjustPlaySpeed(float speed) {
        if (this.player != null && !this.stopped) {
            LogUtil.debugLog("MediaPlayback", "adjustPlaySpeed start:" + this.playSpeed);
            int newSpeed = 1;
            if (speed == 0.125f) {
                newSpeed = 7;
            } else if (speed == 0.25f) {
                newSpeed = 5;
            } else if (speed == 0.5f) {
                newSpeed = 3;
            } else if (speed == 1.0f) {
                newSpeed = 1;
            } else if (speed == 2.0f) {
                newSpeed = 2;
            } else if (speed == 4.0f) {
                newSpeed = 4;
            } else if (speed == 8.0f) {
                newSpeed = 6;
            }
            if (this.player.setPlaybackRate(newSpeed) || newSpeed == 1) {
                this.playSpeed = newSpeed;
                LogUtil.debugLog("MediaPlayback", "adjustPlaySpeed success:" + this.playSpeed);
                sendMessageObject(217, Float.valueOf(speed));
                return true;
            }
            this.playSpeed = 1;
            LogUtil.debugLog("MediaPlayback", "adjustPlaySpeed fail:" + this.playSpeed);
            sendMessageObject(217, Float.valueOf(1.0f));
            sendMessageObject(218, Boolean.FALSE);
            return false;
        }
        return false;
    }

    /**
     * Stores the raw value without setPlaybackRate's mapping; it takes effect as iPlaybackSpeed at
     * the next start.
     */
    @Override
    public final void setRate(int rate) {
        this.playbackRate = rate;
    }

    /**
     * Returns a copy, so callers cannot change the cache. A fresh player time refreshes the cache
     * (month minus one for Calendar); without one the cached time is returned. Returns null when
     * there is no player, or when neither source has a time.
     */
    @Override
    public final Calendar getOsdTime() {
        EZMediaPlayer.EZOSDTime osdTime;
        if (this.player == null || ((osdTime = this.player.getOSDTime()) == null && this.osdCalendar == null)) {
            return null;
        }
        if (this.osdCalendar == null) {
            this.osdCalendar = Calendar.getInstance();
        }
        if (osdTime != null) {
            this.osdCalendar.set(osdTime.year, osdTime.month - 1, osdTime.day, osdTime.hour, osdTime.min, osdTime.sec);
        }
        Calendar osdTime2 = Calendar.getInstance();
        osdTime2.setTimeInMillis(this.osdCalendar.getTimeInMillis());
        return osdTime2;
    }

    /**
     * A null time is ignored and the cache is kept.
     */
    private void setOsdTime(Calendar osdTime) {
        if (osdTime != null) {
            if (this.osdCalendar == null) {
                this.osdCalendar = Calendar.getInstance();
            }
            LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " setOSDTime:" + osdTime.toString());
            this.osdCalendar.setTimeInMillis(osdTime.getTimeInMillis());
        }
    }

    /**
     * Uses the cache when present, without asking the player, and adds the mode delay: in mode 0 a
     * cached time of 10:00:00.000 becomes 10:00:00.500. Used to pick and check the next file.
     */
    private Calendar getPlayTime() {
        Calendar date;
        if (this.osdCalendar != null) {
            date = Calendar.getInstance();
            date.setTimeInMillis(this.osdCalendar.getTimeInMillis());
        } else {
            date = getOsdTime();
        }
        if (date != null) {
            date.add(Calendar.MILLISECOND, getDelayMillis());
        }
        return date;
    }

    /**
     * Throws 400043 when there is no player or a recording is already running. A picture is
     * captured to picturePath first without a thumbnail, so a capture failure stops the call
     * before any recording begins; the paths are kept so stopRecording can delete invalid output.
     */
    @Override
    public final synchronized void startRecording(String savePath, String picturePath, Resources res, int waterResId) throws BaseException {
        if (this.player == null || this.player.isRecording()) {
            throw new InnerException("is recording", 400043);
        }
        if (!this.stopped) {
            captureToFile(picturePath, null, res, waterResId);
            this.player.startRecordingEx(savePath);
            this.thumbnailPath = picturePath;
            this.recordPath = savePath;
        }
    }

    /**
     * When the finished recording is judged invalid, its database entry, video file and picture
     * are all removed. The paths are cleared after every stop.
     */
    @Override
    public final synchronized void stopRecording() {
        if (this.player != null) {
            if (this.player.isRecording()) {
                this.player.stopRecordingEx();
                if (FileUtil.isInvalidFile(this.recordPath)) {
                    DatabaseUtil.deleteRecordInfo(this.context, this.recordPath);
                    FileUtil.deleteFile(this.recordPath);
                    FileUtil.deleteFile(this.thumbnailPath);
                }
                this.thumbnailPath = null;
                this.recordPath = null;
            }
        }
    }

    /**
     * The player writes the frame to filePath, then Glide decodes it synchronously, blocking the
     * calling thread. The thumbnail is saved only when a path is given. Any failure, including a
     * nonzero capture result, surfaces as an InnerException with code 400001.
     */
    @Override
    public final boolean captureToFile(String filePath, String thumbnailPath, Resources res, int waterResId) throws BaseException {
        if (this.player == null) {
            throw new InnerException("player is null", 400001);
        }
        try {
            File f = new File(filePath);
            int ret = this.player.capture(filePath);
            if (ret != 0) {
                throw new InnerException("capture fail", 400001);
            }
            Bitmap captureBmp = Glide.with(this.context).asBitmap().load(f).submit().get();
            if (thumbnailPath != null) {
                BitmapUtils.saveThumbnail(captureBmp, captureBmp.getWidth(), captureBmp.getHeight(), thumbnailPath, res, waterResId);
                return true;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw new InnerException("capture fail", 400001);
        }
    }

    /**
     * True only when the native capture returns 0; no decoding is done.
     */
    @Override
    public final boolean capture(String filePath) throws BaseException {
        if (this.player == null) {
            throw new InnerException("player is null", 400001);
        }
        return this.player.capture(filePath) == 0;
    }

    /**
     * Every call overwrites the same temporary JPEG in the local file path. A failed capture or
     * decode returns null instead of throwing.
     */
    @Override
    public final Bitmap captureBitmap() throws BaseException {
        if (this.player == null) {
            throw new InnerException("player is null", 400001);
        }
        Bitmap bmp = null;
        String captureFileName = LocalInfo.getFilePath() + "/mediaplayback_tmp.jpg";
        int iRet = this.player.capture(captureFileName);
        if (iRet == 0) {
            try {
                bmp = Glide.with(this.context).asBitmap().load(captureFileName).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }

    @Override
    public final void setAutoSound(boolean autoSound) {
        this.autoSound = autoSound;
    }

    /**
     * Sound is refused while a voice talk is active; if sound was open, it is closed instead.
     * Returns whether sound is allowed and, in either case, turns autoSound back on. The state is
     * checked again after the voice-talk query.
     */
    @Override
    public final boolean openSound() {
        if (this.player != null && this.player.isPlaying() && !this.stopped) {
            boolean openSound = true;
            try {
                if (this.appManager.isVoiceTalking()) {
                    LogUtil.debugLog("MediaPlayback", "isVoiceTalking, openSound fail");
                    openSound = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.player != null && this.player.isPlaying() && !this.stopped) {
                if (openSound && !this.soundOpened) {
                    this.player.playSound();
                    this.soundOpened = true;
                } else if (!openSound && this.soundOpened) {
                    this.player.stopSound();
                    this.soundOpened = false;
                }
                LogUtil.debugLog("MediaPlayback", "openSound playSound:" + openSound);
                this.autoSound = true;
                return openSound;
            }
            return false;
        }
        return false;
    }

    /**
     * Clearing autoSound keeps the next prepare event from opening sound again. Returns false when
     * nothing is playing.
     */
    @Override
    public final boolean stopSound() {
        if (this.player != null && this.player.isPlaying()) {
            LogUtil.debugLog("MediaPlayback", "stopSound");
            if (this.soundOpened) {
                this.player.stopSound();
                this.soundOpened = false;
            }
            this.autoSound = false;
            return true;
        }
        return false;
    }

    /**
     * Without a player the surface is only stored for startPlay. Otherwise the display switch runs
     * on a named single-thread pool, so successive surface changes apply in order. It is skipped
     * when a FEC player is in a state other than -1 and the surface is not null, since the FEC
     * player was already given the surface.
     */
    @Override
    public final void setPlaySurface(SurfaceTexture holder) {
        if (this.fecPlayer != null) {
            this.fecPlayer.setSurfaceTexture(holder);
        }
        this.surface = holder;
        if (this.player == null) {
            return;
        }
        if (this.surface == null || this.fecPlayer == null || this.fecPlayer.getPlayState() == -1) {
            final SurfaceTexture surfaceTexture = holder;
            ThreadManager.getSinglePool("SINGLE_POOL_NAME_SET_VIDEO_WINDOW").execute(new Runnable() {
                @Override
                public void run() {
                    if (MediaPlayback.this.player == null) {
                        return;
                    }
                    if (surfaceTexture == null || MediaPlayback.this.fecPlayer == null || MediaPlayback.this.fecPlayer.getPlayState() == -1) {
                        if (!MediaPlayback.this.stopped && surfaceTexture != null && !MediaPlayback.this.appManager.isSurfacePlaying(surfaceTexture)) {
                            MediaPlayback.this.setSurfacePlaying(surfaceTexture, true);
                            MediaPlayback.this.applyDisplay(surfaceTexture);
                        } else if (surfaceTexture == null || MediaPlayback.this.stopped) {
                            MediaPlayback.this.applyDisplay(null);
                            MediaPlayback.this.setSurfacePlaying(null, false);
                        }
                        LogUtil.infoLog("MediaPlayback", MediaPlayback.this + ":" + MediaPlayback.this.getDeviceId() + "/" + MediaPlayback.this.getChannel() + " setPlaySurface done");
                    }
                }
            });
        }
    }

    /**
     * Returns the stored surface as an Object, which is either a SurfaceTexture or a
     * SurfaceHolder.
     */
    @Override
    public final Object getSurface2() {
        return this.surface;
    }

    /**
     * Same rules as the SurfaceTexture version, but the display switch runs on the caller's
     * thread.
     */
    @Override
    public final void setPlaySurface(SurfaceHolder holder) {
        if (this.fecPlayer != null) {
            this.fecPlayer.setSurfaceHolder(holder);
        }
        LogUtil.verboseLog("MediaPlayback", "holder  " + holder);
        this.surface = holder;
        if (this.player == null) {
            return;
        }
        if (this.surface == null || this.fecPlayer == null || this.fecPlayer.getPlayState() == -1) {
            if (this.player == null) {
                return;
            }
            if (this.surface == null || this.fecPlayer == null || this.fecPlayer.getPlayState() == -1) {
                if (!this.stopped && this.surface != null && !this.appManager.isSurfacePlaying(this.surface)) {
                    setSurfacePlaying(this.surface, true);
                    applyDisplay(this.surface);
                } else if (this.surface == null || this.stopped) {
                    applyDisplay(null);
                    setSurfacePlaying(null, false);
                }
                LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " setPlaySurface done");
            }
        }
    }

    /**
     * Permanent: every callback, retry and start checks stopped, and nothing in this class clears
     * it. The player itself is not released here; stopPlay does that.
     */
    @Override
    public final void stop() {
        this.stopped = true;
        if (this.fecPlayer != null) {
            this.fecPlayer.stop();
        }
    }

    @Override
    public final int getPlayType() {
        return this.playType;
    }

    @Override
    public final PlayBackReportInfo getReportInfo() {
        return this.reportInfo;
    }

    /**
     * Returns 0 when there is no player.
     */
    @Override
    public final long getStreamFlow() {
        if (this.player != null) {
            return this.player.getStreamFlow();
        }
        return 0L;
    }

    /**
     * Returns false unless playing; with mPtzCtrl off the region is reset to all zeros. Otherwise
     * the visible part is sized by source width over target width and offset by the rectangles'
     * distance. Example: video 1920×1080, source 1000 wide, target 2000 wide with lefts 500 apart
     * gives scale 0.5, a 960×540 region and left 480. PlayUtils.fitRect then adjusts it against
     * the full frame.
     */
    @Override
    public final boolean setDisplayRegion(boolean mPtzCtrl, RectF sourceRect, RectF mTargetRect) throws BaseException {
        if (this.player == null || !this.player.isPlaying()) {
            return false;
        }
        if (!mPtzCtrl) {
            return this.player.setDisplayRegion(0L, 0L, 0L, 0L);
        }
        if (sourceRect == null || mTargetRect == null) {
            throw new InnerException("original/current is null", 400001);
        }
        int width = this.player.getVideoWidth();
        int height = this.player.getVideoHeight();
        float scale = (float) ((sourceRect.width() * 1.0d) / mTargetRect.width());
        float w = scale * width;
        float h = scale * height;
        float left = (float) ((width * Math.abs(mTargetRect.left - sourceRect.left) * 1.0d) / mTargetRect.width());
        float top = (float) ((height * Math.abs(mTargetRect.top - sourceRect.top) * 1.0d) / mTargetRect.height());
        Player.MPRect srcSize = new Player.MPRect();
        srcSize.left = 0;
        srcSize.top = 0;
        srcSize.right = width;
        srcSize.bottom = height;
        Player.MPRect destRect = new Player.MPRect();
        destRect.left = (int) left;
        destRect.top = (int) top;
        destRect.right = (int) (w + left);
        destRect.bottom = (int) (h + top);
        PlayUtils.fitRect(srcSize, destRect);
        return this.player.setDisplayRegion(destRect.left, destRect.top, destRect.right, destRect.bottom);
    }

    /**
     * Restarts the report's start time from now.
     */
    @Override
    public final void updateReportTime() {
        this.reportInfo.setStartTime(System.currentTimeMillis());
    }

    /**
     * Slack added to OSD time when judging position: modes 0, 1 and 5 use 500 ms, mode 2 uses 2000
     * ms, and all others (3 and 4 included) use 10000 ms.
     */
    @Override
    public final int getDelayMillis() {
        switch (this.playBackMode) {
            case 0:
            case 1:
            case 5:
                return 500;
            case 2:
                return 2000;
            default:
                return 10000;
        }
    }

    /**
     * Only stores the value; handlePlaySuccess overwrites it with 0.
     */
    @Override
    public final void setPlayStatus(int status) {
        this.playStatus = status;
    }

    /**
     * Returns 0 after copying the first returned detail into cloudFile, or -1 when nothing came
     * back or stop() ended the attempts.
     */
    @Override
    public final int fillCloudFileDetail(CloudFile cloudFile, String deviceSeria, int channelNo) {
        CloudDetailInfo cloudDetailInfo = new CloudDetailInfo();
        cloudDetailInfo.setFileIds(String.valueOf(cloudFile.getFileId()));
        cloudDetailInfo.setDeviceSerial(deviceSeria);
        cloudDetailInfo.setChannelNo(channelNo);
        List<CloudFile> cloudFiles = null;
        // up to two attempts; only a failed request is retried
        for (int i = 0; i < 2 && !this.stopped; i++) {
            try {
                cloudFiles = VideoGoNetSDK.getCloudVideoDetail(cloudFile, deviceSeria, channelNo);
                break;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
        }
        if (cloudFiles != null && cloudFiles.size() > 0) {
            cloudFile.copy(cloudFiles.get(0));
            return 0;
        }
        return -1;
    }

    @Override
    public final void refreshPlay() {
        if (this.player != null) {
            this.player.refreshPlay();
        }
    }

    /**
     * Must be set before startPlay for the player to be built as a FEC player.
     */
    @Override
    public final void setFecPlayer(IFECMediaPlayer mediaPlayer) {
        this.fecPlayer = mediaPlayer;
    }

    /**
     * Reads handler into a local once, so a concurrent setHandler cannot change it between the
     * null check and the send. With no handler the message is dropped and a warning is logged.
     */
    private void sendMessage(int msgId, int arg1, int arg2) {
        Handler h = this.handler;
        if (h == null) {
            LogUtil.warnLog("MediaPlayback", "sendMessage mHandler is null:" + msgId);
            return;
        }
        Message msg = h.obtainMessage();
        msg.what = msgId;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        h.sendMessage(msg);
    }

    /**
     * Same as sendMessage but carries an object instead of two ints.
     */
    private void sendMessageObject(int msgId, Object obj) {
        Handler h = this.handler;
        if (h == null) {
            LogUtil.warnLog("MediaPlayback", "sendMessage mHandler is null:" + msgId);
            return;
        }
        Message msg = h.obtainMessage();
        msg.what = msgId;
        msg.obj = obj;
        h.sendMessage(msg);
    }

    /**
     * Face-detect setup runs off the callback thread, and any Throwable there is swallowed so it
     * cannot affect playback. In mode 2, after a file change or before the first display, it
     * checks whether the position is already past the wanted range and finishes instead. When the
     * OSD time is not ready, the check runs again 2 s later through the handler.
     */
    private void handlePlaySuccess(EZMediaPlayer mp) {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (MediaPlayback.this.device != null && MediaPlayback.this.device.getSupportFaceFrameMark() == 1 && MediaPlayback.this.device.getDeviceExtStatus() != null && MediaPlayback.this.device.getDeviceExtStatus().isFaceMarkerEnable() && !MediaPlayback.this.device.isShared()) {
                        MediaPlayback.this.player.openHumanDetect(1);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });
        this.nextFileRetried = false;
        // Direct device streams give 6 when the device logged in on a local IP and 7 otherwise;
        // other streams map the player's client type, or 0 with no player.
        this.playType = this.netParam != null ? getPlayDevice() != null && getPlayDevice().isLoginLocalIp() ? 6 : 7 : RemotePlayBackConstant.toRemotePlayBackType(this.player != null ? this.player.getClientType() : 0);
        StringBuilder append = new StringBuilder().append(this).append(":").append(getDeviceId()).append("/").append(getChannel()).append(" handlePlaySuccess client type:");
        LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " getPlayType:" + this.playType);
        String modeName = this.playBackMode == 0 ? "时间轴回放->" : this.playBackMode == 1 ? "列表回放->" : this.playBackMode == 2 ? "消息回放->" : this.playBackMode == 3 ? "局域网列表回放->" : this.playBackMode == 4 ? "HC回放->" : "未知->";
        LogUtil.infoLog("MediaPlayback", append.append(modeName + RemotePlayBackConstant.getRemotePlayBackTypeName(this.playType)).append(", mCompleted:").append(this.completed).append(", mIsDisplay:").append(this.isDisplay).toString());
        if (getPlayDevice() != null) {
            getPlayDevice().setRealPlayType(this.playType);
        }
        this.playStatus = 0;
        if (this.playBackMode == 2 && this.playStatus == 0 && (this.completed || !this.isDisplay)) {
            boolean isFinish = false;
            if (this.player != null) {
                EZMediaPlayer.EZOSDTime osdTime = this.player.getOSDTime();
                LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " isOSDTimeFinish:" + osdTime);
                if (osdTime == null && this.handler != null) {
                    // OSD time not available yet, check again later
                    this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (MediaPlayback.this.player != null && !MediaPlayback.this.stopped) {
                                EZMediaPlayer.EZOSDTime osdTime2 = MediaPlayback.this.player.getOSDTime();
                                LogUtil.debugLog("MediaPlayback", this + ":" + MediaPlayback.this.getDeviceId() + "/" + MediaPlayback.this.getChannel() + " isOSDTimeFinish:" + osdTime2);
                                if (MediaPlayback.this.isOsdTimeFinish(osdTime2)) {
                                    MediaPlayback.this.sendPlayFinish(0);
                                } else {
                                    MediaPlayback.this.completed = false;
                                }
                            }
                        }
                    }, 2000L);
                } else if (osdTime != null && isOsdTimeFinish(osdTime)) {
                    isFinish = true;
                } else {
                    this.completed = false;
                }
            }
            if (isFinish) {
                sendPlayFinish(0);
                return;
            }
        }
        // Message 204 reports the video width and height and marks the stream as displayed.
        setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
        sendMessage(204, this.videoWidth, this.videoHeight);
        this.isDisplay = true;
        Calendar osdTime2 = getOsdTime();
        LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " handlePlaySuccess:" + (osdTime2 != null ? osdTime2.toString() : "start"));
    }

    /**
     * The next file comes from the play position first. If none is found, it falls back to the
     * entry after the current index in the same list. With three cloud files at index 2 the list
     * is exhausted and playback finishes with errorCode. A position match from the other list also
     * finishes, since a cloud file only continues with a cloud file and a device file with a
     * device file.
     */
    private boolean checkPlayNextFile(int errorCode) {
        CloudFile cloudFile = this.playBackFile.cloudFile;
        RemoteFileInfo fileInfo = this.playBackFile.fileInfo;
        if (cloudFile != null) {
            RemotePlayBackFile newFile = getNextPlayBackFile(true);
            if (newFile == null) {
                int index = this.playBackFile.index;
                if (this.cloudFiles == null || this.cloudFiles.size() == 0 || index >= this.cloudFiles.size() - 1) {
                    LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " checkPlayNextFile CloudFileList null");
                    sendPlayFinish(errorCode);
                    return false;
                }
                LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " checkPlayNextFile cloud index:" + (index + 1));
                newFile = new RemotePlayBackFile();
                newFile.cloudFile = this.cloudFiles.get(index + 1);
                newFile.index = index + 1;
                newFile.startTime = DateTimeUtil.convertToCalendar(newFile.cloudFile.getStartMillis());
                newFile.stopTime = this.playBackFile.stopTime;
            } else if (newFile.cloudFile == null) {
                LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " checkPlayNextFile CloudFile null");
                sendPlayFinish(errorCode);
                return false;
            }
            return checkNextFileTime(newFile);
        } else if (fileInfo != null) {
            RemotePlayBackFile newFile2 = getNextPlayBackFile(false);
            if (newFile2 == null) {
                int index2 = this.playBackFile.index;
                if (this.remoteFiles == null || this.remoteFiles.size() == 0 || index2 >= this.remoteFiles.size() - 1) {
                    LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " checkPlayNextFile FileList null");
                    sendPlayFinish(errorCode);
                    return false;
                }
                LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " checkPlayNextFile file index:" + (index2 + 1));
                newFile2 = new RemotePlayBackFile();
                newFile2.fileInfo = this.remoteFiles.get(index2 + 1);
                newFile2.startTime = newFile2.fileInfo.startTime;
                newFile2.index = index2 + 1;
                newFile2.stopTime = this.playBackFile.stopTime;
            } else if (newFile2.fileInfo == null) {
                LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " checkPlayNextFile RemoteFileInfo null");
                sendPlayFinish(errorCode);
                return false;
            }
            return checkNextFileTime(newFile2);
        } else {
            LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceId() + "/" + getChannel() + " checkPlayNextFile File null");
            sendPlayFinish(errorCode);
            return false;
        }
    }
}
