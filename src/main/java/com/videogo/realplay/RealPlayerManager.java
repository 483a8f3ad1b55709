/*
 * Wraps one IMediaPlayer for live view and adds device binding, picture capture, recording, status
 * text and play-time statistics. The constructor creates the player for the given type and, with
 * FEC enabled, attaches and initialises an FEC player; setDevice and setHandler then pass the
 * camera, device and handler down to it. startRecord and capturePicture build paths, pre-create
 * empty files, call the player and delete both files on any failure. On success they insert a row
 * in the image database. Most other methods forward straight to the player.
 */
package com.videogo.realplay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.fecplay.FECMediaPlayer;
import com.videogo.fecplay.IFECMediaPlayer;
import com.videogo.main.AppManager;
import com.videogo.player.PlayState;
import com.videogo.ptz.IPtzControlManager;
import com.videogo.report.realplay.RealPlayReportInfo;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * 预览封装类
 */
public class RealPlayerManager implements IRealPlayerManager {
    private static final String TAG = "RealPlayerManager";

    // 摄像机信息
    public CameraInfoEx cameraInfo = null;

    // 播放器对象
    public IMediaPlayer mediaPlayer = null;

    // fec 播放器
    public IFECMediaPlayer fecPlayer = null;

    // AppManager实例
    private AppManager appManager = null;
    // netsdk实例
    private VideoGoNetSDK netSdk = null;
    // 设备信息
    public DeviceInfoEx deviceInfo = null;

    // 应用的上下文
    private Context context = null;
    // 是否已停止播放
    private boolean started = false;

    // 预览窗体handler
    public Handler handler = null;

    /**
     * Starts as STOP_STAGE and changes only through setPlayState.
     */
    private PlayState playState = PlayState.STOP_STAGE;

    private LocalInfo localInfo = null;

    // 云台控制类
    public IPtzControlManager ptzControlManager;

    // 是否开启fec
    private boolean fecEnabled = false;

    // 播放类型
    public int type = 0;

    public int streamType;

    // 码流附加信息(云台回执等)的接收者
    public OnAdditionalInfoListener additionalInfoListener;

    // 最近一次播放失败的错误码
    public int errorCode;

    public interface OnAdditionalInfoListener {
        void onAdditionalInfo(RealPlayerAdditionalInfo info);
    }

    /**
     * RealPlayManger构造函数
     *
     * @param cx
     */
    public RealPlayerManager(Context cx) {
        // Plain live view: type 0 with FEC off.
        this(cx, 0, false);
    }

    /**
     * RealPlayManger构造函数
     *
     * @param cx
     * @param type
     * @param fecEnabled
     */
    public RealPlayerManager(Context cx, int type, boolean fecEnabled) {
        // Holding the application context keeps this long-lived manager from retaining an
        // Activity.
        context = cx.getApplicationContext();
        appManager = AppManager.getInstance();

        this.fecEnabled = fecEnabled;
        this.type = type;

        // The player must exist before the FEC branch, which calls setFecPlayer and then initFec
        // on it.
        mediaPlayer = new MediaPlayer(context, this.type);
        if (this.fecEnabled) {
            fecPlayer = new FECMediaPlayer(context);
            mediaPlayer.setFecPlayer(fecPlayer);
            mediaPlayer.initFec();
        }

        netSdk = VideoGoNetSDK.getInstance();

        localInfo = LocalInfo.getInstance();
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setAudioEnabled(boolean enable) {
        mediaPlayer.setAudioEnabled(enable);
    }

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
        // Stored for getHandler and also forwarded to the player.
        mediaPlayer.setHandler(handler);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public void setDevice(CameraInfoEx cameraInfoEx, DeviceInfoEx deviceInfoEx) {
        cameraInfo = cameraInfoEx;
        deviceInfo = deviceInfoEx;

        // The fields are set first, so getDeviceInfo and getCameraInfo match what the player is
        // bound to.
        mediaPlayer.bindDevice(deviceInfo, cameraInfo);
    }

    @Override
    public DeviceInfoEx getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public CameraInfoEx getCameraInfo() {
        return cameraInfo;
    }

    @Override
    public int getBufferLength() {
        return mediaPlayer.getBufferLength();
    }

    @Override
    public void stopPlay() {
        // This is the flag behind isStopped; only this method sets it and nothing resets it, so a
        // stopped manager reports stopped for good.
        started = true;
        mediaPlayer.stopPlayback();
    }

    @Override
    public boolean isStopped() {
        return started;
    }

    @Override
    public PlayState getPlayState() {
        return playState;
    }

    @Override
    public void setPlayState(PlayState state) {
        playState = state;
    }

    @Override
    public String[] startRecord(String strPath, Resources res, int id) throws BaseException {
        LogUtil.debugLog(TAG, "startRecord");
        // Checks run in order: a null path or an unbound device gives 400001, and an empty path
        // gives 400002.
        if (strPath == null || cameraInfo == null || deviceInfo == null) {
            throw new InnerException("obj == null", 400001);
        }
        if (strPath.equalsIgnoreCase("")) {
            throw new InnerException("root path error", 400002);
        }

        // With FEC enabled, the device's record file key is passed to the path generator;
        // otherwise null is passed.
        String saveFile = GenerateFilePath.generateFilePath(strPath, cameraInfo.getCameraId(), deviceInfo.getDeviceID(),
                fecEnabled ? deviceInfo.getRecordFileKey() : null);
        if (saveFile == null) {
            throw new InnerException("file path == null", 400001);
        }
        String saveImageFile = GenerateFilePath.generateThumbnailPath(saveFile);
        if (saveImageFile == null) {
            throw new InnerException("thumbnail path == null", 400001);
        }
        // Only the thumbnail gets an extension here; the video path is used exactly as generated.
        saveImageFile += ".jpeg";

        boolean isCreatedSuccess = true;

        // An existing file is reused. Only a failing createNewFile marks the step as failed, and
        // both creations are attempted before the result is checked.
        File mFile = new File(saveFile);
        if (!mFile.exists()) {
            try {
                mFile.createNewFile();
            } catch (IOException e) {
                isCreatedSuccess = false;
                e.printStackTrace();
            }
        }

        File mImageFile = new File(saveImageFile);
        if (!mImageFile.exists()) {
            try {
                mImageFile.createNewFile();
            } catch (IOException e) {
                isCreatedSuccess = false;
                e.printStackTrace();
            }
        }

        // Any creation failure deletes both files so no empty pair is left, then throws an
        // InnerException without an explicit code.
        if (!isCreatedSuccess) {
            boolean deleteOk = mFile.delete();
            if (!deleteOk) {
                LogUtil.errorLog(TAG, "pictureFile.delete fail");
            }

            deleteOk = mImageFile.delete();
            if (!deleteOk) {
                LogUtil.errorLog(TAG, "thumbnailFile.delete fail");
            }
            throw new InnerException("IO Exception");
        }

        // If the player cannot record, both files are removed and the original BaseException is
        // rethrown unchanged.
        try {
            mediaPlayer.captureRecord(saveFile, saveImageFile, res, id);
        } catch (BaseException e) {
            boolean deleteOk = mFile.delete();
            if (!deleteOk) {
                LogUtil.errorLog(TAG, "pictureFile.delete fail");
            }

            deleteOk = mImageFile.delete();
            if (!deleteOk) {
                LogUtil.errorLog(TAG, "thumbnailFile.delete fail");
            }
            throw e;
        }

        // 1: 录像
        boolean insertOk = DatabaseUtil.insertImageDatabase(context, cameraInfo.getCameraId(), deviceInfo.getDeviceID(),
                getCalendar(), saveFile, saveImageFile, 1);

        // A failed database insert is only logged; the paths are still returned.
        LogUtil.debugLog(TAG, "startRecord insertImageDatabase:" + insertOk);

        // Index 0 is the video path and index 1 the thumbnail path.
        return new String[]{saveFile, saveImageFile};
    }

    @Override
    public void stopRecord() {
        LogUtil.debugLog(TAG, "stopRecord");

        mediaPlayer.stopRecord();
    }

    public boolean isHardwarePlaying() {
        return mediaPlayer.isPlayingHardware();
    }

    public boolean isFecPlaying() {
        return mediaPlayer.isFecActive();
    }

    @Override
    public String getStatusInfo() {
        // Until setDevice has bound both objects, the status text is empty.
        if (deviceInfo == null || cameraInfo == null) {
            return "";
        }

        StringBuilder resultString = new StringBuilder();
        // Example first line: a device ABC on channel 1 yields ABC/1, followed by the app and
        // device network types.
        resultString.append(deviceInfo.getDeviceID()).append("/").append(cameraInfo.getChannelNo())
                .append("\n客户端和设备网络类型：").append(appManager.getNetType()).append("|")
                .append(deviceInfo.getNetType()).append("\n取流方式：");
        if (mediaPlayer.isP2pStream()) {
            // A real-play type of 0 is replaced by 5 before formatting, so 0 is never passed as
            // the second argument.
            int streamFrom = deviceInfo.getRealPlayType();
            if (streamFrom == 0) {
                streamFrom = 5;
            }

            resultString.append(MediaPlayer.formatPlayType(0,
                    streamFrom));
        } else {
            resultString.append(mediaPlayer.getStreamTypeName());
        }

        return resultString.toString();
    }

    @Override
    public String capturePicture(String strPath) throws BaseException {
        if (strPath == null || cameraInfo == null || deviceInfo == null) {
            throw new InnerException("obj == null", 400001);
        }
        // A hard-limited player is refused with 400037 before the path checks run.
        if (mediaPlayer.isHardLimited()) {
            throw new InnerException("player hard limit", 400037);
        }
        if (strPath.equalsIgnoreCase("")) {
            throw new InnerException("root path error", 400002);
        }

        String saveFile = GenerateFilePath.generateFilePath(strPath, cameraInfo.getCameraId(), deviceInfo.getDeviceID(),
                fecEnabled ? deviceInfo.getRecordFileKey() : null);
        if (saveFile == null) {
            throw new InnerException("generate file path == null",
                    400001);
        }
        String saveImageFile = GenerateFilePath.generateThumbnailPath(saveFile);
        if (saveImageFile == null) {
            throw new InnerException("generate thumbnail file path == null",
                    400001);
        }
        // Extensions are added after the thumbnail path is derived, so the thumbnail comes from
        // the bare name; a base X gives X.jpg plus its thumbnail path ending in .jpg.
        saveFile += ".jpg";
        saveImageFile += ".jpg";

        boolean isCreatedSuccess = true;

        File mFile = new File(saveFile);
        if (!mFile.exists()) {
            try {
                mFile.createNewFile();
            } catch (IOException e) {
                isCreatedSuccess = false;
                e.printStackTrace();
            }
        }

        File mImageFile = new File(saveImageFile);
        if (!mImageFile.exists()) {
            try {
                mImageFile.createNewFile();
            } catch (IOException e) {
                isCreatedSuccess = false;
                e.printStackTrace();
            }
        }

        if (!isCreatedSuccess) {
            boolean deleteOk = mFile.delete();
            if (!deleteOk) {
                LogUtil.errorLog(TAG, "pictureFile.delete fail");
            }

            deleteOk = mImageFile.delete();
            if (!deleteOk) {
                LogUtil.errorLog(TAG, "thumbnailFile.delete fail");
            }
            throw new InnerException("IOException creat file fail");
        }

        try {
            // Pictures need no Resources or id, so null and 0 are passed.
            mediaPlayer.capturePicture(saveFile, saveImageFile, null, 0);
        } catch (BaseException e) {
            boolean deleteOk = mFile.delete();
            if (!deleteOk) {
                LogUtil.errorLog(TAG, "pictureFile.delete fail");
            }

            deleteOk = mImageFile.delete();
            if (!deleteOk) {
                LogUtil.errorLog(TAG, "thumbnailFile.delete fail");
            }
            throw e;
        }

        // 0: 图片
        boolean insertOk = DatabaseUtil
                .insertImageDatabase(context, cameraInfo.getCameraId(), deviceInfo.getDeviceID(), getCalendar(), saveFile,
                        saveImageFile, 0);

        LogUtil.debugLog(TAG, "capturePictrue insertImageDatabase:" + insertOk);
        // Only the main picture path is returned; the thumbnail path reaches only the database
        // row.
        return saveFile;
    }

    @Override
    public boolean captureSnapshot(String filePath) throws BaseException {
        // Writes straight to the given path: no thumbnail, no pre-created file, no path validation
        // and no database row.
        return mediaPlayer.capturePicture(filePath, null, null, 0);
    }

    public Bitmap getBitmap() throws BaseException {
        return mediaPlayer.getCurrentBitmap();
    }

    public Calendar getCalendar() {
        // Returns the player's current stream time, which is used as the capture timestamp in the
        // database.
        return mediaPlayer.getCurrentTime();
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder h) {
        mediaPlayer.setSurfaceHolder(h);
    }

    public void setSurfaceTexture(SurfaceTexture st) {
        mediaPlayer.setSurfaceTexture(st);
    }

    @Override
    public boolean isPlaybackStarted() {
        return mediaPlayer.isPlaybackStarted();
    }

    public long getPlayedTime() {
        return mediaPlayer.getPlayedTime();
    }

    @Override
    public void saveStatistics() {
        // Each call adds the player's whole played time again, so two calls for one session count
        // it twice.
        long currrentTime = getPlayedTime();
        String saveDate = localInfo.statisticsDate;
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so the month digits run from 00 to 11; March is written as
        // 02.
        String currentDate = String.format(Locale.getDefault(), "%04d%02d%02d",
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        // The total always grows, whatever the saved date.
        long secondCount = localInfo.totalPlayedTime + currrentTime;
        localInfo.setTotalPlayedTime(secondCount);
        localInfo.lastPlayedTime = currrentTime;
        // The first six characters are year and month, and saveDate must hold at least six
        // characters or substring throws. A new month restarts the count at this session's time.
        if (saveDate.substring(0, 6).equalsIgnoreCase(currentDate.substring(0, 6))) {
            long monthCount = localInfo.monthPlayedTime + currrentTime;
            localInfo.setMonthPlayedTime(monthCount);
        } else {
            localInfo.setMonthPlayedTime(currrentTime);
        }

        // The day count compares the full eight-character string in the same way.
        if (saveDate.equalsIgnoreCase(currentDate)) {
            long dayCount = localInfo.dayPlayedTime + currrentTime;
            localInfo.setDayPlayedTime(dayCount);
        } else {
            localInfo.setDayPlayedTime(currrentTime);
        }
        // Saved last, so the next call compares against today's date.
        localInfo.setStatisticsDate(currentDate);
    }

    @Override
    public boolean setDigitalZoom(boolean isEnale, RectF realArea, RectF oldFrame)
            throws BaseException {
        return mediaPlayer.setDigitalZoom(isEnale, realArea, oldFrame);
    }

    @Override
    public RealPlayReportInfo getReportInfo() {
        return mediaPlayer.getReportInfo();
    }

    public void setErrorCode(int errorCode) {
        // Stored in the public errorCode field; this class does not read it.
        this.errorCode = errorCode;
    }

    public void setDisplayMode(int mode) {
        mediaPlayer.setScaleMode(mode);
    }

    @Override
    public IPtzControlManager getPtzControlManager() {
        // This class never assigns the field, so it stays null unless set from outside, and
        // RealPlayerCtrl then sends nothing.
        return ptzControlManager;
    }
}
