/*
 * Saves or deletes a device's safe-mode plans behind a wait dialog, then reports the outcome with
 * a toast or a session or hardware handler. The plan list given to execute goes straight to
 * DeviceInfoCtrl.setSafeModePlans. A VideoGoNetSDKException becomes a false result, and its code
 * is kept in mErrorCode, which onPostExecute reads to choose the message. An mOper of 3 selects
 * delete wording, and any other value selects save wording.
 */
package com.oblatix.devicemgt.safemode;

import android.app.Activity;
import android.content.Context;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.WaitDialog;

import java.util.List;

public class SetSafeModePlanTask extends HikAsyncTask<List, Void, Boolean> {
    private Context mContext;
    private WaitDialog mWaitDialog;
    /**
     * Stays 0 unless doInBackground catches an SDK exception, so a non-zero value marks a failure
     * and selects the branch in onPostExecute.
     */
    private int mErrorCode = 0;
    private String mDeviceId;
    private int mOper = 1;

    public SetSafeModePlanTask(Context context , String deviceId , int oper){
        this.mContext = context;
        this.mDeviceId = deviceId;
        this.mOper = oper;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        mWaitDialog = new WaitDialog(mContext);
        // operation 3 means delete
        if (mOper == 3){
            mWaitDialog.setWaitText(mContext.getString(R.string.deleting));
        }else{
            mWaitDialog.setWaitText(mContext.getString(R.string.saving));
        }
        mWaitDialog.setCancelable(false);
        mWaitDialog.show();
    }

    @Override
    protected Boolean doInBackground(List... params) {
        try {
            DeviceInfoCtrl.getInstance();
            // Only params[0] is read, so the task expects execute to be called with a single plan
            // list.
            DeviceInfoCtrl.setSafeModePlans(mDeviceId, params[0]);
            return true;
        } catch (VideoGoNetSDKException e) {
            mErrorCode = e.getErrorCode();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // mWaitDialog is created in onPreExecute, so that method must have run before this one.
        mWaitDialog.dismiss();
        if (result) {
            if (mOper == 3){
                Utils.showToast(mContext, R.string.iamges_detail_delete_file_seccess);
            }else{
                Utils.showToast(mContext, R.string.account_head_upload_success);
            }
        }
        // Success leaves mErrorCode at 0, so this block runs only after a caught exception, and
        // each code value picks exactly one branch below.
        if (mErrorCode != 0){
            switch (mErrorCode){
                case 99991:
                    if (mOper == 3){
                        Utils.showToast(mContext, R.string.alarm_message_del_fail_network_exception);
                    }else{
                        Utils.showToast(mContext, R.string.save_fail_networkexception);
                    }
                    break;
                case 99997:
                    // The session handler takes an Activity, so with any other kind of Context
                    // this case shows nothing.
                    if(mContext instanceof Activity) {
                        ActivityUtils.handleSessionException((Activity) mContext);
                    }
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(mContext, null);
                    break;
                default:
                    if (mOper == 3){
                        Utils.showToast(mContext, R.string.alarm_message_del_fail_txt);
                    }else{
                        Utils.showToast(mContext, R.string.save_fail);
                    }
                    break;
            }
        }
    }
}
