/*
 * Plays a downloaded leave-message video file through the play SDK player. The LeaveMessageExecute
 * passed to setExecute holds the shared session state: port, surface, handler, item and running
 * flag. startVideoPlay takes a port, registers end-of-file and display callbacks, opens and plays
 * the file, and posts message 218. It then blocks its thread until isRunning is cleared, and
 * closes the port. The end-of-file callback, stopPlay, cancelPlay, clearPlaying and both stop
 * methods clear the flag; the stop methods also stop sound and detach the window. setExecute must
 * be called before playback, and the queries return -1 while no port is held.
 */
package com.videogo.leavemessage;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PlaySDKException;
import com.videogo.main.AppManager;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import java.io.File;
import java.util.Calendar;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

public abstract class LeaveMessagePlayer implements ILeaveMediaPlayer {
	private Player player = null;
	private Context context = null;
	private AppManager appManager = null;
	private LocalInfo localInfo = null;
	private PlayerCallBack.PlayerDisplayCB displayCallback = null;
	private PlayerCallBack.PlayerPlayEndCB playEndCallback = null;
	private LeaveMessageExecute execute = null;

    private Calendar calendar = null;

    public LeaveMessagePlayer(Context context) {
    	this.context = context;
    	appManager = AppManager.getInstance();
    	localInfo = LocalInfo.getInstance();
		// The player comes from AppManager; each session is identified by the port stored in
		// execute.
		player = appManager.getPlaySDKInstance();
		
		this.displayCallback = new PlayerCallBack.PlayerDisplayCB() {
			@Override
			public void onDisplay(int nPort, byte[] pBuf, int nSize, int nWidth,
					int nHeight, int nStamp, int nType, int nReserved) {
				// The displayed flag lets message 242 go out only for the first frame of a running
				// session; later frames return here.
				if (execute == null || !execute.isRunning || execute.displayed)
					return;

				// 首次显示画面时通知
				execute.displayed = true;
				LeaveMessagePlayer.sendMessage(execute.handler, 242, execute.leaveMessageItem);
			}
		};
		this.playEndCallback = new PlayerCallBack.PlayerPlayEndCB() {
			@Override
			public void onPlayEnd(int nPort) {
				// Ignored once the session has already been stopped by another path.
				if (execute == null || !execute.isRunning)
					return;

				// End of file clears playing, which ends the wait loop in startVideoPlay.
				execute.isRunning = false;
			}
		};
	}
    
    @Override
    public void setExecute(LeaveMessageExecute execute) {
    	this.execute = execute;
    }
    
    @Override
    public void stopPlayLeaveVideo() {
    	// Sound is stopped only while a session runs; the window is detached in every case, though
    	// setVideoWindow skips the call when no port is held.
    	if (execute != null && execute.isRunning) {
    		execute.isRunning = false;
    		
			if (player != null) {
				if (!player.stopSound()) {
					LogUtil.infoLog("LeaveMessagePlayer", "startPlayLeaveVideo: playSound fail:" + player.getLastError(execute.port));
				}
			}
    	}

		LogUtil.infoLog("LeaveMessagePlayer", "stopCloudVideoPlay: setVideoWindow start");
		setVideoWindow((SurfaceHolder)null);
    }

    @Override
    public void clearPlaying() {
    	if (execute != null)
    		execute.isRunning = false;
    }
    
	private void closePlayer() {
		if (execute != null && execute.leaveMessageItem != null) {
			LogUtil.infoLog("LeaveMessagePlayer", "closePlayer: " + execute.leaveMessageItem.getMessageId());
		}
		
		// Nothing is released unless startVideoPlay stored a port; failures of stop and freePort
		// are only logged, and the remaining steps still run.
		if (execute == null 
				|| execute.port == -1 
				|| player == null) {
			return;
		}
		
		LogUtil.infoLog("LeaveMessagePlayer", "closePlayer start:true, playSurface:" + execute.playSurface);
		
		if (!player.stop(execute.port)) {
            LogUtil.errorLog("LeaveMessagePlayer", "closePlayer stop fail:320000"
                    + player.getLastError(execute.port));
        }
        player.closeFile(execute.port);
        if (!player.freePort(execute.port)) {
            LogUtil.errorLog("LeaveMessagePlayer", "closePlayer freePort fail:320000"
                    + player.getLastError(execute.port));
        }
    }
	
	@Override
	public void setVideoWindow(SurfaceHolder playSurface) {
		if (player != null && execute != null && execute.port != -1) {
			if (!player.setVideoWindow(execute.port, 0, playSurface)) {
				LogUtil.infoLog("LeaveMessagePlayer", "stopAllPlayLeave: setVideoWindow fail");
			}
		}
	}

	@Override
	public void setVideoTexture(SurfaceTexture surfaceTexture) {
		if (player != null && execute != null && execute.port != -1) {
			if (!player.setVideoWindowEx(execute.port, 0, surfaceTexture)) {
				LogUtil.infoLog("LeaveMessagePlayer", "stopAllPlayLeave: setVideoWindow fail");
			}
		}
	}

	@Override
	public Calendar getSystemTime() {
		if (player != null && execute != null && execute.port >= 0) {
			Player.MPSystemTime stOSDTime = new Player.MPSystemTime();
			if (player.getSystemTime(execute.port, stOSDTime)) {
				if (null == this.calendar) {
					this.calendar = Calendar.getInstance();
				}
				// The SDK month starts at 1 while Calendar months start at 0, hence month - 1; one
				// Calendar object is reused across calls.
				this.calendar.set(stOSDTime.year, stOSDTime.month - 1,
						stOSDTime.day, stOSDTime.hour, stOSDTime.min,
						stOSDTime.sec);
				return this.calendar;
			}
		}
		// When the time cannot be read, the last filled calendar is returned, or null if none was
		// ever filled.
		return this.calendar;
	}

	@Override
	public final long getFileTime() {
		if (null == player || null == execute || execute.port < 0) {
			return -1L;
		}
		return player.getFileTime(execute.port);
	}

	@Override
	public int getPlayedTime() {
		if (null == player || null == execute || execute.port < 0) {
			return -1;
		}
		return player.getPlayedTime(execute.port);
	}

	@Override
	public int getSourceBufferRemain() {
		if (null == player || null == execute || execute.port < 0) {
			return -1;
		}
		return player.getSourceBufferRemain(execute.port);
	}
	@Override
	public double getVideoRatio() {
		if (null == player || null == execute || execute.port < 0)
			return -1;

		Player.MPInteger mpiWidth = new Player.MPInteger();
		Player.MPInteger mpiHeight = new Player.MPInteger();
		// Height over width: a 1280x720 picture gives 720 / 1280 = 0.5625; if the size cannot be
		// read, 0.75 is returned.
		if (!player.getPictureSize(execute.port, mpiWidth, mpiHeight)) {
			int nError = player.getLastError(execute.port);
			LogUtil.infoLog("LeaveMessagePlayer", "play sdk get Video Ratio, error code:" + (nError + 320000));
			return 0.75;
		} else {
			return (double) (mpiHeight.value) / (double) (mpiWidth.value);
		}
	}

	@Override
	public void cancelPlay() {
		if (execute != null)
			execute.isRunning = false;
	}

	@Override
	public void stopPlay() {
		if (execute != null)
			execute.isRunning = false;
	}

	@Override
	public final void startVideoPlay(String localPath) throws BaseException {
		LogUtil.infoLog("LeaveMessagePlayer", "startVideoPlay");
		if (this.execute == null) {
			throw new InnerException("LeaveMessageExecute is null", 400001);
		}
		// With no free port the session is marked not running and the method throws before any
		// file is opened.
		final int port = player.getPort();
		if (-1 == port) {
			this.execute.isRunning = false;

			throw new PlaySDKException("getPort fail", 329998);
		}

		// Stored before opening so that closePlayer and the query methods can use it, on the
		// failure path too.
		this.execute.port = port;
		boolean playOK = false;
		// If registering the end callback or opening the file fails, playback is skipped and the
		// failure path below runs.
		if (player.setFileEndCB(this.execute.port, this.playEndCallback) && player.openFile(this.execute.port, localPath)) {
			if (!player.setDisplayCB(this.execute.port, this.displayCallback)) {
				LogUtil.infoLog("LeaveMessagePlayer", "startPlayLeaveVideo: setDisplayCB fail:" + player.getLastError(execute.port));
			}
			// The surface type chooses the play call; any other type, or null, leaves playOK false
			// and leads to the failure path.
			if (this.execute.playSurface instanceof SurfaceTexture)
				playOK = player.playEx(this.execute.port, (SurfaceTexture) this.execute.playSurface);
			else if (this.execute.playSurface instanceof SurfaceHolder)
				playOK = player.play(this.execute.port, (SurfaceHolder) this.execute.playSurface);
			
			if (playOK) {
				if (!player.playSound(this.execute.port)) {
					LogUtil.infoLog("LeaveMessagePlayer", "startPlayLeaveVideo: playSound fail:" + player.getLastError(execute.port));
				}

				// 回调开始播放
				LeaveMessagePlayer.sendMessage(this.execute.handler, 218, this.execute.leaveMessageItem);

				// Blocks the caller, polling every 200 ms, until the end-of-file callback or a
				// stop, cancel or clear call resets isRunning; an interrupt is logged and polling
				// goes on.
				while (this.execute.isRunning) {
					try {
						Thread.sleep(200L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				closePlayer();
				return;
			}
		}
		
		// After any open or play failure the local file is deleted and the item status set to 4,
		// then the port is released and the error thrown.
		boolean deleted = (new File(localPath)).delete();
		if (!deleted)
			LogUtil.infoLog("LeaveMessagePlayer", "startPlayLeaveVideo: delete file fail");
		this.execute.leaveMessageItem.status = 4;
		this.execute.isRunning = false;
		// 关闭播放
		closePlayer();
		
        throw new PlaySDKException("openFile fail", player.getLastError(execute.port) + 320000);
	}
	
	@Override
	public final void stopVideoPlay() {
		LogUtil.infoLog("LeaveMessagePlayer", "stopVideoPlay");
		if (execute != null) {
			// Same steps as stopPlayLeaveVideo, except that sound is stopped whenever execute is
			// set, running or not.
			execute.isRunning = false;
			
			if (null != player) {
				if (!player.stopSound()) {
					LogUtil.infoLog("LeaveMessagePlayer",
							"startPlayLeaveVideo: playSound fail:"
									+ player.getLastError(execute.port));
				}
			}
		}

		LogUtil.infoLog("LeaveMessagePlayer",
				"stopVideoPlay: setVideoWindow start");
		setVideoWindow((SurfaceHolder) null);
	}

	/**
	 * A null handler drops the message; otherwise the item goes in obj with both args zero and no
	 * bundle.
	 */
	private static void sendMessage(Handler mHandler,final int msgId, Object obj) {
		if (mHandler == null) {
			return;
		}
		Message msg = mHandler.obtainMessage();
		msg.what = msgId;
		msg.arg1 = 0;
		msg.arg2 = 0;
		msg.obj = obj;
		msg.setData(null);
		mHandler.sendMessage(msg);
	}

}
