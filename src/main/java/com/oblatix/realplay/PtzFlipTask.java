/*
 * Sends one PTZ command with the argument "CENTER" for a device and camera while a non-cancelable
 * wait dialog is shown, then reports the outcome with a toast. doInBackground returns false and
 * saves the SDK error code when the call throws CASClientSDKException. onPostExecute dismisses the
 * dialog that onPreExecute created and turns the result or code into a message, so both hooks must
 * run around the background call.
 */
package com.oblatix.realplay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.exception.CASClientSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.WaitDialog;

public class PtzFlipTask extends HikAsyncTask<Void, Void, Boolean> {

    private CameraInfoEx mCameraInfoEx;
    private DeviceInfoEx mDeviceInfoEx;

    private Context mContext;
    private Dialog mWaitDialog;

    /**
     * Stays 0 unless the background call throws, and is read only when the result is false.
     */
    private int mErrorCode = 0;

    public PtzFlipTask(Context context, DeviceInfoEx deviceInfoEx, CameraInfoEx cameraInfoEx) {
        mContext = context;
        mCameraInfoEx = cameraInfoEx;
        mDeviceInfoEx = deviceInfoEx;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        mWaitDialog = new WaitDialog(mContext);
        // The back key cannot close the dialog, so the user waits until onPostExecute dismisses
        // it.
        mWaitDialog.setCancelable(false);
        mWaitDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // Only CASClientSDKException turns into a false result; other exceptions are not
            // caught here.
            DeviceInfoCtrl.getInstance().ptzControl(mDeviceInfoEx, mCameraInfoEx, "CENTER");
            return true;
        } catch (CASClientSDKException e) {
            mErrorCode = e.getErrorCode();
            return false;
        }

    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        mWaitDialog.dismiss();
        if (result) {
            Utils.showToast(mContext, R.string.set_ptz_flip_success);
        } else {
            // Listed codes map to their own messages and are shown with the code attached. The
            // exceptions are the session and hardware codes, which go to ActivityUtils, and 99991,
            // which shows a plain toast. Some codes share a text, such as the four that map to
            // ptz_operation_too_frequently.
            switch (mErrorCode) {
                case 99997:
                    // The cast requires mContext to be an Activity; any other Context throws
                    // ClassCastException on this path.
                    ActivityUtils.handleSessionException((Activity) mContext);
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(mContext, null);
                    break;
                case 380450:
                    Utils.showToastWithCode(mContext, R.string.camera_lens_too_busy, mErrorCode);
                    break;
                case 380451:
                    Utils.showToastWithCode(mContext, R.string.ptz_control_timeout_sound_lacalization_failed, mErrorCode);
                    break;
                case 380452:
                    Utils.showToastWithCode(mContext, R.string.ptz_control_timeout_cruise_track_failed, mErrorCode);
                    break;
                case 380453:
                    Utils.showToastWithCode(mContext, R.string.ptz_preset_invalid_position_failed, mErrorCode);
                    break;
                case 380454:
                    Utils.showToastWithCode(mContext, R.string.ptz_preset_current_position_failed, mErrorCode);
                    break;
                case 380455:
                    Utils.showToastWithCode(mContext, R.string.ptz_preset_sound_localization_failed, mErrorCode);
                    break;
                case 380456:
                    Utils.showToastWithCode(mContext, R.string.camera_lens_too_busy, mErrorCode);
                    break;
                case 380457:
                    Utils.showToastWithCode(mContext, R.string.ptz_operation_too_frequently, mErrorCode);
                    break;
                case 380458:
                    Utils.showToastWithCode(mContext, R.string.ptz_operation_too_frequently, mErrorCode);
                    break;
                case 380459:
                    Utils.showToastWithCode(mContext, R.string.operational_fail, mErrorCode);
                    break;
                case 380460:
                    Utils.showToastWithCode(mContext, R.string.ptz_preset_exceed_maxnum_failed, mErrorCode);
                    break;
                case 380461:
                    Utils.showToastWithCode(mContext, R.string.ptz_privacying_failed, mErrorCode);
                    break;
                case 380462:
                    Utils.showToastWithCode(mContext, R.string.ptz_operation_too_frequently, mErrorCode);
                    break;
                case 380463:
                    Utils.showToastWithCode(mContext, R.string.ptz_operation_too_frequently, mErrorCode);
                    break;
                case 380464:
                    Utils.showToastWithCode(mContext, R.string.ptz_mirroring_failed, mErrorCode);
                    break;
                case 99991:
                    Utils.showToast(mContext, R.string.company_addr_is_empty);
                    break;
                // Any code not listed gets the generic flip failure text with the code attached.
                default:
                    Utils.showToastWithCode(mContext, R.string.set_ptz_flip_fail, mErrorCode);
                    break;
            }
        }
    }

}
