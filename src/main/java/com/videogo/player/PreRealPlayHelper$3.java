package com.videogo.player;

import com.videogo.device.DeviceInfoEx;

public class PreRealPlayHelper$3 implements Runnable {
	final  PreRealPlayHelper helper ;
	final DeviceInfoEx deviceInfo;

	public PreRealPlayHelper$3(PreRealPlayHelper helper, DeviceInfoEx ex) {
        this.helper = helper;
		this.deviceInfo = ex;
	}

	@Override
	public void run() {
		// A failed logout is only logged, and the reset below still runs.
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
