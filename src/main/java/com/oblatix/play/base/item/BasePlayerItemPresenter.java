/*
 * Drives one live-video tile. It turns user actions into calls on a per-tile RealPlayerManager and
 * VoiceTalkManager through the shared RealPlayerHelper, and it turns the Message codes sent back
 * to its Handler into holder state changes, view updates and callbacks. The data holder keeps the
 * play status and the status of each operation, and the methods read it before acting. The valid
 * flag turns the guarded methods into no-ops once the tile is released or its holder becomes
 * invalid. A play runs startPlay, then prePlayCheck, then a fresh manager, and the result arrives
 * later through handleMessage. The recording, alarm and battery timers are all tracked in one
 * CompositeDisposable that release disposes.
 */
package com.oblatix.play.base.item;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.oblatix.R;
import com.oblatix.play.base.interceptor.NotCheck;
import com.oblatix.play.base.operation.PlayerOperationCallBack;
import com.videogo.fecplay.IFECMediaPlayer;
import com.videogo.realplay.RealPlayerAdditionalInfo;
import com.videogo.realplay.RealPlayerHelper;
import com.videogo.realplay.RealPlayerManager;
import com.videogo.stat.HikStat;
import com.videogo.util.AudioPlayUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;
import com.videogo.voicetalk.VoiceTalkManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 播放实例基类presenter, 所有播放控制都由它管理
 */
public abstract class BasePlayerItemPresenter<DH extends PlayerItemDataHolder, IV extends PlayerItemContract.ItemView, CB extends PlayerOperationCallBack>
        implements Handler.Callback, PlayerItemContract.ItemPresenter<DH, IV, CB>, PlayerItemHandler {
    //一些播放实例的数据
    private DH playerDataHolder;
    //一些播放实例的展示
    private IV playerItemView;
    //播放实例的展示上的操作回调
    private CB operationCallBack;
    //播放实例里面的消息交互
    private Handler playerHandler;
    //真正做播放操作的工具类
    private RealPlayerHelper mRealPlayerHelper;
    //播放控制器，每个实例都有一个
    private RealPlayerManager mRealPlayMgr;
    //对讲控制器，每个实例都有一个
    private VoiceTalkManager mVoiceTalkManager;

    /**
     * Holds the Disposable of every stream started through subscribe, so release can cancel all
     * timers and async work in one call. RxJava disposes at once anything added to it after that.
     */
    private CompositeDisposable mCompositeSubscription;

    /**
     * Cleared by release, by the constructor or by isValid when the holder reports invalid, and
     * never set back to true. Methods that test it return at once while it is false.
     */
    private boolean valid = true;

    /**
     * Current battery countdown from updateBatteryOperation. It is disposed before any new one
     * starts, and that disposal alone is how a call with operate false ends the countdown.
     */
    private Disposable batterySubscriber;
    /**
     * Per-second recording timer from handleRecordSucceed. It is disposed by stopRecord, by
     * handleRecordFailed and by any later successful record start.
     */
    private Disposable recordSubscriber;
    private Disposable limitSubscriber;
    /**
     * Alarm countdown from handleSetAlarmSucceed. Each success replaces the previous one.
     */
    private Disposable alarmSubscriber;

    /**
     * Creates a Handler whose callback is this presenter, so player and talk messages reach
     * handleMessage on the Looper of the constructing thread. No manager is built here; startPlay
     * or getRealPlayerManager builds it. If the holder is already invalid, valid starts false and
     * the guarded methods never act.
     */
    public BasePlayerItemPresenter(@NonNull DH playerDataHolder, @NonNull IV playerItemView, @NonNull CB operationCallBack) {
        this.playerDataHolder = playerDataHolder;
        this.playerItemView = playerItemView;
        this.operationCallBack = operationCallBack;
        this.playerHandler = new Handler(this);
        // The RealPlayerHelper instance obtained with the application context carries out the
        // player, record, talk, capture and PTZ work requested below.
        this.mRealPlayerHelper = RealPlayerHelper.getInstance(LocalInfo.getInstance().application);
        this.mCompositeSubscription = new CompositeDisposable();
        DH dataHolder = playerDataHolder;
        if (!dataHolder.isValid()) {
            valid = false;
        }
    }

    /**
     * Prepares the view and shows the holder's camera name. Nothing here touches the player.
     */
    @Override
    public void init() {
        IV item = getPlayerItemView();
        // 初始化view
        item.initView();
        // 展示设备名
        item.updateDeviceName(playerDataHolder.getCameraName());
    }

    @Override
    @NonNull
    @NotCheck
    public final DH getPlayerDataHolder() {
        return playerDataHolder;
    }

    @Override
    @NotCheck
    public final IV getPlayerItemView() {
        return playerItemView;
    }

    @Override
    @NotCheck
    public final CB getOperationCallBack() {
        return operationCallBack;
    }

    /**
     * Subscribes on the io scheduler and delivers on the Android main thread, then goes through
     * subscribe so the Disposable is tracked. The timers and the cover capture below use this
     * path, so their view updates run on the main thread.
     */
    @Override
    public final <T> void subscribeAsync(Observable<T> observable, Observer<T> subscriber) {
        subscribe(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), subscriber);
    }

    @Override
    public final <T> void subscribe(Observable<T> observable, final Observer<T> subscriber) {
        // Wraps the caller's observer only to put the Disposable into mCompositeSubscription
        // before handing it on. Every other event passes straight through, so release cancels the
        // stream even when the caller keeps no reference to it.
        observable.subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeSubscription.add(d);
                subscriber.onSubscribe(d);
            }

            @Override
            public void onNext(T t) {
                subscriber.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);
            }

            @Override
            public void onComplete() {
                subscriber.onComplete();
            }
        });
    }

    /**
     * Tears down in a fixed order: save the data, dispose the subscriptions so no timer fires
     * during teardown, stop the stream, stop every operation, then leave EventBus. valid is
     * cleared last because stopRealPlay and stopAllOperation return at once when it is false. A
     * second call does nothing.
     */
    @Override
    @NotCheck
    public final void release() {
        if (!valid) {
            return;
        }
        //1、保存当前播放实例的数据
        playerDataHolder.savePlayData();
        //2、释放所有订阅
        mCompositeSubscription.dispose();
        //3、释放播放资源
        stopRealPlay();
        //4、关闭所有操作
        stopAllOperation();
        // Guarded so that release works whether or not the presenter was ever registered with
        // EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        valid = false;
    }

    /**
     * Latches: once the holder reports invalid, valid is set false and stays false even if the
     * holder later reports valid again.
     */
    @Override
    @NotCheck
    public final boolean isValid() {
        DH data = getPlayerDataHolder();
        if (!data.isValid()) {
            valid = false;
        }
        return valid;
    }

    /**
     * Builds a manager lazily when none exists. It uses the same connection type rule and 3D flag
     * as startPlay but sets no stream type or audio, and a later startPlay replaces it with a
     * fresh manager. Surface choice differs from startPlay: a non-null SurfaceTexture wins here,
     * otherwise the SurfaceHolder is used.
     */
    @Override
    @NonNull
    @NotCheck
    public final RealPlayerManager getRealPlayerManager() {
        if (mRealPlayMgr == null) {
            DH dataHolder = playerDataHolder;
            boolean isEZ3D = dataHolder.supportFishEyeMode() || dataHolder.supportHorizontalPanoramic() || dataHolder.supportVerticalPanoramic();
            // Connection type is 2 for a LAN holder and 0 for any other type, the same rule that
            // startPlay uses.
            int playerConnType = dataHolder.getPlayerDataType() == PlayerDataType.LAN ? 2 : 0;
            mRealPlayMgr = new RealPlayerManager(LocalInfo.getInstance().application, playerConnType, isEZ3D);
            mRealPlayMgr.setHandler(playerHandler);
            IV item = playerItemView;
            if (item.getSurfaceTexture() != null) {
                mRealPlayMgr.setSurfaceTexture(item.getSurfaceTexture());
            } else {
                mRealPlayMgr.setSurfaceHolder(item.getSurfaceHolder());
            }
            mRealPlayMgr.setDevice(dataHolder.getCameraInfoEx(), dataHolder.getDeviceInfoEx());
        }
        return mRealPlayMgr;
    }

    /**
     * Returns null until a manager exists, and also when the manager has no fecPlayer.
     */
    @Override
    @NotCheck
    public IFECMediaPlayer getFecMediaPlayer() {
        if (mRealPlayMgr != null) {
            return mRealPlayMgr.fecPlayer;
        }
        return null;
    }

    @Override
    @NotCheck
    public final RealPlayerHelper getRealPlayerHelper() {
        return mRealPlayerHelper;
    }

    /**
     * Returns 0 before any manager exists; otherwise it returns the stream type that startPlay
     * copied from the holder.
     */
    @Override
    @NotCheck
    public int getPlayStreamType() {
        if (mRealPlayMgr != null) {
            return mRealPlayMgr.streamType;
        }
        return 0;
    }

    /**
     * Grabs the current frame only while the holder is in STATUS_PLAY and a manager exists. The
     * view's texture bitmap is tried first, and the manager's bitmap only when that is null. Any
     * exception is printed and the method returns null or the bitmap already obtained, so callers
     * must treat null as no frame.
     */
    @Override
    @NotCheck
    public Bitmap getImage() {
        DH dataHolder = playerDataHolder;
        if (dataHolder.getPlayStatus() != PlayStatus.STATUS_PLAY || mRealPlayMgr == null) {
            return null;
        }
        Bitmap result = null;
        try {
            IV item = getPlayerItemView();
            result = item.getTextureBitmap();
            if (result == null) {
                result = mRealPlayMgr.getBitmap();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Calls stopOperation for each OperationInfo in the holder's list. Every type therefore goes
     * through its stop path and gets an operationStatusChanged callback, including types that were
     * not running.
     */
    @Override
    public void stopAllOperation() {
        if (!valid) {
            return;
        }
        DH dh = this.playerDataHolder;
        if (!dh.isValid()) {
            return;
        }
        Iterator<OperationInfo> info = dh.getOperationInfoList().iterator();
        while (info.hasNext()) {
            stopOperation(info.next().getOperationType());
        }
    }

    /**
     * Stops one operation by type. TALK and RECORD go through stopTalk and stopRecord, PTZ sends
     * stop commands, ENLARGE resets its scale, and other types are only marked STOPPED. The
     * callback at the end fires for every type, whatever its prior status was.
     */
    @Override
    public void stopOperation(OperationType operationType) {
        if (!valid) {
            return;
        }
        DH dh = this.playerDataHolder;
        if (!dh.isValid()) {
            return;
        }
        OperationInfo info = dh.getOperationInfo(operationType);
        switch (operationType) {
        case TALK:
            stopTalk(null);
            break;
        case RECORD:
            stopRecord();
            break;
        case PTZ: {
            // A last command of -1 means none is pending. Otherwise the same command is sent again
            // with isStart false and speed 5, then cleared to -1, so a second stop sends nothing.
            int command = info.getLastPtzCommand();
            if (command != -1) {
                setPtzCommand(command, 5, false);
                info.setLastPtzCommand(-1);
            }
            // A non-zero zoom scale means a zoom is active. Above 1.01 the stop goes out as
            // command 5, otherwise as 6: 1.5 gives 5 and 0.8 gives 6. The scale is then reset to
            // 0.
            float scale = info.getZoomScale();
            if (scale != 0f) {
                int action = scale > 1.01 ? 5 : 6;
                setPtzCommand(action, 5, false);
                info.setZoomScale(0f);
            }
            info.setOperationStatus(OperationStatus.STOPPED);
            dh.clearPtzLog();
            // Clears the angle overlay with the same arguments that handlePlayAdditionalInfo uses
            // when PTZ is not running.
            playerItemView.updatePtzAngle(false, true, 0, 0, 0);
            break;
        }
        case ENLARGE: {
            // Resets the scale to 1. With no break it falls through to default, so ENLARGE is also
            // marked STOPPED.
            info.setEnlargeScale(1f);
        }
        default: {
            info.setOperationStatus(OperationStatus.STOPPED);
            break;
        }
        }
        operationCallBack.operationStatusChanged(this, operationType);
    }

    /**
     * Attaches the view's current SurfaceTexture or detaches it. With no manager yet nothing
     * happens, and startPlay binds the surface when it builds one.
     */
    @Override
    public void updateTextureView(boolean useTexture) {
        if (!valid) {
            return;
        }
        if (useTexture && mRealPlayMgr != null) {
            mRealPlayMgr.setSurfaceTexture(playerItemView.getSurfaceTexture());
        } else if (!useTexture && mRealPlayMgr != null) {
            mRealPlayMgr.setSurfaceTexture((SurfaceTexture) null);
        }
    }

    /**
     * Passes the new size straight to the manager's media player. The call is ignored before a
     * manager exists.
     */
    @Override
    public void updateTextureViewSize(int width, int height) {
        if (!valid) {
            return;
        }
        if (mRealPlayMgr != null) {
            mRealPlayMgr.mediaPlayer.setDisplaySize(width, height);
        }
    }

    /**
     * Attaching raises the holder's FEC view count and binds view index i with its size. Detaching
     * unbinds first and then lowers the count. Both require a manager that has a fecPlayer.
     */
    @Override
    public void updateFecTextureView(int i, boolean attached) {
        if (!valid) {
            return;
        }
        RealPlayerManager mgr = mRealPlayMgr;
        if (mgr == null || mgr.fecPlayer == null) {
            return;
        }
        if (attached) {
            playerDataHolder.setFecViewCount(playerDataHolder.getFecViewCount() + 1);
            mRealPlayMgr.fecPlayer.setFECPlayerView(i, getPlayerItemView().getFecSurfaceTexture(i));
            mRealPlayMgr.fecPlayer.setFECSurfaceSize(i, getPlayerItemView().getFecSurfaceTextureWidth(i),
                    getPlayerItemView().getFecSurfaceTextureHeight(i));
        } else {
            mRealPlayMgr.fecPlayer.setFECPlayerView(i, (SurfaceTexture) null);
            playerDataHolder.setFecViewCount(playerDataHolder.getFecViewCount() - 1);
        }
    }

    @Override
    public void updateFecTextureViewSize(int i, int width, int height) {
        if (!valid) {
            return;
        }
        RealPlayerManager mgr = mRealPlayMgr;
        if (mgr == null || mgr.fecPlayer == null) {
            return;
        }
        mgr.fecPlayer.setFECSurfaceSize(i, width, height);
    }

    /**
     * Down and move events go to the fecPlayer for view i. On up, the player's current PTZ points
     * are stored in the holder. Other actions are ignored.
     */
    @Override
    public void updateFecPosition(int i, MotionEvent event) {
        if (!valid) {
            return;
        }
        RealPlayerManager mgr = mRealPlayMgr;
        if (mgr == null || mgr.fecPlayer == null) {
            return;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mgr.fecPlayer.onFECTouchDown(i, event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            mgr.fecPlayer.onFECTouchMove(i, event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            playerDataHolder.updateFecLoc(mgr.fecPlayer.getPtzPoints());
        }
    }

    /**
     * Picks the value by the holder's last correct mode: mode 0 passes scale, mode 8 passes
     * noneFloat, and any other mode sends nothing.
     */
    @Override
    public void updateFecScale(int fecPlace, float scale, float noneFloat) {
        RealPlayerManager manager = mRealPlayMgr;
        if (manager == null || manager.fecPlayer == null) {
            return;
        }
        if (getPlayerDataHolder().getLastFecCorrectMode() == 0) {
            manager.fecPlayer.onFECTouchScale(fecPlace, scale);
        } else if (getPlayerDataHolder().getLastFecCorrectMode() == 8) {
            manager.fecPlayer.onFECTouchScale(fecPlace, noneFloat);
        }
    }

    /**
     * Applies the same attach and detach rule as updateTextureView, but for the SurfaceHolder
     * path.
     */
    @Override
    public void updateSurfaceView(boolean useSurface) {
        if (!valid) {
            return;
        }
        if (useSurface && mRealPlayMgr != null) {
            mRealPlayMgr.setSurfaceHolder(playerItemView.getSurfaceHolder());
        } else if (!useSurface && mRealPlayMgr != null) {
            mRealPlayMgr.setSurfaceHolder((SurfaceHolder) null);
        }
    }

    @Override
    public void updateSurfaceViewSize(int width, int height) {
        if (!valid) {
            return;
        }
    }

    /**
     * Starts with no validate code and activeFlag false.
     */
    @Override
    public void startPlay() {
        this.startPlay(null);
    }

    @Override
    public void startPlay(String validateCode) {
        this.startPlay(validateCode, false);
    }

    /**
     * Runs the full start sequence: reset flags, call prePlayCheck, build a new manager, check the
     * device password when needed, set audio, start the stream, then bind the fisheye views. On
     * success the holder moves to STATUS_START; STATUS_PLAY comes later through handleMessage.
     */
    @Override
    public void startPlay(String validateCode, boolean activeFlag) {
        if (!valid) {
            return;
        }
        //1、重置数据
        playerDataHolder.setStopByLifeCycle(false);
        playerDataHolder.setPlayActiveFlag(activeFlag);
        //2、播放状态检查
        if (!prePlayCheck()) {
            // prePlayCheck may leave the status unchanged, for example when the tile is already
            // START or PLAY, or is paused. The callback therefore reports the holder's current
            // status rather than a fixed failure.
            operationCallBack.playStatusChanged(this, playerDataHolder.getPlayStatus());
            return;
        }
        //3、创建播放器
        DH dataHolder = playerDataHolder;
        //是否鱼眼或全景设备
        boolean isEZ3D = dataHolder.supportFishEyeMode() || dataHolder.supportHorizontalPanoramic() || dataHolder.supportVerticalPanoramic();
        // 局域网设备
        int playerConnType = dataHolder.getPlayerDataType() == PlayerDataType.LAN ? 2 : 0;
        // A new manager is created on every start, replacing any earlier one. prePlayCheck has
        // already stopped the old stream.
        mRealPlayMgr = new RealPlayerManager(LocalInfo.getInstance().application, playerConnType, isEZ3D);
        mRealPlayMgr.setHandler(playerHandler);
        // The stream type is stored on the manager and also handed to its media player.
        int streamType = mRealPlayMgr.streamType = dataHolder.getStreamType();
        mRealPlayMgr.mediaPlayer.setPlaybackSpeed(streamType);
        // 优先使用纹理渲染画面
        if (playerItemView.isTextureView()) {
            mRealPlayMgr.setSurfaceTexture(playerItemView.getSurfaceTexture());
        } else {
            mRealPlayMgr.setSurfaceHolder(playerItemView.getSurfaceHolder());
        }
        RealPlayerManager playerManager = mRealPlayMgr;
        playerManager.setDevice(dataHolder.getCameraInfoEx(), dataHolder.getDeviceInfoEx());
        //4、V17设备播放前检查
        if (dataHolder.supportV17() &&
                !(dataHolder.isShared() && dataHolder.supportRemoteAuthRandCode()) &&
                !mRealPlayerHelper.checkDevicePassword(mRealPlayMgr, validateCode, true)) {
            // The password check runs only for V17 holders, unless the holder is shared and
            // supports the remote auth rand code. If the check fails, the method returns before
            // any START status or callback.
            return;
        }
        //5、播放设备声音
        RealPlayerManager playerManager2 = mRealPlayMgr;
        // Device sound stays off while a talk is OPERATING, even if sound is enabled in the
        // holder. handleVoiceTalkStopped and handleVoiceTalkFailed turn it back on.
        boolean fecSoundOpen = dataHolder.getOperationStatus(OperationType.TALK) != OperationStatus.OPERATING &&
                dataHolder.isOpenSound();
        playerManager2.setAudioEnabled(fecSoundOpen);
        //6、开始播放
        mRealPlayerHelper.startRealPlay(mRealPlayMgr, validateCode);
        dataHolder.setPlayStatus(PlayStatus.STATUS_START);
        operationCallBack.playStatusChanged(this, PlayStatus.STATUS_START);
        //7、如果是鱼眼类型
        if (isEZ3D && mRealPlayMgr.fecPlayer != null) {
            //7.1为创建的图形进行赋值
            for (int i = 0; i < 4; i++) {
                // Binds four FEC views, indices 0 to 3, to the new fecPlayer together with their
                // sizes.
                mRealPlayMgr.fecPlayer.setFECPlayerView(i, getPlayerItemView().getFecSurfaceTexture(i));
                mRealPlayMgr.fecPlayer.setFECSurfaceSize(i, getPlayerItemView().getFecSurfaceTextureWidth(i), getPlayerItemView().getFecSurfaceTextureHeight(i));
            }
        }
        // getRealPlayerManager returns the manager just built here. When the non-interactive
        // password check passes, the loading indicator starts at 0; messages 124 to 126 later
        // raise it to 25, 50 and 75.
        if (getRealPlayerHelper().checkDevicePassword(getRealPlayerManager(), null, false)) {
            playerItemView.showLoadingPercent(0);
        }
    }

    /**
     * stopRealPlay sets STATUS_STOP on a starting or playing tile, so the prePlayCheck inside
     * startPlay does not reject the restart as already running.
     */
    @Override
    public void restartPlay() {
        stopRealPlay();
        startPlay();
    }

    /**
     * Acts only in STATUS_ENCRYPT. It sets the active flag and asks the callback for decryption,
     * with the holder's shared flag as the third argument.
     */
    @Override
    public void startDecrypt() {
        if (!valid) {
            return;
        }
        DH dataHolder = playerDataHolder;
        if (dataHolder.getPlayStatus() == PlayStatus.STATUS_ENCRYPT) {
            dataHolder.setPlayActiveFlag(true);
            if (dataHolder.isShared()) {
                operationCallBack.playDeviceEncrypt(this, false, true);
            } else {
                operationCallBack.playDeviceEncrypt(this, false, false);
            }
        }
    }

    /**
     * Stops the stream only when a manager exists and the holder is not already FAIL, ENCRYPT,
     * STOP or PAUSE. This keeps the stop callback from repeating and keeps a fail or encrypt
     * screen from being replaced. The status is set to STOP before the helper call; then both
     * surfaces and the audio are released. The view shows the privacy screen when privacy status
     * is 1, and the stop view otherwise.
     */
    @Override
    public void stopRealPlay() {
        if (!valid) {
            return;
        }
        DH data = playerDataHolder;
        if (!data.isValid()) {
            return;
        }
        if (mRealPlayMgr == null) {
            return;
        }
        //如果已失败、加密、停止或暂停，则直接返回
        if (data.getPlayStatus() == PlayStatus.STATUS_FAIL ||
                data.getPlayStatus() == PlayStatus.STATUS_ENCRYPT ||
                data.getPlayStatus() == PlayStatus.STATUS_STOP ||
                data.getPlayStatus() == PlayStatus.STATUS_PAUSE) {
            return;
        }
        //设置停止状态
        data.setPlayStatus(PlayStatus.STATUS_STOP);
        //停止播放
        mRealPlayerHelper.stopRealPlay(mRealPlayMgr, false, 0);
        // Both surfaces are detached, and sound is turned off the way setSoundStatus(false) does.
        mRealPlayMgr.setSurfaceTexture((SurfaceTexture) null);
        mRealPlayMgr.setSurfaceHolder((SurfaceHolder) null);
        mRealPlayMgr.setAudioEnabled(false);
        if (data.getPrivacyStatus() == 1) {
            getPlayerItemView().deviceOnPrivacyMode(!getPlayerDataHolder().isShared());
        } else {
            getPlayerItemView().playStop();
        }
        handlePlayStopped();
    }

    /**
     * On a playing tile that is neither fisheye nor horizontal panoramic, grabs a frame off the
     * main thread and stops play afterwards. The cover is updated only when a frame was obtained,
     * but play stops either way. Any other tile stops at once.
     */
    @Override
    public void stopPlayAfterCaptureCover() {
        if (getPlayerDataHolder().getPlayStatus() == PlayStatus.STATUS_PLAY &&
                !getPlayerDataHolder().supportFishEyeMode() &&
                !getPlayerDataHolder().supportHorizontalPanoramic()) {
            Observable<Bitmap> observable = Observable.defer(new Callable<Observable<Bitmap>>() {
                @Override
                public Observable<Bitmap> call() {
                    // getImage returns null when no frame is available. That null becomes an
                    // error, so onError still stops play.
                    Bitmap bt = getImage();
                    if (bt != null) {
                        return Observable.just(bt);
                    } else {
                        return Observable.error(new NullPointerException("bitmap is null"));
                    }
                }
            });
            subscribeAsync(observable, new Observer<Bitmap>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Bitmap bitmap) {
                    getPlayerItemView().updateCover(bitmap);
                    stopRealPlay();
                }

                @Override
                public void onError(Throwable e) {
                    stopRealPlay();
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            stopRealPlay();
        }
    }

    @Override
    public void updateDeviceCameraInfo(boolean updateCoverFlag) {
        if (!valid) {
            return;
        }
        DH dataHolder = playerDataHolder;
        // A cover refresh passes true for both updateData arguments; otherwise both are false.
        if (updateCoverFlag) {
            dataHolder.updateData(true, true);
        } else {
            dataHolder.updateData(false, false);
        }
    }

    /**
     * Gates a start in order. It returns false with no change when the tile is already START or
     * PLAY, marks FAIL for an invalid holder, resets any old manager, then refuses when the tile
     * is paused. LAN holders pass right after that and skip the share, device status, network,
     * storage and privacy checks. Each later failure updates the view and sets FAIL, except the
     * storage case, which sets STOP.
     */
    @Override
    public boolean prePlayCheck() {
        if (!valid) {
            return false;
        }
        DH dataHolder = playerDataHolder;
        if (dataHolder.getPlayStatus() == PlayStatus.STATUS_START
                || dataHolder.getPlayStatus() == PlayStatus.STATUS_PLAY) {
            return false;
        }
        if (!dataHolder.isValid()) {
            dataHolder.setPlayStatus(PlayStatus.STATUS_FAIL);
            return false;
        }
        //当原来播放器存在，先重置其状态
        if (mRealPlayMgr != null) {
            mRealPlayMgr.setErrorCode(0);
            mRealPlayerHelper.stopRealPlay(mRealPlayMgr, false, 0);
        }
        //当播放状态为暂停时，不允许播放
        if (dataHolder.isPause()) {
            return false;
        }
        // 当播放设备为局域网设备时，无需进行后续检查
        if (dataHolder.getPlayerDataType() == PlayerDataType.LAN) {
            return true;
        }
        //共享设备无权限
        if (dataHolder.getShareStatus() == 4) {
            // Share status 4 fails with an empty prompt and status -1. Only shared holders also
            // get onShareCheckPermissionFail.
            getPlayerItemView().playFail("", -1);
            dataHolder.setPlayStatus(PlayStatus.STATUS_FAIL);
            if (dataHolder.isShared()) {
                getOperationCallBack().onShareCheckPermissionFail(this);
            }
            return false;
        }
        //当设备处于睡眠状态，则直接返回
        if (dataHolder.getDeviceStatus() == 5) {
            getPlayerItemView().deviceStandby(dataHolder.getDeviceBatteryStatus());
            dataHolder.setPlayStatus(PlayStatus.STATUS_FAIL);
            return false;
        }
        //当设备处于非在线状态，则直接返回
        if (dataHolder.getDeviceStatus() != 1) {
            // The offline view receives the shared flag, whether the offline notify status equals
            // 1, and the offline time.
            getPlayerItemView().deviceOffline(getPlayerDataHolder().isShared(), dataHolder.getOfflineNotifyStatus() == 1,
                    dataHolder.getOfflineTime());
            dataHolder.setPlayStatus(PlayStatus.STATUS_FAIL);
            return false;
        }
        //网络不可用则直接返回
        if (!ConnectionDetector.isNetworkAvailable(LocalInfo.getInstance().application)) {
            getPlayerItemView().showToast(R.string.realplay_play_fail_becauseof_network);
            getPlayerItemView().playFail(getPlayerItemView().getActivity().getString(R.string.realplay_play_fail), 99991);
            dataHolder.setPlayStatus(PlayStatus.STATUS_FAIL);
            return false;
        }
        //SD卡未格式化
        if (dataHolder.getPlayerDataType() == PlayerDataType.NORMAL &&
                dataHolder.needToShowSdFormatDialog()) {
            operationCallBack.storageNeedFormat(this);
            dataHolder.setPlayStatus(PlayStatus.STATUS_STOP);
            getPlayerItemView().playStop();
            return false;
        }
        //设备处于隐私保护模式
        if (dataHolder.getPrivacyStatus() == 1) {
            getPlayerItemView().deviceOnPrivacyMode(!getPlayerDataHolder().isShared());
            dataHolder.setPlayStatus(PlayStatus.STATUS_FAIL);
            return false;
        }
        return true;
    }

    /**
     * Ignores the call while a talk is REQUESTING or OPERATING. Otherwise it marks REQUESTING,
     * stops any earlier talk manager and creates a new one bound to this presenter's Handler, so
     * the MSG_TALK_ replies return through handleMessage. The managers array goes to the helper
     * unchanged.
     */
    @Override
    public void startTalk(RealPlayerManager[] managers) {
        if (!valid) {
            return;
        }
        DH dataHolder = playerDataHolder;
        if (dataHolder.getOperationStatus(OperationType.TALK) == OperationStatus.REQUESTING ||
                dataHolder.getOperationStatus(OperationType.TALK) == OperationStatus.OPERATING) {
            return;
        }
        dataHolder.setOperationStatus(OperationType.TALK, OperationStatus.REQUESTING);
        getOperationCallBack().talkStatusChanged(this, OperationStatus.REQUESTING, -1);
        if (mVoiceTalkManager != null) {
            mRealPlayerHelper.stopVoiceTalkTask(mVoiceTalkManager, null);
        }
        if (dataHolder.isDoorVideo()) {
            mVoiceTalkManager = new VoiceTalkManager(playerItemView.getActivity(), 2);
        } else {
            mVoiceTalkManager = new VoiceTalkManager(playerItemView.getActivity());
        }
        mVoiceTalkManager.setCameraInfo(dataHolder.getCameraInfoEx(), dataHolder.getDeviceInfoEx());
        mVoiceTalkManager.setHandler(playerHandler);
        mRealPlayerHelper.startVoiceTalkTask(mVoiceTalkManager, managers);
    }

    /**
     * Marks TALK as STOPPING, not STOPPED; handleVoiceTalkStopped sets STOPPED when the talk
     * manager reports the stop. The view and the callback are updated even when no talk manager
     * exists.
     */
    @Override
    public void stopTalk(RealPlayerManager[] managers) {
        if (!valid) {
            return;
        }
        getPlayerItemView().changeTalkStatus(false);
        if (mVoiceTalkManager != null) {
            mRealPlayerHelper.stopVoiceTalkTask(mVoiceTalkManager, managers);
        }
        DH dataHolder = playerDataHolder;
        dataHolder.getOperationInfo(OperationType.TALK).setOperationStatus(OperationStatus.STOPPING);
        operationCallBack.talkStatusChanged(this, OperationStatus.STOPPING, 0);
    }

    @Override
    public void closeTalkMicrophone() {
        if (!valid) {
            return;
        }
        if (mVoiceTalkManager != null) {
            mVoiceTalkManager.setMicrophoneOpen(false);
        }
    }

    @Override
    public void openTalkMicrophone() {
        if (!valid) {
            return;
        }
        if (mVoiceTalkManager != null) {
            mVoiceTalkManager.setMicrophoneOpen(true);
        }
    }

    /**
     * mute true turns the speaker off, and mute false turns it on.
     */
    @Override
    public void setTalkSpeakerType(boolean mute) {
        if (!valid) {
            return;
        }
        if (mVoiceTalkManager != null) {
            mVoiceTalkManager.setSpeakerOn(!mute);
        }
    }

    /**
     * Opens the microphone when isRemoving is true and closes it when it is false.
     */
    @Override
    public void setTalkStatus(boolean isRemoving) {
        if (!valid) {
            return;
        }
        if (mVoiceTalkManager != null) {
            mVoiceTalkManager.setMicrophoneOpen(isRemoving);
        }
    }

    @Override
    public void updatePlayLimitTask(boolean onLimit) {

    }

    /**
     * Levels 2 and 3 on a stream-transmit holder with rate limit support are reported as finished
     * successfully without touching the player. Otherwise, with no manager, the method reports
     * failure -1. With a manager, silent mode skips the start callback and passes a null Handler
     * instead of this presenter's.
     */
    @Override
    public void setVideoLevel(int level, boolean isSilent) {
        if (!valid) {
            return;
        }
        DH dataHolder = playerDataHolder;
        if (dataHolder.isStreamTransmit() && dataHolder.supportRateLimit() &&
                (level == 2 || level == 3)) {
            operationCallBack.onSetVideoLevelFinished(this, true, 0);
        } else {
            if (mRealPlayMgr != null) {
                if (!isSilent) {
                    getOperationCallBack().onSetVideoLevelStart(this);
                }
                mRealPlayerHelper.setVideoLevel(mRealPlayMgr, isSilent ? null : playerHandler, level);
            } else {
                handleSetVideoLevelFail(-1);
            }
        }
    }

    /**
     * Refuses without a manager, while a record is REQUESTING or OPERATING, without a usable SD
     * card, or with less than 10485760 bytes (10 × 1024 × 1024) free. On start it marks REQUESTING
     * and plays the record sound; handleRecordSucceed later sets OPERATING.
     */
    @Override
    public void startRecord() {
        if (!valid) {
            return;
        }
        DH dataHolder = playerDataHolder;
        if (mRealPlayMgr == null ||
                dataHolder.getOperationStatus(OperationType.RECORD) == OperationStatus.OPERATING ||
                dataHolder.getOperationStatus(OperationType.RECORD) == OperationStatus.REQUESTING) {
            return;
        }
        if (!SDCardUtil.isSDCardUsable()) {
            getPlayerItemView().showToast(R.string.remoteplayback_SDCard_disable_use);
            return;
        }

        // 剩余空间不足10M
        if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            getPlayerItemView().showToast(R.string.remoteplayback_record_fail_for_memory);
            return;
        }
        dataHolder.setOperationStatus(OperationType.RECORD, OperationStatus.REQUESTING);
        AudioPlayUtil.getInstance(LocalInfo.getInstance().application).play(AudioPlayUtil.SOUND_RECORD);
        mRealPlayerHelper.startRecord(mRealPlayMgr, playerItemView.getActivity().getResources());
    }

    /**
     * Resets the record indicator first, even when there is no manager. The status change, sound
     * and callback happen only from OPERATING or REQUESTING, so repeated calls stay quiet. The
     * helper stop and the timer disposal run on every call that has a manager.
     */
    @Override
    public void stopRecord() {
        if (!valid) {
            return;
        }
        getPlayerItemView().changeRecordStatus(false, -1);
        if (mRealPlayMgr == null) {
            return;
        }
        DH dataHolder = playerDataHolder;
        if (dataHolder.getOperationStatus(OperationType.RECORD) == OperationStatus.OPERATING ||
                dataHolder.getOperationStatus(OperationType.RECORD) == OperationStatus.REQUESTING) {
            dataHolder.setOperationStatus(OperationType.RECORD, OperationStatus.STOPPED);
            AudioPlayUtil.getInstance(LocalInfo.getInstance().application).play(AudioPlayUtil.SOUND_RECORD);
            operationCallBack.recordStatusChanged(this, OperationStatus.STOPPED, 0);
        }
        mRealPlayerHelper.stopRecord(mRealPlayMgr);
        Disposable disposable = recordSubscriber;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * With a manager, records a PTZ uuid in the holder and sends the command with this Handler for
     * replies. Commands 0 to 3 count as directions. The view highlights the direction only when
     * one is starting while PTZ is OPERATING; any stop, non-direction command or idle PTZ clears
     * it. sendingPtzCommand follows isStart even when no manager exists.
     */
    @Override
    public void setPtzCommand(int command, int ptzSpeed, boolean isStart) {
        if (!valid) {
            return;
        }
        RealPlayerManager playerManager = mRealPlayMgr;
        if (playerManager != null) {
            playerDataHolder.generatePtzUuid(command, ptzSpeed, isStart);
            mRealPlayerHelper.ptzControl(playerManager, playerHandler, command, ptzSpeed, isStart);
        }

        boolean inPtzDirection = command == 2 ||
                        command == 3 ||
                        command == 0 ||
                        command == 1;
        OperationInfo operationInfo = playerDataHolder.getOperationInfo(OperationType.PTZ);
        operationInfo.setSendingPtzCommand(isStart);
        boolean isOperating = inPtzDirection && isStart &&
                (operationInfo.getOperationStatus() == OperationStatus.OPERATING);
        playerItemView.updatePtzDirection(isOperating, command);
    }

    /**
     * Applies the same SD card and free-space checks as startRecord. Without a manager, no capture
     * happens and no toast is shown.
     */
    @Override
    public void capturePicture() {
        if (!valid) {
            return;
        }
        if (!SDCardUtil.isSDCardUsable()) {
            getPlayerItemView().showToast(R.string.remoteplayback_SDCard_disable_use);
            return;
        }

        // 剩余空间不足10M
        if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            getPlayerItemView().showToast(R.string.remoteplayback_capture_fail_for_memory);
            return;
        }
        if (mRealPlayMgr != null) {
            mRealPlayerHelper.capturePicture(mRealPlayMgr);
        }
    }

    @Override
    public void captureForCover() {
        if (!valid) {
            return;
        }
        mRealPlayerHelper.captureCover(mRealPlayMgr);
    }

    /**
     * Builds the manager lazily if needed, so interactControl receives one even before any play.
     */
    @Override
    public void switchOperateStatus(int operationStatus, int operationType) {
        if (!valid) {
            return;
        }
        if (mRealPlayMgr == null) {
            getRealPlayerManager();
        }
        mRealPlayerHelper.interactControl(mRealPlayMgr, playerHandler, operationStatus, operationType);
    }

    /**
     * Applies the flag to the current manager, if there is one. With save true the flag is also
     * stored in the holder, which startPlay and the talk stop and fail handlers read to decide
     * whether to enable audio.
     */
    @Override
    public void setSoundStatus(boolean enabled, boolean save) {
        if (!valid) {
            return;
        }
        if (mRealPlayMgr != null) {
            if (enabled) {
                mRealPlayMgr.setAudioEnabled(true);
            } else {
                mRealPlayMgr.setAudioEnabled(false);
            }
        }
        if (save) {
            playerDataHolder.setOpenSound(enabled);
        }
    }

    /**
     * Rejects the zoom when there is no manager, when play is not PLAY, or when 100 ms or less has
     * passed since the last enlarge time; a rejection resets the view scale to 1. Otherwise it
     * marks ENLARGE OPERATING, stores the scale and submits an async display region change.
     * Zoom-in means a scale above 1: 1.8 zooms in and 0.9 does not.
     */
    @Override
    public void setScaleRegion(float scale, RectF displaySize, RectF videoSize) {
        if (!valid) {
            return;
        }
        DH dataHolder = playerDataHolder;
        OperationInfo info = dataHolder.getOperationInfo(OperationType.ENLARGE);
        if (mRealPlayMgr == null ||
            dataHolder.getPlayStatus() != PlayStatus.STATUS_PLAY ||
            System.currentTimeMillis() - info.getLastEnlargeTime() <= 100L) {
            getPlayerItemView().updateScale(1f);
            return;
        }
        info.setOperationStatus(OperationStatus.OPERATING);
        info.setEnlargeScale(scale);
        RealPlayerManager playerManager = mRealPlayMgr;
        boolean isZoomIn = scale > 1;
        if (playerManager != null) {
            // 异步设置显示区域
            Future future = mRealPlayerHelper.setDisplayRegion(playerManager, isZoomIn, displaySize, videoSize);
            LogUtil.debugLog("RealPlayerHelper",
                    "setDisplayRegionTask: " + playerManager + " executorService.submit ret:" + future);
        }
        getPlayerItemView().updateScale(scale);
    }

    /**
     * Stores mode and place on the FISH_EYE info for fisheye holders, and on HORIZONTAL_PANORAMIC
     * otherwise, even when no fecPlayer exists. With a fecPlayer it switches the correction mode;
     * mode 0 also restores the last stored PTZ points when present. The holder and the view are
     * then updated.
     */
    @Override
    public void setFecMode(int fecPlace, int fecMode) {
        if (!valid) {
            return;
        }
        DH dataHolder = playerDataHolder;
        OperationType operationType = dataHolder.supportFishEyeMode() ? OperationType.FISH_EYE : OperationType.HORIZONTAL_PANORAMIC;
        OperationInfo info = dataHolder.getOperationInfo(operationType);
        info.setFecCorrect(fecMode);
        info.setFecPlace(fecPlace);
        //拦截播放器是否存在
        RealPlayerManager manager = mRealPlayMgr;
        if (manager == null || manager.fecPlayer == null) {
            return;
        }
        manager.fecPlayer.openFECPlay(fecMode, fecPlace);
        // 如果为正常模式，设置
        if (fecMode == 0) {
            // 获取上次点击操作的位置
            PointF[] locOfArray = dataHolder.getLastFecPtzLoc();
            if (locOfArray != null) {
                manager.fecPlayer.setPtzPoints(locOfArray);
            }
        }
        // 设置当前播放的模式
        playerDataHolder.updateFecMode(fecPlace, fecMode);
        // 更新fec view的状态
        getPlayerItemView().changeFecView(fecMode);
    }

    /**
     * Passes the holder's current video level along with the region. The returned submit result is
     * only logged.
     */
    @Override
    public void configMicroscope(int startX, int startY, int radio) {
        if (!valid) {
            return;
        }
        RealPlayerManager playerManager = mRealPlayMgr;
        if (playerManager != null) {
            int videoLevel = getPlayerDataHolder().getVideoLevel();
            LogUtil.debugLog("RealPlayerHelper",
                    "executorService.submit ret:".concat(String.valueOf(mRealPlayerHelper.configMicroscope(playerManager, playerHandler, startX, startY,
                                    radio, videoLevel))));
        }
    }

    /**
     * Arms the low-battery countdown. Any earlier countdown is disposed first, so the call only
     * cancels when operate is false, when the alive time is not positive, or when neither play is
     * PLAY nor the given operation is OPERATING.
     */
    @Override
    public void updateBatteryOperation(final OperationType operationType, boolean operate) {
        final DH dataHolder = playerDataHolder;
        if (batterySubscriber != null) {
            batterySubscriber.dispose();
        }
        boolean canStopOperation = false;
        if (dataHolder.getPlayStatus() == PlayStatus.STATUS_PLAY) {
            canStopOperation = true;
        }
        if (operationType != null &&
                dataHolder.getOperationStatus(operationType) == OperationStatus.OPERATING) {
            canStopOperation = true;
        }
        int aliveTime = dataHolder.getDeviceAliveTime();
        if (aliveTime <= 0 || (!operate) || !canStopOperation) {
            return;
        }
        final int count = dataHolder.getDeviceAliveTime();
        // interval emits 0, 1, 2 and so on each second. take(count + 1) stops after the value
        // count, map turns tick t into count − t, and filter passes only 10 down to 0. With count
        // 30, the value 10 arrives after 20 seconds and 0 after 30.
        Observable<Long> observable = Observable.interval(0L, 1L, TimeUnit.SECONDS).take(count + 1).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long delaySeconds) {
                return count - delaySeconds;
            }
        }).filter(new Predicate<Long>() {
            @Override
            public boolean test(Long number) {
                return number <= 10 && number >= 0;
            }
        });
        subscribeAsync(observable, new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                batterySubscriber = d;
            }

            @Override
            public void onNext(Long number) {
                // At 0, a playing stream is stopped after a cover capture and an OPERATING talk is
                // stopped. The view warning receives the seconds left.
                boolean supportOperation = false;
                if (dataHolder.getPlayStatus() == PlayStatus.STATUS_PLAY) {
                    supportOperation = true;
                    if (number <= 0) {
                        stopPlayAfterCaptureCover();
                    }
                }
                if (dataHolder.getOperationInfo(OperationType.TALK).getOperationStatus() == OperationStatus.OPERATING) {
                    supportOperation = true;
                    if (number <= 0) {
                        stopOperation(OperationType.TALK);
                    }
                    playerItemView.updateBatteryDeviceOperationWarn(operationType, number.intValue());
                }

                if (supportOperation) {
                    playerItemView.updateBatteryDeviceOperationWarn(operationType, number.intValue());
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void delayBatterySleep(OperationType operationType) {
    }

    @Override
    public void requestForSelect() {
        operationCallBack.itemRequestForSelected(this);
    }

    /**
     * Final step of a start: record the start time, move to PLAY, update the view and the
     * callback, then arm the battery countdown with no operation type, so it runs because the play
     * status is PLAY.
     */
    @Override
    public void handlePlaySuccess() {
        playerDataHolder.setPlayStartTime(System.currentTimeMillis());
        playerDataHolder.setPlayStatus(PlayStatus.STATUS_PLAY);
        playerItemView.playSuccess();
        operationCallBack.playStatusChanged(this, PlayStatus.STATUS_PLAY);
        updateBatteryOperation(null, true);
    }

    /**
     * Code 400034 is dropped with no state change. Any other code is stored on the manager, the
     * stream is stopped, and the code is mapped to a prompt and a status code. The session,
     * hardware, privacy and encrypt codes return early through their own handlers without setting
     * FAIL. The rest end with FAIL, playFail and a FAIL callback.
     */
    @Override
    public void handlePlayFail(int errorCode, int fd) {
        if (errorCode == 400034) {
            return;
        }
        if (mRealPlayMgr != null) {
            mRealPlayMgr.setErrorCode(errorCode);
        }
        stopRealPlay();
        // 处理错误码
        Activity activity = playerItemView.getActivity();
        int statusCode = -1;
        String errorPrompt = "";
        switch (errorCode) {
        case 99997:
        case 245412:
        case 380146:
        case 380253:
            handleSessionException();
            return;
        case 102003:
        case 245404:
        case 380121:
        case 400003:
            // These codes tell the holder the device no longer exists and use status code 8. They
            // also trigger a data refresh after the switch.
            playerDataHolder.handleDeviceNotExist();
            errorPrompt = activity.getString(R.string.realplay_fail_device_not_exist);
            statusCode = 8;
            break;
        case 102004:
            errorPrompt = activity.getString(R.string.realplay_fail_connect_device);
            break;
        case 106002:
        case 380128:
            handleHardwareError();
            return;
        case 245409:
        case 330409:
            // Shows the privacy view and refreshes the holder data, unless privacy status was
            // already 1 or the PRIVACY operation is NOT_SUPPORT. It then forces privacy status 1
            // and reports FAIL, leaving the holder status as stopRealPlay set it.
            playerItemView.deviceOnPrivacyMode(!getPlayerDataHolder().isShared());
            if (getPlayerDataHolder().getPrivacyStatus() != 1
                    && getPlayerDataHolder().getOperationStatus(OperationType.PRIVACY) != OperationStatus.NOT_SUPPORT) {
                getPlayerDataHolder().updateData(false, false);
            }
            getPlayerDataHolder().updatePrivacyStatus(1);
            getOperationCallBack().playStatusChanged(this, PlayStatus.STATUS_FAIL);
            return;
        case 245410:
        case 245416:
        case 245546:
        case 330005:
        case 330426:
        case 380045:
            // These codes use status code 18 with an empty prompt. Of this group, 380045 also
            // refreshes data below.
            statusCode = 18;
            break;
        case 245411:
            if (playerDataHolder.isShared()) {
                errorPrompt = activity.getString(R.string.realplay_share_no_permission);
            } else {
                errorPrompt = activity.getString(R.string.realplay_no_permission);
            }
            break;
        case 245451:
            errorPrompt = Utils.getErrorTip(activity, R.string.realplay_play_fail, errorCode);
            break;
        case 245454:
        case 245544:
            break;
        case 330001:
        case 330002:
            // Share status 2 or 5 requests decryption with true as the third argument; any other
            // status uses false. Both calls pass true as the second argument.
            if (playerDataHolder.getShareStatus() != 2 && playerDataHolder.getShareStatus() != 5) {
                operationCallBack.playDeviceEncrypt(this, true, false);
                return;
            }
            operationCallBack.playDeviceEncrypt(this, true, true);
            return;
        default:
            errorPrompt = Utils.getErrorTip(activity, R.string.realplay_play_fail, errorCode);
            break;
        }
        playerDataHolder.setPlayStatus(PlayStatus.STATUS_FAIL);
        playerItemView.playFail(errorPrompt, statusCode);
        // 380356 reaches this list through the default branch. The others are the not-exist codes
        // and 380045.
        if (errorCode == 380356
                || errorCode == 102003
                || errorCode == 245404
                || errorCode == 380121
                || errorCode == 380045) {
            playerDataHolder.updateData(false, false);
        }
        getOperationCallBack().playStatusChanged(this, PlayStatus.STATUS_FAIL);

    }

    @Override
    public void handlePlayStopped() {
        operationCallBack.playStatusChanged(this, PlayStatus.STATUS_STOP);
    }

    /**
     * Stores 135 on the manager, then stops play and shows errmsg, which is null if the message
     * carried no String. It reports FAIL and clears the share permission before the share-check
     * callback.
     */
    @Override
    public void handleCheckPermissionFail(int errorCode, String errmsg) {
        if (mRealPlayMgr != null) {
            mRealPlayMgr.setErrorCode(135);
        }
        stopRealPlay();
        playerItemView.playFail(errmsg, -1);
        getOperationCallBack().playStatusChanged(this, PlayStatus.STATUS_FAIL);
        playerDataHolder.setSharePermission(false);
        getOperationCallBack().onShareCheckPermissionFail(this);
    }

    @Override
    public void handleHardwareError() {

    }

    @Override
    public void handlePtzControlFail(Message msg) {

    }

    /**
     * Only a delay above 999.9 does anything: it clears the holder's show-delay flag. A value such
     * as 120.5 leaves the flag untouched.
     */
    @Override
    public void handlePlayDelay(float delay) {
        if (delay > 999.9F) { //时间大于999.9不显示
            DH dataHolder = playerDataHolder;
            if (dataHolder.isShowDelayFlag()) {
                dataHolder.setShowDelayFlag(false);
            }
        }
    }

    /**
     * Moves to ENCRYPT, which makes stopRealPlay skip and lets startDecrypt act. Message 111
     * passes true for shouldUpdateDevice, and 112 passes false.
     */
    @Override
    public void handlePlayEncrypt(boolean shouldUpdateDevice) {
        DH dataHolder = playerDataHolder;
        dataHolder.setPlayStatus(PlayStatus.STATUS_ENCRYPT);
        operationCallBack.playStatusChanged(this, PlayStatus.STATUS_ENCRYPT);
        if (dataHolder.isShared()) {
            operationCallBack.playDeviceEncrypt(this, shouldUpdateDevice, true);
        } else {
            operationCallBack.playDeviceEncrypt(this, shouldUpdateDevice, false);
        }
        getPlayerItemView().playEncrypt();
    }

    @Override
    public void handleSessionException() {

    }

    @Override
    public void handleCaptureSucceed(String picPath) {
        // The path is stored on the CAPTURE info before the success callback fires.
        playerDataHolder.getOperationInfo(OperationType.CAPTURE).setCapturePath(picPath);
        operationCallBack.onCaptureFinished(this, true, 0);
    }

    @Override
    public void handleCaptureFailed(int errorCode) {
        operationCallBack.onCaptureFinished(this, false, errorCode);
    }

    /**
     * Moves RECORD from REQUESTING to OPERATING, stamps the start time, then starts a per-second
     * timer that replaces any older one. While the record is still OPERATING, each tick shows the
     * elapsed milliseconds, about 5000 five seconds in. Once the status leaves OPERATING, ticks
     * stop updating the view.
     */
    @Override
    public void handleRecordSucceed(String recordPath) {
        playerDataHolder.setOperationStatus(OperationType.RECORD, OperationStatus.OPERATING);
        OperationInfo operationInfo = playerDataHolder.getOperationInfo(OperationType.RECORD);
        operationInfo.setRecordPath(recordPath);
        operationCallBack.recordStatusChanged(this, OperationStatus.OPERATING, 0);
        operationInfo.setLastOperationTime(System.currentTimeMillis());
        if (recordSubscriber != null) {
            recordSubscriber.dispose();
        }
        Observer<Long> recordTimeObserver = new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                recordSubscriber = d;
            }

            @Override
            public void onNext(Long tick) {
                if (operationInfo.getOperationStatus() == OperationStatus.OPERATING) {
                    getPlayerItemView().changeRecordStatus(true, System.currentTimeMillis() - operationInfo.getLastOperationTime());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        subscribeAsync(Observable.interval(0L, 1L, TimeUnit.SECONDS), recordTimeObserver);
    }

    /**
     * Marks FAIL and reports the code, then stops the helper recording when a manager exists. It
     * re-syncs the talk indicator with the TALK status and disposes the record timer.
     */
    @Override
    public void handleRecordFailed(int errorCode) {
        getPlayerItemView().changeRecordStatus(false, -1);
        playerDataHolder.setOperationStatus(OperationType.RECORD, OperationStatus.FAIL);
        operationCallBack.recordStatusChanged(this, OperationStatus.FAIL, errorCode);
        if (mRealPlayMgr != null) {
            mRealPlayerHelper.stopRecord(mRealPlayMgr);
        }
        getPlayerItemView().changeTalkStatus(playerDataHolder.getOperationStatus(OperationType.TALK) == OperationStatus.OPERATING);
        if (recordSubscriber != null) {
            recordSubscriber.dispose();
        }
    }

    /**
     * Talk becomes OPERATING and the device audio is muted for as long as it runs. The battery
     * countdown is re-armed for TALK, so it can end the talk at zero.
     */
    @Override
    public void handleVoiceTalkSucceed() {
        OperationInfo talkInfo = playerDataHolder.getOperationInfo(OperationType.TALK);
        talkInfo.setOperationStatus(OperationStatus.OPERATING);
        talkInfo.setLastOperationTime(System.currentTimeMillis());
        if (mRealPlayMgr != null) {
            mRealPlayMgr.setAudioEnabled(false);
        }
        operationCallBack.talkStatusChanged(this, OperationStatus.OPERATING, 0);
        getPlayerItemView().changeTalkStatus(true);
        updateBatteryOperation(OperationType.TALK, true);
    }

    /**
     * Restores audio only if sound is left on in the holder. Passing operate false to
     * updateBatteryOperation just disposes the countdown.
     */
    @Override
    public void handleVoiceTalkStopped() {
        playerDataHolder.setOperationStatus(OperationType.TALK, OperationStatus.STOPPED);
        if (mRealPlayMgr != null && playerDataHolder.isOpenSound()) {
            mRealPlayMgr.setAudioEnabled(true);
        }
        operationCallBack.talkStatusChanged(this, OperationStatus.STOPPED, 0);
        getPlayerItemView().changeTalkStatus(false);
        updateBatteryOperation(OperationType.TALK, false);
    }

    /**
     * Applies the same audio restore and countdown cancel as a normal stop, and also stops the
     * talk manager's task.
     */
    @Override
    public void handleVoiceTalkFailed(int errorCode, String errmsg, int talkMode) {
        playerDataHolder.setOperationStatus(OperationType.TALK, OperationStatus.FAIL);
        if (mRealPlayMgr != null) {
            if (playerDataHolder.isOpenSound()) {
                mRealPlayMgr.setAudioEnabled(true);
            }
        }
        operationCallBack.talkStatusChanged(this, OperationStatus.FAIL, errorCode);

        if (mVoiceTalkManager != null) {
            mRealPlayerHelper.stopVoiceTalkTask(mVoiceTalkManager, null);
        }
        updateBatteryOperation(OperationType.TALK, false);
    }

    /**
     * Restarts a playing or starting stream at the new level. The status is reset to INIT first
     * because prePlayCheck rejects START and PLAY. A paused tile, or one without a manager, only
     * gets the finish callback.
     */
    @Override
    public void handleSetVideoLevelSucceed() {
        if (!playerDataHolder.isPause() && mRealPlayMgr != null &&
                (playerDataHolder.getPlayStatus() == PlayStatus.STATUS_PLAY ||
                playerDataHolder.getPlayStatus() == PlayStatus.STATUS_START)) {
            playerDataHolder.setPlayStatus(PlayStatus.STATUS_INIT);
            startPlay();
        }
        operationCallBack.onSetVideoLevelFinished(this, true, 0);
    }

    @Override
    public void handleSetVideoLevelFail(int errorCode) {
        operationCallBack.onSetVideoLevelFinished(this, false, errorCode);
    }

    /**
     * Toggles the stored privacy status: 1 becomes 0 and any other value becomes 1. Turning it off
     * restarts play. Turning it on stops play, and stopRealPlay then shows the privacy view
     * because the status is already 1.
     */
    @Override
    public void handleSetPrivacySucceed() {
        // 隐私状态 1 为开启
        int newStatus = playerDataHolder.getPrivacyStatus() == 1 ? 0 : 1;
        playerDataHolder.updatePrivacyStatus(newStatus);
        playerDataHolder.getOperationInfo(OperationType.PRIVACY).setLastOperationTime(System.currentTimeMillis());
        if (newStatus == 0) {
            startPlay();
        } else {
            stopRealPlay();
        }
        operationCallBack.deviceCommandFinished(this, 7, true, 0);
        playerItemView.updatePrivacyStatus(getPlayerDataHolder().getPrivacyStatus() == 1, !getPlayerDataHolder().isShared());
    }

    @Override
    public void handleSetSoundLocalizationSucceed() {
        operationCallBack.deviceCommandFinished(this, 8, true, 0);
    }

    @Override
    public void handleSetPrivacyFailed(Message msg) {
        // arg1 of the message carries the error code passed to the callback.
        operationCallBack.deviceCommandFinished(this, 7, false, msg.arg1);
    }

    @Override
    public void handleSetSoundLocalizationFailed(Message msg) {
        operationCallBack.deviceCommandFinished(this, 8, false, msg.arg1);
    }

    @Override
    public void handleSetMicroscopeSucceed() {
        operationCallBack.setMicroscopeFinished(this, true, 0);
    }

    @Override
    public void handleSetMicroscopeFail(int fail) {
        operationCallBack.setMicroscopeFinished(this, false, fail);
    }

    /**
     * Counts down the rest of a 60-second window from the ALARM info's last operation time. A
     * STOPPED alarm just clears the view. Otherwise, with 15 s elapsed the countdown is 45 and
     * emits 45 down to 0, one value per second. At 60 s or more, no countdown starts. Success is
     * reported in every case.
     */
    @Override
    public void handleSetAlarmSucceed() {
        final OperationInfo alarmInfo = playerDataHolder.getOperationInfo(OperationType.ALARM);
        int diffSeconds = (int) ((System.currentTimeMillis() - alarmInfo.getLastOperationTime()) / 1000);
        if (alarmSubscriber != null) {
            alarmSubscriber.dispose();
        }
        // 如果是在关闭,则刷新状态就可以
        if (alarmInfo.getOperationStatus() == OperationStatus.STOPPED) {
            getPlayerItemView().changeAlarmStatus(false, 0);
        } else if (diffSeconds < 60) {
            final int countDown = 60 - diffSeconds;
            Observable<Long> observable = Observable.interval(0L, 1L, TimeUnit.SECONDS).take(countDown + 1).map(new Function<Long, Long>() {
                @Override
                public Long apply(Long delaySeconds) {
                    return countDown - delaySeconds;
                }
            });
            subscribeAsync(observable, new Observer<Long>() {
                @Override
                public void onSubscribe(Disposable d) {
                    alarmSubscriber = d;
                }

                @Override
                public void onNext(Long secondsTime) {
                    // At 0 the view is cleared here, and the branch below clears it as well, marks
                    // ALARM STOPPED and notifies. That same branch ends the alarm early if its
                    // status leaves OPERATING or STOPPING.
                    if (secondsTime <= 0) {
                        getPlayerItemView().changeAlarmStatus(false, 0);
                    }
                    if ((alarmInfo.getOperationStatus() == OperationStatus.OPERATING ||
                            alarmInfo.getOperationStatus() == OperationStatus.STOPPING) &&
                            secondsTime != 0) {
                        getPlayerItemView().changeAlarmStatus(true, secondsTime.intValue());
                    } else {
                        getPlayerItemView().changeAlarmStatus(false, 0);
                        alarmInfo.setOperationStatus(OperationStatus.STOPPED);
                        getOperationCallBack().operationStatusChanged(BasePlayerItemPresenter.this, OperationType.ALARM);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
        operationCallBack.setAlarmFinished(this, true, null);
    }

    @Override
    public void handleSetAlarmFail(String errMsg) {
        operationCallBack.setAlarmFinished(this, false, errMsg);
    }

    @Override
    public void setAlarmStatus(boolean open) {
    }

    @Override
    public void handleInfraredCovered() {
        operationCallBack.onInfraredCovered(this);
    }

    /**
     * Uses only info commands 4097 and 4099, to show PTZ angles. When PTZ is not OPERATING or no
     * command is being sent, the overlay is cleared. Last commands 2 and 3 show valueAt4, 8 and 12
     * with the first flag true; 0 and 1 show valueAt16, 20 and 24 with it false. Any other last
     * command leaves the overlay unchanged.
     */
    @Override
    public void handlePlayAdditionalInfo(RealPlayerAdditionalInfo info) {
        int cmd = info.valueAt0;
        if (cmd == 4097 || cmd == 4099) {
            final OperationInfo operationInfo = playerDataHolder.getOperationInfo(OperationType.PTZ);
            if (operationInfo.getOperationStatus() != OperationStatus.OPERATING ||
                    !operationInfo.isSendingPtzCommand()) {
                playerItemView.updatePtzAngle(false, true, 0, 0, 0);
                return;
            }
            int lastPtzCommand = operationInfo.getLastPtzCommand();
            if (lastPtzCommand == 2 || lastPtzCommand == 3) {
                playerItemView.updatePtzAngle(true, true, info.valueAt4, info.valueAt8, info.valueAt12);
            } else if (lastPtzCommand == 0 || lastPtzCommand == 1) {
                playerItemView.updatePtzAngle(true, false, info.valueAt16, info.valueAt20, info.valueAt24);
            }
        }
    }

    // 处理播放器、对讲等回传的消息
    @Override
    public boolean handleMessage(Message msg) {
        // Once the presenter is invalid, messages are consumed and dropped, so late player or talk
        // replies do not reach the handlers.
        if (!valid) {
            return true;
        }
        switch (msg.what) {
            case 102: {
                // Logs a stat event with the current time before the success handling.
                HikStat.onEvent(6001, 1, System.currentTimeMillis(), 0);
                handlePlaySuccess();
                break;
            }
            case 103: {
                handlePlayFail(msg.arg1, msg.arg2);
                break;
            }
            case 105: {
                handleSetVideoLevelSucceed();
                break;
            }
            case 106: {
                handleSetVideoLevelFail(msg.arg1);
                break;
            }
            case 107: {
                handleRecordSucceed((String) msg.obj);
                break;
            }
            case 108: {
                handleRecordFailed(msg.arg1);
                break;
            }
            case 109: {
                handleCaptureSucceed((String) msg.obj);
                break;
            }
            case 110: {
                handleCaptureFailed(msg.arg1);
                break;
            }
            case 111: {
                handlePlayEncrypt(true);
                break;
            }
            case 112: {
                handlePlayEncrypt(false);
                break;
            }
            case VoiceTalkManager.MSG_TALK_SUCCESS: {
                handleVoiceTalkSucceed();
                break;
            }
            case VoiceTalkManager.MSG_TALK_FAIL: {
                handleVoiceTalkFailed(msg.arg1, (String) msg.obj, msg.arg2);
                break;
            }
            case VoiceTalkManager.MSG_TALK_STOP: {
                handleVoiceTalkStopped();
                break;
            }
            case 123: {
                handlePtzControlFail(msg);
                break;
            }
            // Messages 124, 125 and 126 step the loading indicator to 25, 50 and 75 percent.
            case 124: {
                getPlayerItemView().showLoadingPercent(25);
                break;
            }
            case 125: {
                getPlayerItemView().showLoadingPercent(50);
                break;
            }
            case 126: {
                getPlayerItemView().showLoadingPercent(75);
                break;
            }
            case 128: {
                // 设备命令成功，arg2 为命令类型
                switch (msg.arg2) {
                    case 7:
                        handleSetPrivacySucceed();
                        break;
                    case 8:
                        handleSetSoundLocalizationSucceed();
                        break;
                    default:
                        break;
                }
                break;
            }
            case 129: {
                // 设备命令失败，arg2 为命令类型
                switch (msg.arg2) {
                    case 7:
                        handleSetPrivacyFailed(msg);
                        break;
                    case 8:
                        handleSetSoundLocalizationFailed(msg);
                        break;
                    default:
                        break;
                }
                break;
            }
            case 132: {
                handleSetMicroscopeSucceed();
                break;
            }
            case 133: {
                handleSetMicroscopeFail(msg.arg1);
                break;
            }
            case 135: {
                // A missing or non-String obj gives a null message.
                String errmsg = msg.obj != null && msg.obj instanceof String ? (String) msg.obj : null;
                handleCheckPermissionFail(msg.arg1, errmsg);
                break;
            }
            case 136: {
                handlePlayDelay((Float) msg.obj);
                break;
            }
            case 140: {
                // Only a String obj is passed to logPtzCommandEnd; other types are ignored.
                if (msg.obj != null && msg.obj instanceof String) {
                    playerDataHolder.logPtzCommandEnd((String) msg.obj);
                }
                break;
            }
            case 143: {
                // Only arg1 equal to 1 triggers the infrared-covered callback.
                if (msg.arg1 == 1) {
                    handleInfraredCovered();
                }
                break;
            }
            case 144: {
                if (msg.obj != null && msg.obj instanceof RealPlayerAdditionalInfo) {
                    handlePlayAdditionalInfo((RealPlayerAdditionalInfo)msg.obj);
                }
                break;
            }
            default:
                break;
        }
        // Always reports the message as handled, including unknown codes.
        return true;
    }

}
