/*
 * Drives live playback of one device channel: it picks how the stream is fetched, builds a native
 * media player with those stream parameters, binds it to a SurfaceTexture or SurfaceHolder, starts
 * it, and turns player callbacks into Handler messages. Callers bind a device and camera and set a
 * handler and surface before startPlay. stopPlayback sets a stopped flag that the error, info,
 * delay and data listeners and every restart path check, so later restarts do nothing. Errors flow
 * from the error listener into handlePlayFail, which refreshes tokens or stream-server info,
 * restarts once per error family, or hands off to notifyPlayFail, which may retry a LAN mode once
 * before reporting failure. startPlay, pausePlay and restartPlay are synchronized on the instance,
 * and restarts run on pool threads rather than on the callback thread.
 */
package com.videogo.realplay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;
import com.oblatix.utils.HistogramUtil;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.EZStreamClientException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.InnerException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.fecplay.IFECMediaPlayer;
import com.videogo.main.AppManager;
import com.videogo.player.PlayUtils;
import com.videogo.player.PreRealPlayHelper;
import com.videogo.player.RealPlayConstant;
import com.videogo.pre.http.api.v3.CameraApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.VTMInfo;
import com.videogo.report.realplay.RealPlayReportInfo;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.BitmapUtils;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.FileUtil;
import com.videogo.util.JsonUtils;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.List;

import org.MediaPlayer.PlayM4.Player;

public class MediaPlayer implements IMediaPlayer {
    private static boolean debugLogging;
    /**
     * Set together with deviceInfo by bindDevice; startPlay throws 400001 until both are set.
     */
    CameraInfoEx          cameraInfo;
    AppManager            appManager;
    DeviceInfoEx          deviceInfo;
    /**
     * Current native player; replaced on every restart, where restartPlay sets it to null before
     * startPlay builds a new one.
     */
    EZMediaPlayer         player;
    /**
     * Parameters for the LAN login path (SDK user id and channel); when non-null, playback went
     * through that path, which the size-change handler and the key-frame request in startPlay both
     * test.
     */
    InitParam             initParam;
    private int           realPlayMode;    // 0:普通预览 1:直播预览 2:局域网预览 3:HC预览
    private VideoGoNetSDK netSdk;
    private Context       context;
    private boolean       isPreRealPlay;   // 判断是否预览视频 如果是预览视频就不需要播放、只需要缓冲loading就可以了
    private Handler       handler;         // 实时发送消息通知
    private RealPlayReportInfo reportInfo; // 上报数据
    /**
     * Starts at -2 and becomes 0 on the first video-size event; setScaleMode can overwrite it.
     */
    private int playStatus;
    /**
     * Last non-zero video size reported by the player; a zero width or height from the player
     * leaves the previous value in place.
     */
    private int videoHeight, videoWidth;
    /**
     * Normal stream parameters from PlayUtils, used when initParam is null; createPlayer clears
     * both before choosing one.
     */
    private InitParam                  dataSource;
    /**
     * Once true, the main listeners drop events and restartPlay, updateTokens and startPlay return
     * early; stopPlayback is the only place in this class that sets it to true.
     */
    boolean stopped;                       // 停止播放标志
    /**
     * Written on a single-thread pool so chunks keep their arrival order; data is skipped while
     * this is null.
     */
    private FileOutputStream dataOutputStream; // onDataCallBack回来的数据流
    // 标识当前播放的surface是TextureView还是SurfaceView
    private Object  surface;//播放显示载体
    /**
     * Read when the player reports it is prepared: true opens sound then. isPlayingHardware sets
     * it true and isFecActive sets it false.
     */
    private boolean autoSound;             // 声音开启/关闭
    /**
     * Tracks whether sound is on, so playSound and stopSound are each issued only on a change of
     * state.
     */
    private boolean soundPlaying;          // openSound和closeSound复用
    /**
     * False until the first video-size event after each start; it picks message 102 for that first
     * event and 139 for later ones, and pausePlay clears it.
     */
    private boolean isDisplay;
    /**
     * Cached calendar of the last OSD time, kept so getCurrentTime can still answer when the
     * player has no OSD time.
     */
    private Calendar osdCalendar;          // 客户端的osd时间
    /**
     * Current fetch type, set by the switch events or on the first frame; getBufferLength returns
     * it and getStreamTypeName formats it.
     */
    private int      playType;
    /**
     * 0 means no override; otherwise it replaces the stream type, but only on the normal path in
     * createPlayer.
     */
    private int      streamTypeOverride;   // 码流类型
    /**
     * Set after the first 245411 or 260007 error so that family gets a single token refresh.
     */
    private boolean reconnectRetried;
    /**
     * Limits the forced re-login restart for 330102 and 330154 to one attempt.
     */
    private boolean loginRetried;
    /**
     * When set, each new player is built as an FEC player and handed to it, and surfaces and
     * display sizes are forwarded to it.
     */
    private IFECMediaPlayer fecPlayer;
    /**
     * Guards the single retries for 380355 and for LAN mode 2 with 330005; cleared on each
     * video-size event so a later error can retry again.
     */
    private boolean p2pRetried;
    // 局域网(HC)预览失败后只重试一次, 之后改用普通取流
    private boolean lanRetried;
    /**
     * Allows one restart on 330004; once true, createPlayer also passes it to getLanChannelNo.
     */
    private boolean switchRetried;
    /**
     * Set after a successful loginPlayDevice so pausePlay logs out only a device this instance
     * logged into.
     */
    private boolean devicePlayLogged; // 保证设备登录与退出一致
    private String  snapshotPath;
    private String  recordPath;
    /**
     * Counts stream-server refreshes; three are allowed before the error is reported.
     */
    private int     vtmRetryCount;
    /**
     * Together with checkingHistogram: checkingHistogram opens a histogram check and this flag
     * makes it run on only one frame.
     */
    private boolean histogramChecked;
    private boolean checkingHistogram;
    /**
     * Listeners are built once in the constructor and attached to each new player in createPlayer,
     * so they carry over across restarts.
     */
    private EZMediaPlayer.OnDelayListener delayListener;
    private EZMediaPlayer.OnErrorListener errorListener;
    private EZMediaPlayer.OnInfoListener infoListener;
    private EZMediaPlayer.OnStreamDataListener streamDataListener;
    private EZMediaPlayer.OnOblatixAdditionalInfoListener additionalInfoListener;
    private EZMediaPlayer.OnDisplayListener displayListener;
    public MediaPlayer(final Context pontext, int realPlayMode) {
        this.realPlayMode = 0;
        this.cameraInfo = null;
        this.appManager = null;
        this.netSdk = null;
        this.deviceInfo = null;
        this.context = null;
        this.isPreRealPlay = false;
        this.stopped = false;
        this.handler = null;
        this.reportInfo = null;
        this.playStatus = -2;
        this.player = null;
        this.dataSource = null;
        this.initParam = null;
        this.dataOutputStream = null;
        this.surface = null;
        this.autoSound = true;
        this.soundPlaying = false;
        this.osdCalendar = null;
        this.reconnectRetried = false;
        this.loginRetried = false;
        this.fecPlayer = null;
        this.p2pRetried = false;
        this.isDisplay = false;
        this.lanRetried = false;
        this.switchRetried = false;
        this.devicePlayLogged = false;
        this.snapshotPath = null;
        this.recordPath = null;
        this.vtmRetryCount = 0;
        this.histogramChecked = false;
        this.checkingHistogram = false;		
        this.realPlayMode = realPlayMode;
        // The application context is kept so the player does not hold an Activity for its
        // lifetime.
        this.context = pontext.getApplicationContext();
        this.appManager = AppManager.getInstance();
        this.netSdk = VideoGoNetSDK.getInstance();
        this.reportInfo = new RealPlayReportInfo();
        this.delayListener = new EZMediaPlayer.OnDelayListener() {
            @Override
            public final void onDelay(final EZMediaPlayer ezMediaPlayer, final float delay) {
                // Delay values go out as message 136 only when the camera's video level is 2 or
                // higher; a stopped player drops them.
                if (MediaPlayer.this.stopped) {
                    return;
                }
                if (MediaPlayer.this.cameraInfo != null && MediaPlayer.this.cameraInfo.getVideoLevel() >= 2) {
                    MediaPlayer.this.sendMessage(136, 0, 0, delay);
                }
            }
        };
        this.errorListener = new EZMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(EZMediaPlayer ezMediaPlayer, EZMediaPlayer.MediaError mediaError, int errorCode) {
                // Returning false after stop leaves the event unhandled; every handled case
                // returns true.
                if (MediaPlayer.this.stopped) {
                    return false;
                }
                LogUtil.debugLog("MediaPlayer-JAVA", String.valueOf(this) + ":" + MediaPlayer.this.getDeviceId() + "/" + MediaPlayer.this.getChannelNo() + " onError error:" + mediaError + ", detailErrorCode:" + errorCode);
                switch (mediaError) {
                    // Any error without its own case goes through handlePlayFail with the native
                    // code converted by convertErrorCode.
                    default: {
                        MediaPlayer.this.handlePlayFail(EZStreamClientException.convertErrorCode(errorCode));
                        break;
                    }
                    // The surface may not exist yet: a pool thread waits up to about 10 s through
                    // waitForSurface, then reports failure if there is still no valid surface or
                    // restarts playback if one appeared.
                    case MEDIA_ERROR_NO_SURFACE: {
                        final int errCode = EZStreamClientException.convertErrorCode(errorCode);
                        ThreadManager.getDefaultPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                MediaPlayer.this.waitForSurface();
                                if (!MediaPlayer.this.stopped) {
                                    if (!MediaPlayer.this.isPlaybackStarted()) {
                                        MediaPlayer.this.notifyPlayFail(errCode);
                                    } else {
                                        MediaPlayer.this.restartPlay();
                                    }
                                }
                            }
                        });
                        break;
                    }
                    case MEDIA_ERROR_TIMEOUT: {
                        // Timeouts skip handlePlayFail's retries and report 260015 directly.
                        MediaPlayer.this.notifyPlayFail(260015);
                        break;
                    }
                    // Secret-key errors send message 112 with the converted code and stop the
                    // player, without a failure message.
                    case MEDIA_ERROR_SECRET_KEY: {
                        MediaPlayer.this.sendMessage(112, EZStreamClientException.convertErrorCode(errorCode), 0);
                        MediaPlayer.this.stopPlayerAsync();
                        break;
                    }
                    case MEDIA_ERROR_INVALID_TOKEN: {
                        // Fetches fresh tokens and then restarts playback.
                        MediaPlayer.this.updateTokens(true);
                        break;
                    }
                    case MEDIA_ERROR_OUTOF_MEMORY: {
                        MediaPlayer.this.notifyPlayFail(269999);
                        break;
                    }
                }
                return true;
            }
        };
        this.infoListener = new EZMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(EZMediaPlayer ezMediaPlayer, EZMediaPlayer.MediaInfo mediaInfo) {
                if (MediaPlayer.this.stopped) {
                    return false;
                }
                LogUtil.debugLog("MediaPlayer-JAVA", String.valueOf(this) + ":" + MediaPlayer.this.getDeviceId() + "/" + MediaPlayer.this.getChannelNo() + " onInfo info:" + mediaInfo);
                switch (mediaInfo) {
                    default: {
                        break;
                    }
                    case MEDIA_INFO_VIDEO_SIZE_CHANGED: {
                        // A size change is handled as the point where playback succeeded. Face
                        // marking is opened on a pool thread, only when the device supports it,
                        // has it enabled and is not shared; any throwable there is printed and
                        // ignored.
                        ThreadManager.getDefaultPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (MediaPlayer.this.deviceInfo != null && MediaPlayer.this.deviceInfo.getSupportFaceFrameMark() == 1 && MediaPlayer.this.deviceInfo.getDeviceExtStatus() != null && MediaPlayer.this.deviceInfo.getDeviceExtStatus().isFaceMarkerEnable() && !MediaPlayer.this.deviceInfo.isShared()) {
                                        MediaPlayer.this.player.openHumanDetect(1);
                                    }
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            }
                        });
                        // Resetting lets a later 380355 error, or a LAN 330005 error, retry once
                        // more.
                        MediaPlayer.this.p2pRetried = false;
                        // With LAN parameters the type is 8 for a local-IP login and 9 otherwise;
                        // without them it comes from the player's client type, or from 0 when
                        // there is no player.
                        MediaPlayer.this.playType = MediaPlayer.this.initParam != null
                                ? (MediaPlayer.this.deviceInfo != null && MediaPlayer.this.deviceInfo.isLoginLocalIp() ? 8 : 9)
                                : RealPlayConstant.toRealPlayType(MediaPlayer.this.player != null ? MediaPlayer.this.player.getClientType() : 0);
                        LogUtil.infoLog("MediaPlayer-JAVA", MediaPlayer.this + ":" + MediaPlayer.this.getDeviceId() + "/" + MediaPlayer.this.getChannelNo() + " handlePlaySuccess client type:" + MediaPlayer.this.getStreamTypeName() + ", mIsDisplay:" + MediaPlayer.this.isDisplay);
                        if (MediaPlayer.this.deviceInfo != null) {
                            LogUtil.debugLog("MediaPlayer-JAVA", MediaPlayer.this + ":" + MediaPlayer.this.getDeviceId() + "/" + MediaPlayer.this.getChannelNo() + " handlePlaySuccess realPlayType:" + RealPlayConstant.getRealPlayTypeName(MediaPlayer.this.playType));
                            MediaPlayer.this.deviceInfo.setRealPlayType(MediaPlayer.this.playType);
                        }
                        MediaPlayer.this.playStatus = 0;
                        // If the player reports 0 here, the size stored earlier is sent instead;
                        // for example, after a 1280x720 stream reports width 0, videoWidth stays
                        // 1280.
                        int width = ezMediaPlayer.getVideoWidth();
                        int height = ezMediaPlayer.getVideoHeight();
                        if (width != 0) {
                            MediaPlayer.this.videoWidth = width;
                        }
                        if (height != 0) {
                            MediaPlayer.this.videoHeight = height;
                        }
                        if (MediaPlayer.this.fecPlayer != null) {
                            MediaPlayer.this.fecPlayer.setVideoSize(width, height);
                        }
                        // isDisplay is still false on the first event after a start, so that one
                        // sends 102 and later size changes send 139.
                        MediaPlayer.this.sendMessage(isDisplay ? 139 : 102, MediaPlayer.this.videoWidth, MediaPlayer.this.videoHeight);
                        MediaPlayer.this.isDisplay = true;
                        MediaPlayer.this.reportInfo.userExit = 0;
                        Calendar currentTime = MediaPlayer.this.getCurrentTime();
                        LogUtil.infoLog("MediaPlayer-JAVA", new StringBuilder().append(MediaPlayer.this).append(":").append(MediaPlayer.this.getDeviceId()).append("/").append(MediaPlayer.this.getChannelNo()).append(" stopPlay:").append(currentTime != null ? currentTime.toString() : "start").toString());
                        break;
                    }
                    case MEDIA_INFO_PLAY_PREPARED: {
                        // Sound is opened only when autoSound is on, and then through
                        // isPlayingHardware.
                        if (MediaPlayer.this.autoSound) {
                            MediaPlayer.this.isPlayingHardware();
                        }
                        // Only play type 1, which the inner direct switch sets, gets
                        // setHSParam(true, 4, 500), and only while the player is live.
                        if (MediaPlayer.this.player != null && !MediaPlayer.this.stopped && MediaPlayer.this.playType == 1) {
                            MediaPlayer.this.player.setHSParam(true, 4, 500);
                        }
                        break;
                    }
                    case MEDIA_INFO_NEED_TOKENS: {
                        MediaPlayer.this.updateTokens(false);
                        break;
                    }
                    // Each switch case records its play type (inner 1, outer 4, P2P 6, private 5,
                    // reverse 7) and mirrors it into deviceInfo; the preconnected flag is true
                    // only in the P2P case, where the compared value equals 6.
                    case MEDIA_INFO_SWITCH_TO_DIRECT_INNER: {
                        MediaPlayer.this.playType = 1;
                        new StringBuilder().append(MediaPlayer.this.getDeviceId()).append("/").append(MediaPlayer.this.getChannelNo()).append(" 取流切换：").append(MediaPlayer.this.getStreamTypeName());
                        Utils.showDebugInfo();
                        LogUtil.infoLog("MediaPlayer-JAVA", MediaPlayer.this + ":" + MediaPlayer.this.getDeviceId() + "/" + MediaPlayer.this.getChannelNo() + " handlePlayTypeSwitch " + mediaInfo + " :" + MediaPlayer.this.getStreamTypeName());
                        if (MediaPlayer.this.deviceInfo != null) {

                            MediaPlayer.this.deviceInfo.setP2pPreConnected(1 == 6);
                            MediaPlayer.this.deviceInfo.setRealPlayType(1);
                        }
                        break;
                    }
                    case MEDIA_INFO_SWITCH_TO_DIRECT_OUTER: {
                        MediaPlayer.this.playType = 4;
                        new StringBuilder().append(MediaPlayer.this.getDeviceId()).append("/").append(MediaPlayer.this.getChannelNo()).append(" 取流切换：").append(MediaPlayer.this.getStreamTypeName());
                        Utils.showDebugInfo();
                        LogUtil.infoLog("MediaPlayer-JAVA", MediaPlayer.this + ":" + MediaPlayer.this.getDeviceId() + "/" + MediaPlayer.this.getChannelNo() + " handlePlayTypeSwitch " + mediaInfo + " :" + MediaPlayer.this.getStreamTypeName());
                        if (MediaPlayer.this.deviceInfo != null) {
                            MediaPlayer.this.deviceInfo.setP2pPreConnected(4 == 6);
                            MediaPlayer.this.deviceInfo.setRealPlayType(4);
                        }
                        break;
                    }
                    case MEDIA_INFO_SWITCH_TO_P2P: {
                        MediaPlayer.this.playType = 6;
                        new StringBuilder().append(MediaPlayer.this.getDeviceId()).append("/").append(MediaPlayer.this.getChannelNo()).append(" 取流切换：").append(MediaPlayer.this.getStreamTypeName());
                        Utils.showDebugInfo();
                        LogUtil.infoLog("MediaPlayer-JAVA", MediaPlayer.this + ":" + MediaPlayer.this.getDeviceId() + "/" + MediaPlayer.this.getChannelNo() + " handlePlayTypeSwitch " + mediaInfo + " :" + MediaPlayer.this.getStreamTypeName());
                        if (MediaPlayer.this.deviceInfo != null) {
                            MediaPlayer.this.deviceInfo.setP2pPreConnected(6 == 6);
                            MediaPlayer.this.deviceInfo.setRealPlayType(6);
                        }
                        break;
                    }
                    case MEDIA_INFO_SWITCH_TO_PRIVATE_STREAM: {
                        MediaPlayer.this.playType = 5;
                        new StringBuilder().append(MediaPlayer.this.getDeviceId()).append("/").append(MediaPlayer.this.getChannelNo()).append(" 取流切换：").append(MediaPlayer.this.getStreamTypeName());
                        Utils.showDebugInfo();
                        LogUtil.infoLog("MediaPlayer-JAVA", MediaPlayer.this + ":" + MediaPlayer.this.getDeviceId() + "/" + MediaPlayer.this.getChannelNo() + " handlePlayTypeSwitch " + mediaInfo + " :" + MediaPlayer.this.getStreamTypeName());
                        if (MediaPlayer.this.deviceInfo != null) {
                            MediaPlayer.this.deviceInfo.setP2pPreConnected(5 == 6);
                            MediaPlayer.this.deviceInfo.setRealPlayType(5);
                        }
                        break;
                    }
                    case MEDIA_INFO_SWITCH_TO_DIRECT_REVERSE: {
                        MediaPlayer.this.playType = 7;
                        new StringBuilder().append(MediaPlayer.this.getDeviceId()).append("/").append(MediaPlayer.this.getChannelNo()).append(" 取流切换：").append(MediaPlayer.this.getStreamTypeName());
                        Utils.showDebugInfo();
                        LogUtil.infoLog("MediaPlayer-JAVA", MediaPlayer.this + ":" + MediaPlayer.this.getDeviceId() + "/" + MediaPlayer.this.getChannelNo() + " handlePlayTypeSwitch " + mediaInfo + " :" + MediaPlayer.this.getStreamTypeName());
                        if (MediaPlayer.this.deviceInfo != null) {
                            MediaPlayer.this.deviceInfo.setP2pPreConnected(7 == 6);
                            MediaPlayer.this.deviceInfo.setRealPlayType(7);
                        }
                        break;
                    }
                }
                return true;
            }
        };
        this.streamDataListener = new EZMediaPlayer.OnStreamDataListener() {
            @Override
            public final void onDataCallBack(final int dataCallBackType, final byte[] data, final int length) {
                if (MediaPlayer.this.stopped) {
                    return;
                }
                // Only data types 1 and 2 are saved; the single named pool keeps writes in arrival
                // order and off the callback thread.
                if (dataCallBackType == 1 || dataCallBackType == 2) {
                    ThreadManager.getSinglePool("SINGLE_POOL_NAME_SAVE_STREAM_DATA").execute(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the pool thread because playback can stop between
                            // queuing and writing.
                            if (MediaPlayer.this.dataOutputStream != null && !MediaPlayer.this.stopped) {
                                try {
                                    MediaPlayer.this.dataOutputStream.write(data, 0, length);
                                    MediaPlayer.this.dataOutputStream.flush();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        };
        this.additionalInfoListener = new EZMediaPlayer.OnOblatixAdditionalInfoListener() {
            @Override
            public final void onAdditionalInfo(final int type, final int arg1, final int arg2, final byte[] data) {
                RealPlayerAdditionalInfo info = null;
                // Type 4097 carries eight ints at 4-byte offsets 0 to 28, so at least 32 bytes are
                // required; null or shorter data is ignored.
                if (type == 4097) {
                    if (data == null || data.length < 32) {
                        return;
                    }
                    info = new RealPlayerAdditionalInfo(type);
                    info.valueAt0 = Utils.bytesToInt(data, 0);
                    info.valueAt4 = Utils.bytesToInt(data, 4);
                    info.valueAt8 = Utils.bytesToInt(data, 8);
                    info.valueAt12 = Utils.bytesToInt(data, 12);
                    info.valueAt16 = Utils.bytesToInt(data, 16);
                    info.valueAt20 = Utils.bytesToInt(data, 20);
                    info.valueAt24 = Utils.bytesToInt(data, 24);
                    info.valueAt28 = Utils.bytesToInt(data, 28);
                } else if (type == 4099) {
                    if (data == null || data.length < 76) {
                        return;
                    }
                    info = new RealPlayerAdditionalInfo(type);
                    info.valueAt0 = Utils.bytesToInt(data, 0);
                    info.valueAt4 = Utils.bytesToInt(data, 4);
                    info.valueAt8 = Utils.bytesToInt(data, 8);
                    info.valueAt12 = Utils.bytesToInt(data, 12);
                    info.valueAt16 = Utils.bytesToInt(data, 16);
                    info.valueAt20 = Utils.bytesToInt(data, 20);
                    info.valueAt24 = Utils.bytesToInt(data, 24);
                    info.valueAt28 = Utils.bytesToInt(data, 28);
                    final byte[] textBytes = new byte[32];
                    System.arraycopy(data, 32, textBytes, 0, 32);
                    try {
                        info.textAt32 = new String(textBytes, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    info.valueAt64 = Utils.bytesToInt(data, 64);
                    info.valueAt68 = Utils.bytesToInt(data, 68);
                    info.valueAt72 = Utils.bytesToInt(data, 72);
                }
                // Other types produce no info and no message; parsed info goes out as message 144.
                if (info != null) {
                    MediaPlayer.this.sendMessage(144, 0, 0, info);
                }
            }
        };
        this.displayListener = new EZMediaPlayer.OnDisplayListener() {
            @Override
            public final void onDisplay(final byte[] data, final int format, final int width, final int height) {
                // histogramChecked is set before the task is queued, so later frames skip the
                // check while it runs on a pool thread; the result is sent as arg1 of message 143.
                if (!histogramChecked && checkingHistogram) {
                    histogramChecked = true;
                    ThreadManager.getDefaultPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            final int checkHistogram = HistogramUtil.checkHistogram(data, width, height, 1, 1);
                            MediaPlayer.this.sendMessage(143, checkHistogram, 0);
                        }
                    });
                }
            }
        };
    }

    /**
     * Builds a readable label from a mode prefix and the play-type name; for example mode 2 with
     * type 6 gives the LAN prefix followed by the name RealPlayConstant returns for 6, and a mode
     * outside 0 to 3 gets the unknown prefix.
     */
    public static String formatPlayType(final int realPlayMode, final int playType) {
        String s = null;
        switch (realPlayMode) {
            default: {
                s = "未知->";
                break;
            }
            case 0: {
                s = "普通预览->";
                break;
            }
            case 1: {
                s = "直播预览->";
                break;
            }
            case 2: {
                s = "局域网预览->";
                break;
            }
            case 3: {
                s = "HC预览->";
                break;
            }
        }
        return s + RealPlayConstant.getRealPlayTypeName(playType);
    }

    /**
     * Must be set before startPlay for the next player to be built as an FEC player.
     */
    @Override
    public final void setFecPlayer(final IFECMediaPlayer fecPlayer) {
        this.fecPlayer = fecPlayer;
    }

    /**
     * Ignores the call unless both objects are given, so a partial bind never mixes two devices.
     * The report's video level is the camera level reversed: 0 becomes 2, 1 stays 1, 2 becomes 0,
     * and anything else becomes 3.
     */
    @Override
    public final void bindDevice(final DeviceInfoEx deviceInfo, final CameraInfoEx cameraInfo) {
        if (deviceInfo == null || cameraInfo == null) {
            return;
        }
        this.cameraInfo = cameraInfo;
        this.reportInfo.deviceNetType = (this.deviceInfo = deviceInfo).getNetType();
        this.reportInfo.serialNumber = this.cameraInfo.getDeviceSerial();
        this.reportInfo.channelNum = this.cameraInfo.getChannelNo();
        final RealPlayReportInfo reportInfo = this.reportInfo;
        switch (this.cameraInfo.getVideoLevel()) {
            case 0: {
                reportInfo.videoLevel = 2;
                break;
            }
            case 1: {
                reportInfo.videoLevel = 1;
                break;
            }
            case 2: {
                reportInfo.videoLevel = 0;
                break;
            }
            default: {
                reportInfo.videoLevel = 3;
                break;
            }
        }
    }

    /**
     * Only clears checkingHistogram, which stops the display listener from starting a new
     * histogram check.
     */
    @Override
    public final void initFec() {
        this.checkingHistogram = false;
    }

    /**
     * Returns an empty string before bindDevice so log lines can still be built.
     */
    public final String getDeviceId() {
        if (this.deviceInfo != null) {
            return this.deviceInfo.getDeviceID();
        }
        return "";
    }

    public final int getChannelNo() {
        if (this.cameraInfo != null) {
            return this.cameraInfo.getChannelNo();
        }
        return 0;
    }

    @Override
    public final void setHandler(final Handler mHandler) {
        this.handler = mHandler;
    }

    private void sendMessage(final int what, final int arg1, final int arg2) {
        this.sendMessage(what, arg1, arg2, null);
    }

    /**
     * With no handler the message is logged and dropped, so events raised before setHandler are
     * lost.
     */
    private void sendMessage(final int what, final int arg1, final int arg2, final Object obj) {
        final Handler mHandler = this.handler;
        if (mHandler == null) {
            LogUtil.warnLog("MediaPlayer-JAVA", "sendMessage mHandler is null:" + what);
            return;
        }
        final Message obtainMessage = mHandler.obtainMessage();
        obtainMessage.what = what;
        obtainMessage.arg1 = arg1;
        obtainMessage.arg2 = arg2;
        obtainMessage.obj = obj;
        mHandler.sendMessage(obtainMessage);
    }

    /**
     * Reports the pre-real-play flag.
     */
    @Override
    public final boolean isP2pStream() {
        return this.isPreRealPlay;
    }

    /**
     * Clears the pre-real-play flag only; the player is left as it is.
     */
    @Override
    public final void release() {
        this.isPreRealPlay = false;
    }

    /**
     * Stops the player on a pool thread while holding the instance lock, so it waits for any
     * running startPlay, pausePlay or restartPlay; the state is checked again inside because it
     * may change before the task runs.
     */
    private void stopPlayerAsync() {
        if (this.player != null && !this.stopped) {
            ThreadManager.getDefaultPool().execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (MediaPlayer.this) {
                        if (MediaPlayer.this.player != null && !MediaPlayer.this.stopped) {
                            MediaPlayer.this.player.stop();
                        }
                    }
                }
            });
        }
    }

    /**
     * Routes a converted error code either to a bounded recovery or to notifyPlayFail. Cases that
     * return have handled the code themselves; cases that break, and codes with no case, reach
     * notifyPlayFail at the end.
     */
    private void handlePlayFail(final int errorCode) {
        LogUtil.debugLog("MediaPlayer-JAVA", this + ":" + this.getDeviceId() + "/" + this.getChannelNo() + " handlePlayFail:" + errorCode);
        switch (errorCode) {
            default: {
                break;
            }
            case 241006:
            case 241007:
            case 241008:
            case 241009:
            case 245530: {
                // Up to three stream-server refreshes, so a fourth such error goes straight to
                // notifyPlayFail. The refresh runs on the network pool, stores the new config and
                // forced stream type, then restarts.
                if (this.deviceInfo != null && this.cameraInfo != null && this.vtmRetryCount < 3) {
                    ++this.vtmRetryCount;
                    LogUtil.debugLog("MediaPlayer-JAVA", this + ":" + this.getDeviceId() + "/" + this.getChannelNo() + " refreshVTMInfoPlay:" + this.vtmRetryCount);
                    ThreadManager.getNetworkPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final VTMInfo streamServerConfig = RetrofitFactory.createV3().create(CameraApi.class).getVTMInfo(MediaPlayer.this.cameraInfo.getDeviceSerial(), MediaPlayer.this.cameraInfo.getChannelNo()).execute().streamServerConfig;
                                MediaPlayer.this.deviceInfo.setVTMInfo(streamServerConfig);
                                MediaPlayer.this.cameraInfo.forceStreamType = streamServerConfig.getForceStreamType();
                            } catch (VideoGoNetSDKException e) {
                                e.printStackTrace();
                                MediaPlayer.this.notifyPlayFail(e.getErrorCode());
                                return;
                            }
                            MediaPlayer.this.restartPlay();
                        }
                    });
                    return;
                }
                this.notifyPlayFail(errorCode);
                return;
            }
            case 245411:
            case 260007: {
                // The first occurrence refreshes tokens and restarts; a second one breaks out and
                // is reported.
                if (!this.reconnectRetried) {
                    this.updateTokens(true);
                    this.reconnectRetried = true;
                    return;
                }
                break;
            }
            case 245600:
            case 245601:
            case 245602: {
                // Stops the player and still reports the failure below.
                this.stopPlayerAsync();
                break;
            }
            case 260008: {
                // Queues a token refresh with restart, then breaks to notifyPlayFail below; the
                // queued refresh and any restart return early if that has already stopped
                // playback.
                this.updateTokens(true);
                break;
            }
            case 260021: {
                this.sendMessage(112, errorCode, 0);
                this.stopPlayerAsync();
                return;
            }
            case 330004: {
                // One restart on a pool thread; switchRetried is also passed as true to
                // getLanChannelNo when createPlayer builds LAN parameters.
                if (!this.switchRetried && !this.stopped) {
                    this.switchRetried = true;
                    ThreadManager.getDefaultPool().execute(new Runnable() {
                        public void run() {
                            restartPlay();
                        }
                    });
                    return;
                }
                break;
            }
            case 330102:
            case 330154: {
                // The stored login id is set to -1 so the restart logs in again; loginRetried is
                // set even when no restart was queued, so this code is handled at most once.
                if (!this.loginRetried) {
                    if (this.deviceInfo != null && !this.stopped) {
                        this.deviceInfo.setLoginID(-1);
                        ThreadManager.getDefaultPool().execute(new Runnable() {
                            public void run() {
                                restartPlay();
                            }
                        });
                    }
                    this.loginRetried = true;
                    return;
                }
                break;
            }
            case 380355: {
                // Retries only while a network is available; p2pRetried is cleared again on each
                // video-size event.
                if (!this.p2pRetried && !this.stopped && ConnectionDetector.isNetworkAvailable(this.context)) {
                    ThreadManager.getDefaultPool().execute(new Runnable() {
                        public void run() {
                            restartPlay();
                        }
                    });
                    this.p2pRetried = true;
                    return;
                }
                break;
            }
        }
        this.notifyPlayFail(errorCode);
    }

    /**
     * Tears down the current player with pausePlay, drops it and builds a new one through
     * startPlay; a BaseException from startPlay goes back to handlePlayFail, whose per-code flags
     * and counter bound the number of rounds. Does nothing once stopped.
     */
    final synchronized void restartPlay() {
        if (this.stopped) {
            return;
        }
        this.pausePlay();
        try {
            this.player = null;
            this.startPlay();
        } catch (BaseException e) {
            this.handlePlayFail(e.getErrorCode());
        }
    }

    /**
     * Last step before a failure is reported. HC mode 3 gets one restart on any code, and with
     * lanRetried set createPlayer then takes the normal stream path; LAN mode 2 gets one restart
     * after 1 s for 330005. Otherwise playback stops, the report gets its stop time and message
     * 103 carries the code.
     */
    final void notifyPlayFail(final int errorCode) {
        LogUtil.debugLog("MediaPlayer-JAVA", this + ":" + this.getDeviceId() + "/" + this.getChannelNo() + " mRealPlayMode:" + this.realPlayMode + ", mLanRetryed:" + this.lanRetried);
        if (this.realPlayMode == 3 && !this.lanRetried) {
            this.lanRetried = true;
            ThreadManager.getDefaultPool().execute(new Runnable() {
                public void run() {
                    restartPlay();
                }
            });
            return;
        } else if (this.realPlayMode == 2 && errorCode == 330005 && !this.p2pRetried) {
            this.p2pRetried = true;
            ThreadManager.getDefaultPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    restartPlay();
                }
            });
            return;
        }
        // stopPlayback sets the stopped flag, so later callbacks and queued restarts do nothing.
        this.stopPlayback();
        this.reportInfo.setStopTime();
        this.reportInfo.userExit = 0;
        this.sendMessage(103, errorCode, 0);
        LogUtil.debugLog("MediaPlayer-JAVA", this + ":" + this.getDeviceId() + "/" + this.getChannelNo() + " sendPlayFailMsg:" + errorCode);
    }

    /**
     * Polls every 100 ms for at most 100 rounds, about 10 s, until a valid surface appears or
     * playback stops; an interrupt is printed and polling goes on.
     */
    final void waitForSurface() {
        int waitCount = 0;
        while (!this.isPlaybackStarted() && !this.stopped && waitCount < 100) {
            LogUtil.debugLog("MediaPlayer-JAVA", this + ":" + this.getDeviceId() + "/" + this.getChannelNo() + " waitting for surfaceview not create,waitCount:" + waitCount + "mStopStatus:" + this.stopped);
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ++waitCount;
        }
    }

    /**
     * A SurfaceTexture goes to setDisplayEx and a SurfaceHolder to setDisplay; null detaches the
     * display, and an object of any other type is ignored.
     */
    private void setDisplay(Object surface) {
        if (this.player == null) {
            return;
        }
        if (surface != null) {
            if (surface instanceof SurfaceTexture) {
                this.player.setDisplayEx((SurfaceTexture) surface);
                return;
            }
            if (surface instanceof SurfaceHolder) {
                this.player.setDisplay((SurfaceHolder) surface);
            }
        } else {
            this.player.setDisplay(null);
        }
    }

    /**
     * Reports whether the stored display target currently has a valid Surface; false when none is
     * set.
     */
    @Override
    public final boolean isPlaybackStarted() {
        if (this.surface == null) {
            return false;
        }
        Surface surface = null;
        final Object currentSurface = this.surface;
        if (currentSurface instanceof SurfaceTexture) {
            // A temporary Surface wraps the SurfaceTexture only for the validity check and is
            // released right after, whereas a holder's own Surface is left alone.
            surface = new Surface((SurfaceTexture) currentSurface);
        } else if (currentSurface instanceof SurfaceHolder) {
            surface = ((SurfaceHolder) currentSurface).getSurface();
        }
        final boolean valid = surface != null && surface.isValid();
        if (surface != null && currentSurface instanceof SurfaceTexture) {
            surface.release();
        }
        if (!valid) {
            LogUtil.debugLog("MediaPlayer-JAVA", this + ":" + this.getDeviceId() + "/" + this.getChannelNo() + " is not valid");
            return false;
        }
        return true;
    }

    /**
     * On a pool thread, fetches tokens from the net SDK, gives them to the stream-client manager,
     * clears the SDK's copy and queues another getTokens call, then restarts if asked and not in
     * pre-real-play. With no tokens it reports the SDK's last error, or 260008 when that is 0.
     */
    private void updateTokens(final boolean restart) {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                if (MediaPlayer.this.stopped) {
                    return;
                }
                final List tokens = MediaPlayer.this.netSdk.getTokens();
                if (tokens != null && tokens.size() > 0) {
                    final String[] array = (String[]) tokens.toArray(new String[tokens.size()]);
                    MediaPlayer.this.appManager.getEZStreamClientManager().setTokens(array);
                    MediaPlayer.this.netSdk.clearTokens();
                    ThreadManager.getDefaultPool().execute(new Runnable() {
                        public void run() {
                            MediaPlayer.this.netSdk.getTokens();
                        }
                    });
                    if (restart && !MediaPlayer.this.isPreRealPlay) {
                        MediaPlayer.this.restartPlay();
                    }
                } else {
                    final int lastErrorCode = MediaPlayer.this.netSdk.popLastErrorCode();
                    MediaPlayer.this.notifyPlayFail((lastErrorCode != 0) ? lastErrorCode : 260008);
                }
            }
        });
    }

    /**
     * Chooses the stream parameters and builds the player without starting it; deviceInfo must
     * already be bound, which startPlay checks. Mode 2, and mode 3 before its LAN retry, try a
     * device login: mode 2 always, rethrowing a failed login, and mode 3 only if the last login
     * succeeded, otherwise checking the login on a pool thread. A user id of -1 in mode 3 falls
     * back to normal parameters; any other id builds LAN parameters.
     */
    private void createPlayer() throws BaseException {
        LogUtil.debugLog("MediaPlayer-JAVA", this + ":" + this.getDeviceId() + "/" + this.getChannelNo() + " createEZMediaPlayer mRealPlayMode:" + this.realPlayMode + ", mIsPreRealPlay:" + this.isPreRealPlay + ", mLanRetryed:" + this.lanRetried + ", LastLoginStatus:" + this.deviceInfo.getLastLoginStatus());
        this.initParam = null;
        this.dataSource = null;
        if (this.realPlayMode == 2 || (this.realPlayMode == 3 && !this.lanRetried)) {
            int userId = -1;
            if (this.realPlayMode == 2 || (this.realPlayMode == 3 && this.deviceInfo.getLastLoginStatus())) {
                try {
                    userId = this.deviceInfo.loginPlayDevice(this, this.realPlayMode == 3);
                    this.devicePlayLogged = true;
                } catch (HCNetSDKException e) {
                    e.printStackTrace();
                    if (this.realPlayMode == 2) {
                        throw e;
                    }
                    if (this.realPlayMode == 3) {
                        e.getErrorCode();
                    }
                }
            } else if (this.realPlayMode == 3) {
                ThreadManager.getDefaultPool().execute(new Runnable() {
                    public void run() {
                        if (deviceInfo != null && !stopped) {
                            deviceInfo.checkLoginDevice();
                        }
                    }
                });
            }
            if (this.realPlayMode == 3 && userId == -1) {
                this.dataSource = PlayUtils.getStreamInitParam(this.deviceInfo, this.cameraInfo, 0, 15);
                LogUtil.debugLog("MediaPlayer-JAVA", this + ":setDataSource:" + JsonUtils.toJson(this.dataSource));
            } else {
                this.initParam = new InitParam();
                this.initParam.iNetSDKUserId = userId;
                // Video level 2 or higher selects stream type 1, lower levels type 2; the same
                // value picks the key-frame call in startPlay.
                this.initParam.iStreamType = ((this.cameraInfo.getVideoLevel() >= 2) ? 1 : 2);
                this.initParam.iStreamTimeOut = 5000;
                this.initParam.iNetSDKChannelNumber = ((this.deviceInfo != null) ? this.deviceInfo.getLanChannelNo(this.getChannelNo(), this.switchRetried) : this.getChannelNo());
                this.initParam.iStreamSource = 0;
                LogUtil.debugLog("MediaPlayer-JAVA", this + ":setDataSource:" + JsonUtils.toJson(this.initParam));
            }
        } else {
            // streamTypeOverride, stored by setPlaybackSpeed, replaces the stream type only here
            // on the normal path.
            this.dataSource = PlayUtils.getStreamInitParam(this.deviceInfo, this.cameraInfo, 0, 15);
            if (this.streamTypeOverride != 0) {
                this.dataSource.iStreamType = this.streamTypeOverride;
            }
            LogUtil.debugLog("MediaPlayer-JAVA", this + ":setDataSource:" + JsonUtils.toJson(this.dataSource));
        }
        // A stop during login returns before any player is built.
        if (this.stopped) {
            return;
        }
        if (this.fecPlayer != null) {
            // The FEC player is built from initParam when it was prepared, otherwise from dataSource.
            final EZFECMediaPlayer fecMediaPlayer = new EZFECMediaPlayer(this.appManager.getEZStreamClientManager(), (this.initParam != null) ? this.initParam : this.dataSource);
            this.player = fecMediaPlayer;
            this.fecPlayer.setPlayer(fecMediaPlayer, 1);
        } else {
            if (this.initParam != null) {
                this.player = new EZMediaPlayer(this.appManager.getEZStreamClientManager(), this.initParam);
            } else {
                this.player = new EZMediaPlayer(this.appManager.getEZStreamClientManager(), this.dataSource);
            }
        }
        // The listeners built in the constructor are attached to each new player.
        this.player.setOnErrorListener(this.errorListener);
        this.player.setOnInfoListener(this.infoListener);
        this.player.setDelayListener(this.delayListener);
        this.player.setOnOblatixInfoListener(this.additionalInfoListener);
        // The device password becomes the player's secret key only when it is non-empty.
        if (!TextUtils.isEmpty(this.deviceInfo.getPassword())) {
            this.player.setSecretKey(this.deviceInfo.getPassword());
        }
    }

    /**
     * Requires a bound device and camera, throwing 400001 otherwise. In pre-real-play it only
     * builds the player and registers it with PreRealPlayHelper. Normal play sends message 125,
     * builds the player, waits for a surface (400041 if none appears), binds it, waits out a
     * pending P2P preview and starts; each stopped check returns quietly.
     */
    @Override
    public final synchronized void startPlay() throws BaseException {
        if (this.deviceInfo == null || this.cameraInfo == null) {
            throw new InnerException("player is null", 400001);
        }

        if (this.stopped) {
            return;
        }
        this.reportInfo.setStartTime(System.currentTimeMillis());
        // Preconnect info for the device is cleared unless the device was already pre-played or
        // the stream-client manager is still playing with that preconnect.
        if (this.isPreRealPlay) {
            if (!this.deviceInfo.isPreRealPlayed()) {
                final EZStreamClientManager ezStreamClientManager = AppManager.getInstance().getEZStreamClientManager();
                if (!ezStreamClientManager.isPlayingWithPreconnect(this.getDeviceId())) {
                    LogUtil.debugLog("MediaPlayer-JAVA", "clearPreconnectInfo:" + this.getDeviceId());
                    ezStreamClientManager.clearPreconnectInfo(this.getDeviceId());
                } else {
                    LogUtil.debugLog("MediaPlayer-JAVA", "isPlayingWithPreconnect:" + this.getDeviceId());
                }
            }

            this.createPlayer();
            PreRealPlayHelper.getInstance().setPreMediaPlayer(this.cameraInfo.getDeviceSerial(), this.player);
            return;
        }
        LogUtil.infoLog("MediaPlayer-JAVA", this + ":" + this.getDeviceId() + "/" + this.getChannelNo() + " startPlay start time:" + DateTimeUtil.getCurrentTimeString("HH:mm:ss:SSS"));
        this.sendMessage(125, 0, 0);
        this.createPlayer();
        if (this.stopped) {
            return;
        }
        if (!this.isPlaybackStarted()) {
            this.waitForSurface();
            if (!this.isPlaybackStarted()) {
                throw new InnerException("surface is null", 400041);
            }
        }
        this.setDisplay(this.surface);
        this.waitP2PPreviewing();
        // Turns the player's hard flag off before start; isHardLimited reads it back.
        this.player.setHard(false);
        if (this.stopped) {
            return;
        }
        this.player.start();
        // Only for LAN parameters: a pool thread requests a key frame from the device SDK with
        // MakeKeyFrame for stream type 1 or MakeKeyFrameSub for type 2.
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                if (MediaPlayer.this.initParam != null && !MediaPlayer.this.stopped) {
                    if (MediaPlayer.this.initParam.iStreamType == 1) {
                        MediaPlayer.this.appManager.getNetSDKInstance().NET_DVR_MakeKeyFrame(MediaPlayer.this.initParam.iNetSDKUserId, MediaPlayer.this.initParam.iNetSDKChannelNumber);
                    } else if (MediaPlayer.this.initParam.iStreamType == 2) {
                        MediaPlayer.this.appManager.getNetSDKInstance().NET_DVR_MakeKeyFrameSub(MediaPlayer.this.initParam.iNetSDKUserId, MediaPlayer.this.initParam.iNetSDKChannelNumber);
                    }
                }
            }
        });
        LogUtil.infoLog("MediaPlayer-JAVA", this + ":" + this.getDeviceId() + "/" + this.getChannelNo() + " startPlay done");
    }

    /**
     * Acts only when the device's play type is 6, the value the P2P switch sets: waits in 500 ms
     * steps, at most 5 times (about 2.5 s), while the stream-client manager reports a P2P preview
     * on this channel.
     */
    private void waitP2PPreviewing() {
        if (this.deviceInfo == null || this.deviceInfo.getRealPlayType() != 6 || this.cameraInfo == null) {
            return;
        }
        for (int i = 0; !this.stopped && i < 5 && this.appManager.getEZStreamClientManager().isP2PPreviewing(this.cameraInfo.getDeviceSerial(), this.cameraInfo.getChannelNo()); ++i) {
            LogUtil.debugLog("MediaPlayer-JAVA", this + ":" + this.getDeviceId() + "/" + this.getChannelNo() + " isP2PPreviewing waiting");
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tears the player down for a stop or restart; returns at once with no player or in
     * pre-real-play. Order: end recording, stop the player, log out a device this instance logged
     * into, read and send statistics, then release. The player field stays set, so restartPlay
     * sets it to null itself.
     */
    @Override
    public final synchronized void pausePlay() {
        if (this.player == null) {
            return;
        }
        LogUtil.infoLog("MediaPlayer-JAVA", this + ":" + this.getDeviceId() + "/" + this.getChannelNo() + " stopPlay:" + this.isPreRealPlay);
        if (this.isPreRealPlay) {
            return;
        }
        final Calendar currentTime = this.getCurrentTime();
        LogUtil.infoLog("MediaPlayer-JAVA", new StringBuilder().append(this).append(":").append(this.getDeviceId()).append("/").append(this.getChannelNo()).append(" stopPlay:").append((currentTime != null) ? currentTime.toString() : "end").toString());
        // Recording is ended first, while stopRecord can still query the player and remove an
        // invalid file.
        this.stopRecord();
        this.player.stop();
        if (this.devicePlayLogged && this.deviceInfo != null) {
            this.deviceInfo.logoutPlayDevice(this);
        }

        // Statistics are read before release and sent as grouped report JSON only when the player
        // returned root statistics.
        if (this.player.getRootStatistics() != null) {
            this.reportInfo.setStopTime();
            final String rootStaticJson = this.player.getRootStatistics();
            LogUtil.debugLog("MediaPlayer-JAVA", "rootStaticJson:" + rootStaticJson);
            this.reportInfo.commonInfoJson = rootStaticJson;
            final String[] subStatistics = this.player.getSubStatistics();
            LogUtil.debugLog("MediaPlayer-JAVA", "allSubStatisticeJsons:" + subStatistics);
            this.reportInfo.addPlayInfos(subStatistics);
            OblatixLog.group(this.reportInfo.buildReportJsons());
        }

        this.player.release();
        // Cleared so the first size event of the next player sends message 102 again.
        this.isDisplay = false;
        LogUtil.infoLog("MediaPlayer-JAVA", this + ":" + this.getDeviceId() + "/" + this.getChannelNo() + " stopPlay release");
    }

    /**
     * Returns a copy, so callers cannot change the cached calendar. When the player has no OSD
     * time the last cached value is returned, or null if there never was one. OSD months start at
     * 1 and Calendar's at 0, so an OSD month of 3 is set as Calendar.MARCH.
     */
    @Override
    public final Calendar getCurrentTime() {
        if (this.player == null) {
            return null;
        }
        final EZMediaPlayer.EZOSDTime osdTime = this.player.getOSDTime();
        if (osdTime == null && this.osdCalendar == null) {
            return null;
        }
        if (this.osdCalendar == null) {
            this.osdCalendar = Calendar.getInstance();
        }
        if (osdTime != null) {
            this.osdCalendar.set(osdTime.year, osdTime.month - 1, osdTime.day, osdTime.hour, osdTime.min, osdTime.sec);
        }
        final Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(this.osdCalendar.getTimeInMillis());
        return instance;
    }

    /**
     * Throws 400002 when there is no player or one is already recording. The snapshot is taken
     * first from the frame on screen, then recording starts, and both paths are kept for
     * stopRecord; a failed snapshot throws before recording begins.
     */
    @Override
    public final synchronized void captureRecord(final String recordPath, final String snapshotPath, final Resources resources, final int resId) throws BaseException {
        if (this.player == null || this.player.isRecording()) {
            throw new InnerException("is recording", 400002);
        }
        if (this.stopped) {
            return;
        }
        this.capturePicture(snapshotPath, null, resources, resId);
        this.player.startRecordingEx(recordPath);
        this.snapshotPath = snapshotPath;
        this.recordPath = recordPath;
    }

    /**
     * Does nothing unless recording. After stopping, a file that FileUtil judges invalid is
     * removed along with its database row and snapshot; both paths are cleared either way.
     */
    @Override
    public final synchronized void stopRecord() {
        if (this.player == null || !this.player.isRecording()) {
            return;
        }
        this.player.stopRecordingEx();
        if (FileUtil.isInvalidFile(this.recordPath)) {
            DatabaseUtil.deleteRecordByPath(this.context, this.recordPath);
            FileUtil.deleteFile(this.recordPath);
            FileUtil.deleteFile(this.snapshotPath);
        }
        this.snapshotPath = null;
        this.recordPath = null;
    }

    /**
     * True only with a player whose hard flag is on; setDigitalZoom refuses to zoom in that case.
     */
    @Override
    public final boolean isHardLimited() {
        return this.player != null && this.player.isHard();
    }

    /**
     * Grabs the current frame with getCurrentBitmap and passes it to BitmapUtils with the picture
     * and thumbnail paths and the resource.
     */
    @Override
    public final boolean capturePicture(final String picturePath, final String thumbPath, final Resources resources, final int resId) throws BaseException {
        return BitmapUtils.saveCapturePicture(picturePath, thumbPath, this.getCurrentBitmap(), resources, resId);
    }

    /**
     * Captures to one fixed temporary JPEG in the cache folder, then decodes it with Glide
     * synchronously, blocking the calling thread. Returns null if the capture returns non-zero or
     * decoding fails, and throws 400001 with no player.
     */
    @Override
    public final Bitmap getCurrentBitmap() throws BaseException {
        if (this.player == null) {
            throw new InnerException("player is null", 400001);
        }
        final String tmpPath = LocalInfo.getCachePath() + "/mediaplayer_tmp.jpg";
        if (this.player.capture(tmpPath) != 0) {
            return null;
        }
        Bitmap bitmap = null;
        while (true) {
            try {
                // Memory and disk caches are skipped because every capture overwrites the same
                // path, so a cached result would be an older frame.
                bitmap = Glide.with(this.context).applyDefaultRequestOptions(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).asBitmap().load(tmpPath).submit().get();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return bitmap;
            }
        }
    }

    /**
     * Only sets the flag read when a player becomes prepared; it does not change sound that is
     * already playing.
     */
    @Override
    public final void setAudioEnabled(final boolean autoSound) {
        this.autoSound = autoSound;
    }

    /**
     * Stores a stream type override used the next time createPlayer takes the normal path; 0
     * removes it.
     */
    @Override
    public final void setPlaybackSpeed(final int streamTypeOverride) {
        this.streamTypeOverride = streamTypeOverride;
    }

    /**
     * Turns sound on for a playing player unless voice talk is active, in which case sound already
     * on is turned off. Returns whether sound may play, and false with no playing player or after
     * stop. Past those checks it sets autoSound, so later prepared players open sound.
     */
    @Override
    public final boolean isPlayingHardware() {
        if (this.player == null || !this.player.isPlaying() || this.stopped) {
            return false;
        }
        boolean canPlaySound = true;
        // An exception from the voice-talk check is printed and sound stays allowed.
        try {
            if (this.appManager.isVoiceTalking()) {
                LogUtil.debugLog("MediaPlayer-JAVA", "isVoiceTalking, openSound fail");
                canPlaySound = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checked again because the voice-talk query runs in between and the player may have
        // stopped meanwhile.
        if (this.player == null || !this.player.isPlaying() || this.stopped) {
            return false;
        }
        if (canPlaySound && !this.soundPlaying) {
            this.player.playSound();
            this.soundPlaying = true;
        } else if (!canPlaySound && this.soundPlaying) {
            this.player.stopSound();
            this.soundPlaying = false;
        }
        LogUtil.debugLog("MediaPlayer-JAVA", "openSound playSound:" + canPlaySound);
        this.autoSound = true;
        return canPlaySound;
    }

    /**
     * Turns sound off on a playing player and clears autoSound so later players start muted;
     * returns true in that case and false with no playing player.
     */
    @Override
    public final boolean isFecActive() {
        if (this.player != null && this.player.isPlaying()) {
            LogUtil.debugLog("MediaPlayer-JAVA", "stopSound");
            if (this.soundPlaying) {
                this.player.stopSound();
                this.soundPlaying = false;
            }
            this.autoSound = false;
            return true;
        }
        return false;
    }

    /**
     * Stores the texture, and forwards it to the FEC player, even with no player yet, so startPlay
     * can bind it later. With a player it binds at once, except when an FEC player has a
     * correction type other than -1 and handles the display itself. After stop the player is given
     * null instead.
     */
    @Override
    public final void setSurfaceTexture(SurfaceTexture sf) {
        if (this.fecPlayer != null) {
            this.fecPlayer.setSurfaceTexture(sf);
        }
        this.surface = sf;
        if (this.player == null) {
            return;
        }
        if (this.surface != null && this.fecPlayer != null && this.fecPlayer.getCorrectType() != -1) {
            return;
        }
        if (this.player == null) {
            return;
        }
        if (sf != null && this.fecPlayer != null && this.fecPlayer.getCorrectType() != -1) {
            return;
        }
        //如果停止播放，则传入的Surface被抹空
        if (this.stopped) {
            sf = null;
        }
        this.setDisplay(sf);
        LogUtil.infoLog("MediaPlayer-JAVA", this + ":" + this.getDeviceId() + "/" + this.getChannelNo() + " setPlaySurface done");
    }

    /**
     * Same steps as setSurfaceTexture, for a SurfaceHolder.
     */
    @Override
    public final void setSurfaceHolder(final SurfaceHolder surface) {
        if (this.fecPlayer != null) {
            this.fecPlayer.setSurfaceHolder(surface);
        }
        this.surface = surface;
        if (this.player == null) {
            return;
        }
        if (this.surface != null && this.fecPlayer != null && this.fecPlayer.getCorrectType() != -1) {
            return;
        }
        if (this.player == null) {
            return;
        }
        if (surface != null && this.fecPlayer != null && this.fecPlayer.getCorrectType() != -1) {
            return;
        }

        SurfaceHolder sf = surface;
        //如果停止播放，则传入的Surface被抹空
        if (this.stopped) {
            sf = null;
        }

        this.setDisplay(sf);
        LogUtil.infoLog("MediaPlayer-JAVA", this + ":" + this.getDeviceId() + "/" + this.getChannelNo() + " setPlaySurface done");
    }

    /**
     * Sets stopped first so callbacks and queued work see it, then stops the FEC player and the
     * player; releasing and device logout are left to pausePlay.
     */
    @Override
    public final void stopPlayback() {
        this.stopped = true;
        if (this.fecPlayer != null) {
            this.fecPlayer.stop();
        }
        // The stream ends here too; otherwise it goes on, and is counted, after its screen is left.
        if (this.player != null) {
            this.player.stop();
        }
    }

    /**
     * Returns the current play type value; 0 until a switch or size event sets it.
     */
    @Override
    public final int getBufferLength() {
        return this.playType;
    }

    @Override
    public final RealPlayReportInfo getReportInfo() {
        return this.reportInfo;
    }

    /**
     * Logs the play type and formats it with formatPlayType.
     */
    @Override
    public final String getStreamTypeName() {
        LogUtil.infoLog("MediaPlayer-JAVA", this + ":" + this.getDeviceId() + "/" + this.getChannelNo() + " getPlayType:" + this.playType);
        return formatPlayType(this.realPlayMode, this.playType);
    }

    /**
     * Returns the player's stream flow count, or 0 with no player.
     */
    @Override
    public final long getPlayedTime() {
        if (this.player != null) {
            return this.player.getStreamFlow();
        }
        return 0L;
    }

    /**
     * Works only while a player is playing, otherwise returns false. Disabling passes -1 for all
     * four edges. Enabling maps the zoomed view rectangle back to a region of the video and asks
     * the player to show only that; null rectangles throw 400001 and a hard-limited player throws
     * 400037.
     */
    @Override
    public final boolean setDigitalZoom(final boolean enable, final RectF original, final RectF current) throws BaseException {
        if (this.player != null && this.player.isPlaying()) {
            if (!enable) {
                return this.player.setDisplayRegion(-1L, -1L, -1L, -1L);
            }
            if (original == null || current == null) {
                throw new InnerException("original/current is null", 400001);
            }
            if (this.isHardLimited()) {
                throw new InnerException("player hard limit", 400037);
            }
            LogUtil.verboseLog("MediaPlayer-JAVA", "original:" + JsonUtils.toJson(original));
            LogUtil.verboseLog("MediaPlayer-JAVA", "current:" + JsonUtils.toJson(current));
            final int videoWidth = this.player.getVideoWidth();
            final int videoHeight = this.player.getVideoHeight();
            // Example with 1920x1080 video, original at 0,0 sized 1000x500 and current at
            // -500,-250 sized 2000x1000: scale 0.5 gives a 960x540 region, offsets are
            // 1920*500/2000 = 480 and 1080*250/1000 = 270, so the region runs from 480,270 to
            // 1440,810.
            final float scale = (float) (original.width() * 1.0 / current.width());
            final float regionWidth = videoWidth * scale;
            final float regionHeight = videoHeight * scale;
            // Math.abs keeps both offsets non-negative whichever way the view was shifted.
            final float offsetX = (float) (videoWidth * Math.abs(current.left - original.left) * 1.0 / current.width());
            final float offsetY = (float) (videoHeight * Math.abs(current.top - original.top) * 1.0 / current.height());
            final Player.MPRect fullRect = new Player.MPRect();
            fullRect.left = 0;
            fullRect.top = 0;
            fullRect.right = videoWidth;
            fullRect.bottom = videoHeight;
            final Player.MPRect regionRect = new Player.MPRect();
            regionRect.left = (int) offsetX;
            regionRect.top = (int) offsetY;
            regionRect.right = (int) (regionWidth + offsetX);
            regionRect.bottom = (int) (regionHeight + offsetY);
            // fitRect gets the full video rectangle and the region before the region is passed to
            // the player.
            PlayUtils.fitRect(fullRect, regionRect);
            return this.player.setDisplayRegion(regionRect.left, regionRect.top, regionRect.right, regionRect.bottom);
        }
        return false;
    }

    /**
     * Restarts the report's timing from now without touching the player.
     */
    @Override
    public final void reset() {
        this.reportInfo.setStartTime(System.currentTimeMillis());
    }

    /**
     * Keeps the first non-zero preview mode and window: each is written only while still 0, so
     * calls with 2 and then 3 leave 2.
     */
    @Override
    public final void setVideoSize(final int previewMode, final int previewWindow) {
        if (this.reportInfo.previewMode == 0) {
            this.reportInfo.previewMode = previewMode;
        }
        if (this.reportInfo.previewWindow == 0) {
            this.reportInfo.previewWindow = previewWindow;
        }
    }

    /**
     * Overwrites playStatus, which the first size event also sets to 0.
     */
    @Override
    public final void setScaleMode(final int playStatus) {
        this.playStatus = playStatus;
    }

    /**
     * Forwarded only to an FEC player; without one the call does nothing.
     */
    @Override
    public final void setDisplaySize(final int width, final int height) {
        if (this.fecPlayer != null) {
            this.fecPlayer.setDisplaySize(width, height);
        }
    }
}
