/*
 * Uploads, downloads and plays cloud-stored leave messages. Voice work goes through a stream
 * client that is created for each call and released at its end. Video playback runs an
 * EZMediaPlayer bound to a previously set surface. Each blocking operation sets or relies on the
 * shared execute's isRunning flag and then sleeps or waits until a callback, an error or a
 * stop/cancel call clears it. Progress and results reach the execute's handler as Messages that
 * carry a numeric code and the message item. Surface setters may be called before playback starts;
 * they store the surface and keep retrying on a pool thread until a player exists.
 */
package com.videogo.leavemessage;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stream.DownloadCloudParam;
import com.oblatix.stream.EZStreamCallback;
import com.oblatix.stream.EZStreamClient;
import com.oblatix.stream.UploadVoiceParam;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.exception.BaseException;
import com.videogo.exception.EZStreamClientException;
import com.videogo.exception.InnerException;
import com.videogo.main.AppManager;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.JsonUtils;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * 留言播放器
 *
 */
public class LeaveMediaPlayer extends LeaveMessagePlayer {

    private Context                mContext   = null;
    private AppManager             mAppMgr    = null;
    /**
     * Supplied by setExecute. Its isRunning flag is the stop signal shared across threads: the
     * blocking methods read it, and the callbacks and the stop/cancel calls clear it.
     */
    private LeaveMessageExecute    mExecute   = null;
    /**
     * Holds a client only for the duration of one upload, download or voice playback; closePlayer
     * fills it and releaseCasClient nulls it.
     */
    private EZStreamClient         mStreamCli = null;
    private EZStreamCallback       mStreamCB  = null;
    /**
     * Non-null only from playCloudVideo creating it until stopPlayLeaveVideo releases it;
     * playCloudVideo refuses to start while it is set.
     */
    private EZMediaPlayer          mPlayer    = null;
    /** 播放界面，可求类型为{@link SurfaceHolder}或者{@link SurfaceTexture} */
    private volatile Object surface    = null;
    /** Set when the stream callback has already posted 203 for the current voice playback. */
    private volatile boolean mStreamFailed = false;

    /**
     * Created once and then mutated and returned on every getSystemTime call; it stays null until
     * the player first reports an OSD time.
     */
    private Calendar osdCalendar =null;

    /**
     * Builds the stream and player listeners once. They read mExecute when a callback fires, so
     * they act on whichever execute setExecute installed last.
     */
    public LeaveMediaPlayer(Context context) {
        super(context);
        mContext  = context;
        mAppMgr   = AppManager.getInstance();

        // Stream callbacks shared by downloadVoice and playCloudVoice. Those methods sleep in a
        // loop polling mExecute.isRunning, so clearing running here is what ends their wait.
        mStreamCB = new EZStreamCallback() {
            @Override
            public void onMessageCallBack(int msg, int err) {
                LogUtil.infoLog("LeaveMediaPlayer", "onMessageCallBack msg:" + msg + ", result:" + err);
                // Message type 1 is treated as a stream failure. mStreamFailed tells
                // playCloudVoice to skip its own final message, so only this 203 is posted.
                if (msg == 1) {
                    mStreamFailed = true;
                    int errId = EZStreamClientException.convertErrorCode(err);
                    LogUtil.infoLog("LeaveMediaPlayer", "handleDownloadFail:" + errId);
                    if (mExecute != null) {
                        mExecute.isRunning = false;
                        sendMessage(mExecute.handler, 203, errId, mExecute.leaveMessageItem);
                    }
                }
            }

            @Override
            public void onDataCallBack(int dataType, byte[] data, int size) {
                LogUtil.infoLog("LeaveMediaPlayer", "onDataCallBack datatype:" + dataType + ", len:" + size);
                // Chunks that arrive after a stop or a failure are dropped.
                if (mExecute == null || !mExecute.isRunning) {
                    return;
                }
                // 100: end of stream
                if (dataType == 100) {
                    // An end marker that arrives before any data is ignored, so the polling wait
                    // goes on until data and a later end arrive or something else clears running.
                    if (mExecute.receivedBytes == 0) {
                        LogUtil.debugLog("LeaveMediaPlayer", mExecute.leaveMessageItem.getMessageId() + " wait STREAM_TYPE_END");
                        return;
                    }
                    mExecute.isRunning = false;
                    // 205 is posted only when an output stream is set, as downloadVoice does;
                    // otherwise the end marker just ends the wait.
                    if (mExecute.outputStream != null) {
                        if (mExecute != null) {
                            mExecute.downloadFinished = true;
                            sendMessage(mExecute.handler, 205, 0, mExecute.leaveMessageItem);
                        }
                    }
                    return;
                }
                if (data == null || size == 0) {
                    LogUtil.infoLog("LeaveMediaPlayer", "onDataCallBack data null");
                    return;
                }
                // receivedBytes lets the end marker tell an empty stream apart from a finished
                // one.
                mExecute.receivedBytes += size;
                // audioEngine input failures are only logged; the chunk is still counted and
                // written.
                if (mExecute.audioEngine != null) {
                    int ret = mExecute.audioEngine.inputData(data, size);
                    if (ret != 0) {
                        LogUtil.debugLog("LeaveMediaPlayer", "startPlayLeaveVoice processRemoteVoiceData fail");
                    }
                    mExecute.inputCount++;
                }
                if (mExecute.outputStream != null) {
                    // A write failure stops the transfer and reports 203 with 400018, the same
                    // code uploadVoice uses for read errors.
                    synchronized (mExecute.outputStream) {
                        try {
                            mExecute.outputStream.write(data, 0, size);
                            mExecute.outputStream.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            mExecute.isRunning = false;
                            sendMessage(mExecute.handler, 203, 400018, mExecute.leaveMessageItem);
                        }
                    }
                }
            }

            @Override
            public void onStatisticsCallBack(int ver, String info) {

            }
        };

        // Each handled error clears running, which ends playCloudVideo's wait and leads to
        // stopPlayLeaveVideo. Any other error type is ignored, and every case returns true.
        mErrorListener = new EZMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(EZMediaPlayer mp, EZMediaPlayer.MediaError what, int extra) {
                switch (what) {
                    case MEDIA_ERROR_UNKNOWN: {
                        int errId = EZStreamClientException.convertErrorCode(extra);
                        LogUtil.infoLog("LeaveMediaPlayer", "handleDownloadFail:" + errId);
                        if (mExecute != null) {
                            mExecute.isRunning = false;
                            sendMessage(mExecute.handler, 203, errId, mExecute.leaveMessageItem);
                        }
                    }
                    break;
                    case MEDIA_ERROR_OUTOF_MEMORY: {
                        int errId = 269999;
                        LogUtil.infoLog("LeaveMediaPlayer", "handleDownloadFail:" + errId);
                        if (mExecute != null) {
                            mExecute.isRunning = false;
                            sendMessage(mExecute.handler, 203, errId, mExecute.leaveMessageItem);
                        }
                    }
                    break;
                    case MEDIA_ERROR_TIMEOUT: {
                        int errId = 260015;
                        LogUtil.infoLog("LeaveMediaPlayer", "handleDownloadFail:" + errId);
                        if (mExecute != null) {
                            mExecute.isRunning = false;
                            sendMessage(mExecute.handler, 203, errId, mExecute.leaveMessageItem);
                        }
                    }
                    break;
                    default:
                        break;
                }
                return true;
            }
        };
        mInfoListener = new EZMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(EZMediaPlayer mp, EZMediaPlayer.MediaInfo what) {
                switch (what) {
                    case MEDIA_INFO_VIDEO_SIZE_CHANGED:
                        // sizeNotified makes 242 go out once per execute, even if the video size
                        // changes again.
                        if (mExecute != null && mExecute.isRunning && !mExecute.sizeNotified) {
                            mExecute.sizeNotified = true;
                            sendMessage(mExecute.handler, 242, 0, mExecute.leaveMessageItem);
                        }
                        break;
                    case MEDIA_INFO_PLAY_PREPARED:
                        // Once the player is prepared, recording goes to the leave-message
                        // directory under the message id, and sound is switched on.
                        if (mExecute != null && mExecute.isRunning && mPlayer != null) {
                            String fileName = LeaveMessageManager.getLeaveMessageDir() + "/"
                                    + mExecute.leaveMessageItem.getMessageId();
                            mPlayer.startRecordingEx(fileName);
                            mPlayer.playSound();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Posts 205 and then 224 but leaves running untouched, so playCloudVideo keeps waiting
        // until a stop call or an error clears it.
        mCompleteListener = new EZMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(EZMediaPlayer mp) {
                LogUtil.infoLog("LeaveMediaPlayer", "onCompletion");
                if (mExecute != null) {
                    mExecute.downloadFinished = true;
                    sendMessage(mExecute.handler, 205, 0, mExecute.leaveMessageItem);
                }

                if (mExecute != null) {
                    sendMessage(mExecute.handler, 224, 0, mExecute.leaveMessageItem);
                }
            }
        };
    }

    @Override
    public final void setExecute(LeaveMessageExecute execute) {
        super.setExecute(execute);
        mExecute = execute;
    }

    /** 创建CAS客户端 */
    private void closePlayer() {
        // Every operation gets a fresh client. A null result makes the caller close its file and
        // throw 400001.
        mStreamCli = mAppMgr.getEZStreamClientManager().createCASClient();
    }

    private void releaseCasClient() {
        // Does nothing when no client exists, so it can be called after any outcome.
        if (mStreamCli == null) {
            return;
        }
        if (mStreamCli != null) {
            mStreamCli.release();
            mStreamCli = null;
        }
    }

    @Override
    public final void uploadVoice(File file) throws BaseException {
        if (mExecute == null) {
            throw new InnerException("LeaveMessageExecute is null", 400001);
        }
        LogUtil.debugLog("LeaveMediaPlayer", "startUploadCloud");
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // fis is null only if opening the file failed above.
        if (fis == null) {
            throw new InnerException("voicemailFile open fail", 400017);
        }

        mExecute.isRunning = true;
        sendMessage(mExecute.handler, 201, 0, mExecute.leaveMessageItem);
        closePlayer();
        if (mStreamCli != null) {
            // Reset here so that a stopped or failed upload never reports success.
            mExecute.uploadSuccess = false;
            if (mExecute.isRunning) {
                LeaveMessageItem item = mExecute.leaveMessageItem;
                UploadVoiceParam param = new UploadVoiceParam();
                param.szAuthorization = "";
                param.szClientSession = "hik$shipin7#1#USK#"
                        + VideoGoNetSDK.getInstance().getLocalSetting();
                param.szFileID = item.getMessageId();
                param.iFrontType = 2;
                param.szFileName = item.getDeviceSerial() + "_1";
                param.iFileType = 5;
                param.szTimestamp = "";
                // The upload server comes from AppManager's streamer info, not from the item's
                // cloud server.
                ST_SERVER_INFO info = AppManager.getInstance().getStreamerInfo();
                param.szServerIP = info.szServerIP;
                param.iServerPort = info.nServerPort;
                LogUtil.debugLog("LeaveMediaPlayer", "startUpload2Cloud:" + JsonUtils.toJson(param));
                int ret = mStreamCli.startUpload2Cloud(param);
                if (ret == 0) {
                    int size = 4096;
                    byte[] data = new byte[size];
                    int len = -1;
                    // A stop or cancel call from another thread clears running between chunks,
                    // which leaves uploadSuccess false.
                    while (mExecute.isRunning) {
                        try {
                            len = fis.read(data, 0, size);
                            if (len > 0) {
                                ret = mStreamCli.inputData2Cloud(data, len);
                                if (ret != 0) {
                                    int retCode = EZStreamClientException.convertErrorCode(ret);
                                    LogUtil.debugLog("LeaveMediaPlayer", "inputData2Cloud fail:" + retCode);
                                    mExecute.isRunning = false;
                                    sendMessage(mExecute.handler, 200, retCode, mExecute.leaveMessageItem);
                                }
                            } else {
                                // read returns -1 at end of file. For example, a 10000-byte file
                                // sends 4096, 4096 and 1808 bytes, and the next read marks
                                // success.
                                mExecute.isRunning = false;
                                mExecute.uploadSuccess = true;
                            }
                        } catch (IOException e) {
                            mExecute.isRunning = false;
                            sendMessage(mExecute.handler, 200, 400018, mExecute.leaveMessageItem);
                            e.printStackTrace();
                        }
                    }
                    LogUtil.debugLog("LeaveMediaPlayer", "stopUpload2Cloud");
                    // The stop call runs after every upload that started, including failed or
                    // cancelled ones. A stop failure posts 200 and overrides an end-of-file
                    // success.
                    ret = mStreamCli.stopUpload2Cloud();
                    if (ret != 0) {
                        int retCode = EZStreamClientException.convertErrorCode(ret);
                        LogUtil.debugLog("LeaveMediaPlayer", "stopUpload2Cloud fail:" + retCode);
                        sendMessage(mExecute.handler, 200, retCode, mExecute.leaveMessageItem);
                        mExecute.uploadSuccess = false;
                    }
                } else {
                    int retCode = EZStreamClientException.convertErrorCode(ret);
                    LogUtil.debugLog("LeaveMediaPlayer", "startUpload2Cloud fail:" + retCode);
                    mExecute.isRunning = false;
                    sendMessage(mExecute.handler, 200, retCode, mExecute.leaveMessageItem);
                }
            }

            // The file is closed and the client released on every path that created the client.
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            releaseCasClient();
        } else {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mExecute.isRunning = false;
            throw new InnerException("createCASClient fail", 400001);
        }
    }

    /**
     * Only clears running; the blocking method that owns the client or player does the teardown.
     */
    @Override
    public final void cancelPlay() {
        if (mExecute != null) {
            mExecute.isRunning = false;
        }
    }

    @Override
    public final void downloadVoice(File file) throws BaseException {
        if (mExecute == null) {
            throw new InnerException("LeaveMessageExecute is null", 400001);
        }
        LogUtil.debugLog("LeaveMediaPlayer", "startDownloadCloud");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (fos == null) {
            throw new InnerException("voicemailFile open fail", 400017);
        }
        mExecute.outputStream = fos;
        mExecute.isRunning = true;

        sendMessage(mExecute.handler, 204, 0, mExecute.leaveMessageItem);
        closePlayer();
        if (mStreamCli != null) {
            if (mExecute.isRunning) {
                mExecute.receivedBytes = 0;
                // The callback is registered before the download starts. If either call returns
                // nonzero, 203 is posted with the converted code and no wait happens.
                int ret = mStreamCli.setCallback(mStreamCB);
                LeaveMessageItem item = mExecute.leaveMessageItem;
                DownloadCloudParam param = item.buildDownloadParam();
                LogUtil.debugLog("LeaveMediaPlayer", "startDownloadFromCloud:" + JsonUtils.toJson(param));
                if (ret == 0) {
                    ret = mStreamCli.startDownloadFromCloud(param);
                }
                if (ret == 0) {
                    // The wait ends on the end marker, a stream error, a write failure or a
                    // stop/cancel call.
                    while (mExecute.isRunning) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // A stop failure is only logged; the message already posted stands.
                    ret = mStreamCli.stopDownloadFromCloud();
                    if (ret != 0) {
                        LogUtil.debugLog("LeaveMediaPlayer",
                                "stopDownloadFromCloud fail:" + EZStreamClientException.convertErrorCode(ret));
                    }
                } else {
                    int retCode = EZStreamClientException.convertErrorCode(ret);
                    LogUtil.debugLog("LeaveMediaPlayer", "startDownloadFromCloud fail:" + retCode);
                    mExecute.isRunning = false;
                    sendMessage(mExecute.handler, 203, retCode, mExecute.leaveMessageItem);
                }
            }

            // The file is closed whether or not the download completed; downloadFinished, set only
            // on the end marker, tells the caller which.
            try {
                mExecute.outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            releaseCasClient();
        } else {
            try {
                mExecute.outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mExecute.isRunning = false;
            throw new InnerException("createCASClient fail", 400001);
        }
    }

    @Override
    public final void stopPlay() {
        if (mExecute != null) {
            mExecute.isRunning = false;
        }
    }

    /**
     * Streams the message into audioEngine rather than a file and blocks like downloadVoice.
     * Requires mExecute.audioEngine to be set. Posts 204 at start, 223 once both the download and
     * audioEngine have started, and exactly one final message: 224 with 0, 203 with 400016 if
     * either start failed, or the stream callback's own 203 if the stream fails.
     */
    @Override
    public final void playCloudVoice() throws BaseException {
        if (mExecute == null) {
            throw new InnerException("LeaveMessageExecute is null", 400001);
        }
        LogUtil.debugLog("LeaveMediaPlayer", "startCloudVoicePlay");
        mExecute.isRunning = true;
        // Cleared on every call so that a failure from an earlier playback does not suppress this
        // one's final message.
        mStreamFailed = false;
        sendMessage(mExecute.handler, 204, 0, mExecute.leaveMessageItem);
        closePlayer();
        if (mStreamCli != null) {
            // failWhat stays 0 unless a start failed. errorCode can later take a stop-failure
            // code, but it is only sent together with a start failure.
            int failWhat = 0;
            int errorCode = 0;
            if (mExecute.isRunning) {
                mExecute.receivedBytes = 0;
                int ret = mStreamCli.setCallback(mStreamCB);
                LeaveMessageItem item = mExecute.leaveMessageItem;
                DownloadCloudParam param = item.buildDownloadParam();
                LogUtil.debugLog("LeaveMediaPlayer", "startDownloadFromCloud:" + JsonUtils.toJson(param));
                if (ret == 0) {
                    ret = mStreamCli.startDownloadFromCloud(param);
                }
                // audioEngine is started even when the download did not start; a nonzero result
                // from either one fails the whole call.
                int ret1 = mExecute.audioEngine.startPlay();
                if (ret == 0 && ret1 == 0) {
                    sendMessage(mExecute.handler, 223, 0, mExecute.leaveMessageItem);
                    // Counts the chunks that onDataCallBack hands to audioEngine during this
                    // playback.
                    mExecute.inputCount = 0;
                    while (mExecute.isRunning) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    failWhat = 203;
                    errorCode = 400016;
                    LogUtil.debugLog("LeaveMediaPlayer", "startDownloadFromCloud fail:" + errorCode);
                    mExecute.isRunning = false;
                }
                // The download is stopped only if it started, which also covers the case where
                // only audioEngine failed to start.
                if (ret == 0) {
                    ret = mStreamCli.stopDownloadFromCloud();
                    if (ret != 0) {
                        errorCode = EZStreamClientException.convertErrorCode(ret);
                        LogUtil.debugLog("LeaveMediaPlayer", "stopDownloadFromCloud fail:" + errorCode);
                    }
                }
            }
            // A stream failure sets mStreamFailed with failWhat 0, so nothing more is posted. A
            // clean end posts 224 with 0. A start failure posts 203 whatever mStreamFailed is.
            if (failWhat != 0 || !mStreamFailed) {
                sendMessage(mExecute.handler, failWhat != 0 ? failWhat
                        : 224, failWhat == 0 ? 0 : errorCode, mExecute.leaveMessageItem);
            }
            releaseCasClient();
        } else {
            mExecute.isRunning = false;
            throw new InnerException("createCASClient fail", 400001);
        }
    }

    @Override
    public final void clearPlaying() {
        if (mExecute != null) {
            mExecute.isRunning = false;
        }
    }

    /**
     * Plays the message as video through a new EZMediaPlayer and releases this object's lock while
     * it waits for running to be cleared, then tears the player down. Needs an execute, a surface set
     * beforehand and no open player, or it clears running and throws 400001. It never sets running
     * itself, so running must already be true or the wait ends at once.
     */
    @Override
    public final synchronized void playCloudVideo() throws BaseException {
        if (mExecute == null || surface == null || mPlayer != null) {
            if (mExecute != null) {
                mExecute.isRunning = false;
            }
            throw new InnerException("player is null", 400001);
        }
        LeaveMessageItem item = mExecute.leaveMessageItem;
        DownloadCloudParam param = item.buildDownloadParam();
        mPlayer = new EZMediaPlayer(mAppMgr.getEZStreamClientManager(), param);
        mPlayer.setOnErrorListener(mErrorListener);
        mPlayer.setOnInfoListener(mInfoListener);
        mPlayer.setCompletionListener(mCompleteListener);
        LogUtil.infoLog("LeaveMediaPlayer", "setDataSource:" + JsonUtils.toJson(param));
        mPlayer.setSecretKey(mExecute.secretKey);
        // The volatile field is read once, so the type checks and the display call use the same
        // value.
        Object surface = this.surface;
        final EZMediaPlayer player = mPlayer;
        if (player != null) {
            if (surface != null) {
                if (surface instanceof SurfaceTexture) {
                    player.setDisplayEx((SurfaceTexture) surface);
                } else if (surface instanceof SurfaceHolder) {
                    player.setDisplay((SurfaceHolder) surface);
                }
            } else {
                player.setDisplay(null);
            }
        }
        mPlayer.start();
        sendMessage(mExecute.handler, 204, 0, mExecute.leaveMessageItem);
        while (mExecute.isRunning) {
            try {
                // wait releases the monitor, so stopPlayLeaveVideo and the surface setters'
                // runnables, which lock this object, can run during playback.
                wait(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        LogUtil.debugLog("LeaveMediaPlayer", "startCloudVideoPlay end");
        // Runs whether a listener or a stop call cleared running.
        stopPlayLeaveVideo();
    }

    @Override
    public final synchronized void stopPlayLeaveVideo() {
        if (mPlayer == null) {
            return;
        }
        LogUtil.debugLog("LeaveMediaPlayer", "stopCloudVideoPlay");
        if (mExecute != null && mExecute.isRunning) {
            mExecute.isRunning = false;
            mPlayer.stopSound();
        }
        // This also sets surface to null, so a new surface must be set before the next
        // playCloudVideo. The posted runnable then finds no player and a null holder, so it does
        // not repost.
        setVideoWindow((SurfaceHolder) null);
        if (mPlayer.isRecording()) {
            mPlayer.stopRecordingEx();
        }
        mPlayer.stop();
        mPlayer.release();
        mPlayer = null;
    }

    @Override
    public final void resumeVideo() throws BaseException {
        LogUtil.debugLog("LeaveMediaPlayer", "resumePlay");
        if(mPlayer != null){
            mPlayer.resumePlayback();
        }
    }

    @Override
    public final void pauseVideo() throws BaseException {
        LogUtil.debugLog("LeaveMediaPlayer", "pausePlay");
        if(mPlayer != null){
            mPlayer.pausePlayback();
        }
    }

    /**
     * Stores the holder at once and applies it on the ThreadManager thread under this object's
     * lock; while no player exists and the holder is still the current one, the same call is posted
     * again.
     */
    @Override
    public final void setVideoWindow(SurfaceHolder holder) {
        surface= holder;
        final SurfaceHolder holder1 = holder;
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized(LeaveMediaPlayer.this) {
                    if(mPlayer != null){
                        mPlayer.setDisplay(holder1);
                    }else if(holder1 != null && surface == holder1){
                        setVideoWindow(holder1);
                    }
                }
            }
        });
    }

    @Override
    public final void setVideoTexture(SurfaceTexture texture) {
        surface= texture;
        final SurfaceTexture texture1 = texture;
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized(LeaveMediaPlayer.this) {
                    if(mPlayer != null){
                        mPlayer.setDisplayEx(texture1);
                    }else{
                        setVideoTexture(texture1);
                    }
                }
            }
        });
    }

    @Override
    public final Calendar getSystemTime() {
        while(mPlayer==null){
            //wait
        }
        EZMediaPlayer.EZOSDTime ezTime = mPlayer.getOSDTime();
        if(ezTime==null){
            return osdCalendar;
        }
        if(osdCalendar==null){
            osdCalendar =Calendar.getInstance();
        }
        osdCalendar.set(ezTime.year,ezTime.month-1,ezTime.day,ezTime.hour,ezTime.min,ezTime.sec);
        return osdCalendar;
    }
    @Override
    public final int getPlayedTime() {
        if(mPlayer != null){
            return mPlayer.getPlayTime();
        }else {
            return super.getPlayedTime();
        }
    }

    @Override
    public final int getSourceBufferRemain() {
        if(mPlayer != null){
            return mPlayer.getSourceBufferRemain();
        }else {
            return super.getSourceBufferRemain();
        }
    }

    @Override
    public final double getVideoRatio() {
        if(mPlayer != null){
            // Height over width; for example, 1080 / 1920 gives 0.5625. In double arithmetic a
            // zero width yields Infinity or NaN rather than an exception.
            return (double)mPlayer.getVideoHeight() / (double)mPlayer.getVideoWidth();
        }else {
            return super.getVideoRatio();
        }
    }

    /**
     * Every progress message goes through here. what is the code, arg1 is the error or 0, and obj
     * is the item; a null handler drops the message.
     */
    private static void sendMessage(Handler handler, int what, int arg1, Object obj) {
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = 0;
        message.obj  = obj;
        message.setData(null);
        handler.sendMessage(message);
    }

    /**播放错误回调*/
    private EZMediaPlayer.OnErrorListener     mErrorListener;
    /**播放信息回调*/
    private EZMediaPlayer.OnInfoListener      mInfoListener;
    /**播放完毕回调*/
    private EZMediaPlayer.OnCompletionListener mCompleteListener;

}
