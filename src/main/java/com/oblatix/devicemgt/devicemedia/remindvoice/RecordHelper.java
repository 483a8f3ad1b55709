/*
 * Records microphone audio into a temporary file and plays recorded files back, reporting each
 * outcome to a caller's Handler as RecordMessageMsg codes. startRecordVoice sets mRecordStatus to
 * RECORD_START and starts RecordVoiceThread, which opens the record engine and then polls that
 * status. Meanwhile the engine callbacks append data to mOutVoicemailFile, count bytes, post
 * volume levels, and can end the loop themselves. stopRecordVoice, a write error or the length
 * limit change the status; the thread then closes everything and either deletes the file or
 * renames it to a random name. Playback runs as a pool task with its own engine, reading chunks
 * until end of file, an error or stopPlayRecordVoice.
 */
package com.oblatix.devicemgt.devicemedia.remindvoice;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.hikvision.audio.AudioCodecParam;
import com.hikvision.audio.AudioEngine;
import com.hikvision.audio.AudioEngineCallBack;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.ByteUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class RecordHelper {
	private static final String RECORD_VOICE_FOLDER_NAME = "recordvoice";
	/**
	 * Maximum length in seconds; the capture callback multiplies it by 32000 bytes per second, so
	 * recording stops once more than 320000 bytes have been captured.
	 */
	private static final int RECORD_VOICE_MAX_DURATION = 10;
	/**
	 * Values of mRecordStatus; RECORD_EXIT means idle with no recording thread, and
	 * startRecordVoice accepts a new recording only in that state.
	 */
	private static final int RECORD_STOP = 0;
	private static final int RECORD_START = 1;
	private static final int RECORD_CANCEL = 2;
	private static final int RECORD_ERROR = 3;
	private static final int RECORD_EXIT = 4;
	private static final String TAG = "RecordHelper";
    
	/**
	 * Volatile so the double-checked locking in getInstence sees a fully built instance from any
	 * thread.
	 */
	private static volatile RecordHelper mRecordHelper=null;


	private final String mSDcardPicturePath;
	private final Context mContext;
	/**
	 * Only the first call's Application is used; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static RecordHelper getInstence(Application app){
		if(mRecordHelper==null){
			synchronized(RecordHelper.class){
				if(mRecordHelper==null){
					mRecordHelper=new RecordHelper(app);
				}
			}
		}
		return mRecordHelper;
	}
	private RecordHelper(Application app){
		mContext=app.getApplicationContext();
		mSDcardPicturePath=LocalInfo.getInstance().getPicturePath();
		// One codec setup serves both engines: the record engine applies it with mode 1 and each
		// playback engine with mode 2, so files are played back with the settings they were
		// recorded with.
		mAudioCodecParam=new AudioCodecParam();
		mAudioCodecParam.nCodecType=6;
		mAudioCodecParam.nBitWidth=2;
		// The code treats 32000 captured bytes as one second, matching 16000 mono samples of two
		// bytes each, which is how setVoiceData reads the buffers.
		mAudioCodecParam.nSampleRate=16000;
		mAudioCodecParam.nChannel=1;
		mAudioCodecParam.nBitRate=32000;
		mAudioCodecParam.nVolume=100;
		// Playback tasks run on this pool; recording uses its own thread instead.
		mExecutorService=ThreadManager.getRecordPool();
		// A single record engine is reused by every recording; the thread opens it before and
		// closes it after each run.
		mRecordAudioEngine=new AudioEngine(2);
	}
	/**
	 * 是否正在播放录制的视频声音
	 */
	private boolean mIsPlaying;

	/**
	 * Written by callers, by the engine callbacks and by the recording thread, hence volatile; the
	 * thread keeps recording only while it equals RECORD_START.
	 */
	private volatile int mRecordStatus = RECORD_EXIT;
	/**
	 * Target of every message; the playback tasks overwrite it with their own handler, so
	 * recording messages go to whichever handler was set last.
	 */
	private Handler mRecordHandler;
	private RecordVoiceThread mRecordVoiceThread;
	/**
	 * Bytes counted by the capture callback for the current recording; reset just after the engine
	 * starts and read at the end to compute the duration.
	 */
	private int mRecordedBufferLen = 0;
	/**
	 * Open only while a recording runs; null tells the record-data callback to request a stop
	 * instead of writing.
	 */
	private FileOutputStream mOutVoicemailFile = null;

	protected DeviceInfoEx mDeviceInfoEx;
	private final ThreadManager.ThreadPoolProxy mExecutorService;
	private FileInputStream mInVoicemailFile;

	/**
	 * Two-slot store of recent volume levels from 0 to 100 filled by setVoiceData; mVoiceIndex is
	 * how many slots the current average uses.
	 */
	private final int[] mVoiceValue = new int[2];
	private int mVoiceIndex = 0;

	/**
	 * Each run makes one recording; every exit path sets mRecordStatus back to RECORD_EXIT and
	 * clears mRecordVoiceThread, which is what lets startRecordVoice begin the next one.
	 */
	class RecordVoiceThread extends Thread {
		@Override
		public void run() {
			int i_RespRic = -1;
			String file_name = mSDcardPicturePath + "/" + RECORD_VOICE_FOLDER_NAME + "/RecordVoiceData";
			File voicemailFile = new File(file_name);
			// Every recording reuses this fixed temporary name, so data left from an earlier run
			// is removed first.
			if (voicemailFile.exists()) {
				if (!voicemailFile.delete()) {
					LogUtil.debugLog(TAG, "RecordLeaveVoiceThread: oicemailFile.delete fail");
				}
			}
			// 检查保存录音文件的路径是否存在，不存在则建立
			File path = new File(voicemailFile.getParent());
			if (!path.exists()) {
				boolean b_Succ = false;
				try {
					b_Succ = path.mkdirs();
				} catch (Exception e) {
					b_Succ = false;
					e.printStackTrace();
				}
				if (!b_Succ) {
					// 建立录音文件路径失败
					LogUtil.debugLog(TAG, "RecordLeaveVoiceThread: create file folder fail");
					mRecordStatus = RECORD_EXIT;
					mRecordVoiceThread = null;
					sendMessage(mRecordHandler, RecordMessageMsg.MSG_RECORD_FILE_CREATE_FAIL, 0, null);
					return;
				}
			}
			// On FileNotFoundException the stream stays null and the check below reports the
			// failure.
			try {
				mOutVoicemailFile = new FileOutputStream(voicemailFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (mOutVoicemailFile == null) {
				// 创建录音文件失败
				LogUtil.debugLog(TAG, "RecordLeaveVoiceThread: create file fail");
				mRecordStatus = RECORD_EXIT;
				mRecordVoiceThread = null;
				sendMessage(mRecordHandler, RecordMessageMsg.MSG_RECORD_FILE_CREATE_FAIL, 0, null);
				return;

			}
			mRecordAudioEngine.open();
			mRecordAudioEngine.setAudioParam(mAudioCodecParam, 1);
			mRecordAudioEngine.setAudioCallBack(mRecordDataCallBack, 2);
			mRecordAudioEngine.setAudioCallBack(mCaptureDataCallBack, 3);
			// An IllegalStateException leaves i_RespRic at -1, so it is handled as a failed start.
			try {
				i_RespRic = mRecordAudioEngine.startRecord();
			} catch (IllegalStateException e) {
			}
			// The file was opened but nothing recorded, so the engine and stream are closed; the
			// empty file stays until the next run deletes it.
			if (i_RespRic != 0) {
				mRecordAudioEngine.close();
				// 启动录音失败
				LogUtil.debugLog(TAG, "RecordVoiceThread: startRecord fail");
				try {
					mOutVoicemailFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mOutVoicemailFile = null;
				mRecordStatus = RECORD_EXIT;
				mRecordVoiceThread = null;
				sendMessage(mRecordHandler, RecordMessageMsg.MSG_RECORD_START_FAIL, 0, null);
				return;

			}
			// Starts the count at zero for this recording; the capture callback adds to it from
			// the engine's side.
			mRecordedBufferLen = 0;
			// Polls every 100 ms, so a status change takes effect within about that long.
			while (mRecordStatus == RECORD_START) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			i_RespRic = mRecordAudioEngine.stopRecord();
			if (i_RespRic != 0) {
				LogUtil.debugLog(TAG, "RecordVoiceThread: stopRecord fail");
			}
			mRecordAudioEngine.close();
			if (mOutVoicemailFile != null) {
				// Same lock the record-data callback takes, so the stream is not closed during a
				// write, and the callback sees null afterwards.
				synchronized (FileOutputStream.class) {
					try {
						mOutVoicemailFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					mOutVoicemailFile = null;
				}
			}
			// RECORD_CANCEL and RECORD_ERROR after a write failure delete the file; every other
			// status goes on to the duration check and may keep the file.
			if (mRecordStatus == RECORD_CANCEL || mRecordStatus == RECORD_ERROR) {
				// 取消语音输入
				if (!voicemailFile.delete()) {
					LogUtil.debugLog(TAG, "RecordVoiceThread: voicemailFile.delete fail");
				}

			} else {
				// Integer division: 31999 bytes gives 0 and the recording is discarded as too
				// short, while 48000 bytes gives 1 and the file is kept.
				int duration = mRecordedBufferLen / 32000;
				if ((duration  <= 0)) {
					// 录制时间太短
					if (!voicemailFile.delete()) {
						LogUtil.debugLog(TAG, "RecordVoiceThread: voicemailFile.delete fail");
					}
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					sendMessage(mRecordHandler, RecordMessageMsg.MSG_RECORD_TIME_TOO_SHORT, 0, null);
				} else {

					String filename = UUID.randomUUID().toString();
					// The final name is a random UUID in the same folder on external storage when
					// it is mounted, otherwise under the app's internal files directory; the
					// temporary file is always under the picture path.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						filename = mSDcardPicturePath + "/" + RECORD_VOICE_FOLDER_NAME + "/" + filename;
					} else {
						filename = mContext.getFilesDir().getAbsolutePath() + "/" + RECORD_VOICE_FOLDER_NAME + "/" + filename;
					}
					// If renameTo fails the temporary file stays where it is and the caller gets
					// MSG_RECORD_FILE_CREATE_FAIL instead of a path.
					if (!voicemailFile.renameTo(new File(filename))) {
						mRecordStatus = RECORD_EXIT;
						mRecordVoiceThread = null;
						sendMessage(mRecordHandler, RecordMessageMsg.MSG_RECORD_FILE_CREATE_FAIL, 0, null);
						return;
					}
					// obj carries the full path of the kept recording.
					sendMessage(mRecordHandler, RecordMessageMsg.MSG_RECORD_VOICE_DONE, 0, filename);
					LogUtil.d(TAG, filename);
				}
			}
			LogUtil.debugLog(TAG, "RecordVoiceThread: Thread exited!");
			mRecordStatus = RECORD_EXIT;
			mRecordVoiceThread = null;
		}
	};
	/**
	 * 音频引擎
	 */
	private final AudioCodecParam mAudioCodecParam;
	private AudioEngine mPlayAudioEngine;
	private final AudioEngine mRecordAudioEngine;
	private final AudioEngineCallBack.PlayDataCallBack mPlayDataCallBack = new AudioEngineCallBack.PlayDataCallBack() {
		@Override
		public void onPlayDataCallBack(byte[] data, int len) {
			LogUtil.debugLog(TAG,"onAudioDataCallBack: "+String.valueOf(len));
		}
	};
	private final AudioEngineCallBack.ErrorInfoCallBack mErrorInfoCallBack = new AudioEngineCallBack.ErrorInfoCallBack() {
		@Override
		public void onErrorInfo(String s, String s1) {
		}
	};
	/**
	 * 录制音频的回调
	 */
	private final AudioEngineCallBack.RecordDataCallBack mRecordDataCallBack = new AudioEngineCallBack.RecordDataCallBack() {
		@Override
		public void onRecordDataCallBack(byte[] data, int len) {
			// Reads the field once so the null check and the write use the same stream even if the
			// recording thread clears the field meanwhile.
			final FileOutputStream outFile = mOutVoicemailFile;
			if (outFile != null) {
				// Locks the FileOutputStream class object, not the stream itself, so all such
				// locks in the process share it. The recording thread closes and clears the
				// stream under the same lock, so a stream cleared meanwhile is not written.
				synchronized (outFile.getClass()) {
					if (mOutVoicemailFile == outFile && data != null && len > 0) {
						try {
							outFile.write(data, 0, len);
							outFile.flush();
						} catch (IOException e) {
							// A write failure sets RECORD_ERROR, which ends the recording loop and
							// makes the thread delete the file; the message posted uses the value
							// of RECORD_EXIT as its what code.
							mRecordStatus = RECORD_ERROR;
							sendMessage(mRecordHandler, RECORD_EXIT, 0, null);
							e.printStackTrace();
						}
					}
				}
			} else {
				// A null stream means no recording file is open, so the status is moved to
				// RECORD_STOP to end the loop.
				LogUtil.debugLog(TAG, "RecordDataCallBack stop recording");
				mRecordStatus = RECORD_STOP;
			}
		}
	};
	/**
	 * 音频录制回调(音量监测)
	 */
	private final AudioEngineCallBack.CaptureDataCallBack mCaptureDataCallBack = new AudioEngineCallBack.CaptureDataCallBack() {
		@Override
		public void onCaptureDataCallBack(byte[] data, int len) {
			int n_VolumeHeight = 0;

			LogUtil.debugLog(TAG, "CaptureDataCallBack len:" + String.valueOf(len));

			// Checked before the new buffer is counted, so recording stops on the first callback
			// after more than 320000 bytes have arrived.
			if ((mRecordedBufferLen > 32000 * (RECORD_VOICE_MAX_DURATION))) // 判断是否超次啊出音频录制时间
			{
				LogUtil.debugLog(TAG, "CaptureDataCallBack stop recording");
				mRecordStatus = RECORD_STOP;
				sendMessage(mRecordHandler, RecordMessageMsg.MSG_RECORD_VOICE_TIME_OUT, 0, null);
				return;
			}
			if (data != null && len > 0) {
				mRecordedBufferLen += len;
				// setVoiceData stores this buffer's level; the value actually posted is the
				// average from getVolumeHeight, sent as arg1 of MSG_RECORD_VOICE_VOLUME.
				n_VolumeHeight = setVoiceData(data, len);
				n_VolumeHeight = getVolumeHeight();
				LogUtil.d(TAG, String.valueOf(n_VolumeHeight));
				sendMessage(mRecordHandler, RecordMessageMsg.MSG_RECORD_VOICE_VOLUME, n_VolumeHeight, null);
			}
		}
	};

	/**
	 * The first int becomes Message.what, the second arg1 and the third arg2; a null handler drops
	 * the message without error.
	 */
	private void sendMessage(Handler hand, int arg1, int arg2, Object obj) {
		sendMessage(hand, arg1, arg2, 0, obj);
	}

	private void sendMessage(Handler hand, int arg1, int arg2, int arg3, Object obj) {
		sendMessage(hand, arg1, arg2, arg3, obj, null);
	}

	private void sendMessage(Handler hand, int arg1, int arg2, int arg3, Object obj, Bundle b) {
		if (hand == null) {
			return;
		}
		Message msg = hand.obtainMessage();
		msg.what = arg1;
		msg.arg1 = arg2;
		msg.arg2 = arg3;
		msg.obj = obj;
		msg.setData(b);
		hand.sendMessage(msg);
	}

	/**
	 * Turns a buffer of 16-bit samples into a level from 0 to 100: mean of the squared samples,
	 * then 100 + 10 * ln(mean / 1.070792704E9), clamped. A mean equal to that constant gives 100,
	 * one about 0.368 times it gives 90, and a buffer shorter than two bytes gives ln(0), negative
	 * infinity, which clamps to 0.
	 */
	private int setVoiceData(byte[] buffer, int len) {
		// An odd trailing byte is ignored.
		int size = len / 2;
		double sum = 0;
		for (int i = 0; i < size; i++) {
			double x = ByteUtil.getShort(buffer, 2 * i);
			sum += (x * x / (size));
		}
		sum = Math.log(sum / 1.070792704E9) * 10;
		double result = 100 + sum;
		result = Math.min(Math.max(result, 0), 100);

		// Reuses the two slots in turn; the return value is the number of slots the next average
		// covers, 1 or 2.
		if (mVoiceIndex == 2) {
			mVoiceIndex = 0;
		}
		mVoiceValue[mVoiceIndex] = (int) result;
		mVoiceIndex++;
		LogUtil.debugLog(TAG, "buffer size: " + len + "; addPcmData: " + mVoiceIndex + ", " + result);
		return mVoiceIndex;
	}

	/**
	 * Averages the first mVoiceIndex slots: after levels 60 and 80 the index is 2 and the result
	 * is 70; a third level of 50 overwrites slot 0, the index drops to 1 and the result is just
	 * 50.
	 */
	private int getVolumeHeight() {
		if (mVoiceIndex == 0) {
			return 0;
		}

		double sum = 0;
		for (int i = 0; i < mVoiceIndex; i++) {
			sum += mVoiceValue[i];
		}

		sum = sum / mVoiceIndex;
		return (int) sum;
	}

	/**
	 * Ignored unless idle with no recording thread, so a call during a recording does nothing and
	 * sends no message.
	 */
	public void startRecordVoice(DeviceInfoEx deviceInfoEx, Handler handler) {
		if (mRecordStatus == RECORD_EXIT && mRecordVoiceThread == null) {
			LogUtil.debugLog(TAG, "startRecordLeaveVoice");
			// 关闭上次录音创建的文件
			if (mOutVoicemailFile != null) {
				// Drops a stream left open by an earlier run before the new thread reopens the
				// file.
				try {
					mOutVoicemailFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mOutVoicemailFile = null;
			}
			// Set before the thread starts so its loop does not exit at once.
			mRecordStatus = RECORD_START;
			mDeviceInfoEx = deviceInfoEx;
			mRecordHandler = handler;
			// Posted before the thread has opened anything; a failure message from the thread may
			// follow.
			sendMessage(mRecordHandler, RecordMessageMsg.MSG_RECORD_CREATE_SUCCESS, 0, null);
			mRecordVoiceThread = new RecordVoiceThread();
			mRecordVoiceThread.start();
		}
	}

	/**
	 * Only posts MSG_RECORD_STOP to the current handler; it does not change mRecordStatus.
	 */
	public void sendStopRecordVoice() {
		if (mRecordHandler != null) {
			mRecordHandler.sendEmptyMessage(RecordMessageMsg.MSG_RECORD_STOP);
		}
	}

	/**
	 * Acts only during an active recording; the thread then stops the engine and decides whether
	 * to keep the file.
	 */
	public void stopRecordVoice() {
		if (mRecordStatus == RECORD_START && mRecordVoiceThread != null) {
			LogUtil.debugLog(TAG, "stopRecordVoice");
			mRecordStatus = RECORD_STOP;
		}
	}

	/**
	 * Plays the named file asynchronously; the handler gets MSG_PLAY_FILE_NOT_EXIST,
	 * MSG_PLAY_FILE_OPEN_FAIL, or MSG_PLAY_FILE_START when playback begins and then a final code,
	 * each with the file name in obj.
	 */
	public void startPlayVoice(final String fileName, final Handler msgHandler) {
		if (LocalInfo.getInstance().application != null) {
			AudioManager localAudioManager = (AudioManager) LocalInfo.getInstance().application.getSystemService(Context.AUDIO_SERVICE);
			if (localAudioManager != null) {
				localAudioManager.setSpeakerphoneOn(true); // 设置成true就是外音，false就是耳机
			}
		}
		Runnable task = new Runnable() {
			@Override
			public void run() {
				File voicemailFile = null;
				// Stays the failure code unless startPlay succeeds, so a failed start is reported
				// as MSG_PLAY_FILE_READ_FAIL.
				int handleResult = RecordMessageMsg.MSG_PLAY_FILE_READ_FAIL; // 默认失败
				mRecordHandler = msgHandler;
				if (null != fileName) {
					voicemailFile = new File(fileName);
				}
				if (voicemailFile != null && voicemailFile.exists()) {
					mInVoicemailFile = null;
					try {
						mInVoicemailFile = new FileInputStream(voicemailFile);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					if (mInVoicemailFile == null) {
						// 打开文件失败
						LogUtil.debugLog(TAG, "startPlayLeaveVoice: open file fail");
						sendMessage(msgHandler, RecordMessageMsg.MSG_PLAY_FILE_OPEN_FAIL, 0, fileName);
						return;
					}
					// A new play engine is created for each playback and kept in the shared field
					// while the task runs.
					mPlayAudioEngine = new AudioEngine(1);
					mPlayAudioEngine.open();
					mPlayAudioEngine.setAudioParam(mAudioCodecParam, 2);
					mPlayAudioEngine.setAudioCallBack(mPlayDataCallBack, 1);
					mPlayAudioEngine.setAudioCallBack(mErrorInfoCallBack, 4);
					byte[] buffer = new byte[4096];
					mIsPlaying = true;
					// 启动播放
					int i_RespRic = mPlayAudioEngine.startPlay();
					if (i_RespRic == 0) {
						handleResult = RecordMessageMsg.MSG_PLAY_FILE_DONE; // 设置默认播放成功
						sendMessage(msgHandler, RecordMessageMsg.MSG_PLAY_FILE_START, 0, fileName);
						// Each pass feeds up to 4096 bytes; the loop ends at end of file, on a
						// read error, or when stopPlayRecordVoice clears mIsPlaying.
						while (mIsPlaying) {
							boolean b_ReadSucc = true;
							int i_ReadLen = 0;
							try {
								i_ReadLen = mInVoicemailFile.read(buffer, 0, 4096);
								if (i_ReadLen <= 0) {
									b_ReadSucc = false;
								}
							} catch (IOException e) {
								handleResult = RecordMessageMsg.MSG_PLAY_FILE_READ_FAIL;
								b_ReadSucc = false;
								e.printStackTrace();
							}
							if (b_ReadSucc) {
								int nRet = mPlayAudioEngine.inputData(buffer, i_ReadLen);
								if (nRet != 0) {
									LogUtil.debugLog(TAG, "startPlayLeaveVoice processRemoteVoiceData fail");
								}
							} else {
								mIsPlaying = false;
							}
						}
						// 延迟一段时间来停止播放
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mPlayAudioEngine.stopPlay();
						mPlayAudioEngine.close();
						mPlayAudioEngine = null;
					} else {
						// 播放失败
						mIsPlaying = false;
						LogUtil.debugLog(TAG, "startPlayLeaveVoice: startPlay fail");
					}
					try {
						mInVoicemailFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Non-null here only when startPlay failed, since the success path already
					// closed and cleared the engine.
					if (mPlayAudioEngine != null) {
						mPlayAudioEngine.close();// 关闭播放
						mPlayAudioEngine = null;
					}
					// Both branches yield handleResult: MSG_PLAY_FILE_DONE after a clean run,
					// MSG_PLAY_FILE_READ_FAIL after a read error or failed start.
					sendMessage(msgHandler, (handleResult == RecordMessageMsg.MSG_PLAY_FILE_DONE) ? RecordMessageMsg.MSG_PLAY_FILE_DONE : handleResult, 0, fileName);
					LogUtil.debugLog(TAG, "startPlayLeaveVoice " + fileName + ":Thread exited!");
				} else {
					LogUtil.debugLog(TAG, "startPlayLeaveVoice: file not exist");
					sendMessage(msgHandler, RecordMessageMsg.MSG_PLAY_FILE_NOT_EXIST, 0, fileName);
				}
			}
		};
		LogUtil.debugLog(TAG, "executorService.submit ret:" + String.valueOf(mExecutorService.submit(task)));
	}

	/**
	 * Same playback as the file-name overload, but for a stream the caller already opened; this
	 * task closes that stream when done, and a null stream yields MSG_PLAY_FILE_OPEN_FAIL.
	 */
	public void startPlayVoice(final FileInputStream inVoicemailFile, final String fileName, final Handler msgHandler) {
		if (LocalInfo.getInstance().application != null) {
			AudioManager localAudioManager = (AudioManager) LocalInfo.getInstance().application.getSystemService(Context.AUDIO_SERVICE);
			if (localAudioManager != null) {
				localAudioManager.setSpeakerphoneOn(true); // 设置成true就是外音，false就是耳机
			}
		}
		Runnable task = new Runnable() {
			@Override
			public void run() {
				int handleResult = RecordMessageMsg.MSG_PLAY_FILE_READ_FAIL; // 默认失败
				mRecordHandler = msgHandler;

				mInVoicemailFile = inVoicemailFile;

				if (mInVoicemailFile == null) {
					// 打开文件失败
					LogUtil.debugLog(TAG, "startPlayLeaveVoice: open file fail");
					sendMessage(msgHandler, RecordMessageMsg.MSG_PLAY_FILE_OPEN_FAIL, 0, fileName);
					return;
				}
				mPlayAudioEngine = new AudioEngine(1);
				mPlayAudioEngine.open();
				mPlayAudioEngine.setAudioParam(mAudioCodecParam, 2);
				mPlayAudioEngine.setAudioCallBack(mPlayDataCallBack, 1);
				mPlayAudioEngine.setAudioCallBack(mErrorInfoCallBack, 4);
				byte[] buffer = new byte[4096];
				mIsPlaying = true;
				// 启动播放
				int i_RespRic = mPlayAudioEngine.startPlay();
				if (i_RespRic == 0) {
					handleResult = RecordMessageMsg.MSG_PLAY_FILE_DONE; // 设置默认播放成功
					sendMessage(msgHandler, RecordMessageMsg.MSG_PLAY_FILE_START, 0, fileName);
					while (mIsPlaying) {
						boolean b_ReadSucc = true;
						int i_ReadLen = 0;
						try {
							i_ReadLen = mInVoicemailFile.read(buffer, 0, 4096);
							if (i_ReadLen <= 0) {
								b_ReadSucc = false;
							}
						} catch (IOException e) {
							handleResult = RecordMessageMsg.MSG_PLAY_FILE_READ_FAIL;
							b_ReadSucc = false;
							e.printStackTrace();
						}
						if (b_ReadSucc) {
							int nRet = mPlayAudioEngine.inputData(buffer, i_ReadLen);
							if (nRet != 0) {
								LogUtil.debugLog(TAG, "startPlayLeaveVoice processRemoteVoiceData fail");
							}
						} else {
							mIsPlaying = false;
						}
					}
					// 延迟一段时间来停止播放
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mPlayAudioEngine.stopPlay();
					mPlayAudioEngine.close();
					mPlayAudioEngine = null;
				} else {
					// 播放失败
					mIsPlaying = false;
					LogUtil.debugLog(TAG, "startPlayLeaveVoice: startPlay fail");
				}
				try {
					mInVoicemailFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (mPlayAudioEngine != null) {
					mPlayAudioEngine.close();// 关闭播放
					mPlayAudioEngine = null;
				}
				sendMessage(msgHandler, (handleResult == RecordMessageMsg.MSG_PLAY_FILE_DONE) ? RecordMessageMsg.MSG_PLAY_FILE_DONE : handleResult, 0, fileName);
				LogUtil.debugLog(TAG, "startPlayLeaveVoice " + fileName + ":Thread exited!");

			}
		};
		LogUtil.debugLog(TAG, "executorService.submit ret:" + String.valueOf(mExecutorService.submit(task)));
	}

	/**
	 * Only asks the running playback loop to finish; the task then waits 200 ms, stops the engine
	 * and sends its final message.
	 */
	public void stopPlayRecordVoice() {
		if (mIsPlaying) {
			mIsPlaying = false;
		}
	}

	/**
	 * 获取录制留言语音保存文件名
	 * 
	 * @return 返回录制的语音保存地址
	 * @throws IOException
	 */
	public String getRecordVoiceFile() throws IOException {
		// Only builds a random UUID path with the same storage rule as a kept recording; no file
		// or folder is created.
		String fileName = UUID.randomUUID().toString();
		String voiceDir = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			voiceDir = mSDcardPicturePath + "/" + RECORD_VOICE_FOLDER_NAME + "/" + fileName;
		} else {
			voiceDir = mContext.getFilesDir().getAbsolutePath() + "/" + RECORD_VOICE_FOLDER_NAME + "/" + fileName;
		}
		return voiceDir;
	}
}
