package com.videogo.realplay;

import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.player.PlayState;
import com.videogo.ptz.IPtzControlManager;
import com.videogo.report.realplay.RealPlayReportInfo;

/**
 * RealPlayerCtrl routes PTZ commands by getType(). Type 2 is a LAN stream and uses the net SDK;
 * other types need the CAS client.
 */
public interface IRealPlayerManager {
    /**
     * 设置handler
     *
     * @param handler
     */
    void setHandler(Handler handler);

    /**
     * 设置播放器的显示界面
     *
     * @param h
     */
    void setSurfaceHolder(SurfaceHolder h);

    /**
     * 获取视频通道信息
     */
    CameraInfoEx getCameraInfo();

    /**
     * 获取设备信息
     */
    DeviceInfoEx getDeviceInfo();

    /**
     * 停止播放
     */
    void stopPlay();

    /**
     * 获取缓存帧数目
     */
    int getBufferLength();

    /**
     * 启动录制
     *
     * @param strPath
     * @return 返回录像视频和缩略图路径
     */
    String[] startRecord(String strPath, Resources res, int id) throws BaseException;

    /**
     * 预览抓图
     *
     * @param strPath
     * @return 返回图片路径
     */
    String capturePicture(String strPath) throws BaseException;

    /**
     * 保存抓图
     *
     * @throws BaseException
     */
    boolean captureSnapshot(String filePath) throws BaseException;

    /**
     * 停止录制的任务
     */
    void stopRecord();

    /**
     * 获取预览状态信息
     */
    String getStatusInfo();

    /**
     * 获取播放器对象
     */
    IMediaPlayer getMediaPlayer();

    /**
     * 保存统计数据
     */
    void saveStatistics();

    /**
     * 检测播放是否已经停止
     *
     * @return true 已停止, false 未停止
     */
    boolean isStopped();

    /**
     * 设置播放状态
     *
     * @param state
     */
    void setPlayState(PlayState state);

    /**
     * 获取播放状态
     */
    PlayState getPlayState();

    /**
     * 数字放大
     *
     * @param isEnale
     * @param realArea
     * @param oldFrame
     * @throws BaseException
     */
    boolean setDigitalZoom(boolean isEnale, RectF realArea, RectF oldFrame) throws BaseException;

    /**
     * 判断视频播放是否开始
     */
    boolean isPlaybackStarted();

    /**
     * 获取播放类型
     */
    int getType();

    /**
     * 获取handler
     */
    Handler getHandler();

    /**
     * Delegates to the media player's report.
     */
    RealPlayReportInfo getReportInfo();

    /**
     * May return null. RealPlayerCtrl checks for null before sending commands.
     */
    IPtzControlManager getPtzControlManager();
}
