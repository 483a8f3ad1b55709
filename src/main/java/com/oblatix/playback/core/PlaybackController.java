/*
 * Drives remote and cloud video playback for a PlaybackView through a shared RemotePlayBackHelper
 * and a RemotePlayBackManager that lasts one session. initPlayback must come first: it stores the
 * texture view and handler, gets the helper, and sends texture events to whichever manager is
 * current. Each startPlayback builds a fresh manager from the stored mode, speed, sound, file
 * search and fisheye settings, and records the request in a PlaybackInfo; stopPlayback then drops
 * the manager. The saved play position in mPlayTime, together with that PlaybackInfo, lets
 * restart, resume and seek start again where playback left off. Many members return a default or
 * do nothing while no manager exists.
 */
package com.oblatix.playback.core;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.oblatix.R;
import com.videogo.exception.BaseException;
import com.videogo.player.PlayState;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.remoteplayback.RemotePlayBackHelper;
import com.videogo.remoteplayback.RemotePlayBackManager;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.AudioPlayUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import java.util.Calendar;
import java.util.concurrent.Future;

public final class PlaybackController {
    private Application mApplication;
    private PlaybackView mView;

    private TextureView mPlayView;
    private Handler mHandler;
    /**
     * User-facing state, kept apart from the manager's PlayState. A user stop sets STOP, a pause
     * that has to tear the stream down sets PAUSE, and resuming a paused stream sets PLAYING.
     */
    PlaybackStatus mPlaybackStatus = PlaybackStatus.STOP;

    /**
     * Read only when a manager is created, so a change takes effect on the next start.
     */
    private int mPlaybackMode;
    /**
     * Applied to each new manager at creation, and pushed to a live one by setPlaybackSpeed.
     */
    int mPlaybackSpeed;
    boolean mIsOpenSound = true;
    /**
     * -1 means no correction mode is set; while it stays -1, the touch-move and touch-down
     * handlers ignore input.
     */
    int mFecCorrectMode = -1; //Fec矫正模式
    int mFecPlaceMode = -1; //Fec安装方式

    /**
     * Exists only between a start and a stop: each start replaces it and stopPlayback sets it to
     * null.
     */
    private RemotePlayBackManager mRemotePlayBackManager;
    private RemotePlayBackHelper mRemotePlayBackHelper;

    /**
     * Kept across sessions so a new manager can reuse the previous file search.
     */
    private RemoteFileSearch mRemoteFileSearch;
    private PlaybackInfo mPlaybackInfo;
    /**
     * Last known play position; null makes a restart use the start time stored in PlaybackInfo.
     */
    private Calendar mPlayTime;

    private String mPassword;
    boolean mPlayNextWhenComplete = true; //是否播放完继续播放下一个录像

    SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mRemotePlayBackManager != null) {
                LogUtil.debugLog("yybtest surfaceCreated", mPlayView.getWidth() + ":" + mPlayView.getHeight());
                mRemotePlayBackManager.setSurfaceHolder(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (mRemotePlayBackManager != null) {
                LogUtil.debugLog("yybtest surfaceChanged", mPlayView.getWidth() + ":" + mPlayView.getHeight());
                mRemotePlayBackManager.setSurfaceHolder(holder);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mRemotePlayBackManager != null) {
                LogUtil.debugLog("yybtest surfaceDestroyed", mPlayView.getWidth() + ":" + mPlayView.getHeight());
                mRemotePlayBackManager.setSurfaceHolder((SurfaceHolder) null);
            }
        }
    };

    /**
     * Stores the application context, which later creates the manager and plays the shutter and
     * record sounds.
     */
    PlaybackController(PlaybackView playbackView) {
        mView = playbackView;
        mApplication = (Application) mView.getContext().getApplicationContext();
    }

    /**
     * Must run before any start, because initPlaybackPlayer throws while the helper is still null.
     * The listener reads mRemotePlayBackManager on each event, so it follows the current manager
     * and does nothing between sessions.
     */
    final void initPlayback(TextureView playView, Handler handler){
        mPlayView = playView;
        mHandler = handler;
        mRemotePlayBackHelper = RemotePlayBackHelper.getInstance(mApplication);
        mPlayView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (mRemotePlayBackManager != null) {
                    LogUtil.debugLog("yybtest onSurfaceTextureAvailable", String.valueOf(surface));
                    mRemotePlayBackManager.setSurfaceTexture(surface);
                    if (mRemotePlayBackManager.fecPlayer != null) {
                        mRemotePlayBackManager.fecPlayer.setFECPlayerView(0, surface);
                        mRemotePlayBackManager.fecPlayer.setFECSurfaceSize(0, mPlayView.getWidth(), mPlayView.getHeight());
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (mRemotePlayBackManager != null) {
                    LogUtil.debugLog("yybtest onSurfaceTextureSizeChanged", String.valueOf(surface));
                    mRemotePlayBackManager.setSurfaceTexture(surface);
                    if (mRemotePlayBackManager.fecPlayer != null) {
                        mRemotePlayBackManager.fecPlayer.setFECPlayerView(0, surface);
                        mRemotePlayBackManager.fecPlayer.setFECSurfaceSize(0, mPlayView.getWidth(), mPlayView.getHeight());
                    }
                    // After a resize, the running playback is asked to redraw for the new size.
                    mRemotePlayBackManager.mediaPlayback.refreshPlay();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (mRemotePlayBackManager != null) {
                    LogUtil.debugLog("yybtest onSurfaceTextureDestroyed", String.valueOf(surface));
                    mRemotePlayBackManager.setSurfaceTexture((SurfaceTexture) null);
                }
                // Returning false means the TextureView does not release the SurfaceTexture
                // itself.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

    }



    public final void setPlaybackMode(int playMode) {
        this.mPlaybackMode = playMode;
    }

    public final void setPlayNextWhenComplete(boolean playNextWhenComplete) {
        this.mPlayNextWhenComplete = playNextWhenComplete;
    }

    public final void setRemoteFileSearch(RemoteFileSearch remoteFileSearch) {
        this.mRemoteFileSearch = remoteFileSearch;
    }

    public final RemoteFileSearch getRemoteFileSearch() {
        return this.mRemoteFileSearch;
    }

    /**
     * Null between sessions.
     */
    public final RemotePlayBackFile getRemotePlaybackFile() {
        return this.mRemotePlayBackManager != null ? this.mRemotePlayBackManager.playBackFile : null;
    }

    /**
     * Copies the live manager's file search out so the next manager can reuse it; without a
     * manager, the stored search is left unchanged.
     */
    public final void saveRemoteFileSearch() {
        if(mRemotePlayBackManager != null){
            this.mRemoteFileSearch = mRemotePlayBackManager.fileSearch;
        }
    }

    public final void setPassword(String password) {
        this.mPassword = password;
    }

    private void initPlaybackPlayer() {
        if (mRemotePlayBackHelper == null) {
            throw new RuntimeException("must call initPlayback first");
        } else {
            // Clearing the saved position here means any caller that wants to resume must read
            // mPlayTime before starting.
            mPlayTime = null;
            // The third argument enables the fisheye path when the camera supports fisheye or
            // vertical panoramic play.
            this.mRemotePlayBackManager = new RemotePlayBackManager(this.mApplication, this.mPlaybackMode, mView.mDeviceCameraInfo.isSupportFecPlay() || mView.mDeviceCameraInfo.isSupportVerticalPanoramic(), this.mPlayNextWhenComplete);
            this.mRemotePlayBackManager.setCameraInfo(mView.mDeviceCameraInfo.cameraInfo, mView.mDeviceCameraInfo.deviceInfo);
            this.mRemotePlayBackManager.setHandler(this.mHandler);
            // The current texture is handed over directly, because the listener only reacts to
            // texture events that happen after this point.
            this.mRemotePlayBackManager.setSurfaceTexture(this.mPlayView.getSurfaceTexture());
            this.mRemotePlayBackManager.mediaPlayback.setRate(this.mPlaybackSpeed);
            if (this.mRemoteFileSearch != null) {
                this.mRemotePlayBackManager.fileSearch = this.mRemoteFileSearch;
            }

            // The fisheye player, when present, gets the same texture and view size as in the texture listener.
            if (this.mRemotePlayBackManager.fecPlayer != null) {
                this.mRemotePlayBackManager.fecPlayer.setFECPlayerView(0, mPlayView.getSurfaceTexture());
                this.mRemotePlayBackManager.fecPlayer.setFECSurfaceSize(0, mPlayView.getWidth(), mPlayView.getHeight());
            }

            // Applying both the flag and the matching open or close starts the new manager with
            // the last chosen sound state.
            this.mRemotePlayBackManager.setSoundOpen(this.mIsOpenSound);
            if (this.mIsOpenSound) {
                this.mRemotePlayBackManager.openSound();
            } else {
                this.mRemotePlayBackManager.closeSound();
            }

        }
    }

    /**
     * Takes the current frame as the view's cover image. A capture error is swallowed and leaves
     * the old cover in place.
     */
    final void loadPlayPicture() {
        if (this.mRemotePlayBackManager != null) {
            try {
                Bitmap bitmap = this.mRemotePlayBackManager.mediaPlayback.captureBitmap();
                if (bitmap != null) {
                    mView.setPlayCover(bitmap);
                }
            } catch (BaseException e) {
            }
        }

    }

    public final String getPicture() {
        if (this.mRemotePlayBackManager != null) {
            try {
                // Each capture overwrites the same file name in the picture folder. Null is
                // returned when there is no manager, or when capture returns false or throws.
                String path = LocalInfo.getPicturePath() + "/cloudown.jpg";
                if (this.mRemotePlayBackManager.mediaPlayback.capture(path)) {
                    return path;
                }
            } catch (BaseException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Without a manager the state reads as stopped, which restart, pause, resume and seek all rely
     * on.
     */
    private PlayState getPlayStatus() {
        return this.mRemotePlayBackManager != null ? this.mRemotePlayBackManager.playState : PlayState.STOP_STAGE;
    }

    final void setPlayRegion(float scale, RectF srcRect, RectF dstRect) {
        // A scale of 1 means no zoom, so the display region is cleared
        try {
            if (scale == 1.0F) {
                this.mRemotePlayBackManager.setDisplayRegion(false, null, null);
                return;
            }
            this.mRemotePlayBackManager.setDisplayRegion(true, srcRect, dstRect);
        } catch (BaseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a single cloud file. A startTime of 0 or less passes a null start time to the helper.
     * Storing the file in PlaybackInfo makes restartPlayback choose this overload.
     */
    public final void startPlayback(CloudFile cloudFile, long startTime) {
        initPlaybackPlayer();
        // Status and view are updated, and loading progress reset to 0, before the helper is asked
        // to start.
        mPlaybackStatus = PlaybackStatus.PLAY;
        mView.displayStartPlay();
        mView.updateLoadingProgress(0);
        mPlaybackInfo = new PlaybackInfo();
        mPlaybackInfo.cloudFile = cloudFile;
        Calendar startTimeCalendar = null;
        if (startTime > 0) {
            startTimeCalendar = Calendar.getInstance();
            startTimeCalendar.setTimeInMillis(startTime);
        }
        this.mRemotePlayBackHelper.startPlayBackAtTime(this.mRemotePlayBackManager, this.mPassword, cloudFile, startTimeCalendar);
    }

    /**
     * Plays a time range; a stopTime of 0 passes no stop time. Both times go into PlaybackInfo
     * with cloudFile left null, so restartPlayback comes back to this overload.
     */
    public final void startPlayback(long startTime, long stopTime) {
        initPlaybackPlayer();
        mPlaybackStatus = PlaybackStatus.PLAY;
        mView.displayStartPlay();
        mView.updateLoadingProgress(0);
        Calendar startTimeCalendar = Calendar.getInstance();
        startTimeCalendar.setTimeInMillis(startTime);
        Calendar stopTimeCalendar = null;
        if (stopTime != 0) {
            stopTimeCalendar = Calendar.getInstance();
            stopTimeCalendar.setTimeInMillis(stopTime);
        }
        mPlaybackInfo = new PlaybackInfo();
        mPlaybackInfo.startTime = startTime;
        mPlaybackInfo.stopTime = stopTime;
        this.mRemotePlayBackHelper.startPlayBack(this.mRemotePlayBackManager, this.mPassword, startTimeCalendar, stopTimeCalendar, false);
    }

    /**
     * Stops any live stream, then starts again from mPlayTime if a position was saved, or else
     * from the original request. Example: a 10:00–11:00 range saved at 10:20 restarts at 10:20,
     * while a saved time after 11:00 shows no_more_history instead. Without a PlaybackInfo,
     * nothing starts after the stop.
     */
    public final void restartPlayback() {
        if (this.getPlayStatus() != PlayState.STOP_STAGE && this.getPlayStatus() != PlayState.EXIT_STAGE) {
            this.stopPlayback();
        }
        if (mPlaybackInfo == null) {
            return;
        }
        if (mPlaybackInfo.cloudFile == null) {
            long startTime = mPlayTime == null ? mPlaybackInfo.startTime : mPlayTime.getTimeInMillis();
            // A stopTime of 0 means the range has no end, so this check is skipped.
            if (mPlaybackInfo.stopTime != 0 && startTime > mPlaybackInfo.stopTime) {
                mView.displayPlayFailed(mView.getResources().getText(R.string.no_more_history), false);
                return;
            }
            this.startPlayback(mPlayTime == null ? mPlaybackInfo.startTime : mPlayTime.getTimeInMillis(), mPlaybackInfo.stopTime);
        } else {
            // 0 stands for no saved position, and startPlayback turns it into a null start time.
            this.startPlayback(mPlaybackInfo.cloudFile, mPlayTime == null ? 0 : mPlayTime.getTimeInMillis());
        }
    }

    /**
     * A playing stream is paused in place and its position saved, and an already paused stream is
     * left alone. In any other state the stream is torn down with stopPlayback(false), which also
     * saves the position, and marked PAUSE so that a later resume restarts it.
     */
    public final void pausePlayback() {
        PlayState status = getPlayStatus();
        if (status == PlayState.PLAYING_STAGE) { // 播放中
            this.mRemotePlayBackHelper.pausePlayBack(this.mRemotePlayBackManager);
            this.mPlayTime = mRemotePlayBackManager.getPlayTime();
        } else if (status != PlayState.PAUSED_STAGE) {
            mPlaybackStatus = PlaybackStatus.PAUSE;
            stopPlayback(false);
        }
    }

    /**
     * A paused stream is resumed with the current sound choice reapplied, and a starting or
     * playing stream is left alone. Any other state goes through restartPlayback, which starts
     * from the saved position.
     */
    public final void resumePlayback() {
        PlayState status = getPlayStatus();
        if (status == PlayState.PAUSED_STAGE) { // 暂停中
            mPlaybackStatus = PlaybackStatus.PLAYING;
            if (mIsOpenSound) {
                mRemotePlayBackManager.openSound();
            } else {
                mRemotePlayBackManager.closeSound();
            }
            mRemotePlayBackHelper.resumePlayBack(mRemotePlayBackManager);
        } else if (status != PlayState.PLAY_STAGE && status != PlayState.PLAYING_STAGE) {
            restartPlayback();
        }
    }

    public final void stopPlayback() {
        stopPlayback(true);
    }

    /**
     * userAction true is a user stop: it sets status to STOP and leaves mPlayTime as it is. An
     * internal stop keeps the status and saves the current position for a later restart.
     */
    final void stopPlayback(boolean userAction) {
        if (userAction) {
            mPlaybackStatus = PlaybackStatus.STOP;
        }
        if (this.mRemotePlayBackManager != null) {
            // The last frame becomes the cover before the stream is stopped.
            this.loadPlayPicture();
            if (!userAction) {
                this.mPlayTime = this.mRemotePlayBackManager.getPlayTime();
            }

            // The saved file search is put back on the manager before the stop if the manager
            // has none.
            if (this.mRemotePlayBackManager.fileSearch == null && mRemoteFileSearch != null) {
                this.mRemotePlayBackManager.fileSearch = mRemoteFileSearch;
            }
            this.mRemotePlayBackHelper.stopPlayBack(this.mRemotePlayBackManager);
        }
        // These run even without a manager, so the view is always told that playback stopped.
        this.mRemotePlayBackManager = null;
        mView.displayPlaybackStop();
    }

    public final boolean isSoundOpen() {
        return this.mIsOpenSound;
    }

    /**
     * The flag is stored even without a manager, so the next manager picks it up at creation.
     */
    public final void setSoundOpen(boolean isOpen) {
        this.mIsOpenSound = isOpen;
        if (this.mRemotePlayBackManager != null) {
            this.mRemotePlayBackManager.setSoundOpen(this.mIsOpenSound);
            if (this.mIsOpenSound) {
                this.mRemotePlayBackManager.openSound();
            } else {
                this.mRemotePlayBackManager.closeSound();
            }
        }
    }

    /**
     * Opens fisheye play with the correction and placement modes set earlier, which may still be
     * -1. Nothing happens without a fisheye player.
     */
    public final void startFecPlay() {
        if (this.mRemotePlayBackManager != null) {
            if (this.mRemotePlayBackManager.fecPlayer != null) {
                this.mRemotePlayBackManager.fecPlayer.openFECPlay(this.mFecCorrectMode, this.mFecPlaceMode);
            }
        }
    }

    final void setFecTouchScale(float scale) {
        if (this.mRemotePlayBackManager != null){
            // Pinch scaling goes through only in correction modes 8 or 9, and only on cameras that
            // report horizontal or vertical panoramic support.
            if (this.mRemotePlayBackManager.fecPlayer != null && (this.mFecCorrectMode == 8 || this.mFecCorrectMode == 9) && (mView.mDeviceCameraInfo.isSupportHorizontalPanoramic() || mView.mDeviceCameraInfo.isSupportVerticalPanoramic())){
                this.mRemotePlayBackManager.fecPlayer.onFECTouchScale(0, scale);
            }
        }
    }

    final void setFecTouchMove(float x, float y) {
        if (this.mRemotePlayBackManager != null){
            // A drag reaches fisheye view 0 only after a correction mode has been set.
            if (this.mRemotePlayBackManager.fecPlayer !=null && this.mFecCorrectMode != -1) {
                this.mRemotePlayBackManager.fecPlayer.onFECTouchMove(0, x, y);
            }
        }
    }

    final void setFecTouchDown(float x, float y) {
        if (this.mRemotePlayBackManager != null) {
            if(this.mRemotePlayBackManager.fecPlayer != null && this.mFecCorrectMode != -1){
                this.mRemotePlayBackManager.fecPlayer.onFECTouchDown(0, x, y);
            }
        }
    }

    public final void setFecCorrectMode(int correctMode) {
        this.mFecCorrectMode = correctMode;
    }

    public final int getFecCorrectMode() {
        return this.mFecCorrectMode;
    }

    public final void setFecPlaceMode(int placeMode) {
        this.mFecPlaceMode = placeMode;
    }

    public final int getFecPlaceMode() {
        return this.mFecPlaceMode;
    }

    /**
     * The speed is stored first so a later start uses it. A live manager also gets it through the
     * helper, whose returned Future is only logged.
     */
    public final void setPlaybackSpeed(int speed) {
        this.mPlaybackSpeed = speed;
        if (this.mRemotePlayBackHelper != null && this.mRemotePlayBackManager != null) {
            RemotePlayBackHelper helper = this.mRemotePlayBackHelper;
            RemotePlayBackManager manager = this.mRemotePlayBackManager;
            if (manager != null) {
                Future future = helper.setCloudPlayBackRate(manager, this.mPlaybackSpeed);
                LogUtil.debugLog("RemotePlayBackHelper", "setCloudPlayBackRateTask: " + manager + " executorService.submit ret:" + future);
            }
        }
    }

    public final int getPlaybackSpeed() {
        return this.mPlaybackSpeed;
    }

    public final PlaybackStatus getPlaybackStatus() {
        return mPlaybackStatus;
    }

    public final int getPlaybackType() {
        // 0 without a manager.
        return this.mRemotePlayBackManager != null ? this.mRemotePlayBackManager.getPlayType() : 0;

    }

    /**
     * When the manager reports a time, reading it also updates mPlayTime, so each read moves the
     * position that restart and resume use. Null without a manager.
     */
    public final Calendar getOSDTime() {
        if (this.mRemotePlayBackManager != null) {
            Calendar time = this.mRemotePlayBackManager.getPlayTime();
            if (time != null) {
                this.mPlayTime = time;
            }

            return time;
        } else {
            return null;
        }
    }

    public final long getStreamFlow() {
        // 0 without a manager.
        return this.mRemotePlayBackManager != null ? this.mRemotePlayBackManager.getStreamFlow() : 0;
    }

    /**
     * The shutter sound plays before the capture request, and both happen only when helper and
     * manager exist.
     */
    public final void capture() {
        if (this.mRemotePlayBackHelper != null && this.mRemotePlayBackManager != null) {
            AudioPlayUtil.getInstance(mApplication).play(AudioPlayUtil.SOUND_SHUTTER);
            this.mRemotePlayBackHelper.capturePicture(this.mRemotePlayBackManager);
        }
    }

    public final void startRecord() {
        if (this.mRemotePlayBackHelper != null && this.mRemotePlayBackManager != null) {
            AudioPlayUtil.getInstance(mApplication).play(AudioPlayUtil.SOUND_RECORD);
            this.mRemotePlayBackHelper.startRecord(this.mRemotePlayBackManager, mApplication.getResources());
        }
    }

    public final void stopRecord() {
        if (this.mRemotePlayBackHelper != null && this.mRemotePlayBackManager != null) {
            AudioPlayUtil.getInstance(mApplication).play(AudioPlayUtil.SOUND_RECORD);
            this.mRemotePlayBackHelper.stopRecord(this.mRemotePlayBackManager);
        }

        // The loop sits outside the check, so callbacks get onRecordStop even when no manager was
        // recording.
        for (int i = 0; i < mView.mPlaybackCallbacks.size(); i++) {
            mView.mPlaybackCallbacks.get(i).onRecordStop();
        }
    }

    /**
     * Unlike setPlaybackSpeed, this float speed is not stored, so a new manager does not inherit
     * it.
     */
    public final void adjustPlaySpeed(float speed) {
        if (this.mRemotePlayBackHelper != null && this.mRemotePlayBackManager != null) {
            this.mRemotePlayBackHelper.setPlaySpeed(this.mRemotePlayBackManager, speed);
        }
    }

    /**
     * The target time is saved first. If the stream is not starting, playing or paused, the
     * restart begins at the seek point: seeking to 10:30 while stopped starts playback at 10:30.
     * Otherwise sound is reapplied and the helper seeks the live stream in place.
     */
    public final void seekCloudPlayback(long timestamp) {
        if (this.mRemotePlayBackHelper != null) {
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(timestamp);
            this.mPlayTime = time;
            PlayState status = this.getPlayStatus();
            if (status != PlayState.PLAYING_STAGE && status != PlayState.PAUSED_STAGE && status != PlayState.PLAY_STAGE) {
                this.restartPlayback();
            } else {
                if (mIsOpenSound) {
                    mRemotePlayBackManager.openSound();
                } else {
                    mRemotePlayBackManager.closeSound();
                }

                RemotePlayBackHelper helper = this.mRemotePlayBackHelper;
                RemotePlayBackManager manager = this.mRemotePlayBackManager;
                if (manager != null) {
                    Future future = helper.seekCloudPlayBack(manager, time);
                    LogUtil.debugLog("RemotePlayBackHelper", "seekCloudPlayBackTask: " + manager + " executorService.submit ret:" + future);
                }
            }
        }
    }

    /**
     * Records what the last start asked for: either a cloud file, or a start and stop time in
     * milliseconds. -1 marks a time that was not set; the time-range start always sets both times.
     */
    class PlaybackInfo {
        long startTime = -1;
        long stopTime = -1;
        CloudFile cloudFile;

        private PlaybackInfo() {
        }
    }
}
