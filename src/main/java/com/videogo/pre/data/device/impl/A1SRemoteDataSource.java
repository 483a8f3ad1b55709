/*
 * Forwards alarm-receiver operations for a device to the v3 device-manager HTTP API: listing,
 * adding, changing and deleting the receivers that get SMS or phone alerts. Each method logs its
 * arguments at debug level, runs the matching API call, and returns that call's response. Errors
 * reach callers as VideoGoNetSDKException. The only state is the API proxy built once in the
 * constructor.
 */
package com.videogo.pre.data.device.impl;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.device.A1SDataSource;
import com.videogo.pre.http.api.v3.A1SDeviceManagerApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.device.DeviceAlarmReceiverResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.LogUtil;

public class A1SRemoteDataSource extends BaseDataSource implements A1SDataSource {
    private static final String TAG = "A1SRemoteDataSource";

    private A1SDeviceManagerApi a1SDeviceManagerApi;

    public A1SRemoteDataSource(BaseRepository repository) {
        super(repository);
        // The proxy is created once per instance from the v3 Retrofit factory, and every method
        // below reuses it.
        a1SDeviceManagerApi = RetrofitFactory.createV3().create(A1SDeviceManagerApi.class);
    }

    @Override
    public DeviceAlarmReceiverResp getReceivers(String deviceSerial) throws VideoGoNetSDKException {
        LogUtil.debugLog(TAG, "getReceivers() called with: deviceSerial = [" + deviceSerial + "]");
        // execute() yields the response object directly, so callers get the receiver list with no
        // unwrapping.
        return a1SDeviceManagerApi.getReceivers(deviceSerial).execute();
    }

    @Override
    public BaseRespV3 modifyReceiver(String deviceSerial, String oldName, String areaCode, String phone, String name, int enableSms, int enablePhone) throws VideoGoNetSDKException {
        LogUtil.debugLog(TAG, "modifyReceiver() called with: deviceSerial = [" + deviceSerial + "], oldName = [" + oldName + "], areaCode = [" + areaCode + "], phone = [" + phone + "], name = [" + name + "], enableSms = [" + enableSms + "], enablePhone = [" + enablePhone + "]");
        // All seven arguments go to the API unchanged and in the same order. The int flags
        // enableSms and enablePhone are not checked for range here.
        return a1SDeviceManagerApi.modifyReceiver(deviceSerial, oldName, areaCode, phone, name, enableSms, enablePhone).execute();
    }

    @Override
    public BaseRespV3 addReceiver(String deviceSerial, String name, String areaCode, String phone, int enableSms, int enablePhone) throws VideoGoNetSDKException {
        LogUtil.debugLog(TAG, "addReceiver() called with: deviceSerial = [" + deviceSerial + "], name = [" + name + "], areaCode = [" + areaCode + "], phone = [" + phone + "], enableSms = [" + enableSms + "], enablePhone = [" + enablePhone + "]");
        return a1SDeviceManagerApi.addReceiver(deviceSerial, name, areaCode, phone, enableSms, enablePhone).execute();
    }

    @Override
    public BaseRespV3 deleteReceiver(String deviceSerial, String name) throws VideoGoNetSDKException {
        LogUtil.debugLog(TAG, "deleteReceiver() called with: deviceSerial = [" + deviceSerial + "], name = [" + name + "]");
        // Only the device serial and the name are sent, so the receiver to delete is picked by its
        // name within that device.
        return a1SDeviceManagerApi.deleteReceiver(deviceSerial, name).execute();
    }
}
