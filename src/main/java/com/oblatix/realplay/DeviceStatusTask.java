/*
 * Fetches a device's extended status off the UI thread and copies its level picture URL and
 * keep-alive value into the DeviceInfoEx passed to the constructor.
 */
package com.oblatix.realplay;

import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.model.devicemgr.DeviceStatus;

/**
 * 后台获取设备状态.<br>
 */
public class DeviceStatusTask extends HikAsyncTask<Void, Void, DeviceStatus> {

	private DeviceInfoEx mDeviceInfoEx;

	public DeviceStatusTask(DeviceInfoEx deviceInfoEx) {
		super();
		this.mDeviceInfoEx = deviceInfoEx;
	}

	@Override
	protected DeviceStatus doInBackground(Void... voids) {
		try {
			return VideoGoNetSDK.getInstance()
					.getDeviceExtStatus(mDeviceInfoEx.getDeviceID());
		} catch (VideoGoNetSDKException e) {
			// A failed request yields null, which onPostExecute treats as no update, leaving the
			// device info unchanged.
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(DeviceStatus status) {
		super.onPostExecute(status);
		if (status != null) {
			// A null URL is stored as an empty string, so this update never writes null into the
			// level picture URL.
			mDeviceInfoEx.setLevelPicUrl(null == status.getLevelPicUrl() ? "": status.getLevelPicUrl());
			mDeviceInfoEx.setKeepAlive(status.getKeepAlive());
		}
	}

}
