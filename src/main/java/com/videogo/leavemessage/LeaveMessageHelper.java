/*
 * Records, uploads, downloads, plays, marks read, saves and deletes voice and video leave
 * messages, and fetches message lists. Most public calls build a LeaveMessageExecute, register it
 * in mExecuteItemMap under the message id, and run the work as a task on a shared thread pool. The
 * map does two jobs: it refuses a second operation on an id that is already busy, and it lets the
 * stop, pause, resume, surface and time-query calls find the running execute. Asynchronous results
 * go back as Handler messages: what is the outcome code, arg1 an error or value, arg2 an extra
 * value, obj the item, and a Bundle carries error details. Recording is a separate state machine.
 * The volatile mRecordStatus, a polling thread and two audio engine callbacks drive it, and they
 * write into one temporary file.
 */
package com.videogo.leavemessage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.SurfaceHolder;

import com.hikvision.audio.AudioCodecParam;
import com.hikvision.audio.AudioEngine;
import com.hikvision.audio.AudioEngineCallBack;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.exception.BaseException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.message.MessageCtrl;
import com.videogo.permission.PermissionHelper;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.GetLeavesBySerialInfo;
import com.videogo.restful.bean.req.GetSingleMsg;
import com.videogo.restful.bean.resp.LeaveItem;
import com.videogo.restful.bean.resp.LeavesMsgBySerialInfo;
import com.videogo.restful.model.msgmgr.GetLeavesBySerialReq;
import com.videogo.restful.model.msgmgr.GetLeavesBySerialResp;
import com.videogo.restful.model.msgmgr.GetSingleMsgReq;
import com.videogo.restful.model.msgmgr.GetSingleMsgResp;
import com.videogo.util.ByteUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.SDCardUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One instance is built through getInstance. Its tasks, callbacks and the recording thread share
 * its fields. mExecuteItemMap doubles as the lock that each method takes before reading or
 * changing that map.
 */
public class LeaveMessageHelper {
    private static final boolean DEBUG_SEND_VOLUME = false;
    /**
     * This is 10 × 1024 × 1024 bytes. hasEnoughFreeSpaceOnSd prunes the cache folder when free
     * storage falls below it, and returns true only when free storage is above it.
     */
    private static final int SD_FREE_SPACE_CACHE_SIZE = 10485760;
    private static final String TAG = "LeaveMessageHelper";
    /**
     * This is 30 × 1024 × 1024 bytes. When the files directly in the cache folder add up to more
     * than this, hasEnoughFreeSpaceOnSd deletes the oldest 40 percent of them.
     */
    private static final int MAX_CACHE_SIZE = 31457280;
    /**
     * Set once by getInstance under the class lock, and never reset in this class.
     */
    private static LeaveMessageHelper mLeaveMessageHelper = null;
    private static final int VOICE_MAX_NUM = 2; // 最大显示音量条数
    /**
     * setVoiceData fills this as a small ring. mVoiceIndex counts the filled slots and wraps from
     * VOICE_MAX_NUM back to 0 before the next write, so a third value overwrites slot 0.
     */
    private final int[] mVoiceValue = new int[VOICE_MAX_NUM]; // 存放要显示的振幅, 范围0-100
    /**
     * Holds running operations keyed by message id. While a key is present, upload, download and
     * the play-start methods refuse that id with message 226, and deleteLeaveMessage waits for the
     * key to go. Each task removes its own key on its return paths.
     */
    public Map<String, LeaveMessageExecute> mExecuteItemMap = null;
    private Context mContext = null;
    private VideoGoNetSDK mVideoGoNetSDK = null;
    /**
     * Non-null only while a getLeaveMessageList thread runs. That method refuses a new call while
     * it is set. The thread clears it when it finishes.
     */
    private Thread mGetListThread = null;
    /**
     * Both list methods post their results to this field, not to their handler parameter. Both set
     * it and their tasks clear it. getLeaveMessageListBySerial refuses to start while it is
     * non-null.
     */
    private Handler mGetListHandler = null;
    private LeaveMessageManager mLeaveMessageManager = null;
    /**
     * Holds the thread most recently started by clearFolder; that thread clears it when it
     * finishes.
     */
    private Thread mClearFolderThread = null;
    /**
     * The one engine used for recording, reused across recordings. Each RecordLeaveVoiceThread
     * opens and closes it. Playback creates a separate engine for each execute instead.
     */
    private AudioEngine mAudioEngine = null;
    /**
     * When true, the capture callback posts message 240 for every buffer, with the byte count and
     * a volume value.
     */
    private boolean mReportRecordProgress = false; // 是否上报录音进度
    /**
     * Marked volatile because several threads touch it. The caller's thread writes STOP or CANCEL,
     * the callbacks write STOP or ERROR, and the recording thread polls it every 100 ms. A
     * recording can begin only from RECORD_EXIT.
     */
    private volatile int mRecordStatus = RECORD_EXIT;
    /**
     * Counts the captured bytes of the current recording. At 32000 bytes per second, integer
     * division by 32000 turns it into whole seconds.
     */
    private int mRecordedBufferLen = 0;
    /**
     * The stream into the temporary recording file. The record data callback writes to it and the
     * recording thread closes it. Both lock on the stream object itself, not on this class.
     */
    private FileOutputStream mOutVoicemailFile = null;
    /**
     * Non-null from startRecordLeaveVoice until the thread ends or fails. Together with
     * mRecordStatus it gates start, stop and cancel.
     */
    private RecordLeaveVoiceThread mRecordLeaveVoiceThread = null; // 录音的线程句柄
    private Handler mRecordHandler = null;
    /**
     * The recording thread reads this device's id and name into the finished LeaveMessageItem.
     */
    private DeviceInfoEx mDeviceInfoEx = null;
    private int mVoiceIndex = 0; // 音量条数
    /**
     * The maximum recording length in seconds. The capture callback stops counting after 20 ×
     * 32000 = 640000 bytes and then sets RECORD_STOP.
     */
    public static final int LEAVE_VOICE_MAX_DURATION = 20;
    /**
     * The countdown window in seconds. Message 241 begins once more than (20 − 5) × 32000 = 480000
     * bytes have been captured.
     */
    public static final int LEAVE_VOICE_REMAIN_DYRATION = 5;
    public static final int RECORD_EXIT = 4;
    public static final int RECORD_START = 1; // 正在录音
    public static final int RECORD_STOP = 0; // 普通结束
    public static final int RECORD_CANCEL = 2; // 取消录音
    public static final int RECORD_ERROR = 3; // 错误消息
    /**
     * The long-running pool behind every submitted task here. getLeaveMessageList and clearFolder
     * start plain threads instead, and reportDeviceOperationInfo uses the single pool.
     */
    private ThreadManager.ThreadPoolProxy mExecutorService = null;
    /**
     * Built once in the constructor. The same object is passed both to the recording engine and to
     * each playback engine, so both sides use one format.
     */
    private AudioCodecParam mAudioCodecParam = null;
    private AudioEngineCallBack.PlayDataCallBack mPlayDataCallBack = null;
    private AudioEngineCallBack.ErrorInfoCallBack mErrorInfoCallBack = null;
    /**
     * Registered on the recording engine. It receives the data that is written to the temporary
     * file.
     */
    private AudioEngineCallBack.RecordDataCallBack mRecordDataCallBack = null;
    /**
     * Registered on the recording engine. It receives the captured buffers that drive the length
     * limit, the countdown and the progress messages.
     */
    private AudioEngineCallBack.CaptureDataCallBack mCaptureDataCallBack = null;

    /**
     * Private: only getInstance constructs it. It keeps the application context, so the singleton
     * holds no Activity. The callbacks it builds read the shared recording fields at call time.
     */
    private LeaveMessageHelper(final Application application) {
        mContext = application.getApplicationContext();
        mVideoGoNetSDK = VideoGoNetSDK.getInstance();
        mExecuteItemMap = new HashMap<String, LeaveMessageExecute>();

        // 编码参数
        mAudioCodecParam = new AudioCodecParam();
        mAudioCodecParam.nCodecType    = 6;
        // Mono at 16000 Hz with 2 bytes per sample gives 16000 × 2 × 1 = 32000 bytes per second.
        // Every duration here divides bytes by that figure.
        mAudioCodecParam.nBitWidth     = 2;
        mAudioCodecParam.nSampleRate   = 16000;
        mAudioCodecParam.nChannel      = 1;
        mAudioCodecParam.nBitRate      = 32000;
        mAudioCodecParam.nVolume       = 100;

        mExecutorService = ThreadManager.getLongPool();

        mLeaveMessageManager = LeaveMessageManager.getInstance();
        mPlayDataCallBack = new AudioEngineCallBack.PlayDataCallBack() {
            @Override
            public void onPlayDataCallBack(byte[] audioData, int audioDataLen) {
                LogUtil.infoLog(TAG, "onAudioDataCallBack: " + audioDataLen);
            }
        };
        // Each playback engine registers this callback, and its body is empty, so error info
        // reported through it is ignored.
        mErrorInfoCallBack = new AudioEngineCallBack.ErrorInfoCallBack() {
            @Override
            public void onErrorInfo(String info, String error) {
            }
        };
        mAudioEngine = new AudioEngine(2);
        mRecordDataCallBack = new AudioEngineCallBack.RecordDataCallBack() {
            @Override
            public void onRecordDataCallBack(byte[] recordBuffer, int recordBufferLen) {
                final FileOutputStream outFile = mOutVoicemailFile;
                if (outFile != null) {
                    // Writes lock on the stream object. The callback reads the field once and
                    // checks it for null, because the recording thread closes the stream and
                    // clears the field under the same lock when it finishes.
                    synchronized (outFile) {
                        // The recording thread clears the field under this same lock after closing
                        // the stream. If the field no longer refers to this stream, the write is
                        // skipped rather than going to a closed stream.
                        if (mOutVoicemailFile == outFile && recordBuffer != null && recordBufferLen > 0) {
                            try {
                                outFile.write(recordBuffer, 0, recordBufferLen);
                                outFile.flush();
                            } catch (IOException e) {
                                // Any status other than RECORD_START ends the recording thread's
                                // poll loop. RECORD_ERROR is not RECORD_CANCEL, so the thread then
                                // keeps or deletes the file according to its recorded length.
                                mRecordStatus = RECORD_ERROR;
                                sendMessage(mRecordHandler, 237, 0, null);
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    LogUtil.infoLog(TAG, "RecordDataCallBack stop recording");
                    // A null stream here means the recording thread has already closed and cleared
                    // it. Setting RECORD_STOP ends the poll loop if that loop is still running.
                    mRecordStatus = RECORD_STOP;
                }
            }
        };
        mCaptureDataCallBack = new AudioEngineCallBack.CaptureDataCallBack() {
            @Override
            public void onCaptureDataCallBack(byte[] captureBuffer, int captureBufferLen) {
                LogUtil.infoLog(TAG, "CaptureDataCallBack len:" + captureBufferLen);
                // 最长留言的字节数，16000Hz 16位
                if (mRecordedBufferLen < LeaveMessageHelper.LEAVE_VOICE_MAX_DURATION * 32000) {
                    if (captureBuffer != null && captureBufferLen > 0) {
                        mRecordedBufferLen += captureBufferLen;
                        // Example: at 512000 bytes, overLen = 512000 − 480000 = 32000, so message
                        // 241 carries 5 − 32000/32000 = 4 seconds left. At 490000 bytes,
                        // overLen/32000 is 0 and it carries 5. The trailing 0 in that call goes
                        // into obj as a boxed Integer, and arg2 stays 0.
                        int overLen = mRecordedBufferLen - (LeaveMessageHelper.LEAVE_VOICE_MAX_DURATION - LeaveMessageHelper.LEAVE_VOICE_REMAIN_DYRATION) * 32000;
                        if (overLen > 0) {
                            // 上报剩余可录秒数
                            sendMessage(mRecordHandler, 241,
                                    LeaveMessageHelper.LEAVE_VOICE_REMAIN_DYRATION - overLen / 32000,
                                    0);
                        }

                        if (mReportRecordProgress) {
                            // The four-argument overload takes an Object last, so arg1 carries the
                            // total bytes so far and the volume value lands in obj, not in arg2.
                            sendMessage(mRecordHandler, 240, mRecordedBufferLen,
                                    Utils.calculateVolume(captureBuffer, captureBufferLen));
                        }
                    }
                } else {
                    // Once 640000 bytes are counted, each later buffer only sets RECORD_STOP. The
                    // recording thread then stops the engine and keeps the file as a normal
                    // recording.
                    LogUtil.infoLog(TAG, "CaptureDataCallBack stop recording");
                    mRecordStatus = RECORD_STOP;
                }
            }
        };
    }

    /**
     * A null device returns immediately. Otherwise the report runs on the single-thread pool, so
     * the caller is not blocked by the call.
     */
    public static void reportDeviceOperationInfo(DeviceInfoEx deviceInfoEx, int type, int result) {
        if (deviceInfoEx == null) {
            return;
        }
        ThreadManager.getSinglePool().execute(new Runnable() {
            @Override
            public final void run() {
                DeviceInfoCtrl.getInstance().reportDeviceOperationInfo(deviceInfoEx, type, result);
            }
        });
    }

    /**
     * Lazy singleton guarded by the class lock. The application argument is used only on the first
     * call, and later calls return the existing instance.
     */
    public static synchronized LeaveMessageHelper getInstance(Application application) {
        if (mLeaveMessageHelper == null) {
            mLeaveMessageHelper = new LeaveMessageHelper(application);
        }
        return mLeaveMessageHelper;
    }

    /**
     * The new player is linked back to its execute. After a player call returns, the tasks read
     * execute fields such as uploadSuccess and downloadFinished.
     */
    private void createLeaveMessagePlayer(LeaveMessageExecute execute) {
        execute.player = new LeaveMediaPlayer(mContext);
        execute.player.setExecute(execute);
    }

    /**
     * Uploads the local file at the item's localPath on a pool task. On success it then saves the
     * reply through the SDK. A duplicate id is answered with 226 at once and no task is submitted.
     */
    public void uploadLeaveMessage(LeaveMessageItem leaveMessageItem, Handler handler) {
        LeaveMessageExecute execute = new LeaveMessageExecute();
        execute.leaveMessageItem = leaveMessageItem;
        execute.handler = handler;
        execute.playHandle = -1;
        execute.audioEngine = null;
        createLeaveMessagePlayer(execute);
        final String messageId = leaveMessageItem.getMessageId();
        // The duplicate check and the put share one lock, so two calls with the same id cannot
        // both register.
        synchronized (mExecuteItemMap) {
            if (mExecuteItemMap.containsKey(messageId)) {
                LogUtil.infoLog(TAG, "uploadLeaveMessage: alreadly has " + messageId);
                sendMessage(execute.handler, 226, 0, execute.leaveMessageItem);
                return;
            }
            mExecuteItemMap.put(messageId, execute);
        }

        Runnable uploadTask = new Runnable() {
            @Override
            public void run() {
                LogUtil.infoLog(TAG, "uploadLeaveMessage " + messageId + ": Thread start!");
                LeaveMessageExecute execute;
                // The task looks its execute up again because disableAllLeaveMessage may clear the
                // map between submit and run. If the entry is gone, the task ends without posting
                // anything.
                synchronized (mExecuteItemMap) {
                    execute = mExecuteItemMap.get(messageId);
                    if (execute == null) {
                        LogUtil.infoLog(TAG, "uploadLeaveMessage " + messageId + ": Thread exist!");
                        LogUtil.infoLog(TAG, "uploadLeaveMessage: not have " + messageId);
                        return;
                    }
                }

                // With no network the task drops its key and posts 220. Here arg1 is 1, while the
                // other tasks post 220 with arg1 0.
                if (ConnectionDetector.isNetworkUnavailable(mContext)) {
                    LogUtil.infoLog(TAG, "uploadLeaveMessage " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(execute.handler, 220, 1, execute.leaveMessageItem);
                    return;
                }

                File leaveVoiceFile = null;
                if (execute.leaveMessageItem != null) {
                    final String localFilePath = execute.leaveMessageItem.localPath;
                    if (localFilePath != null) {
                        LogUtil.infoLog(TAG, "uploadLeaveMessage localFilePath:" + localFilePath);
                        leaveVoiceFile = new File(localFilePath);
                    }
                }
                // A null localPath and a missing file take the same path: the key is dropped and
                // 200 is posted with arg1 400017.
                if (leaveVoiceFile == null || !leaveVoiceFile.exists()) {
                    LogUtil.infoLog(TAG, "uploadLeaveMessage " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(execute.handler, 200, 400017, execute.leaveMessageItem);
                    return;
                }

                try {
                    // uploadVoice blocks this pool thread until it returns or throws. A
                    // BaseException ends the task with 200 and the exception's error code.
                    execute.player.uploadVoice(leaveVoiceFile);
                } catch (BaseException e) {
                    LogUtil.infoLog(TAG, "uploadLeaveMessage " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(execute.handler, 200, e.getErrorCode(), execute.leaveMessageItem);
                    return;
                }
                // The key is released before saveLeaveReply runs. A new operation on this id is
                // therefore accepted while the reply is still being saved.
                synchronized (mExecuteItemMap) {
                    mExecuteItemMap.remove(messageId);
                }
                // A successful upload is followed by saving the reply: 202 first, then 211 on
                // success or 210 with the result code and description in the bundle.
                if (execute.uploadSuccess) {
                    sendMessage(execute.handler, 202, 0, execute.leaveMessageItem);
                    try {
                        mVideoGoNetSDK.saveLeaveReply(execute.leaveMessageItem);
                        sendMessage(execute.handler, 211, 0, execute.leaveMessageItem);
                        LogUtil.infoLog(TAG, "uploadLeaveMessage " + messageId + ": saveLeaveMessage SUCCESS");
                    } catch (VideoGoNetSDKException exception) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("resultCode", exception.getErrorCode());
                        bundle.putString("resultDes", exception.getResultDes());
                        sendMessage(execute.handler, 210, exception.getErrorCode(), execute.leaveMessageItem, bundle);
                        LogUtil.infoLog(TAG, "uploadLeaveMessage " + messageId + ": saveLeaveMessage FAIL");
                    }
                }
                LogUtil.infoLog(TAG, "uploadLeaveMessage " + messageId + ": Thread exist!");
            }
        };

        LogUtil.infoLog(TAG, "executorService.submit ret:" + mExecutorService.submit(uploadTask));
    }

    /**
     * Downloads the message content into the leave message folder on a pool task. The file is
     * named by the message id while it downloads and renamed with a '#' prefix once the player
     * reports the download finished. Duplicate ids get 226.
     */
    public void downloadLeaveMessage(LeaveMessageItem leaveMessageItem, Handler handler) {
        LeaveMessageExecute execute = new LeaveMessageExecute();
        execute.leaveMessageItem = leaveMessageItem;
        execute.handler = handler;
        execute.playHandle = -1;
        execute.downloadStream = null;
        execute.audioEngine = null;
        execute.downloadFinished = false;
        createLeaveMessagePlayer(execute);
        final String messageId = leaveMessageItem.getMessageId();
        synchronized (mExecuteItemMap) {
            if (mExecuteItemMap.containsKey(messageId)) {
                LogUtil.infoLog(TAG, "downloadLeaveMessage: alreadly has " + messageId);
                sendMessage(execute.handler, 226, 0, execute.leaveMessageItem);
                return;
            }
            mExecuteItemMap.put(messageId, execute);
        }

        Runnable downloadTask = new Runnable() {
            @Override
            public void run() {
                LogUtil.infoLog(TAG, "downloadLeaveMessage " + messageId + ": Thread start!");
                LeaveMessageExecute execute;
                synchronized (mExecuteItemMap) {
                    execute = mExecuteItemMap.get(messageId);
                    if (execute == null) {
                        LogUtil.infoLog(TAG, "downloadLeaveMessage " + messageId + ": Thread exist!");
                        LogUtil.infoLog(TAG, "downloadLeaveMessage: not have " + messageId);
                        return;
                    }
                }

                // External storage must be mounted, because the target folder is on it. Otherwise
                // the key is dropped and 219 is posted.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    LogUtil.infoLog(TAG, "downloadLeaveMessage " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(execute.handler, 219, 0, execute.leaveMessageItem);
                    return;
                }

                if (ConnectionDetector.isNetworkUnavailable(mContext)) {
                    LogUtil.infoLog(TAG, "downloadLeaveMessage " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(execute.handler, 220, 0, execute.leaveMessageItem);
                    return;
                }

                File leaveVoiceFile = null;
                if (execute.leaveMessageItem != null) {
                    // The in-progress file is named dir/messageId. Completed files become
                    // dir/#messageId, so a partial download and a finished one never share a name.
                    String localFilePath = LeaveMessageManager.getLeaveMessageDir()+"/"+execute.leaveMessageItem.getMessageId();
                    leaveVoiceFile = new File(localFilePath);
                }
                if (leaveVoiceFile == null) {
                    LogUtil.infoLog(TAG, "downloadLeaveMessage " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(execute.handler, 203, 400017, execute.leaveMessageItem);
                    return;
                }
                File leaveVoiceDirFile = new File(leaveVoiceFile.getParent());
                // A missing parent folder is created. If mkdirs returns false or throws, the key
                // is dropped and 203 is posted with arg1 400007.
                if (!leaveVoiceDirFile.exists()) {
                    boolean ret = false;
                    try {
                        ret = leaveVoiceDirFile.mkdirs();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!ret) {
                        LogUtil.infoLog(TAG, "RecordLeaveVoiceThread: create file folder fail");
                        LogUtil.infoLog(TAG, "downloadLeaveMessage " + messageId + ": Thread exist!");
                        synchronized (mExecuteItemMap) {
                            mExecuteItemMap.remove(messageId);
                        }
                        sendMessage(execute.handler, 203, 400007, execute.leaveMessageItem);
                        return;
                    }
                }

                try {
                    // This call blocks until the download ends or throws. A BaseException posts
                    // 203 with its error code after the key is removed.
                    execute.player.downloadVoice(leaveVoiceFile);
                } catch (BaseException e) {
                    LogUtil.infoLog(TAG, "downloadLeaveMessage " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(execute.handler, 203, e.getErrorCode(), execute.leaveMessageItem);
                    return;
                }
                synchronized (mExecuteItemMap) {
                    mExecuteItemMap.remove(messageId);
                }
                if (execute.downloadFinished) {
                    // For example, id abc is downloaded to dir/abc and renamed to dir/#abc.
                    // localPath is assigned before renameTo, so it names the '#' path even when
                    // the rename fails; the failure is only logged.
                    String localPath = LeaveMessageManager.getLeaveMessageDir()+"/#"+execute.leaveMessageItem.getMessageId();
                    execute.leaveMessageItem.localPath = localPath;
                    if (!leaveVoiceFile.renameTo(new File(localPath))) {
                        LogUtil.d(TAG, "leaveVideoFile.renameTo fail");
                    }
                }

                LogUtil.infoLog(TAG, "downloadLeaveMessage " + messageId + ": Thread exist!");
            }
        };

        LogUtil.infoLog(TAG, "executorService.submit ret:" + mExecutorService.submit(downloadTask));
    }

    /**
     * Stops every registered operation. It removes each item's queued messages from its handler
     * and nulls that handler, so later sendMessage calls from still-running tasks are dropped. It
     * then clears the map, so tasks not yet started end silently.
     */
    public void disableAllLeaveMessage() {
        LogUtil.infoLog(TAG, "stopAllLeaveMessage");
        synchronized (mExecuteItemMap) {
            Iterator iterator = mExecuteItemMap.entrySet().iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    Map.Entry<String, LeaveMessageExecute> entry = (Map.Entry<String, LeaveMessageExecute>) iterator
                            .next();
                    LeaveMessageExecute execute = entry.getValue();
                    if (execute != null) {
                        stopExcuteLeave(execute.leaveMessageItem.getContentType(), execute);
                        if (execute.handler != null) {
                            // removeCallbacksAndMessages with the item as token removes only
                            // queued messages whose obj is this item, and leaves other traffic on
                            // the handler alone.
                            execute.handler.removeCallbacksAndMessages(execute.leaveMessageItem);
                            execute.handler = null;
                        }
                    }
                }
            }
            mExecuteItemMap.clear();
        }
    }

    /**
     * Fetches the first page of leave messages on a new thread and merges it into
     * LeaveMessageManager. A null serial, or a call while a previous thread runs, is answered at
     * once with 206 and arg1 0.
     */
    public void getLeaveMessageList(final String deviceSerial, final int recordStartPos,
                                    Handler handler) {
        if (deviceSerial == null || mGetListThread != null) {
            sendMessage(handler, 206, 0, null);
            return;
        }

        Runnable getListTask = new Runnable() {
            @Override
            public void run() {
                LogUtil.infoLog(TAG, "getLeaveMessageList: Thread start!");
                if (!ConnectionDetector.isNetworkAvailable(mContext)) {
                    LogUtil.infoLog(TAG, "getLeaveMessageList: Thread exist!");
                    // The thread posts to mGetListHandler, not to the handler parameter. It clears
                    // both fields before returning, so the next call is accepted.
                    sendMessage(mGetListHandler, 206, 400012, null);
                    mGetListThread = null;
                    mGetListHandler = null;
                    return;
                }

                try {
                    // A failure to refresh unread counts is only printed; the list fetch still
                    // runs.
                    MessageCtrl.getInstance().refreshUnreadCounts();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }

                try {
                    // The request asks for 10 items starting at offset 0.
                    List<LeaveMessageItem> list = mVideoGoNetSDK.getLeaveMessages(deviceSerial, 10, 0);
                    // An empty serial first clears the manager's cache, so the result replaces it.
                    // A non-empty serial merges into the cache.
                    if (list.size() > 0) {
                        // 取所有数据
                        if (deviceSerial.isEmpty()) {
                            mLeaveMessageManager.clear();
                        }
                        mLeaveMessageManager.addMessages(list);
                        sendMessage(mGetListHandler, 207, 0, list);
                    } else {
                        sendMessage(mGetListHandler, 232, 0, null);
                    }
                } catch (VideoGoNetSDKException e) {
                    int code = e.getErrorCode();
                    // Error code 99998 is reported the same way as an empty result, with 232. Any
                    // other code posts 206 with the code in arg1 and the result description in
                    // obj.
                    if (code == 99998) {
                        sendMessage(mGetListHandler, 232, 0, null);
                    } else {
                        sendMessage(mGetListHandler, 206, code, e.getResultDes());
                    }
                }

                // The fields are cleared only after the final message is posted, so a caller that
                // starts a new request on that message is not refused.
                mGetListThread = null;
                mGetListHandler = null;

                LogUtil.infoLog(TAG, "getLeaveMessageList: Thread exist!");
            }
        };

        // Both fields are set before the thread starts, because the thread reads the handler from
        // the field.
        mGetListHandler = handler;
        mGetListThread = new Thread(getListTask);
        mGetListThread.start();
    }

    /**
     * Fetches one page of a device's messages on the pool without touching the manager's cache.
     * pageSize is echoed in arg2 of each reply, while the request itself asks for 10.
     */
    public void getLeaveMessageListBySerial(final String deviceSerial, final String channelSerial, final int recordStartPos, final int pageSize,
                                            Handler handler) {
        // The five-argument overload puts pageSize in arg2. The guard checks mGetListHandler,
        // which either list method leaves set until its task ends.
        if (channelSerial == null || mGetListHandler != null) {
            sendMessage(handler, 206, 0, pageSize, null);
            return;
        }

        Runnable getListTask = new Runnable() {
            @Override
            public void run() {
                LogUtil.infoLog(TAG, "getLeaveMessageList: Thread start!");
                if (!ConnectionDetector.isNetworkAvailable(mContext)) {
                    LogUtil.infoLog(TAG, "getLeaveMessageList: Thread exist!");
                    sendMessage(mGetListHandler, 206, 400012, pageSize, null);
                    mGetListHandler = null;
                    return;
                }

                try {
                    // channelSerial is sent as the last-time field, and the query type, sender
                    // type and message type are all 0.
                    GetLeavesBySerialInfo getLeavesBySerialInfo = new GetLeavesBySerialInfo();
                    getLeavesBySerialInfo.setSerial(deviceSerial);
                    getLeavesBySerialInfo.setLastTime(channelSerial);
                    getLeavesBySerialInfo.setPageSize(10);
                    getLeavesBySerialInfo.setQueryType(0);
                    getLeavesBySerialInfo.setSenderType(0);
                    getLeavesBySerialInfo.setLeaveMessageType(0);
                    LeavesMsgBySerialInfo leavesMsgBySerialInfo = (LeavesMsgBySerialInfo) RestfulUtils.requestData(
                            new GetLeavesBySerialReq().buidParams(getLeavesBySerialInfo),
                            "/api/message/leaves/getBySerial", new GetLeavesBySerialResp());
                    List<LeaveMessageItem> list = new ArrayList<LeaveMessageItem>();
                    // A null response leaves the list empty, which is reported as 232, the same as
                    // no data.
                    if (leavesMsgBySerialInfo != null) {
                        List<LeaveItem> leaveItemList = leavesMsgBySerialInfo.getLeaveItemList();
                        for (int i = 0; i < leaveItemList.size(); i++) {
                            list.add(VideoGoNetSDK.toLeaveMessageItem(leaveItemList.get(i)));
                        }
                    }
                    if (list.size() > 0) {
                        sendMessage(mGetListHandler, 207, 0, pageSize, list);
                    } else {
                        sendMessage(mGetListHandler, 232, 0, pageSize, null);
                    }
                } catch (VideoGoNetSDKException e) {
                    int code = e.getErrorCode();
                    if (code == 99998) {
                        sendMessage(mGetListHandler, 232, 0, pageSize, null);
                    } else {
                        sendMessage(mGetListHandler, 206, code, pageSize, e.getResultDes());
                    }
                }

                mGetListHandler = null;

                LogUtil.infoLog(TAG, "getLeaveMessageList: Thread exist!");
            }
        };

        // The handler is stored before submit, since the task reads the field and clears it when
        // done.
        mGetListHandler = handler;
        LogUtil.infoLog(TAG, "executorService.submit ret:" + mExecutorService.submit(getListTask));
    }

    /**
     * Deletes the entries directly inside folderPath on a new thread. deleteAllFiles does not
     * recurse, so a non-empty subfolder stays, and File.delete fails on it.
     */
    public void clearFolder(final String folderPath) {
        Runnable clearFolderTask = new Runnable() {
            @Override
            public void run() {
                LogUtil.infoLog(TAG, "clearFolder: Thread start!");
                LogUtil.infoLog(TAG, "clearFolder: " + folderPath);
                deleteAllFiles(folderPath);
                mClearFolderThread = null;
                LogUtil.infoLog(TAG, "clearFolder: Thread exist!");
            }
        };
        mClearFolderThread = new Thread(clearFolderTask);
        mClearFolderThread.start();
    }

    /**
     * Marks one message read on the server. The task is not registered in mExecuteItemMap, so it
     * can run alongside other operations on the same id.
     */
    public void setLeaveMessageAlreadyRead(LeaveMessageItem leaveMessageItem, Handler handler) {
        final LeaveMessageExecute execute = new LeaveMessageExecute();
        execute.leaveMessageItem = leaveMessageItem;
        execute.handler = handler;
        execute.playHandle = -1;
        execute.audioEngine = null;

        Runnable setAlreadyReadTask = new Runnable() {
            @Override
            public void run() {
                final String messageId = execute.leaveMessageItem.getMessageId();
                LogUtil.infoLog(TAG, "setLeaveMessageAlreadyRead " + messageId + ": Thread start!");
                if (ConnectionDetector.isNetworkUnavailable(mContext)) {
                    LogUtil.infoLog(TAG, "setLeaveMessageAlreadyRead " + messageId + ": Thread exist!");
                    sendMessage(execute.handler, 220, 0, execute.leaveMessageItem);
                    return;
                }

                try {
                    mVideoGoNetSDK.markLeaveRead(messageId);
                    // After the server accepts, the unread leave count is decremented and the
                    // cached copy in LeaveMessageManager is set to status 1, if the manager still
                    // holds that message.
                    MessageCtrl.getInstance().decreaseLeaveCount();

                    LeaveMessageItem leaveMessageItem = mLeaveMessageManager.findMessageById(messageId);
                    if (leaveMessageItem != null) {
                        leaveMessageItem.setStatus(1);
                    }

                    // Other components learn about the change through this broadcast, which
                    // carries the message id as an extra. 209 is posted after it is sent.
                    Intent intent = new Intent();
                    intent.setAction("com.vedeogo.action.LEAVE_MESSAGE_READ_ACTION");
                    intent.putExtra("messageId", messageId);
                    mContext.sendBroadcast(intent);

                    sendMessage(execute.handler, 209, 0, execute.leaveMessageItem);
                } catch (VideoGoNetSDKException e) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("resultCode", e.getErrorCode());
                    bundle.putString("resultDes", e.getResultDes());
                    // On failure, 208 carries the error code in arg1 and also in the bundle along
                    // with the description.
                    sendMessage(execute.handler, 208, e.getErrorCode(), execute.leaveMessageItem, bundle);
                }
                LogUtil.infoLog(TAG, "setLeaveMessageAlreadyRead " + messageId + ": Thread exist!");
            }
        };

        LogUtil.infoLog(TAG, "executorService.submit ret:" + mExecutorService.submit(setAlreadyReadTask));
    }

    /**
     * Saves the item as a reply on a pool task. It posts 220 without network, 211 on success, and
     * 210 with the code and description on failure. It is not registered in the map.
     */
    public void saveLeaveMessage(LeaveMessageItem leaveMessageItem, Handler handler) {
        final LeaveMessageExecute execute = new LeaveMessageExecute();
        execute.leaveMessageItem = leaveMessageItem;
        execute.handler = handler;
        execute.playHandle = -1;
        execute.audioEngine = null;

        Runnable saveLeaveTask = new Runnable() {
            @Override
            public void run() {
                final String messageId = execute.leaveMessageItem.getMessageId();
                LogUtil.infoLog(TAG, "saveLeaveMessage " + messageId + ": Thread start!");
                if (ConnectionDetector.isNetworkUnavailable(mContext)) {
                    LogUtil.infoLog(TAG, "saveLeaveMessage " + messageId + ": Thread exist!");
                    sendMessage(execute.handler, 220, 0, execute.leaveMessageItem);
                    return;
                }

                try {
                    mVideoGoNetSDK.saveLeaveReply(execute.leaveMessageItem);
                    sendMessage(execute.handler, 211, 0, execute.leaveMessageItem);
                } catch (VideoGoNetSDKException e) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("resultCode", e.getErrorCode());
                    bundle.putString("resultDes", e.getResultDes());
                    sendMessage(execute.handler, 210, e.getErrorCode(), execute.leaveMessageItem, bundle);
                }
                LogUtil.infoLog(TAG, "saveLeaveMessage " + messageId + ": Thread exist!");
            }
        };

        LogUtil.infoLog(TAG, "executorService.submit ret:" + mExecutorService.submit(saveLeaveTask));
    }

    /**
     * Deletes one message on the server, then from the cache, the listeners and local storage. It
     * first waits for any running operation on the same id to leave the map. Messages: 220, 212 or
     * 213.
     */
    public void deleteLeaveMessage(LeaveMessageItem leaveMessageItem, Handler handler) {
        final LeaveMessageExecute execute = new LeaveMessageExecute();
        execute.leaveMessageItem = leaveMessageItem;
        execute.handler = handler;
        execute.playHandle = -1;
        execute.audioEngine = null;
        final String messageId = leaveMessageItem.getMessageId();
        Runnable deleteLeaveTask = new Runnable() {
            @Override
            public void run() {
                LogUtil.infoLog(TAG, "deleteLeaveMessage" + messageId + ": Thread start!");
                LeaveMessageExecute runningExecute;
                synchronized (mExecuteItemMap) {
                    runningExecute = mExecuteItemMap.get(messageId);
                    if (runningExecute == null) {
                        mExecuteItemMap.put(messageId, execute);
                    }
                }
                // While another execute holds the id, the task stops it and polls every 200 ms.
                // The key is claimed for this delete inside the same lock that finds it free, so
                // start calls for this id get 226 until the delete ends.
                while (runningExecute != null) {
                    LogUtil.infoLog(TAG, "deleteLeaveMessage: alreadly has " + messageId);
                    stopExcuteLeave(runningExecute.leaveMessageItem.getContentType(), runningExecute);// 停止其他操作
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (mExecuteItemMap) {
                        runningExecute = mExecuteItemMap.get(messageId);
                        if (runningExecute == null) {
                            mExecuteItemMap.put(messageId, execute);
                        }
                    }
                }
                if (ConnectionDetector.isNetworkUnavailable(mContext)) {
                    LogUtil.infoLog(TAG, "deleteLeaveMessage" + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(execute.handler, 220, 0, execute.leaveMessageItem);
                    return;
                }

                try {
                    List<String> leaveMessageList = new ArrayList<String>();
                    leaveMessageList.add(messageId);
                    mVideoGoNetSDK.deleteLeaveMessages(leaveMessageList);
                } catch (VideoGoNetSDKException e) {
                    LogUtil.infoLog(TAG, "deleteLeaveMessage" + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("resultCode", e.getErrorCode());
                    bundle.putString("resultDes", e.getResultDes());
                    sendMessage(execute.handler, 212, e.getErrorCode(), execute.leaveMessageItem, bundle);
                    return;
                }

                // The unread leave count is decremented only for an item still in status 0, so
                // deleting an item already marked read leaves the count unchanged.
                if (execute.leaveMessageItem != null && execute.leaveMessageItem.getStatus() == 0) {
                    MessageCtrl.getInstance().decreaseLeaveCount();
                }
                mLeaveMessageManager.removeMessageById(messageId);

                Intent intent = new Intent();
                intent.putExtra("messageId", messageId);
                intent.setAction("com.vedeogo.action.LEAVE_MESSAGE_DELETE_ACTION");
                mContext.sendBroadcast(intent);
                // The local file at localPath is deleted after the broadcast. A null path or a
                // missing file is skipped, and a failed delete is only logged.
                File file = null;
                if (execute.leaveMessageItem != null) {
                    String localPath = execute.leaveMessageItem.localPath;
                    if (localPath != null) {
                        file = new File(localPath);
                    }
                }
                if (file != null) {
                    if (file.exists()) {
                        if (!file.delete()) {
                            LogUtil.infoLog(TAG, "deleteLeaveMessage: delete file fail");
                        }
                    }
                }
                LogUtil.infoLog(TAG, "deleteLeaveMessage" + messageId + ": Thread exist!");
                synchronized (mExecuteItemMap) {
                    // The key is released just before 213 is posted, so a receiver of 213 finds
                    // the id free.
                    mExecuteItemMap.remove(messageId);
                }
                sendMessage(execute.handler, 213, 0, execute.leaveMessageItem);
            }
        };

        LogUtil.infoLog(TAG, "executorService.submit ret:" + mExecutorService.submit(deleteLeaveTask));
    }

    /**
     * Streams a voice message from the cloud through a fresh playback engine on a pool task. Other
     * voice items are stopped first. A duplicate id gets 226.
     */
    public void downloadAndPlayLeaveVoice(LeaveMessageItem leaveMessageItem, Handler handler) {
        LeaveMessageExecute execute = new LeaveMessageExecute();
        execute.leaveMessageItem = leaveMessageItem;
        execute.handler = handler;
        execute.playHandle = -1;
        execute.downloadStream = null;
        execute.audioEngine = null;
        execute.voiceData = null;
        createLeaveMessagePlayer(execute);
        final String messageId = leaveMessageItem.getMessageId();
        synchronized (mExecuteItemMap) {
            if (mExecuteItemMap.containsKey(messageId)) {
                LogUtil.infoLog(TAG, "downloadAndPlayLeaveVoice: alreadly has " + messageId);
                sendMessage(execute.handler, 226, 0, execute.leaveMessageItem);
                return;
            }
            mExecuteItemMap.put(messageId, execute);
        }
        // The sweep runs after the put, so it also calls stopExcuteLeave on this new execute
        // before its task starts.
        stopAllPlayLeave(1);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                LogUtil.infoLog(TAG, "downloadAndPlayLeaveVoice " + messageId + ": Thread start!");
                LeaveMessageExecute execute;
                synchronized (mExecuteItemMap) {
                    execute = mExecuteItemMap.get(messageId);
                    if (execute == null) {
                        LogUtil.infoLog(TAG, "downloadAndPlayLeaveVoice " + messageId + ": Thread exist!");
                        LogUtil.infoLog(TAG, "downloadAndPlayLeaveVoice: not have " + messageId);
                        return;
                    }
                }

                if (ConnectionDetector.isNetworkUnavailable(mContext)) {
                    LogUtil.infoLog(TAG, "downloadAndPlayLeaveVoice " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(execute.handler, 220, 0, execute.leaveMessageItem);
                    return;
                }

                // Each playback gets its own engine, set up with the shared codec parameters and
                // the empty error callback. It is stopped, closed and cleared whether
                // playCloudVoice returns or throws.
                AudioEngine audioEngine = new AudioEngine(1);
                execute.audioEngine = audioEngine;
                execute.audioEngine.open();
                execute.audioEngine.setAudioParam(mAudioCodecParam, 2);
                execute.audioEngine.setAudioCallBack(mErrorInfoCallBack, 4);

                try {
                    execute.player.playCloudVoice();
                } catch (BaseException e) {
                    // A BaseException posts 203 but does not return; the engine cleanup and key
                    // removal below still run.
                    sendMessage(execute.handler, 203, e.getErrorCode(), execute.leaveMessageItem);
                }

                if (execute.audioEngine != null) {
                    execute.audioEngine.stopPlay();
                    execute.audioEngine.close();
                    execute.audioEngine = null;
                }
                synchronized (mExecuteItemMap) {
                    mExecuteItemMap.remove(messageId);
                }

                LogUtil.infoLog(TAG, "downloadAndPlayLeaveVoice " + messageId + ": Thread exist!");
            }
        };

        LogUtil.infoLog(TAG, "executorService.submit ret:" + mExecutorService.submit(task));
    }

    /**
     * Plays the file at the item's localPath by feeding it to a playback engine in 4096-byte
     * chunks. Outcomes: 214 no file, 215 open failed, 218 started, then 217 finished or 216
     * failed.
     */
    public void startPlayLeaveVoice(LeaveMessageItem leaveMessageItem, Handler handler) {
        LeaveMessageExecute execute = new LeaveMessageExecute();
        execute.leaveMessageItem = leaveMessageItem;
        execute.handler = handler;
        execute.playHandle = -1;
        execute.audioEngine = null;
        final String messageId = leaveMessageItem.getMessageId();
        synchronized (mExecuteItemMap) {
            if (mExecuteItemMap.containsKey(messageId)) {
                LogUtil.infoLog(TAG, "startPlayLeaveVoice: alreadly has " + messageId);
                sendMessage(execute.handler, 226, 0, execute.leaveMessageItem);
                return;
            }
            mExecuteItemMap.put(messageId, execute);
        }
        // Other voice items are stopped before this one begins. The sweep also clears isRunning on
        // this new execute, but the task sets it back to true before it reads the file.
        stopAllPlayLeave(1);
        execute.leaveMessageItem.position = 1;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                LogUtil.infoLog(TAG, "startPlayLeaveVoice " + messageId + ": Thread start!");
                LeaveMessageExecute execute;
                synchronized (mExecuteItemMap) {
                    execute = mExecuteItemMap.get(messageId);
                    if (execute == null) {
                        LogUtil.infoLog(TAG, "startPlayLeaveVoice: not have " + messageId);
                        LogUtil.infoLog(TAG, "startPlayLeaveVoice " + messageId + ": Thread exist!");
                        return;
                    }
                }

                File leaveVoiceFile = null;
                if (execute.leaveMessageItem != null) {
                    String localFilePath = execute.leaveMessageItem.localPath;
                    if (localFilePath != null) {
                        leaveVoiceFile = new File(localFilePath);
                    }
                }
                if (leaveVoiceFile == null || !leaveVoiceFile.exists()) {
                    LogUtil.infoLog(TAG, "startPlayLeaveVoice: file not exist");
                    LogUtil.infoLog(TAG, "startPlayLeaveVoice " + messageId + ":Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    // A null path and a missing file both post 214 after the key is dropped.
                    sendMessage(execute.handler, 214, 0, execute.leaveMessageItem);
                    return;
                }
                FileInputStream in = null;
                try {
                    in = new FileInputStream(leaveVoiceFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (in == null) {
                    LogUtil.infoLog(TAG, "startPlayLeaveVoice: open file fail");
                    LogUtil.infoLog(TAG, "startPlayLeaveVoice " + messageId + ":Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(execute.handler, 215, 0, execute.leaveMessageItem);
                    return;
                }

                AudioEngine audioEngine = new AudioEngine(1);
                execute.audioEngine = audioEngine;
                execute.audioEngine.open();
                execute.audioEngine.setAudioParam(mAudioCodecParam, 2);
                execute.audioEngine.setAudioCallBack(mErrorInfoCallBack, 4);
                execute.isRunning = true;
                // opt starts as the failure code 216 and becomes 0 only once startPlay returns 0.
                // A later IOException sets it back to 216.
                int opt = 216;
                if (execute.isRunning) {
                    if (0 == execute.audioEngine.startPlay()) {
                        byte[] tempBuffer = new byte[4096];
                        sendMessage(execute.handler, 218, 0, execute.leaveMessageItem);
                        int inLen;
                        int operation = 0;
                        execute.inputCount = 0;
                        opt = 0;
                        // The loop ends at end of file, where read returns −1, or when
                        // stopExcuteLeave clears isRunning from another thread. A failed inputData
                        // call is only logged and the next chunk is still fed.
                        while (execute.isRunning) {
                            try {
                                inLen = in.read(tempBuffer, 0, 4096);
                                if (inLen > 0) {
                                    operation = execute.audioEngine.inputData(tempBuffer, inLen);
                                    if (0 != operation) {
                                        LogUtil.infoLog(TAG, "startPlayLeaveVoice processRemoteVoiceData fail");
                                    }
                                    execute.inputCount++;
                                } else {
                                    execute.isRunning = false;
                                }
                            } catch (IOException e) {
                                execute.isRunning = false;
                                e.printStackTrace();
                                opt = 216;
                            }
                        }

                        try {
                            // After the last chunk the thread waits 200 ms before stopPlay and
                            // close.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        execute.audioEngine.stopPlay();
                        execute.audioEngine.close();
                        execute.audioEngine = null;
                    } else {
                        execute.isRunning = false;
                        LogUtil.infoLog(TAG, "startPlayLeaveVoice: startPlay fail");
                    }
                } else {
                    opt = 0;
                }

                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // On the normal path the engine is already closed and null. This branch closes it
                // when startPlay did not return 0.
                if (execute.audioEngine != null) {
                    execute.audioEngine.close();
                    execute.audioEngine = null;
                }

                // For example, a file read to the end posts 217. A failed startPlay leaves opt at
                // 216 and posts 216. The key is removed only after the message is posted.
                sendMessage(execute.handler, opt == 0 ? 217 : opt, 0, execute.leaveMessageItem);
                LogUtil.infoLog(TAG, "startPlayLeaveVoice " + messageId + ":Thread exited!");
                synchronized (mExecuteItemMap) {
                    mExecuteItemMap.remove(messageId);
                }
            }
        };

        LogUtil.infoLog(TAG, "executorService.submit ret:" + mExecutorService.submit(task));
    }

    /**
     * Clears isRunning first, which ends the voice read loop and the surface wait loops. Content
     * type 1 stops voice play, download and upload; type 2 drops the surface and stops video play
     * and download; other types only clear the flag.
     */
    private void stopExcuteLeave(int conentType, LeaveMessageExecute execute) {
        LogUtil.infoLog(TAG, "stopExcuteLeave messageId:" + execute.leaveMessageItem.getMessageId());
        execute.isRunning = false;
        switch (conentType) {
            case 1: {
                if (execute.player != null) {
                    execute.player.stopVoicePlay();
                    execute.player.stopVoiceDownload();
                    execute.player.stopVoiceUpload();
                }
                break;
            }
            case 2: {
                execute.playSurface = null;
                if (execute.player != null) {
                    execute.player.stopVideoPlay();
                    execute.player.stopVideoDownload();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Stops the operation registered under messageId, using the content type of its item. An
     * unknown id only logs and returns.
     */
    public void stopPlayLeave(String messageId) {
        LogUtil.infoLog(TAG, "stopPlayLeaveVoice start");
        LeaveMessageExecute execute;
        synchronized (mExecuteItemMap) {
            execute = mExecuteItemMap.get(messageId);
        }
        if (execute == null) {
            LogUtil.infoLog(TAG, "setPlaySurface: not have " + messageId);
            return;
        }
        if (execute != null && execute.leaveMessageItem != null) {
            int contentType = execute.leaveMessageItem.getContentType();
            stopExcuteLeave(contentType, execute);
        }
        LogUtil.infoLog(TAG, "stopPlayLeaveVoice end");
    }

    /**
     * Downloads and plays a cloud video on a pool task once a surface is set. It may refresh the
     * item first and resolve the password. The file is stored under the '#' name when the download
     * completes. A duplicate id gets 226.
     */
    public void downloadAndPlayLeaveVideo(LeaveMessageItem leaveMessageItem, String storePassword, Handler handler) {
        LeaveMessageExecute execute = new LeaveMessageExecute();
        execute.leaveMessageItem = leaveMessageItem;
        execute.handler = handler;
        execute.playHandle = -1;
        execute.playSurface = null;
        execute.password = storePassword;
        execute.downloadFinished = false;
        execute.downloadStream = null;
        execute.audioEngine = null;
        execute.paused = false;
        createLeaveMessagePlayer(execute);
        final String messageId = leaveMessageItem.getMessageId();
        synchronized (mExecuteItemMap) {
            if (mExecuteItemMap.containsKey(messageId)) {
                LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo: alreadly has " + messageId);
                sendMessage(execute.handler, 226, 0, execute.leaveMessageItem);
                return;
            }
            mExecuteItemMap.put(messageId, execute);
        }
        execute.leaveMessageItem.position = 1;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread start!");
                LeaveMessageExecute execute;
                synchronized (mExecuteItemMap) {
                    execute = mExecuteItemMap.get(messageId);
                    if (execute == null) {
                        LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                        LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo: not have " + messageId);
                        return;
                    }
                    if (execute.leaveMessageItem == null) {
                        LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo" + messageId + ": Thread exist!");
                        LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo: leaveMessageItem is null");
                        // This inner lock is already held by the enclosing block; Java monitors
                        // are reentrant, so it does not block.
                        synchronized (mExecuteItemMap) {
                            mExecuteItemMap.remove(messageId);
                        }
                        return;
                    }
                }

                if (ConnectionDetector.isNetworkUnavailable(mContext)) {
                    LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(execute.handler, 220, 0,
                            execute.leaveMessageItem);
                    return;
                }

                // 状态为8时重新获取留言详情
                if (execute.leaveMessageItem.status == 8) {
                    // For status 8 the item is fetched again. A result with the same id, compared
                    // ignoring case, is copied into the existing item, which then gets status 4
                    // and is posted with 233. No match posts 225 with arg1 0; an SDK error posts
                    // 225 with its code and a bundle.
                    try {
                        GetSingleMsg singleMsg = new GetSingleMsg();
                        singleMsg.setMessageId(messageId);
                        LeaveItem leaveItem = (LeaveItem) RestfulUtils.requestData(new GetSingleMsgReq().buidParams(singleMsg),
                                "/api/message/leave/get", new GetSingleMsgResp());
                        List<LeaveMessageItem> resultList = new ArrayList<LeaveMessageItem>();
                        if (leaveItem != null) {
                            resultList.add(VideoGoNetSDK.toLeaveMessageItem(leaveItem));
                        }
                        boolean done = false;
                        for (LeaveMessageItem item : resultList) {
                            if (item.getMessageId().equalsIgnoreCase(messageId)) {
                                execute.leaveMessageItem.copy(item);
                                execute.leaveMessageItem.status = 4;
                                sendMessage(execute.handler, 233, 0, execute.leaveMessageItem);
                                done = true;
                                break;
                            }
                        }
                        if (!done) {
                            LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                            synchronized (mExecuteItemMap) {
                                mExecuteItemMap.remove(messageId);
                            }
                            sendMessage(execute.handler, 225, 0, execute.leaveMessageItem);
                            return;
                        }
                    } catch (VideoGoNetSDKException e) {
                        LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                        synchronized (mExecuteItemMap) {
                            mExecuteItemMap.remove(messageId);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("resultCode", e.getErrorCode());
                        bundle.putString("resultDes", e.getResultDes());
                        sendMessage(execute.handler, 225, e.getErrorCode(), execute.leaveMessageItem, bundle);
                        return;
                    }
                }

                // getStrRev holds the stored check value. An empty or null value means no password
                // is needed, and execute.password is cleared.
                String storePassword = execute.leaveMessageItem.getStrRev();
                if (storePassword != null && !storePassword.isEmpty()) {
                    String password = null;
                    // A candidate matches when strRev equals MD5(MD5(candidate)). The caller's
                    // password is tried first. When it fails, the device password and then the
                    // cloud safe mode password are tried, and the latter wins if both match. No
                    // match posts 234.
                    if (execute.password != null && storePassword.equals(MD5Util.getMD5(MD5Util.getMD5(execute.password)))) {
                        password = execute.password;
                    }
                    if (password == null) {
                        DeviceManager deviceManager = DeviceManager.getInstance();
                        DeviceInfoEx deviceInfoEx = deviceManager.getDeviceInfoExById(execute.leaveMessageItem.getDeviceSerial());
                        if (deviceInfoEx != null && storePassword.equals(MD5Util.getMD5(MD5Util.getMD5(deviceInfoEx.getPassword())))) {
                            password = deviceInfoEx.getPassword();
                        }
                        if (deviceInfoEx != null && storePassword.equals(MD5Util.getMD5(MD5Util.getMD5(deviceInfoEx.getCloudSafeModePasswd())))) {
                            password = deviceInfoEx.getCloudSafeModePasswd();
                        }
                    }
                    if (password == null) {
                        LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                        synchronized (mExecuteItemMap) {
                            mExecuteItemMap.remove(messageId);
                        }
                        sendMessage(execute.handler, 234, 0,
                                execute.leaveMessageItem);
                        return;
                    } else {
                        execute.password = password;
                    }
                } else {
                    execute.password = null;
                }

                // Besides checking space, this may prune the cache folder. When it returns false,
                // folder creation is skipped and the task still goes on to play.
                if (hasEnoughFreeSpaceOnSd(LeaveMessageManager.getLeaveMessageDir())) {
                    String localFilePath = LeaveMessageManager
                            .getLeaveMessageDir()
                            + "/"
                            + execute.leaveMessageItem.getMessageId();
                    File leaveVideoFile = new File(localFilePath);
                    File leaveVideoDirFile = new File(leaveVideoFile.getParent());
                    if (!leaveVideoDirFile.exists()) {
                        boolean ret = false;
                        try {
                            ret = leaveVideoDirFile.mkdirs();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!ret) {
                            LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                            LogUtil.infoLog(TAG, "RecordLeaveVoiceThread: create file folder fail");
                            synchronized (mExecuteItemMap) {
                                mExecuteItemMap.remove(messageId);
                            }
                            sendMessage(execute.handler, 203, 0, execute.leaveMessageItem);
                            return;
                        }
                    }
                }
                execute.playLocal = false;
                // playLocal false selects cloud playback. The loop polls every 100 ms until
                // setPlaySurface or setPlaySurfaceEx stores a surface, or a stop clears isRunning.
                execute.isRunning = true;
                while (execute.isRunning && execute.playSurface == null) {
                    LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo " + messageId + ": playSurface is null");
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!execute.isRunning) {
                    // A stop before any surface arrives posts 224 and releases the key.
                    sendMessage(execute.handler, 224, 0, execute.leaveMessageItem);
                    LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    return;
                }
                if (execute.isRunning) {
                    try {
                        // A BaseException releases the key and posts 203 with its code.
                        execute.player.playCloudVideo();
                    } catch (BaseException e) {
                        synchronized (mExecuteItemMap) {
                            mExecuteItemMap.remove(messageId);
                        }
                        sendMessage(execute.handler, 203, e.getErrorCode(), execute.leaveMessageItem);
                        return;
                    }
                }
                if (execute.downloadFinished) {
                    String localFilePath = LeaveMessageManager
                            .getLeaveMessageDir()
                            + "/"
                            + execute.leaveMessageItem.getMessageId();
                    File leaveVideoFile = new File(localFilePath);
                    // The rename runs only when the player marked the download finished and the
                    // file exists. localPath is set before renameTo, so it names the '#' path even
                    // if the rename fails.
                    if (leaveVideoFile.exists()) {
                        String localPath = LeaveMessageManager.getLeaveMessageDir() + "/#" + execute.leaveMessageItem.getMessageId();
                        execute.leaveMessageItem.localPath = localPath;
                        if (!leaveVideoFile.renameTo(new File(localPath))) {
                            LogUtil.d(TAG, "leaveVideoFile.renameTo fail");
                        }
                    }
                }

                LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                synchronized (mExecuteItemMap) {
                    mExecuteItemMap.remove(messageId);
                }
            }
        };

        LogUtil.infoLog(TAG, "executorService.submit ret:" + mExecutorService.submit(task));
    }

    // 播放留言
    public void startPlayLeaveVideo(LeaveMessageItem leaveMessageItem, Handler handler) {
        // Plays the video already stored at the item's localPath once a surface is set. It needs
        // mounted external storage (219) and an existing file (214). A duplicate id gets 226.
        LeaveMessageExecute execute = new LeaveMessageExecute();
        execute.leaveMessageItem = leaveMessageItem;
        execute.handler = handler;
        execute.playHandle = -1;
        execute.playSurface = null;
        execute.audioEngine = null;
        createLeaveMessagePlayer(execute);
        final String messageId = leaveMessageItem.getMessageId();
        synchronized (mExecuteItemMap) {
            if (mExecuteItemMap.containsKey(messageId)) {
                LogUtil.infoLog(TAG, "startPlayLeaveVideo: alreadly has " + messageId);
                sendMessage(execute.handler, 226, 0, execute.leaveMessageItem);
                return;
            }
            mExecuteItemMap.put(messageId, execute);
        }
        execute.leaveMessageItem.position = 1;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                LogUtil.infoLog(TAG, "startPlayLeaveVideo " + messageId + ": Thread start!");
                LeaveMessageExecute execute;
                synchronized (mExecuteItemMap) {
                    execute = mExecuteItemMap.get(messageId);
                    if (execute == null) {
                        LogUtil.infoLog(TAG, "startPlayLeaveVideo: not have " + messageId);
                        LogUtil.infoLog(TAG, "startPlayLeaveVideo " + messageId + ": Thread exist!");
                        return;
                    }
                }

                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    LogUtil.infoLog(TAG, "startPlayLeaveVideo " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(execute.handler, 219, 0, execute.leaveMessageItem);
                    return;
                }

                File leaveVideoFile = null;
                String localPath = null;
                if (execute.leaveMessageItem != null) {
                    localPath = execute.leaveMessageItem.localPath;
                    if (localPath != null) {
                        leaveVideoFile = new File(localPath);
                    }
                }
                if (leaveVideoFile == null || !leaveVideoFile.exists()) {
                    LogUtil.infoLog(TAG, "startPlayLeaveVideo: file not exist");
                    LogUtil.infoLog(TAG, "startPlayLeaveVideo " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(execute.handler, 214, 0, execute.leaveMessageItem);
                    return;
                }

                // playLocal true selects the local file path. A stop during the surface wait posts
                // 217, the same message as a normal end.
                execute.playLocal = true;
                execute.isRunning = true;
                while (execute.isRunning && execute.playSurface == null) {
                    LogUtil.infoLog(TAG, "startPlayLeaveVideo " + messageId + ": playSurface is null");
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!execute.isRunning) {
                    sendMessage(execute.handler, 217, 0, execute.leaveMessageItem);
                    LogUtil.infoLog(TAG, "startPlayLeaveVideo " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    return;
                }
                try {
                    // A BaseException posts 221 with its code. Here the message is sent before the
                    // key is removed.
                    execute.player.playLocalVideo(localPath);
                } catch (BaseException e) {
                    LogUtil.infoLog(TAG, "startPlayLeaveVideo " + messageId + ": Thread exist!");
                    sendMessage(execute.handler, 221, e.getErrorCode(),
                            execute.leaveMessageItem);
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    return;
                }
                sendMessage(execute.handler, 217, 0, execute.leaveMessageItem);
                LogUtil.infoLog(TAG, "startPlayLeaveVideo " + messageId + ": Thread exist!");
                synchronized (mExecuteItemMap) {
                    mExecuteItemMap.remove(messageId);
                }
            }
        };

        LogUtil.infoLog(TAG, "executorService.submit ret:" + mExecutorService.submit(task));
    }

    /**
     * Resumes on a pool task, so the caller is not blocked. It needs a registered, running execute
     * whose item position is 3. Otherwise it posts 230 with arg1 0, or silently returns when there
     * is no execute or it has stopped.
     */
    public void resumeLeaveVideo(final String messageId) {
        Runnable pauseTask = new Runnable() {
            @Override
            public void run() {
                LogUtil.infoLog(TAG, "resumeLeaveVideo: " + messageId);
                LeaveMessageExecute execute;
                synchronized (mExecuteItemMap) {
                    execute = mExecuteItemMap.get(messageId);
                }
                if (execute == null) {
                    LogUtil.infoLog(TAG, "pausePlyer: not have " + messageId);
                    return;
                }
                if (!execute.isRunning) {
                    LogUtil.infoLog(TAG, "pausePlyer:has stop " + messageId);
                    return;
                }
                if (execute.leaveMessageItem.position != 3) {
                    sendMessage(execute.handler, 230, 0,
                            execute.leaveMessageItem);
                    return;
                }
                try {
                    execute.player.resumePlay();
                    sendMessage(execute.handler, 229, 0, execute.leaveMessageItem);
                } catch (BaseException e) {
                    sendMessage(execute.handler, 230,
                            e.getErrorCode(), execute.leaveMessageItem);
                }
            }
        };
        LogUtil.infoLog(TAG, "pauseTask executorService.submit ret:" + mExecutorService.submit(pauseTask));
    }

    /**
     * Pauses on a pool task. It needs a registered, running execute whose item position is 2. A
     * position mismatch posts 228 with arg1 0, and a BaseException posts 228 with its code.
     * Success posts 227.
     */
    public void pauseLeaveVideo(final String messageId) {
        Runnable playTask = new Runnable() {
            @Override
            public void run() {
                LogUtil.infoLog(TAG, "pauseLeaveVideo: " + messageId);
                LeaveMessageExecute execute;
                synchronized (mExecuteItemMap) {
                    execute = mExecuteItemMap.get(messageId);
                }
                if (execute == null) {
                    LogUtil.infoLog(TAG, "pausePlyer: not have " + messageId);
                    return;
                }
                if (!execute.isRunning) {
                    LogUtil.infoLog(TAG, "pausePlyer:has stop " + messageId);
                    return;
                }
                if (execute.leaveMessageItem.position != 2) {
                    sendMessage(execute.handler, 228, 0,
                            execute.leaveMessageItem);
                    return;
                }
                try {
                    execute.player.pausePlay();
                    sendMessage(execute.handler, 227, 0, execute.leaveMessageItem);
                } catch (BaseException e) {
                    sendMessage(execute.handler, 228,
                            e.getErrorCode(), execute.leaveMessageItem);
                }
            }
        };
        LogUtil.infoLog(TAG, "pauseTask executorService.submit ret:" + mExecutorService.submit(playTask));
    }

    /**
     * The stops run while the map lock is held, so no operation can register or leave during the
     * sweep.
     */
    public void stopAllPlayLeave(int conentType) {
        LogUtil.infoLog(TAG, "stopAllPlayLeave start");
        synchronized (mExecuteItemMap) {
            Iterator iterator = mExecuteItemMap.entrySet().iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    Map.Entry<String, LeaveMessageExecute> entry = (Map.Entry<String, LeaveMessageExecute>) iterator
                            .next();
                    LeaveMessageExecute execute = entry.getValue();
                    if (execute != null) {
                        // Items in status 1 (local recordings) are never stopped here. Each item
                        // is stopped with its own content type, so conentType 0 stops every kind.
                        if (execute.leaveMessageItem != null
                                && execute.leaveMessageItem.status != 1) {
                            if (conentType == 0
                                    || conentType == execute.leaveMessageItem.getContentType()) {
                                stopExcuteLeave(execute.leaveMessageItem.getContentType(), execute);
                            }
                        }
                    }
                }
            }
        }
        LogUtil.infoLog(TAG, "stopAllPlayLeave end");
    }

    /**
     * The time queries return a fallback until a player handle exists: null here, −1 for the file
     * time, play time and buffer queries, and 0.75 for the ratio.
     */
    public Calendar getOSDTime(String messageId) {
        LeaveMessageExecute execute;
        synchronized (mExecuteItemMap) {
            execute = mExecuteItemMap.get(messageId);
        }
        if (execute != null && execute.playHandle != -1) {
            return execute.player.getSystemTime();
        }
        LogUtil.infoLog(TAG, "getOSDTime: not have " + messageId);
        return null;
    }

    /**
     * The player's window is changed only when the holder differs from the stored one. Storing a
     * non-null surface releases the wait loop in the video tasks.
     */
    public boolean setPlaySurface(String messageId, SurfaceHolder surfaceHolder) {
        LogUtil.infoLog(TAG, "setPlaySurface: " + messageId + ", holder:" + surfaceHolder);
        LeaveMessageExecute execute;
        synchronized (mExecuteItemMap) {
            execute = mExecuteItemMap.get(messageId);
        }
        if (execute == null) {
            LogUtil.infoLog(TAG, "setPlaySurface: not have " + messageId);
            return false;
        }
        if (execute.playSurface != surfaceHolder) {
            LogUtil.infoLog(TAG, "setPlaySurface: setVideoWindow start");
            execute.player.setVideoWindow(surfaceHolder);
            execute.playSurface = surfaceHolder;
        }
        return true;
    }

    /**
     * The same as setPlaySurface, for a SurfaceTexture. playSurface holds whichever kind of
     * surface was set last.
     */
    public boolean setPlaySurfaceEx(String messageId, SurfaceTexture surfaceTexture) {
        LogUtil.infoLog(TAG, "setPlaySurface: " + messageId + ", texture:" + surfaceTexture);
        LeaveMessageExecute execute;
        synchronized (mExecuteItemMap) {
            execute = mExecuteItemMap.get(messageId);
        }
        if (execute == null) {
            LogUtil.infoLog(TAG, "setPlaySurface: not have " + messageId);
            return false;
        }
        if (execute.playSurface != surfaceTexture) {
            LogUtil.infoLog(TAG, "setPlaySurface: setVideoWindow start");
            execute.player.setVideoTexture(surfaceTexture);
            execute.playSurface = surfaceTexture;
        }
        return true;
    }

    /**
     * Returns −1L when the id is not registered or has no play handle.
     */
    public long getFileTime(String messageId) {
        LeaveMessageExecute execute;
        synchronized (mExecuteItemMap) {
            execute = mExecuteItemMap.get(messageId);
        }
        if (execute != null && execute.playHandle != -1) {
            return execute.player.getFileTime();
        }
        LogUtil.infoLog(TAG, "getFileTime: not have " + messageId);
        return -1L;
    }

    public int getPlayTime(String messageId) {
        LeaveMessageExecute execute;
        synchronized (mExecuteItemMap) {
            execute = mExecuteItemMap.get(messageId);
        }
        if (execute != null && execute.playHandle != -1) {
            return execute.player.getPlayedTime();
        }
        LogUtil.infoLog(TAG, "getPlayTime: not have " + messageId);
        return -1;
    }

    public int getSourceBufferRemain(String messageId) {
        LeaveMessageExecute execute;
        synchronized (mExecuteItemMap) {
            execute = mExecuteItemMap.get(messageId);
        }
        if (execute != null && execute.playHandle != -1) {
            return execute.player.getSourceBufferRemain();
        }
        LogUtil.infoLog(TAG, "getSourceBufferRemain: not have " + messageId);
        return -1;
    }

    /**
     * Falls back to 0.75 when no execute with a play handle is found.
     */
    public double getVideoRatio(String messageId) {
        LeaveMessageExecute execute;
        synchronized (mExecuteItemMap) {
            execute = mExecuteItemMap.get(messageId);
        }
        if (execute != null && execute.playHandle != -1) {
            return execute.player.getVideoRatio();
        }
        LogUtil.infoLog(TAG, "getPlayTime: not have " + messageId);
        return 0.75;
    }

    /**
     * True means a start call for this id would now be refused with 226.
     */
    public boolean messageIsInExecuteItemMap(String messageId) {
        synchronized (mExecuteItemMap) {
            if (mExecuteItemMap.containsKey(messageId)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Methods that submit tasks dereference mExecutorService, so they cannot be used after this.
     */
    public void shutDownExecutorService() {
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            mExecutorService = null;
        }
    }

    /**
     * With storage unmounted it returns false without touching files. A folder that lists as null
     * returns true without checking free space. Otherwise it prunes the oldest files when needed
     * and returns true only if free space exceeds 10 MiB.
     */
    public boolean hasEnoughFreeSpaceOnSd(String folderPath) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return false;
        } else {
            int checkFileNum = 0;
            int dirFileSpaceSize = 0;
            File leaveVoiceDir = new File(folderPath);
            File files[] = leaveVoiceDir.listFiles();
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                dirFileSpaceSize += (int) files[i].length();
            }
            LogUtil.infoLog(TAG, "hasEnoughFreeSpaceOnSd dirFileSpaceSize:" + dirFileSpaceSize);
            if (dirFileSpaceSize > MAX_CACHE_SIZE || SDCardUtil.getFreeSpace() < SD_FREE_SPACE_CACHE_SIZE) {
                // 删除最早的40%文件
                checkFileNum = (int) ((files.length * 0.4) + 1);
                // Sorted oldest first, so the loop deletes from the front. For example, with 10
                // files (int)(10 × 0.4 + 1) = 5 are deleted, and with 1 file that one file is
                // deleted.
                Arrays.sort(files, new LeaveMessageHelper.FileLastModifSort());
                boolean ret = false;
                for (int i = 0; i < checkFileNum && i < files.length; i++) {
                    ret = files[i].delete();
                }
                // ret holds the result of the last delete only; earlier failures are not reported.
                LogUtil.infoLog(TAG, "hasEnoughFreeSpaceOnSd file.delete ret:" + ret);
            }
            long freeSpaceOnSd = SDCardUtil.getFreeSpace();
            LogUtil.infoLog(TAG, "hasEnoughFreeSpaceOnSd freeSpaceOnSd:" + freeSpaceOnSd);
            if (freeSpaceOnSd > SD_FREE_SPACE_CACHE_SIZE) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Deletes only the direct entries of path, logging each failure. A missing path or a null
     * listing does nothing.
     */
    private void deleteAllFiles(String path) {
        File file = new File(path);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                final int count = files.length;
                LogUtil.infoLog(TAG, "clearFolder files.length:" + count);
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        if (!files[i].delete()) {
                            LogUtil.infoLog(TAG, "delete " + files[i].getName() + " fail");
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts a buffer of 16-bit samples into a 0 to 100 level and stores it in the two-slot
     * ring. It returns how many slots are filled, 1 or 2. An odd trailing byte is ignored.
     */
    public int setVoiceData(byte[] audioData, int audioDataLen) {
        int sampleCount = audioDataLen / 2;
        double avgVolume = 0.0;
        // 1. 计算平均能量
        for (int i = 0; i < sampleCount; i++) {
            double v1 = ByteUtil.getShort(audioData, 2 * i);
            avgVolume += v1 * v1 / sampleCount;
        }
        // 2. 换算为0-100的音量值
        avgVolume = Math.log(avgVolume / 1.070792704E09d) * 10 + 100;
        // Math.log is the natural log: energy equal to the constant gives 100, each factor of e
        // below it takes off 10, and energy below the constant × e^−10 clamps to 0. A zero-length
        // buffer gives log(0), which is −Infinity and also clamps to 0.
        avgVolume = Math.max(avgVolume, 0);
        avgVolume = Math.min(avgVolume, 100);
        // 最多保存VOICE_MAX_NUM个音量值，超过后从头覆盖
        if (mVoiceIndex == VOICE_MAX_NUM) {
            mVoiceIndex = 0;
        }
        // The value is stored before the increment, so after two calls mVoiceIndex is 2 and the
        // third call writes slot 0.
        mVoiceValue[mVoiceIndex] = (int) avgVolume;
        mVoiceIndex++;
        LogUtil.infoLog(TAG, "buffer size: " + audioDataLen + "; addPcmData: " + mVoiceIndex + ", " + avgVolume);
        return mVoiceIndex;
    }

    /**
     * The cast binds to sum before the division, so the average is truncated: for example, slots
     * 40 and 61 give 101 / 2 = 50. It returns 0 before any value is stored.
     */
    public int getVolumeHeight() {
        if (mVoiceIndex == 0) return 0;
        double sum = 0;
        for (int i = 0; i < mVoiceIndex; i++) {
            double v = mVoiceValue[i];
            sum = sum + v;
        }
        return (int) sum / mVoiceIndex;
    }

    public void startRecordLeaveVoice(Activity activity, final DeviceInfoEx deviceInfoEx, final boolean reportRecordProgress, final Handler handler) {
        // Recording starts only from permissionGranted. The denied, rationale, setting and cancel
        // callbacks have empty bodies, so the handler gets no message in those cases.
        PermissionHelper.requestRecordAudioPermission(activity, new PermissionHelper.PermissionListener() {
            @Override
            public void permissionGranted(int requestCode) {
                startRecordLeaveVoice(deviceInfoEx, reportRecordProgress, handler);
            }

            @Override
            public void permissionDenied(int requestCode) {

            }

            @Override
            public void permissionRationale(int requestCode) {

            }

            @Override
            public void permissionSetting(int requestCode) {

            }

            @Override
            public void permissionCancel(int requestCode) {

            }
        });
    }

    /**
     * Nothing happens unless the status is RECORD_EXIT and no thread exists, so a second start
     * while recording is ignored.
     */
    private void startRecordLeaveVoice(DeviceInfoEx deviceInfoEx, boolean reportRecordProgress, Handler handler) {
        if (mRecordStatus == RECORD_EXIT && mRecordLeaveVoiceThread == null) {
            LogUtil.infoLog(TAG, "startRecordLeaveVoice");
            // Any stream left from an earlier recording is closed and cleared before the status
            // leaves RECORD_EXIT.
            if (mOutVoicemailFile != null) {
                try {
                    mOutVoicemailFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mOutVoicemailFile = null;
            }

            mRecordStatus = RECORD_START;
            mReportRecordProgress = reportRecordProgress;
            // The device and handler are stored, and 244 sent, before the thread starts, so the
            // thread's messages follow 244 and reach this handler.
            mDeviceInfoEx = deviceInfoEx;
            mRecordHandler = handler;
            sendMessage(mRecordHandler, 244, 0, null);
            mRecordLeaveVoiceThread = new RecordLeaveVoiceThread();
            mRecordLeaveVoiceThread.start(); // 启动线程
        }
    }

    public void stopRecordLeaveVoice() {
        // Setting RECORD_STOP ends the recording thread's poll loop, and the thread then keeps the
        // file when it holds at least one second.
        if (mRecordStatus == RECORD_START && mRecordLeaveVoiceThread != null) {
            LogUtil.infoLog(TAG, "stopRecordLeaveVoice");
            mRecordStatus = RECORD_STOP;
        }
    }

    // 取消录音会删除刚录制的音频文件
    public void cancelRecordLeaveVoice() {
        // RECORD_CANCEL makes the thread delete the file without posting any result.
        if (mRecordStatus == RECORD_START && mRecordLeaveVoiceThread != null) {
            LogUtil.infoLog(TAG, "cancelRecordLeaveVoice");
            mRecordStatus = RECORD_CANCEL;
        }
    }

    /**
     * The shorter overloads default arg2 to 0 and the bundle to null.
     */
    private void sendMessage(Handler handler, int what, int arg1, Object obj) {
        sendMessage(handler, what, arg1, 0, obj);
    }

    private void sendMessage(Handler handler, int what, int arg1, int arg2, Object obj) {
        sendMessage(handler, what, arg1, arg2, obj, null);
    }

    private void sendMessage(Handler handler, int what, int arg1, Object obj, Bundle bundle) {
        sendMessage(handler, what, arg1, 0, obj, bundle);
    }

    /**
     * A null handler drops the message silently. This is how tasks go quiet after
     * disableAllLeaveMessage nulls an execute's handler.
     */
    private void sendMessage(Handler handler, int what, int arg1, int arg2, Object obj, Bundle bundle) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Orders files by last-modified time, oldest first. It returns the sign by direct comparison
     * and never subtracts the long timestamps.
     */
    static class FileLastModifSort implements Comparator, Serializable {

        @Override
        public int compare(Object object1, Object object2) {
            File file1 = (File) object1;
            File file2 = (File) object2;
            if (file1.lastModified() > file2.lastModified()) {
                return 1;
            } else if (file1.lastModified() == file2.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * Runs one recording into the temporary file, then renames the file to a UUID name and posts
     * 238 with a new LeaveMessageItem. Setup failures post 236 or 239; a recording under one
     * second posts 235. It resets the status and thread fields on every exit.
     */
    class RecordLeaveVoiceThread extends Thread {

        @Override
        public void run() {
            // Every recording uses this fixed temporary name, so the file from the previous run is
            // deleted first.
            String voicemailFilePath = LeaveMessageManager.getLeaveVoiceDir() + "/RecordVoiceData";
            File voicemailFile = new File(voicemailFilePath);

            // 先删除原文件
            if (voicemailFile.exists()) {
                if (!voicemailFile.delete()) {
                    LogUtil.infoLog(TAG, "RecordLeaveVoiceThread: oicemailFile.delete fail");
                }
            }

            File leaveVoiceDirFile = new File(voicemailFile.getParent());
            if (!leaveVoiceDirFile.exists()) {
                boolean ret = false;
                try {
                    ret = leaveVoiceDirFile.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each failure path resets the status to RECORD_EXIT and clears the thread field
                // before posting, so a new start is accepted right away.
                if (!ret) {
                    LogUtil.infoLog(TAG, "RecordLeaveVoiceThread: create file folder fail");
                    mRecordStatus = RECORD_EXIT;
                    mRecordLeaveVoiceThread = null;
                    sendMessage(mRecordHandler, 236, 0, null);
                    return;
                }
            }

            try {
                mOutVoicemailFile = new FileOutputStream(voicemailFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (mOutVoicemailFile == null) {
                LogUtil.infoLog(TAG, "RecordLeaveVoiceThread: create file fail");
                mRecordStatus = RECORD_EXIT;
                mRecordLeaveVoiceThread = null;
                sendMessage(mRecordHandler, 236, 0, null);
                return;
            }

            // 启动录音
            mAudioEngine.open();
            // The callbacks are registered before startRecord so the first buffers are caught.
            mAudioEngine.setAudioParam(mAudioCodecParam, 1);
            mAudioEngine.setAudioCallBack(mRecordDataCallBack, 2);
            mAudioEngine.setAudioCallBack(mCaptureDataCallBack, 3);
            int opt = -1;
            try {
                // An IllegalStateException leaves opt at −1. That case takes the startRecord
                // failure path, which closes the engine and the stream and posts 239.
                opt = mAudioEngine.startRecord();
            } catch (IllegalStateException e) {

            }
            if (0 != opt) {
                mAudioEngine.close();
                LogUtil.infoLog(TAG, "RecordLeaveVoiceThread: startRecord fail");
                try {
                    mOutVoicemailFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mOutVoicemailFile = null;
                mRecordStatus = RECORD_EXIT;
                mRecordLeaveVoiceThread = null;
                sendMessage(mRecordHandler, 239, 0, null);
                return;
            }
            mRecordedBufferLen = 0;
            // Polls every 100 ms until stop, cancel, an error or the length limit changes the
            // status.
            while (mRecordStatus == RECORD_START) {
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            opt = mAudioEngine.stopRecord();
            if (0 != opt) {
                LogUtil.infoLog(TAG, "RecordLeaveVoiceThread: stopRecord fail");
            }
            mAudioEngine.close();

            // The stream is closed and the field cleared under the stream's lock, so a callback
            // already inside its synchronized block finishes its write first.
            final FileOutputStream outFile = mOutVoicemailFile;
            if (outFile != null) {
                synchronized (outFile) {
                    try {
                        outFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mOutVoicemailFile = null;
                }
            }

            if (mRecordStatus == RECORD_CANCEL) {
                // 删文件，不发送消息
                if (!voicemailFile.delete()) {
                    LogUtil.infoLog(TAG, "RecordLeaveVoiceThread: voicemailFile.delete fail");
                }
            } else if (mRecordedBufferLen / 32000 <= 0){
                // 录音不足1秒，删除文件
                if (!voicemailFile.delete()) {
                    LogUtil.infoLog(TAG, "RecordLeaveVoiceThread: voicemailFile.delete fail");
                }
                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sendMessage(mRecordHandler, 235, 0, null);
            } else {
                String uuid = UUID.randomUUID().toString();
                String finalVoicemailFilePath = null;
                // With external storage mounted the file moves to the external voice folder.
                // Otherwise it goes to the app's internal voice folder, keeping the same UUID
                // name, which also becomes the message id.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    finalVoicemailFilePath = LeaveMessageManager.getLeaveVoiceDir() + "/" + uuid;
                } else {
                    finalVoicemailFilePath = LeaveMessageManager.getInternalVoiceDir(mContext) + "/" + uuid;
                }

                // If renameTo fails the thread posts 236 and returns without building an item.
                if (!voicemailFile.renameTo(new File(finalVoicemailFilePath))) {
                    mRecordStatus = RECORD_EXIT;
                    mRecordLeaveVoiceThread = null;
                    sendMessage(mRecordHandler, 236, 0, null);
                    return;
                }
                LeaveMessageItem leaveMessageItem = new LeaveMessageItem();
                leaveMessageItem.setMessageId(uuid);
                // The item takes the device's id and name, the duration in whole seconds, content
                // type 1, sender type 5 and the current user name.
                leaveMessageItem.setDeviceSerial(mDeviceInfoEx.getDeviceID());
                leaveMessageItem.setDeviceName(mDeviceInfoEx.getDeviceName());
                leaveMessageItem.setDuration(mRecordedBufferLen / 32000);
                // status 1 marks a locally recorded item. stopAllPlayLeave skips items in this
                // state.
                leaveMessageItem.status = 1;
                leaveMessageItem.setContentType(1);
                leaveMessageItem.localPath = finalVoicemailFilePath;
                leaveMessageItem.setSenderType(5);
                leaveMessageItem.setSenderName(LocalInfo.getInstance().getUserName());
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                leaveMessageItem.setCreateTime(DateFormat.format("yyyy-MM-dd kk:mm:ss", cal) + "");
                // The new item goes in obj, and its localPath points at the renamed file.
                sendMessage(mRecordHandler, 238, 0, leaveMessageItem);
            }
            LogUtil.infoLog(TAG, "RecordLeaveVoiceThread: Thread exited!");
            // The status is reset last, after the result is posted, so startRecordLeaveVoice stays
            // refused until the thread is done.
            mRecordStatus = RECORD_EXIT;
            mRecordLeaveVoiceThread = null;
        }
    }
}
