/*
 * Plays a recorded video file through one of four back ends, chosen by playType: the port-based
 * PlayM4 player (the default), Android MediaPlayer (1), the FEC player (2) or the EZ media player
 * (3). setSurface, stopPlay, openSound, closeSound and getFileTime each switch on playType.
 * startPlay drives only the port-based player. Shared state in playStatus, playerPort, soundOn and
 * playStarted orders the calls: a port must be opened before surfaces and sound are applied to it,
 * and a stop must finish before another start. Callbacks from every back end become
 * PlaybackMessage values for a single listener. The static downloadVideo either copies a file or
 * transcodes it, then reports the result through its own listener.
 */
package com.videogo.fileplay;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stream.EZGetPercentInfo;
import com.oblatix.stream.SystemTransformSim;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PlaySDKException;
import com.videogo.fecplay.IFECMediaPlayer;
import com.videogo.main.AppManager;
import com.videogo.util.FileUtil;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.MediaScanner;
import com.videogo.util.ThreadManager;

import java.io.File;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

/**
 * Implements the callback interfaces of all three player families, so one instance can be
 * registered with whichever back end is in use. Every callback ends up, directly or through
 * stopPlay or openSound, in messageListener.
 */
public class PlaybackControl implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, PlayerCallBack.PlayerDisplayCB, PlayerCallBack.PlayerPlayEndCB, PlayerCallBack.PlayerFileRefCB, PlayerCallBack.PlayerEncryptTypeCB, EZMediaPlayer.OnCompletionListener, EZMediaPlayer.OnErrorListener, EZMediaPlayer.OnInfoListener {//控制录像文件播放的类

    /**
     * data is null for every message except VIDEO_SIZE_CHANGED, which carries the int extras
     * "width" and "height".
     */
    public interface PlaybackMessageListener{
        void onPlaybackMessage(PlaybackMessage message, Bundle data);
    }

    /**
     * This class sends only PLAY_FINISHED, START_PLAY_FAILED, ENCRYPT_PASSWORD_ERROR and
     * VIDEO_SIZE_CHANGED; it never sends the other values.
     */
    public enum PlaybackMessage {
        SDCARD_UNUSABLED,
        CAPTURE_FAILED,
        CAPTURE_SUCCESSED,
        START_PLAY_FAILED,
        PAUSE_PLAY_FAILED,
        AUDIO_START_FAILED,
        AUDIO_STOP_FAILED,
        WINDOW_NOT_ON_PLAY,
        ENCRYPT_PASSWORD_ERROR,
        FILE_TOTAL_TIME,
        VIDEO_SIZE_CHANGED,
        PLAY_FINISHED
    }

    public Context context = null;//上下文
    public Player playSdk = null;//播放库
    public EZFECMediaPlayer ezFecPlayer = null;//FEC播放器
    public EZMediaPlayer ezMediaPlayer = null;//普通播放器
    public IFECMediaPlayer fecMediaPlayer = null;//FEC播放器接口

    /**
     * Holds either a SurfaceTexture or a SurfaceHolder. Any other type is ignored by setSurface,
     * and in startPlay it leaves the result of setDisplayCB as the play result.
     */
    public Object surface = null;//surface

    /**
     * -1 means no port is held. startPlay sets it, and every failure path and every stop puts it
     * back to -1 after freeing the port.
     */
    public int playerPort = -1;//播放库端口号
    public boolean playStarted = false;//是否开始了播放
    private boolean soundOn = false;//是否打开声音
    /**
     * The values used here are -1 for not playing, stopped or failed, 0 for starting, 1 for file
     * opened and playing, and 2 while stopping. startPlay rejects 3, but this class never assigns it.
     */
    public volatile int playStatus = -1;
    private PlaybackMessageListener messageListener = null;
    /**
     * Any value other than 1, 2 or 3 takes the default branch of each switch and uses the
     * port-based player.
     */
    public int playType = 0;//播放类型(0.播放库播放/1.系统播放器/2.FEC播放/3.普通播放)
    /**
     * When the key is non-empty, startPlay passes its default-charset bytes with a bit length of
     * bytes times 8; a 6-byte key is passed as 48 bits.
     */
    public String secretKey;//加密秘钥
    public MediaPlayer mediaPlayer = null;
    private AudioManager audioManager = null;
    /**
     * Music-stream volume, captured at construction and again each time sound is muted, and
     * written back when sound is turned on for the system player.
     */
    private int savedVolume = 0;
    /**
     * Height/width ratio of the last frame that was reported. Starting at 0 means the first frame
     * with a nonzero height is always reported.
     */
    private float lastAspectRatio = 0;

    /**
     * Takes playSdk from the shared AppManager instance. If that is null, startPlay later fails
     * with "mPlayer == null".
     */
    public PlaybackControl(Context context, PlaybackMessageListener msgListener) {
        this.context = context;
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        playSdk = AppManager.getInstance().getPlaySDKInstance();
        this.messageListener = msgListener;
    }

    public final void setSurface(final Object surface) {//设置surface

        // Compares references, so passing the same holder again, or null twice, does nothing.
        if(this.surface == surface){
            return;
        }

        // Stored before any player is checked, so startPlay can still pick the surface up when no
        // player exists yet.
        this.surface = surface;

        switch (playType){
            case 1://系统播放器
            {
                if(mediaPlayer == null){
                    return;
                }

                try {
                    if(this.surface != null){
                        if(this.surface instanceof SurfaceTexture){
                            // Each call wraps the SurfaceTexture in a new Surface for the system
                            // player.
                            mediaPlayer.setSurface(new Surface((SurfaceTexture)this.surface));
                        }
                        else if(this.surface instanceof SurfaceHolder){
                            mediaPlayer.setDisplay((SurfaceHolder)this.surface);
                        }
                    }
                    else{
                        // Passing null detaches video output from the player without stopping it.
                        mediaPlayer.setSurface(null);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 2://FEC播放
            {
                if(fecMediaPlayer != null){
                    fecMediaPlayer.setSurface(this.surface);
                }

                if(ezFecPlayer != null){
                    // Runs on the play pool. The task reads ezFecPlayer and the surface field
                    // again when it executes, so a later setSurface call or a cleared player takes
                    // effect.
                    ThreadManager.getPlayPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            if(ezFecPlayer == null){
                                return;
                            }

                            if(PlaybackControl.this.surface != null) {
                                if (PlaybackControl.this.surface instanceof SurfaceTexture) {//texture view
                                    ezFecPlayer.setDisplayEx((SurfaceTexture) PlaybackControl.this.surface);
                                } else if (PlaybackControl.this.surface instanceof SurfaceHolder) {//surface view
                                    ezFecPlayer.setDisplay((SurfaceHolder) PlaybackControl.this.surface);
                                }
                            }
                            else{
                                ezFecPlayer.setDisplay(null);
                            }
                        }
                    });
                }
            }
            break;
            case 3://普通播放
            {
                if(ezMediaPlayer == null){
                    return;
                }

                if(surface != null){
                    if(surface instanceof SurfaceTexture){
                        ezMediaPlayer.setDisplayEx((SurfaceTexture) surface);
                    }
                    else if(surface instanceof SurfaceHolder){
                        ezMediaPlayer.setDisplay((SurfaceHolder) surface);
                    }
                }
                else{
                    ezMediaPlayer.setDisplay(null);
                }
            }
            break;
            default://播放库默认播放
            {
                // Before startPlay has taken a port there is nothing to attach to; startPlay hands
                // the stored surface to play or playEx itself.
                if(playSdk == null || playerPort == -1){
                    return;
                }

                ThreadManager.getPlayPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the pool thread because a stop may free the port
                        // between queueing and running.
                        if(playSdk == null || playerPort == -1){
                            return;
                        }

                        if(PlaybackControl.this.surface != null){
                            if(PlaybackControl.this.surface instanceof SurfaceTexture){//texture view
                                playSdk.setVideoWindowEx(playerPort, 0, (SurfaceTexture) PlaybackControl.this.surface);
                            }
                            else if(PlaybackControl.this.surface instanceof SurfaceHolder){//surface view
                                playSdk.setVideoWindow(playerPort, 0, (SurfaceHolder) PlaybackControl.this.surface);
                            }
                        }
                        else{
                            playSdk.setVideoWindow(playerPort, 0, null);
                        }
                    }
                });
            }
            break;
        }
    }

    /**
     * Declares a checked exception for each failure. After a port is taken, every failure frees
     * the port, resets playerPort and playStatus to -1, and then throws, so a later startPlay can
     * retry.
     */
    public final void startPlay(String playPath) throws InnerException, PlaySDKException {//开始播放

        if (null == surface) {
            LogUtil.errorLog("PlaybackControl", "surface == nul");
            throw new InnerException("surface == null");
        }

        if (null == playSdk) {
            LogUtil.errorLog("PlaybackControl", "mPlayer == null");
            throw new InnerException("mPlayer == null");
        }

        // Refuses a second start while one is starting or playing.
        if (playStatus == 0 || playStatus == 1 || playStatus == 3) {
            LogUtil.errorLog("PlaybackControl", "play status error");
            throw new InnerException("play status error");
        }

        // Waits for a stop in progress, for at most six 50 ms sleeps: count reaches 6 after about
        // 300 ms, and then the call throws.
        int count = 0;
        while (playStatus == 2) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            count++;
            if (count > 5) {
                LogUtil.errorLog("PlaybackControl", "play status error");
                throw new InnerException("play status error");
            }
        }

        // Status 0 makes a second startPlay fail and makes stopSdkPlay wait until this start
        // finishes.
        playStatus = 0;

        // get port
        playerPort = playSdk.getPort();
        LogUtil.debugLog("PlaybackControl", "mPlayerPort:" + playerPort);
        if (-1 == playerPort) {
            playStatus = -1;
            LogUtil.debugLog("PlaybackControl", "mPlayStatus = ERROR_PLAY_STATUS;");
            LogUtil.errorLog("PlaybackControl", "play sdk get port fai");
            // Fixed codes such as 329998 mark setup steps. Player failures use 320000 plus the
            // library's last error, so an error of 5 becomes 320005.
            throw new PlaySDKException("play sdk get port fail", 329998);
        }

        // Applied to the new port before the file is opened. Each call passes one single-bit flag,
        // from 1 up to 32, with the value 0.
        playSdk.renderPrivateData(playerPort, 1, 0);
        playSdk.renderPrivateData(playerPort, 2, 0);
        playSdk.renderPrivateData(playerPort, 4, 0);
        playSdk.renderPrivateData(playerPort, 8, 0);
        playSdk.renderPrivateData(playerPort, 16, 0);
        playSdk.renderPrivateData(playerPort, 32, 0);

        // Routes the end of the file to onPlayEnd, which sends PLAY_FINISHED. No file is open yet,
        // so freePort alone releases the port.
        if (!playSdk.setFileEndCB(playerPort, this)) {
            playSdk.freePort(playerPort);
            playerPort = -1;
            playStatus = -1;
            throw new PlaySDKException("set file end cb fail", 329997);
        }

        // Encryption reports come back through onEncrypt, which stops playback and sends
        // ENCRYPT_PASSWORD_ERROR.
        if(!playSdk.setEncryptTypeCallBack(playerPort, 1, this)){
            playSdk.freePort(playerPort);
            playerPort = -1;
            playStatus = -1;
            throw new PlaySDKException("set encrypt type cb fail", 329996);
        }
        // The key must be set before openFile so the player can decrypt from the first frame.
        if(!TextUtils.isEmpty(secretKey)) {
            byte[] sKeys = secretKey.getBytes();
            playSdk.setSecretKey(playerPort, 1, sKeys, sKeys.length * 8);
        }

        // open file
        if (playSdk.openFile(playerPort, playPath)) {
            // The status becomes 1 as soon as the file opens, before play runs; a play failure
            // below resets it to -1.
            playStatus = 1;
            LogUtil.debugLog("PlaybackControl", "mPlayStatus = START_STATEUS;");
        } else {
            // The error is read before freePort, while the port is still valid.
            int openError = playSdk.getLastError(playerPort);
            playSdk.freePort(playerPort);
            playerPort = -1;
            playStatus = -1;
            LogUtil.debugLog("PlaybackControl", "mPlayStatus = ERROR_PLAY_STATUS;");
            LogUtil.errorLog("PlaybackControl", "play sdk open file fail");
            throw new PlaySDKException("play sdk open file fail", 320000 + openError);
        }

        // 若surface类型都不匹配，则以setDisplayCB的结果作为播放结果
        boolean playRet = playSdk.setDisplayCB(playerPort, this);
        if(!playRet){//主要是为了设置视频的宽和高
            LogUtil.debugLog("PlaybackControl", "setDisplayCB fail");
        }

        // set surface
        if (surface instanceof SurfaceTexture) {//texture view
            playRet = playSdk.playEx(playerPort, (SurfaceTexture) surface);
        } else if (surface instanceof SurfaceHolder) {//surface view
            playRet = playSdk.play(playerPort, (SurfaceHolder) surface);
        }


        if (!playRet) {
            int playError = playSdk.getLastError(playerPort);
            // The file was opened, so it is closed before the port is freed, in the reverse order
            // of setup.
            playSdk.closeFile(playerPort);
            playSdk.freePort(playerPort);
            playerPort = -1;
            playStatus = -1;
            LogUtil.debugLog("PlaybackControl", "mPlayStatus = ERROR_PLAY_STATUS;");
            LogUtil.errorLog("PlaybackControl", "play sdk play fail");
            throw new PlaySDKException("play sdk play fail", 320000 + playError);
        }
    }

    /**
     * Tears down the port-based player in the order sound, stop, closeFile, freePort. It tries
     * every step even when an earlier one fails, and throws only afterwards.
     */
    private void stopSdkPlay() throws PlaySDKException{//停止播放
        LogUtil.debugLog("PlaybackControl", "stopHIKPlay");

        // Status -1 means nothing is open; status 2 means another stop already owns the teardown.
        if (playStatus == -1 || playStatus == 2) {
            LogUtil.debugLog("PlaybackControl", "mPlayStatus == ERROR_PLAY_STATUS || mPlayStatus == STOP_STATEUS");
            return;
        }

        // Waits with no time limit while a startPlay is in status 0, so the port is never freed
        // under it.
        while (playStatus == 0) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Status 2 makes stopPlay return early and makes startPlay wait.
        playStatus = 2;
        LogUtil.debugLog("PlaybackControl", "mPlayStatus = STOP_STATEUS");

        // A sound failure is kept rather than thrown, so the port is still stopped, closed and
        // freed.
        PlaySDKException playSDKException = null;
        try {
            stopSdkSound();//先停止声音
        } catch (InnerException e1) {
            e1.printStackTrace();
        } catch (PlaySDKException e) {
            playSDKException = e;
        }

        boolean isStop = playSdk.stop(playerPort);
        // Each error code is read right after its step and before freePort, while the port still
        // identifies the session.
        int stopError = isStop ? 0 : playSdk.getLastError(playerPort);
        LogUtil.debugLog("PlaybackControl", "mPlayer.stop:" + isStop);

        boolean isClose = playSdk.closeFile(playerPort);
        int closeError = isClose ? 0 : playSdk.getLastError(playerPort);
        LogUtil.debugLog("PlaybackControl", "mPlayer.closeFile:" + isClose);

        boolean isFree = playSdk.freePort(playerPort);
        int freeError = isFree ? 0 : playSdk.getLastError(playerPort);

        // Reset even when a step failed, so no later call uses a freed port.
        playerPort = -1;

        // Only the first failure is thrown, checked in the order sound, stop, close, free; a later
        // failure is logged only if an earlier one did not throw.
        if(playSDKException != null){
            throw playSDKException;
        }

        if (!isStop) {
            LogUtil.debugLog("PlaybackControl", "isStop:  " + isStop);
            throw new PlaySDKException("play sdk stop fail", 320000 + stopError);
        }

        if (!isClose) {
            LogUtil.debugLog("PlaybackControl", "isClose:  " + isClose);
            throw new PlaySDKException("play sdk close file fail", 320000 + closeError);
        }

        if (!isFree) {
            LogUtil.debugLog("PlaybackControl", "isFree:  " + isFree);
            throw new PlaySDKException("play sdk free port fail", 320000 + freeError);
        }

        LogUtil.debugLog("PlaybackControl", "stopHIKPlay end");
    }

    public final void stopPlay() throws PlaySDKException{
        // There is nothing to stop in state -1 (never started, stopped or failed) or state 2 (a
        // stop in progress).
        if(playStatus == -1 || playStatus == 2){
            LogUtil.debugLog("PlaybackControl", "mPlayStatus == ERROR_PLAY_STATUS || mPlayStatus == STOP_STATEUS");
            return;
        }

        LogUtil.debugLog("PlaybackControl", "stopPlay");

        // The guard above runs first, so the other branches run only when playStatus holds
        // something other than -1 or 2, and startPlay is the only method here that sets such a
        // value.
        switch (playType){
            case 1://系统播放器
            {
                stopMediaPlayer();
            }
            break;
            case 2://FEC播放
            {
                stopFecPlayer();
            }
            break;
            case 3://普通播放
            {
                stopEzPlayer();
            }
            break;
            default://播放库默认播放
            {
                stopSdkPlay();
            }
            break;
        }

        // Makes the next startPlay acceptable. Clearing playStarted means sound cannot be reopened
        // until it is set to true again.
        playStatus = -1;
        playStarted = false;
        soundOn = false;
    }

    /**
     * Does nothing if sound is already on. It requires playStarted, a player and a port, and sets
     * soundOn only when playSound succeeds.
     */
    private void playSdkSound() throws InnerException, PlaySDKException{

        if(soundOn){
            return;
        }

        if (!playStarted) {
            LogUtil.errorLog("PlaybackControl", "play status error");
            throw new InnerException("play status error");
        }

        if (null == playSdk) {
            LogUtil.errorLog("PlaybackControl", "mPlayer == null");
            throw new InnerException("mPlayer == null");
        }

        if (-1 == playerPort) {
            LogUtil.errorLog("PlaybackControl", "mPlayerPort error");
            throw new InnerException("mPlayerPort error");
        }

        if (!playSdk.playSound(playerPort)) {
            LogUtil.errorLog("PlaybackControl", "play sdk play sound fail");
            throw new PlaySDKException("play sdk play sound fail", 320000 + playSdk.getLastError(playerPort));
        }
        else{
            soundOn = true;
        }
    }

    /**
     * Sound opens only in normal ringer mode; silent or vibrate mode makes the call close sound
     * instead. Errors from the ringer lookup are printed and ignored.
     */
    public final void openSound() throws InnerException, PlaySDKException{//打开声音
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                    LogUtil.debugLog("PlaybackControl", "openSound getRingerMode not normal");
                    closeSound();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (playType){
            case 1://系统播放器
            {
                // true here means sound on: it restores the saved music-stream volume.
                setSoundMuted(true);
            }
            break;
            case 2://FEC播放
            {
                playFecSound();
            }
            break;
            case 3://普通播放
            {
                playEzSound();
            }
            break;
            default://播放库默认播放
            {
                playSdkSound();
            }
            break;
        }
    }

    /**
     * Does nothing when sound is already off. stopSound takes no port; the port is used only to
     * read the error code.
     */
    private void stopSdkSound() throws InnerException, PlaySDKException{

        if(!soundOn){
            return;
        }

        LogUtil.debugLog("PlaybackControl", "closeHIKSound");

        if (null == playSdk) {
            LogUtil.errorLog("PlaybackControl", "mPlayer == null");
            throw new InnerException("mPlayer == null");
        }

        if (-1 == playerPort) {
            LogUtil.errorLog("PlaybackControl", "mPlayerPort error");
            throw new InnerException("mPlayerPort error");
        }

        if (!playSdk.stopSound()) {
            LogUtil.errorLog("PlaybackControl", "play sdk stop sound fail");
            throw new PlaySDKException("play sdk stop sound fail", 320000 + playSdk.getLastError(playerPort));
        }
        else{
            soundOn = false;
        }
    }

    /**
     * Clears soundOn even when no FEC player exists, and raises no error despite its throws
     * clause.
     */
    private void stopFecSound() throws InnerException, PlaySDKException {

        if(!soundOn){
            return;
        }

        LogUtil.debugLog("PlaybackControl", "closeFECSound");

        if(ezFecPlayer != null){
            ezFecPlayer.stopSound();
        }

        soundOn = false;
    }

    /**
     * Like stopFecSound, but for the EZ player: the flag is cleared even when ezMediaPlayer is
     * null.
     */
    private void stopEzSound() throws InnerException, PlaySDKException {

        if(!soundOn){
            return;
        }

        LogUtil.debugLog("PlaybackControl", "closeFECSound");

        if(ezMediaPlayer != null){
            ezMediaPlayer.stopSound();
        }

        soundOn = false;
    }

    private void closeSound() throws InnerException, PlaySDKException{//关闭声音
        switch (playType){
            case 1://系统播放器
            {
                // false mutes by setting the music stream to zero, after saving the current
                // volume.
                setSoundMuted(false);
            }
            break;
            case 2://FEC播放
            {
                stopFecSound();
            }
            break;
            case 3://普通播放
            {
                stopEzSound();
            }
            break;
            default://播放库默认播放
            {
                stopSdkSound();
            }
            break;
        }
    }

    @Override
    public void onPlayEnd(int arg0) {
        LogUtil.debugLog("PlaybackControl", "onPlayEnd:" + arg0);
        if (null != this.messageListener) {
            this.messageListener.onPlaybackMessage(PlaybackMessage.PLAY_FINISHED, null);
        }
    }

    /**
     * Returns -1 when there is no player or no open port; otherwise returns the player's file time
     * unchanged.
     */
    private long getSdkFileTime(){
        long totalTime = -1;
        if (null == this.playSdk || -1 == this.playerPort) {
            return totalTime;
        }
        totalTime = this.playSdk.getFileTime(this.playerPort);
        return totalTime;
    }

    /**
     * Returns -1 when the selected back end has no player. The system player branch is in whole
     * seconds; the other branches return the player's value unchanged.
     */
    public final long getFileTime(){//获取播放总时间
        long totalTime = -1;
        switch (playType){
            case 1://系统播放器
            {
                totalTime = getMediaPlayerDuration();
            }
            break;
            case 2://FEC播放
            {
                totalTime = getFecFileTime();
            }
            break;
            case 3://普通播放
            {
                totalTime = getEzFileTime();
            }
            break;
            default://播放库默认播放
            {
                totalTime = getSdkFileTime();
            }
            break;
        }

        return totalTime;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtil.infoLog("PlaybackControl", "onPrepared called");
        LogUtil.debugLog("PlaybackControl", "startMediaPlay");

        if(mediaPlayer == null){
            return;
        }

        try {
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogUtil.infoLog("PlaybackControl", "onInfo called:" + what);
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.infoLog("PlaybackControl", "onError called:" + what);
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:{
                LogUtil.infoLog("PlaybackControl", "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                if (null != this.messageListener) {
                    this.messageListener.onPlaybackMessage(PlaybackMessage.START_PLAY_FAILED, null);
                }
            }
            break;

            case MediaPlayer.MEDIA_ERROR_SERVER_DIED: {
                LogUtil.infoLog("PlaybackControl", "MEDIA_ERROR_SERVER_DIED");
                if (null != this.messageListener) {
                    this.messageListener.onPlaybackMessage(PlaybackMessage.START_PLAY_FAILED, null);
                }
            }
            break;

            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                LogUtil.infoLog("PlaybackControl", "MEDIA_ERROR_UNKNOWN");
                if (null != this.messageListener) {
                    this.messageListener.onPlaybackMessage(PlaybackMessage.START_PLAY_FAILED, null);
                }
                break;
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        LogUtil.infoLog("PlaybackControl", "onBufferingUpdate percent:" + percent);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height){

        LogUtil.infoLog("PlaybackControl", "onVideoSizeChanged called:" + width + "*" + height);

        // Android reports 0 by 0 when there is no video or the size is not known yet; such sizes
        // are not forwarded.
        if(width == 0 || height == 0){
            LogUtil.errorLog("PlaybackControl", "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }

        if (null != this.messageListener){
            Bundle data = new Bundle();
            data.putInt("width", width);
            data.putInt("height", height);
            this.messageListener.onPlaybackMessage(PlaybackMessage.VIDEO_SIZE_CHANGED, data);
        }
    }

    /**
     * Takes seconds and works only for the system player: 90 seeks to 90000 ms. Without
     * mediaPlayer, or in an illegal state, it returns false.
     */
    public final boolean seekTo(int seekTime){//拖动播放
        if(mediaPlayer == null){
            return false;
        }

        try{
            mediaPlayer.seekTo(seekTime * 1000);
        }
        catch (IllegalStateException e){
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Integer division truncates to whole seconds: 125900 ms gives 125.
     */
    private int getMediaPlayerDuration(){
        if(mediaPlayer != null){
            return mediaPlayer.getDuration() / 1000;
        }
        return -1;
    }

    private long getFecFileTime(){
        if(ezFecPlayer != null){
            return ezFecPlayer.getFileTime();
        }
        return -1;
    }

    private long getEzFileTime(){
        if(ezMediaPlayer != null){
            return ezMediaPlayer.getFileTime();
        }
        return -1;
    }

    /**
     * Position in whole seconds; -1 when there is no system player or its state rejects the query.
     */
    public final int getCurrentPosition(){//获取当前播放位置
        if (mediaPlayer != null){
            try {
                return mediaPlayer.getCurrentPosition() / 1000;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtil.debugLog("PlaybackControl", "onCompletion");
        if(messageListener != null){
            messageListener.onPlaybackMessage(PlaybackMessage.PLAY_FINISHED, null);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        LogUtil.debugLog("PlaybackControl", "onSeekComplete called");
    }

    /**
     * stop can throw in some states, so reset and release run even when stop fails.
     */
    private void stopMediaPlayer(){
        if(mediaPlayer != null){
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }

    /**
     * The interface player is only stopped; the concrete FEC player is stopped and also released.
     */
    private void stopFecPlayer(){//停止fec播放器

        if(fecMediaPlayer != null)
            fecMediaPlayer.stop();

        if(ezFecPlayer != null){
            ezFecPlayer.stop();
            ezFecPlayer.release();
        }
    }

    private void stopEzPlayer(){
        if(ezMediaPlayer != null){
            ezMediaPlayer.stop();
            ezMediaPlayer.release();
        }
    }

    /**
     * Changes the device-wide music-stream volume, not just this player's output. Turning sound on
     * needs playStarted; each direction does nothing if the state already matches.
     */
    private void setSoundMuted(boolean on) throws InnerException{//设置声音开关

        if(on){//打开
            if(soundOn){
                return;
            }

            if (!playStarted) {
                LogUtil.errorLog("PlaybackControl", "play status error");
                throw new InnerException("play status error");
            }
        }
        else{//关闭
            if(!soundOn){
                return;
            }
        }

        if(audioManager != null){
            if(!on){
                // The level is saved at the moment of muting: a volume of 7 is saved as 7, set to
                // 0, and later restored to 7.
                this.savedVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            }
            else{
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedVolume, 0);
            }
        }

        // Updated even without an AudioManager, so the flag follows the request and not the real
        // volume.
        soundOn = on;
    }

    /**
     * Needs playStarted. It marks sound on even when ezFecPlayer is null.
     */
    private void playFecSound() throws InnerException {//fec播放声音

        if(soundOn){
            return;
        }

        if (!playStarted) {
            LogUtil.errorLog("PlaybackControl", "play status error");
            throw new InnerException("play status error");
        }

        if(ezFecPlayer != null){
            ezFecPlayer.playSound();
        }

        soundOn = true;
    }

    /**
     * Same rules as playFecSound, for ezMediaPlayer.
     */
    private void playEzSound() throws InnerException {
        if(soundOn){
            return;
        }

        if (!playStarted) {
            LogUtil.errorLog("PlaybackControl", "play status error");
            throw new InnerException("play status error");
        }

        if(ezMediaPlayer != null){
            ezMediaPlayer.playSound();
        }

        soundOn = true;
    }

    /***********************以下为播放库回调函数****************************/
    @Override
    public void onFileRefDone(int i) {
    }

    @Override
    public void onDisplay(int i, byte[] videoData, int dataLen, int width, int height, int stamp, int datatype, int frameCount) {//播放回调的图像
        float aspectRatio = (float)height / (float)width;
        if(Math.abs(aspectRatio - lastAspectRatio) > 0.0000001){
            LogUtil.debugLog("PlaybackControl", "onDisplay:" + width + "*" + height);
            lastAspectRatio = aspectRatio;

            if (null != this.messageListener){
                Bundle data = new Bundle();
                data.putInt("width", width);
                data.putInt("height", height);
                this.messageListener.onPlaybackMessage(PlaybackMessage.VIDEO_SIZE_CHANGED, data);
            }
        }
    }

    @Override
    public void onCompletion(EZMediaPlayer mp) {//播放完成
        if(messageListener != null){
            messageListener.onPlaybackMessage(PlaybackMessage.PLAY_FINISHED, null);
        }
    }

    @Override
    public boolean onError(EZMediaPlayer mp, EZMediaPlayer.MediaError error, int detailErrorCode) {//播放器回调错误信息
        LogUtil.debugLog("PlaybackControl", "onError error:" + error + ",detailErrorCode:" + detailErrorCode);
        switch (error){
            case MEDIA_ERROR_TIMEOUT://超时
            {
                if(ezFecPlayer != null){
                    ezFecPlayer.stop();
                }

                if(ezMediaPlayer != null){
                    ezMediaPlayer.stop();
                }

                if (messageListener != null) {
                    this.messageListener.onPlaybackMessage(PlaybackMessage.START_PLAY_FAILED, null);
                }
            }
            break;
            case MEDIA_ERROR_SECRET_KEY://加密密码错误
            {
                if(ezFecPlayer != null){
                    ezFecPlayer.stop();
                }

                if(ezMediaPlayer != null){
                    ezMediaPlayer.stop();
                }

                if (messageListener != null) {
                    this.messageListener.onPlaybackMessage(PlaybackMessage.ENCRYPT_PASSWORD_ERROR, null);
                }
            }
            break;
            default:{
                if (messageListener != null) {
                    this.messageListener.onPlaybackMessage(PlaybackMessage.START_PLAY_FAILED, null);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInfo(EZMediaPlayer mp, EZMediaPlayer.MediaInfo info) {

        // Forwards the player's own size only when both sides are positive.
        if (info == EZMediaPlayer.MediaInfo.MEDIA_INFO_VIDEO_SIZE_CHANGED) {
            int mWidth = mp.getVideoWidth();
            int mHeight = mp.getVideoHeight();

            if (mWidth > 0 && mHeight > 0) {
                if (null != this.messageListener){
                    Bundle data = new Bundle();
                    data.putInt("width", mWidth);
                    data.putInt("height", mHeight);
                    this.messageListener.onPlaybackMessage(PlaybackMessage.VIDEO_SIZE_CHANGED, data);
                }
            }
        }
        else if(info == EZMediaPlayer.MediaInfo.MEDIA_INFO_PLAY_PREPARED){
            try {
                openSound();
            } catch (BaseException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    @Override
    public void onEncrypt(int iEncryptType, int nKeyLen, int lPort, int dwUser) {
        try {
            stopPlay();
        } catch (PlaySDKException e) {
            e.printStackTrace();
        }

        if(messageListener != null){
            messageListener.onPlaybackMessage(PlaybackMessage.ENCRYPT_PASSWORD_ERROR, null);
        }
    }

    /**
     * 下载录像
     * @param srcFilePath 录像文件路径
     * @param dstFilePath 保存文件路径
     * @param listener 下载结果监听器
     */
    public static void downloadVideo(String srcFilePath, String dstFilePath, OnDownloadVideoListener listener){
        // listener must be non-null; every outcome, including null paths, is reported through it.
        if(srcFilePath == null || dstFilePath == null){
            listener.onDownloadVideoFailure();
            return;
        }

        File srcFile = new File(srcFilePath);
        File dstFile = new File(dstFilePath);
        // An existing destination is reused. Otherwise the parent folders and an empty file are
        // created first, and a failure in either step is reported as a failure.
        if(!dstFile.exists()){
            File dir = dstFile.getParentFile();
            if(!dir.exists()){
                if(!dir.mkdirs()){
                    LogUtil.infoLog("PlaybackControl", "downloadVideo failed, cause mkdirs return false");
                    listener.onDownloadVideoFailure();
                    return;
                }
            }

            try {
                dstFile.createNewFile();
            } catch (Exception e) {
                LogUtil.errorLog("PlaybackControl", "downloadVideo failed, cause createNewFile failed");
                listener.onDownloadVideoFailure();
                return;
            }
        }

        boolean isSuccess = false;
        // Paths containing DIRECT_COPY_TAG are copied byte for byte; every other path is
        // transcoded into the destination.
        if(srcFilePath.contains(GenerateFilePath.DIRECT_COPY_TAG)){//直接复制文件
            isSuccess = FileUtil.copyFile(srcFile, dstFile);
            if(!isSuccess){
                LogUtil.errorLog("PlaybackControl", "downloadVideo failed, cause copyFile failed");
                listener.onDownloadVideoFailure();
                return;
            }
        }
        else{
            try{
                SystemTransformSim ezTransformSim = SystemTransformSim.create(5, srcFilePath, dstFilePath);
                // A start result of 0 means the conversion is running. Any other value releases
                // the converter and falls through to the failure report.
                int ret = ezTransformSim.start(null);
                if(ret == 0){
                    int percent = 0;
                    try {
                    // Polls every 20 ms with no time limit. A sequence such as 0, 35, 80, 100 ends
                    // with success when the percent reaches 100 or more.
                    while (true){
                        EZGetPercentInfo percentInfo = ezTransformSim.getPercent();
                        // A missing result or a nonzero ret ends the loop with isSuccess still
                        // false.
                        if(percentInfo == null || percentInfo.ret != 0){
                            ezTransformSim.stop();
                            ezTransformSim.release();
                            break;
                        }

                        percent = percentInfo.percent;
                        LogUtil.verboseLog("PlaybackControl", "Systransform percent $percent");

                        if (percent < 100) {
                            Thread.sleep(20);
                        }
                        else{
                            ezTransformSim.stop();
                            ezTransformSim.release();
                            isSuccess = true;
                            break;
                        }
                    }
                    } catch (Exception e) {
                        // Stops and releases the converter before rethrowing; the outer catch logs
                        // the error, and the failure is then reported below.
                        ezTransformSim.stop();
                        ezTransformSim.release();
                        throw e;
                    }
                }
                else{
                    ezTransformSim.release();
                }
            }
            catch (Exception e){
                e.printStackTrace();
                LogUtil.errorLog("PlaybackControl", "downloadVideo failed, cause trans failed");
            }
        }

        // Shared failure exit for the transcode path, whether the start failed, the poll failed or
        // an exception was thrown.
        if(!isSuccess){
            listener.onDownloadVideoFailure();
            return;
        }

        //下载成功后通知媒体库更新
        listener.onDownloadVideoSuccess();
        new MediaScanner(LocalInfo.getInstance().context).scanFile(dstFilePath, "mp4");
    }
}
