/*
 * Declares the voice and video message player: voice upload and download, cloud and local
 * playback, pause and resume, surface binding and position queries, plus setExecute to hand it the
 * task state object. The default methods are aliases that forward to one abstract method each.
 */
package com.videogo.leavemessage;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.videogo.exception.BaseException;

import java.io.File;
import java.util.Calendar;

/**
 * 留言播放器：上传、下载、播放语音与视频留言
 */
public interface ILeaveMediaPlayer {
    void setExecute(LeaveMessageExecute execute);

    void uploadVoice(File file) throws BaseException;

    void downloadVoice(File file) throws BaseException;

    void playCloudVoice() throws BaseException;

    void playCloudVideo() throws BaseException;

    void startVideoPlay(String localPath) throws BaseException;

    void stopVideoPlay();

    void stopPlayLeaveVideo();

    void resumeVideo() throws BaseException;

    void pauseVideo() throws BaseException;

    void cancelPlay();

    void stopPlay();

    void clearPlaying();

    void setVideoWindow(SurfaceHolder playSurface);

    void setVideoTexture(SurfaceTexture surfaceTexture);

    Calendar getSystemTime();

    long getFileTime();

    int getPlayedTime();

    int getSourceBufferRemain();

    double getVideoRatio();

    default void playLocalVideo(String localPath) throws BaseException {
        startVideoPlay(localPath);
    }

    default void pausePlay() throws BaseException {
        pauseVideo();
    }

    default void resumePlay() throws BaseException {
        resumeVideo();
    }

    /**
     * The stop aliases map onto general stop methods: voice playback stops through stopPlay, a
     * voice download through cancelPlay, an upload through clearPlaying, and a video download
     * through stopPlayLeaveVideo.
     */
    default void stopVoicePlay() {
        stopPlay();
    }

    default void stopVoiceDownload() {
        cancelPlay();
    }

    default void stopVoiceUpload() {
        clearPlaying();
    }

    default void stopVideoDownload() {
        stopPlayLeaveVideo();
    }
}
