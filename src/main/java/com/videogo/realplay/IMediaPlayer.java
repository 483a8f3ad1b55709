/*
 * Contract for the stream player wrapped by RealPlayerManager: it starts, pauses and stops a
 * stream, renders to a SurfaceHolder or SurfaceTexture, captures pictures and recordings, zooms
 * and reports status. RealPlayerManager binds it with bindDevice and passes its handler through
 * setHandler. With FEC on, RealPlayerManager calls setFecPlayer before initFec.
 */
package com.videogo.realplay;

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
import com.videogo.report.realplay.RealPlayReportInfo;

import java.util.Calendar;

/**
 * 播放器抽象类。提供播放功能
 */
public interface IMediaPlayer {
    /**
     * 开始播放流
     */
    void startPlay() throws BaseException;

    /**
     * 停止播放流
     */
    void stopPlayback();

    /**
     * 释放播放器
     */
    void release();

    /**
     * 重置播放器
     */
    void reset();

    /**
     * 暂停播放
     */
    void pausePlay();

    /**
     * 设置播放速度
     *
     * @param speed
     */
    void setPlaybackSpeed(int speed);

    /**
     * 设置音频开关.
     *
     * @param enable
     */
    void setAudioEnabled(boolean enable);

    /**
     * 设置播放器的显示界面
     *
     * @param h
     */
    void setSurfaceHolder(SurfaceHolder h);

    /**
     * 设置播放器的显示界面
     *
     * @param st
     */
    void setSurfaceTexture(SurfaceTexture st);

    void setVideoSize(int videoWidth, int videoHeight);

    void setDisplaySize(int width, int height);

    /**
     * 设置解码显示的模式.
     *
     * @param mode
     */
    void setScaleMode(int mode);

    /**
     * RealPlayerManager.setDevice calls this with the same device and camera it stores.
     */
    void bindDevice(DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo);

    /**
     * 判断视频播放是否开始
     */
    boolean isPlaybackStarted();

    Bitmap getCurrentBitmap() throws BaseException;

    String getStreamTypeName();

    boolean isPlayingHardware();

    /**
     * RealPlayerManager uses this value as the timestamp of each capture's database record.
     */
    Calendar getCurrentTime();

    /**
     * RealPlayerManager adds this value to the day, month and total play counters in
     * saveStatistics.
     */
    long getPlayedTime();

    /**
     * 获取视频缓冲大小
     */
    int getBufferLength();

    /**
     * 数字放大
     *
     * @param isEnale
     * @param realArea
     * @param oldFrame
     * @throws BaseException
     */
    boolean setDigitalZoom(boolean isEnale, RectF realArea, RectF oldFrame) throws BaseException;

    void setHandler(Handler pHandler);

    /**
     * RealPlayerManager passes a null imagePath and null Resources for snapshots, and pre-created
     * file paths for gallery captures.
     */
    boolean capturePicture(String strPath, String imagePath, Resources res, int id) throws BaseException;

    void captureRecord(String strPath, String imagePath, Resources res, int id) throws BaseException;

    void stopRecord();

    /**
     * When true, RealPlayerManager.capturePicture refuses with error code 400037.
     */
    boolean isHardLimited();

    boolean isFecActive();

    /**
     * 是否是p2p取流
     */
    boolean isP2pStream();

    void setFecPlayer(IFECMediaPlayer fecPlayer);

    RealPlayReportInfo getReportInfo();

    /**
     * Called by RealPlayerManager right after setFecPlayer.
     */
    void initFec();
}
