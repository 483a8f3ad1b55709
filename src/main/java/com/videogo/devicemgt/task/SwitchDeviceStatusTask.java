/*
 * Switches one on/off setting of a device through the SDK while a wait dialog blocks the screen,
 * then reports the outcome. The background step reads the status, type and optional sub-type from
 * the execute arguments and records any SDK error code and text. onPostExecute closes the dialog,
 * then shows a toast or hands session errors to ActivityUtil. On success it passes a one-item
 * status list to the device. A listener, when set, is told the type, the status and the error
 * code, which is 0 on success.
 */
package com.videogo.devicemgt.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.bean.resp.DeviceSwitchStatus;
import com.videogo.util.ActivityUtil;
import com.videogo.util.Utils;
import com.videogo.widget.WaitDialog;
import com.renririx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：设备开关状态切换任务
 */
public class SwitchDeviceStatusTask extends HikAsyncTask<Integer, Void, Boolean> {

    private Activity activity;
    private Dialog dialog;
    private DeviceInfoEx deviceInfo;
    private String errorDescription;
    /**
     * Stays 0 unless the SDK call throws; it is read only on the failure path.
     */
    private int errorCode = 0;

    /**
     * 1 selects the success and enable messages below; any other value takes the close and disable
     * ones.
     */
    private int status;
    private int type;
    /**
     * Default used when the caller passes fewer than four arguments.
     */
    private int subType = 1;
    private DeviceInfoCtrl deviceInfoCtrl;
    private OnSwitchDeviceStatusListener listener;
    /**
     * When non-empty, this replaces the dialog's text; otherwise the WaitDialog default is shown.
     */
    private String waitMessage;

    public SwitchDeviceStatusTask(Activity activity, DeviceInfoEx deviceInfo, OnSwitchDeviceStatusListener listener) {
        this.activity = activity;
        this.deviceInfo = deviceInfo;
        this.listener = listener;
        deviceInfoCtrl = DeviceInfoCtrl.getInstance();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        dialog = new WaitDialog(activity);
        // Not cancelable, so the user waits for onPostExecute, the one place where it is
        // dismissed.
        dialog.setCancelable(false);
        if (!TextUtils.isEmpty(waitMessage)) {
            ((WaitDialog) dialog).setWaitText(waitMessage);
        }
        dialog.show();
    }

    @Override
    public Boolean doInBackground(Integer... params) {
        return switchStatus(params);
    }

    private Boolean switchStatus(Integer... params) {
        try {
            // Expects at least two arguments: execute(1, 5) gives status 1, type 5 and sub-type 1,
            // while execute(0, 5, 0, 2) sets sub-type 2. The third argument is not read.
            status = params[0];
            type = params[1];
            if (params.length > 3) {
                subType = params[3];
            }
            // Only VideoGoNetSDKException is caught, so no other exception is turned into false.
            DeviceInfoCtrl.setDeviceSwitchStatus(deviceInfo.getDeviceID(), status, type, subType);
            return true;
        } catch (VideoGoNetSDKException e) {
            errorCode = e.getErrorCode();
            errorDescription = e.getResultDes();
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean run) {
        super.onPostExecute(run);

        // Dismissed before any outcome is shown, on success and failure alike.
        dialog.dismiss();
        if (run) {
            if (status == 1) {
                Utils.showToast(activity, R.string.alarm_setted_success);
            } else {
                Utils.showToast(activity, R.string.alarm_setted_close_success);
            }
            // Builds a one-item list holding only the switched type and its new status.
            List<DeviceSwitchStatus> list = new ArrayList<DeviceSwitchStatus>();
            DeviceSwitchStatus item = new DeviceSwitchStatus();
            item.setType(type);
            item.setStatus(status);
            list.add(item);
            // Only this type's cached status changes; the device keeps those of the other types.
            deviceInfo.setDeviceSwitchStatusList(list);
            if (listener != null) {
                // Success reports error code 0.
                listener.onSwitchResult(type, status, 0);
            }
            return;
        }
        switch (errorCode) {
            // 99997 and 106002 go to ActivityUtil with no toast. 99991 uses the network messages
            // and any other code the exception messages, each chosen by whether the status was 1.
            case 99997:
                ActivityUtil.relogin(activity);
                break;
            case 106002:
                ActivityUtil.handleSessionException((Context) activity);
                break;
            case 99991:
                if (status == 1) {
                    Utils.showErrorInfoToast(activity, errorCode, R.string.enable_fause_network);
                } else {
                    Utils.showErrorInfoToast(activity, errorCode, R.string.disable_fause_network);
                }
                break;
            default:
                if (status == 1) {
                    Utils.showErrorInfoToast(activity, errorCode, R.string.enable_fause_exception);
                } else {
                    Utils.showErrorInfoToast(activity, errorCode, R.string.disable_fause_exception);
                }
                break;
        }
        // Failure also reaches the listener, along with the recorded code.
        if (listener != null) {
            listener.onSwitchResult(type, status, errorCode);
        }
    }


    /**
     * Receives the requested type and status, plus 0 or the SDK error code.
     */
    public interface OnSwitchDeviceStatusListener {
        void onSwitchResult(int type, int status, int errorcode);
    }

}
