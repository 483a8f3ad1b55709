/*
 * Singleton that dispatches PTZ commands for a player manager and reports setup failures to a UI
 * Handler. ptzControl hands type-2 managers to ptzLanControl, which needs the HCNetSDK handle,
 * while other types need the CAS client. Both paths check that the device and camera are present
 * and post message 123 with arg1 400001 if not; otherwise they forward the command to the
 * manager's IPtzControlManager. The static helpers all build their messages through sendMessage.
 */
package com.videogo.realplay;

import android.os.Handler;
import android.os.Message;

import com.hik.CASClient.CASClient;
import com.hikvision.netsdk.HCNetSDK;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.AppManager;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

public class RealPlayerCtrl {
	private static final String TAG = "RealPlayerCtrl";

	private LocalInfo localInfo = null;
	CASClient casClient = null;
	private VideoGoNetSDK netSdkWrapper = null;
	private HCNetSDK netSdk = null;
	String localSerial = null;
	private ThreadManager.ThreadPoolProxy ptzCommandPool;
	private ThreadManager.ThreadPoolProxy ptzP2pCommandPool;

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed instance
	 * to other threads.
	 */
	private static volatile RealPlayerCtrl instance;

	public static RealPlayerCtrl getInstance() {
		if (instance == null) {
			synchronized (RealPlayerCtrl.class) {
				if (instance == null) {
					instance = new RealPlayerCtrl();
				}
			}
		}
		return instance;
	}

	/**
	 * SDK handles and the local serial are read once here and kept for the singleton's lifetime.
	 */
	private RealPlayerCtrl() {
		localInfo = LocalInfo.getInstance();
		casClient = AppManager.getInstance().getCASClientSDKInstance();
		netSdk = AppManager.getInstance().getNetSDKInstance();
		localSerial = localInfo.getLocalSerial();
		netSdkWrapper = VideoGoNetSDK.getInstance();
		ptzCommandPool = ThreadManager.getThreadPool("PTZ_COMMAND_POOL");
		ptzP2pCommandPool = ThreadManager.getThreadPool("PTZ_P2P_COMMAND_POOL");
	}

	/**
	 * 云台控制
	 * 
	 * @param realPlayerMgr
	 * @param handler
	 * @param command
	 * @param action
	 * @param speed
	 */
	public final void ptzControl(final IRealPlayerManager realPlayerMgr, final Handler handler, final int command, final int action,
	        final int speed) {
		// 类型2为局域网取流
		if (realPlayerMgr.getType() == 2) {
			// presetIndex is always 0 on this path; it is only logged.
			ptzLanControl(realPlayerMgr, handler, command, action,
					speed, 0);
			return;
		}
		LogUtil.infoLog(TAG, "ptzControl:command=" + command + ", action=" + action + ", speed=" + speed + ", presetIndex="
		        + 0);

		final DeviceInfoEx deviceInfoEx = realPlayerMgr.getDeviceInfo();
		CameraInfoEx cameraInfoEx = realPlayerMgr.getCameraInfo();
		// Only this null check uses casClient; the command itself goes through the PTZ manager.
		if (deviceInfoEx == null || cameraInfoEx == null || casClient == null) {
			sendMessage(handler, 123, 400001, 0);
			return;
		}
		// With no PTZ manager nothing is sent and no message is posted to the handler.
		if (realPlayerMgr.getPtzControlManager() != null) {
			realPlayerMgr.getPtzControlManager().sendPtzCommand(command, speed, action, "");
		}
	}

	/**
	 * 局域网云台控制
	 * 
	 * @param realPlayerMgr
	 * @param handler
	 * @param command
	 * @param action
	 * @param speed
	 * @param presetIndex
	 */
	private void ptzLanControl(final IRealPlayerManager realPlayerMgr, final Handler handler, final int command, final int action,
	        int speed, int presetIndex) {
		LogUtil.infoLog(TAG, "ptzControlLan:command=" + command + ", action=" + action + ", speed=" + speed + ", presetIndex=" + presetIndex);
		
		final DeviceInfoEx deviceInfoEx = realPlayerMgr.getDeviceInfo();
		CameraInfoEx cameraInfoEx = realPlayerMgr.getCameraInfo();
		if (deviceInfoEx == null || cameraInfoEx == null || netSdk == null) {
			sendMessage(handler, 123, 400001, 0);
			return;
		}
		if (realPlayerMgr.getPtzControlManager() != null) {
			realPlayerMgr.getPtzControlManager().sendPtzCommand(command, speed, action, "");
		}
	}

	/**
	 * 发送带额外参数的message
	 * 
	 * @param handler
	 * @param what
	 * @param obj1
	 * @param obj2
	 */
	static void sendMessageWithExtra(Handler handler, int what, int obj1, int obj2) {
		// Same as sendMessage, but visible to other classes in the package.
		sendMessage(handler, what, obj1, obj2);
	}

	/**
	 * @param handler
	 * @param what
	 * @param obj1
	 * @param obj2
	 */
	private static void sendMessage(Handler handler, int what, int obj1, int obj2) {
		// A null handler only logs the what code, so the message is dropped rather than thrown.
		if (handler == null) {
			LogUtil.errorLog(TAG, "sendMessage handler is null:" + what);
			return;
		}
		// Message.obtain reuses a pooled Message instead of allocating a new one.
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = obj1;
		msg.arg2 = obj2;
		msg.obj = null;
		handler.sendMessage(msg);
	}

	static void sendSimpleMessage(Handler handler, int what, int obj) {
		// arg2 is always 0 for simple messages.
		sendMessage(handler, what, obj, 0);
	}

	/**
	 * Returns a log label for a command code; unlisted codes such as 4 or 13 return an empty
	 * string.
	 */
	public static String getCommandName(int command) {
		String commandString = "";
		switch (command) {
			case 0:
				commandString = "UP";
				break;
			case 1:
				commandString = "DOWN";
				break;
			case 2:
				commandString = "LEFT";
				break;
			case 3:
				commandString = "RIGHT";
				break;
			case 10:
				commandString = "START";
				break;
			case 11:
				commandString = "STOP";
				break;
			case 5:
				commandString = "ZOOMIN";
				break;
			case 6:
				commandString = "ZOOMOUT";
				break;
			case 7:
				commandString = "SET_PRESET";
				break;
			case 8:
				commandString = "CLE_PRESET";
				break;
			case 9:
				commandString = "GOTO_PRESET";
				break;
			case 12:
				commandString = "CENTER";
				break;
			default:
				break;
		}
		return commandString;
	}

}
