/*
 * Logs the device out, printing and swallowing any exception, then resets its pre-connection state
 * through the helper with a zero disconnect count; a null device does nothing.
 */
package com.videogo.player;

import com.videogo.device.DeviceInfoEx;

public class LogoutAndResetTask implements Runnable {
	final  PreRealPlayHelper helper ;
	final DeviceInfoEx deviceInfo;

	public LogoutAndResetTask(PreRealPlayHelper helper, DeviceInfoEx deviceInfo) {
        this.helper = helper;
		this.deviceInfo = deviceInfo;
	}

	@Override
	public void run() {
		if (deviceInfo != null) {
			try {
				deviceInfo.logoutDevice();
			} catch (Exception e) {
				e.printStackTrace();
			}
			helper.resetPreRealPlay(deviceInfo, 0, true);
		}
	}

}
