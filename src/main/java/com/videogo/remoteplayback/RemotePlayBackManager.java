package com.videogo.remoteplayback;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.fecplay.FECMediaPlayer;
import com.videogo.fecplay.IFECMediaPlayer;
import com.videogo.player.PlayState;

import java.util.Calendar;

/**
 * One playback of a camera's records: the player, its surface and handler, the records found
 * (fileSearch) and the span asked for. RemotePlayBackHelper drives it.
 */
public class RemotePlayBackManager {

    /** The span of the last playback request. */
    public static class SearchRange {
        public Calendar start;
        public Calendar end;
    }

    public CameraInfoEx cameraInfo;
    public DeviceInfoEx deviceInfo;
    public final IMediaPlayback mediaPlayback;
    public IFECMediaPlayer fecPlayer;
    public RemoteFileSearch fileSearch = new RemoteFileSearch();
    /** The file or time span playing now. */
    public RemotePlayBackFile playBackFile;
    public final SearchRange searchRange = new SearchRange();
    public volatile PlayState playState = PlayState.STOP_STAGE;
    public Handler handler;
    /** 0 init, 1 start, 2 stop, 3 play, 4 pause. */
    private volatile int playStatus;
    private int errorCode;
    private final int playMode;

    /**
     * @param playMode 0 SD card and cloud, 1 cloud, 2 alarm record, 3 LAN device
     * @param fecEnabled whether the picture can be fisheye corrected
     * @param autoPlayNext whether the next record plays when one ends
     */
    public RemotePlayBackManager(Context context, int playMode, boolean fecEnabled, boolean autoPlayNext) {
        this.playMode = playMode;
        mediaPlayback = new MediaPlayback(context.getApplicationContext(), playMode, autoPlayNext);
        if (fecEnabled) {
            fecPlayer = new FECMediaPlayer(context.getApplicationContext());
            mediaPlayback.setFecPlayer(fecPlayer);
        }
    }

    public RemotePlayBackManager(Context context, int playMode, boolean fecEnabled) {
        this(context, playMode, fecEnabled, true);
    }

    public void setCameraInfo(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo) {
        this.cameraInfo = cameraInfo;
        this.deviceInfo = deviceInfo;
        mediaPlayback.setPlaybackDevices(deviceInfo, cameraInfo, cameraInfo == null ? 0 : cameraInfo.getChannelNo(),
                playMode == 3 ? deviceInfo : null);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
        mediaPlayback.setHandler(handler);
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        mediaPlayback.setPlaySurface(holder);
    }

    public void setSurfaceTexture(SurfaceTexture texture) {
        mediaPlayback.setPlaySurface(texture);
    }

    /** Shows sourceRect of the picture in targetRect, or the whole picture when enable is false. */
    public boolean setDisplayRegion(boolean enable, RectF sourceRect, RectF targetRect) throws BaseException {
        return mediaPlayback.setDisplayRegion(enable, sourceRect, targetRect);
    }

    public boolean openSound() {
        return mediaPlayback.openSound();
    }

    public boolean closeSound() {
        return mediaPlayback.stopSound();
    }

    /** Whether sound starts with the next playback. */
    public void setSoundOpen(boolean open) {
        mediaPlayback.setAutoSound(open);
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** Time shown in the picture now, null before it plays. */
    public Calendar getPlayTime() {
        return mediaPlayback.getOsdTime();
    }

    public long getStreamFlow() {
        return mediaPlayback.getStreamFlow();
    }

    public int getPlayType() {
        return mediaPlayback.getPlayType();
    }

    public int getPlayStatus() {
        return playStatus;
    }

    void setPlayStatus(int status) {
        playStatus = status;
    }
}
