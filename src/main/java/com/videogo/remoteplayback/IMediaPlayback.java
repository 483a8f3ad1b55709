/*
 * Declares the playback player for one camera's records. Callers supply the devices, the SD-card
 * and cloud files to play, a handler, and a drawing surface given either as a SurfaceTexture or as
 * a SurfaceHolder. It then offers start, pause, resume, seek, rate and speed control, recording
 * and captures, sound, digital zoom and report data. Most control and capture methods declare
 * BaseException, so each call has to handle its own failure.
 */
package com.videogo.remoteplayback;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.fecplay.IFECMediaPlayer;
import com.videogo.report.playback.PlayBackReportInfo;
import com.videogo.restful.bean.resp.CloudFile;

import java.util.Calendar;
import java.util.List;

/** Plays the records of one camera, from its SD card or from cloud storage. */
public interface IMediaPlayback {

    /**
     * Besides the main DeviceInfoEx and the camera, this takes a channel number and a second
     * DeviceInfoEx named lanDevInfo.
     */
    void setPlaybackDevices(DeviceInfoEx devInfoEx, CameraInfoEx camInfo, int channelNum, DeviceInfoEx lanDevInfo);

    /**
     * One RemotePlayBackFile is given together with two lists: the SD-card file infos and the
     * cloud files.
     */
    void setPlayFiles(RemotePlayBackFile file, List<RemoteFileInfo> fileInfos, List<CloudFile> cloudFiles);

    boolean isSurfaceValid();

    void seekPlayback(Calendar osdTime) throws BaseException;

    void setPlaybackRate(int rate) throws BaseException;

    void setHandler(Handler handler);

    void startPlay() throws BaseException;

    void startPlayWithKey(String verifyCode) throws BaseException;

    void stopPlay();

    void pausePlay() throws BaseException;

    void resumePlay() throws BaseException;

    boolean adjustPlaySpeed(float speed);

    void setRate(int rate);

    Calendar getOsdTime();

    /**
     * Recording takes a picture path, resources and a resource id next to the save path, the same
     * extra inputs captureToFile takes with its thumbnail path.
     */
    void startRecording(String savePath, String picturePath, Resources res, int waterResId) throws BaseException;

    void stopRecording();

    boolean captureToFile(String filePath, String thumbnailPath, Resources res, int waterResId) throws BaseException;

    /**
     * capture writes to a path and returns a boolean, while captureBitmap returns the image
     * itself.
     */
    boolean capture(String filePath) throws BaseException;

    Bitmap captureBitmap() throws BaseException;

    void setAutoSound(boolean autoSound);

    boolean openSound();

    boolean stopSound();

    void setPlaySurface(SurfaceTexture holder);

    Object getSurface2();

    void setPlaySurface(SurfaceHolder holder);

    void stop();

    int getPlayType();

    PlayBackReportInfo getReportInfo();

    long getStreamFlow();

    boolean setDisplayRegion(boolean mPtzCtrl, RectF sourceRect, RectF mTargetRect) throws BaseException;

    void updateReportTime();

    int getDelayMillis();

    void setPlayStatus(int status);

    /**
     * The cloud file is passed with the device serial and channel number, and an int result is
     * returned.
     */
    int fillCloudFileDetail(CloudFile cloudFile, String deviceSerial, int channelNo);

    void refreshPlay();

    void setFecPlayer(IFECMediaPlayer mediaPlayer);
}
