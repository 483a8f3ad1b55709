/*
 * Fetches a device's configuration from VideoGoNetSDK and reports it through a callback. The
 * constructor converts the device type with CustomUtils.toSystemModel. The background step sends
 * language-country, type and version, and on an SDK exception saves the error code and description
 * and yields null. onPostExecute then calls exactly one callback method: onSuccess for a result,
 * onGetFailed otherwise.
 */
package com.videogo.add.device.step;

import android.text.TextUtils;

import com.videogo.add.device.WifiConfigUtil;
import com.videogo.common.HikAsyncTask;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.restful.VideoGoNetSDK;

import custom.CustomUtils;

public class GetDeviceConfigrationTask extends HikAsyncTask<String, Void, DeviceConfigInfo> {
    private String deviceType;
    private String version;
    /**
     * Written in the background step and read in onPostExecute. If the SDK returns null without
     * throwing, they stay 0 and null and are passed to onGetFailed as is.
     */
    private int errorCode;
    private String errorMsg;
    private GetDeviceConfigrationTask.OnConfigrationCallBack callBack;

    public GetDeviceConfigrationTask(String deviceType, String version, GetDeviceConfigrationTask.OnConfigrationCallBack callBack) {
        this.callBack = callBack;
        this.deviceType = CustomUtils.toSystemModel(deviceType);
        this.version = version;
    }

    @Override
    protected DeviceConfigInfo doInBackground(String... params) {
        try {
            // A null or empty version is sent as "", so the request always has a version argument.
            return VideoGoNetSDK.getInstance().getDeviceConfiguration(WifiConfigUtil.getLanguageCountry(), this.deviceType, TextUtils.isEmpty(this.version) ? "" : this.version);
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            this.errorCode = e.getErrorCode();
            this.errorMsg = e.getResultDes();
            return null;
        }
    }

    @Override
    protected void onPostExecute(DeviceConfigInfo configInfo) {
        super.onPostExecute(configInfo);
        // Null means failure, whether from an exception or from an empty SDK result.
        if (configInfo != null) {
            this.callBack.onSuccess(configInfo);
        } else {
            this.callBack.onGetFailed(this.errorCode, this.errorMsg);
        }

    }

    public interface OnConfigrationCallBack {
        void onSuccess(DeviceConfigInfo configInfo);

        void onGetFailed(int errorCode, String errorMsg);
    }
}
