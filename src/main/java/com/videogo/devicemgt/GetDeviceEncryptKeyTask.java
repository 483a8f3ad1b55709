/*
 * Fetches a device's encryption key from the /api/device/query/encryptkey endpoint while a
 * WaitDialog is shown, then reports the key or the failure to a listener. onPreExecute creates and
 * shows the dialog. doInBackground sends the caller's code together with the device ID from
 * deviceInfo. onPostExecute dismisses the dialog and picks the callback from errorCode and the
 * returned key.
 */
package com.videogo.devicemgt;

import android.content.Context;

import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.VideoGoNetSDKEncryptKeyInfo;
import com.videogo.restful.model.devicemgr.QueryDeviceEncryptKeyResp;
import com.videogo.widget.WaitDialog;

/**
 * @ClassName: GetDeviceEncryptKeyTask
 */
public class GetDeviceEncryptKeyTask extends HikAsyncTask {
    private Context context;
    private WaitDialog waitDialog;
    private GetDeviceEncryptKeyListener listener;
    private DeviceInfoEx deviceInfo;
    private String errorDes;
    /**
     * errorCode and errorDes are filled only from a VideoGoNetSDKException; errorCode stays 0
     * otherwise.
     */
    private int errorCode;

    public GetDeviceEncryptKeyTask(Context context, DeviceInfoEx deviceInfo,
                                   GetDeviceEncryptKeyListener listener) {
        this.context = context;
        this.listener = listener;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        waitDialog = new WaitDialog(context);
        waitDialog.show();
    }

    @Override
    public Object doInBackground(Object[] params) {
        // The first parameter is the code sent with the device ID. The raw task hands an Object[],
        // so the code is cast alone.
        return requestEncryptKey((String) params[0]);
    }

    /**
     * Returns null on failure; exceptions other than VideoGoNetSDKException are not caught here.
     */
    private String requestEncryptKey(String... params) {
        String encryptKey = null;
        try {
            VideoGoNetSDK sdk = VideoGoNetSDK.getInstance();
            String code = params[0];
            String deviceId = deviceInfo.getDeviceID();
            encryptKey = (String) RestfulUtils.request(new VideoGoNetSDKEncryptKeyInfo(sdk, code, deviceId),
                    "/api/device/query/encryptkey", new QueryDeviceEncryptKeyResp(), false);
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            errorCode = e.getErrorCode();
            errorDes = e.getResultDes();
        }
        return encryptKey;
    }

    @Override
    public void onPostExecute(Object data) {
        String result = (String) data;
        super.onPostExecute(result);
        // waitDialog comes from onPreExecute, which must have run first.
        waitDialog.dismiss();
        if (listener != null) {
            // A null key with errorCode 0 still goes to the failure callback, with code 0 and a
            // null description.
            if (errorCode == 0 && result != null) {
                listener.onGetDeviceEncryptKeySuccess(result);
            } else {
                listener.onGetDeviceEncryptKeyFail(errorCode, errorDes);
            }
        }
    }

    public interface GetDeviceEncryptKeyListener {
        void onGetDeviceEncryptKeySuccess(String device_encrypt_key);

        void onGetDeviceEncryptKeyFail(int errorCode, String errorDes);
    }

}
